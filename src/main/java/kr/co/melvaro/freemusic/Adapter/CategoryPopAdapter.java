/*
 * Binds category items to list_categorypop rows that show each category's name and image. The
 * image is passed to FavoriteMainActivity.DM.fetchDrawableOnThread together with the row's
 * ImageView. Rows are reused through a ViewHolder stored as the view's tag. No click handlers are
 * attached here, and the constructor fills the static isSelected map with false for each index.
 */
package kr.co.melvaro.freemusic.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.FavoriteMainActivity;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;

public class CategoryPopAdapter extends ArrayAdapter<CategoryListData> {


    private ArrayList<String> list;
    private LayoutInflater inflater = null;
    private ArrayList<CategoryListData> items;
    CategoryListData fInfo;
    PopupMenu popupMenu;
    private Context context;
    StringBuffer sb;
    String title,videoId,url,publishedAt,sql;
    SQLiteDatabase database;
    Cursor cursor;
    MyDatabaseOpenHelper helper;
    public CategoryPopAdapter(Context context, int layout, ArrayList<CategoryListData> items) {
        super(context, layout, items);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Static, so constructing this adapter replaces the map seen by every caller of
        // getIsSelected.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }
    /**
     * Sets the entry for each index from 0 to items.size() - 1 to false; an empty list leaves the
     * map empty.
     */
    private void initDate() {
        for (int i = 0; i < items.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
    public   int getCount() {
        return items.size();
    }

    public CategoryListData getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder {
        TextView categoryname;
        ImageView cateimg,menuselect;
        FrameLayout clicklinear;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        fInfo = items.get(position);

        // Inflating only when there is no view to reuse keeps findViewById off the scroll path;
        // reused rows take their views from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  inflater.inflate(R.layout.list_categorypop, null);
            holder.categoryname = (TextView)convertView.findViewById(R.id.categoryname);
            holder.cateimg = (ImageView)convertView.findViewById(R.id.cateimg);
            holder.clicklinear = (FrameLayout)convertView.findViewById(R.id.clicklinear);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();
        // Text and image are set on every bind, reused or not, so a recycled row does not keep the
        // previous category's content.
        holder.categoryname.setText(fInfo.getccatename());
        FavoriteMainActivity.DM.fetchDrawableOnThread(fInfo.getccateimg(), holder.cateimg);


        return convertView;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CategoryPopAdapter.isSelected = isSelected;
    }

    private static HashMap<Integer, Boolean> isSelected;
}

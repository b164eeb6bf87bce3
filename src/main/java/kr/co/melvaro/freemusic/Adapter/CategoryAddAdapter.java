/*
 * Shows category images as rows of list_category_albumimg, each with a rounded image loaded by
 * Picasso and a radio button, and lets the user pick one at a time. The pick is tracked in two
 * places. The selected field holds the last picked row's radio so that it can be unchecked later.
 * The static isSelected map, from row index to Boolean, is what getView reads to restore checks on
 * recycled rows. Each pick calls cateaddremove and then cateadd, with the item's image and image
 * code, on the CategoryAddActivity held in caContext.
 */
package kr.co.melvaro.freemusic.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.CategoryAddActivity;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.Util.RoundedCornersTransformation;

public class CategoryAddAdapter extends ArrayAdapter<CategoryListData> {


    private ArrayList<String> list;
    private LayoutInflater inflater = null;
    private ArrayList<CategoryListData> items;
    CategoryListData fInfo;
    private Context context;
    StringBuffer sb;
    String title,videoId,url,publishedAt,sql;
    SQLiteDatabase database;
    Cursor cursor;
    private RadioButton selected = null;
    MyDatabaseOpenHelper helper;

    /**
     * One transformation instance is shared by every Picasso request this adapter makes, so all
     * row images get the same rounded corners.
     */
    Transformation transformation = new RoundedCornersTransformation(15, 2);

    public CategoryAddAdapter(Context context, int layout, ArrayList<CategoryListData> items) {
        super(context, layout, items);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // isSelected is static, so building any adapter of this class replaces the map that every
        // caller of getIsSelected sees.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }
    /**
     * Puts false for every index from 0 to items.size() - 1, so 3 items give {0=false, 1=false,
     * 2=false}. Tap handlers call it before marking their own row, which leaves at most one true
     * entry.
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

    /**
     * Ids are plain positions, so an item's id changes whenever items shift in the list.
     */
    public long getItemId(int position) {
        return position;
    }
    public static class ViewHolder {
        TextView categoryname;
        ImageView cateimg,menuselect;
        RadioButton cateImagradio;
        LinearLayout clicklinear;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // fInfo is a field overwritten on every call. The click handlers below read
        // items.get(position) instead, because by click time fInfo holds whichever row was bound
        // last.
        fInfo = items.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  inflater.inflate(R.layout.list_category_albumimg, null);
            holder.categoryname = (TextView)convertView.findViewById(R.id.categoryname);
            holder.clicklinear = (LinearLayout)convertView.findViewById(R.id.clicklinear);
            holder.menuselect = (ImageView)convertView.findViewById(R.id.menuselect);
            holder.cateimg = (ImageView)convertView.findViewById(R.id.cateimg);
            holder.cateImagradio = (RadioButton)convertView.findViewById(R.id.cateImagradio);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        Picasso.with(context)
                .load(fInfo.getccateimg())
                .transform(transformation)
                .fit()
                .centerCrop()
                .into(holder.cateimg);

        final ViewHolder finalHolder = holder;
        // A recycled row shows the check of the image it now holds, not of the one it held before.
        holder.cateImagradio.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
        // Remembering the checked radio lets the next tap uncheck it, even when this row was just
        // rebound after scrolling.
        if (holder.cateImagradio.isChecked())
            selected = holder.cateImagradio;

        holder.cateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks the previously picked radio on screen before this row takes over; the
                // map is reset separately by initDate below.
                if(selected != null)
                    selected.setChecked(false);

                finalHolder.cateImagradio.setChecked(true);
                selected = finalHolder.cateImagradio;
                // Order matters: initDate clears every entry first, then this position is set
                // true, so tapping row 2 after row 0 leaves only 2 mapped to true. The activity
                // then gets cateaddremove before cateadd with the tapped item's image and code.
                initDate();
                getIsSelected().put(position, true);
                ((CategoryAddActivity)CategoryAddActivity.caContext).cateaddremove();
                ((CategoryAddActivity)CategoryAddActivity.caContext).cateadd(items.get(position).getccateimg(), items.get(position).getccateimgcode());
            }
        });
        // Tapping the radio itself repeats the image-tap path, so either target gives the same
        // pick.
        holder.cateImagradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected != null)
                    selected.setChecked(false);

                finalHolder.cateImagradio.setChecked(true);
                selected = finalHolder.cateImagradio;
                initDate();
                getIsSelected().put(position, true);
                ((CategoryAddActivity)CategoryAddActivity.caContext).cateaddremove();
                ((CategoryAddActivity)CategoryAddActivity.caContext).cateadd(items.get(position).getccateimg(), items.get(position).getccateimgcode());
            }
        });

        return convertView;
    }
    /**
     * Static accessor, so other classes can read the current pick without holding an adapter; it
     * returns the map of the adapter built most recently.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CategoryAddAdapter.isSelected = isSelected;
    }

    private static HashMap<Integer, Boolean> isSelected;
}

/*
 * Lets the user change the image of an existing category. Rows of list_category_albumimg show
 * rounded images loaded by Picasso, each with a radio button, and one row can be picked at a time.
 * Picks go to CategoryUpdateActivity through cauContext, calling cateaddremove and then cateadd
 * with the picked image and code. While rows are being bound, the first item whose image code
 * equals its getccateimgcodeselect value is also preselected, so the screen opens with that choice
 * marked and the activity already told about it. Row state lives in the selected field and in the
 * static isSelected map.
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

import kr.co.melvaro.freemusic.CategoryUpdateActivity;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.Util.RoundedCornersTransformation;

public class CategoryUpdateAdapter extends ArrayAdapter<CategoryListData> {

    private ArrayList<String> list;
    private LayoutInflater inflater = null;
    private ArrayList<CategoryListData> items;
    CategoryListData fInfo;
    private Context context;
    StringBuffer sb;
    String title,videoId,url,publishedAt,sql;
    SQLiteDatabase database;
    Cursor cursor;
    /**
     * Shared across rows and set by the preselect step, a tap, or binding the picked row. After
     * the first of these, the preselect block no longer fires.
     */
    private RadioButton selected = null;
    MyDatabaseOpenHelper helper;

    /**
     * Shared by every row's Picasso request.
     */
    Transformation transformation = new RoundedCornersTransformation(15, 2);

    public CategoryUpdateAdapter(Context context, int layout, ArrayList<CategoryListData> items) {
        super(context, layout, items);
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Static map, replaced whenever any adapter of this class is built; all entries start
        // false.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }
    /**
     * Clears every index to false. Tap handlers run it before setting their own row true, so
     * tapping row 1 of 3 gives {0=false, 1=true, 2=false}.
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
        RadioButton cateImagradio;
        LinearLayout clicklinear;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Click handlers use items.get(position), not this field, since fInfo is overwritten by
        // each later getView.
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
        // Remembering a checked radio here also blocks the preselect below, which needs selected
        // to be null.
        if (holder.cateImagradio.isChecked())
            selected = holder.cateImagradio;

        holder.cateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks the old pick on screen; the map itself is cleared by initDate two lines
                // down.
                if(selected != null)
                    selected.setChecked(false);

                finalHolder.cateImagradio.setChecked(true);
                selected = finalHolder.cateImagradio;
                initDate();
                getIsSelected().put(position, true);
                ((CategoryUpdateActivity)CategoryUpdateActivity.cauContext).cateaddremove();
                ((CategoryUpdateActivity)CategoryUpdateActivity.cauContext).cateadd(items.get(position).getccateimg(), items.get(position).getccateimgcode());
            }
        });

        // Preselect the image the category currently uses
        if(items.get(position).getccateimgcode()  == items.get(position).getccateimgcodeselect() && selected == null){
            // The condition is tested on each bind, but selected == null makes it fire at most
            // once per adapter, and after any tap or preselect it is skipped even for matching
            // rows. Unlike the tap path, it does not call initDate and relies on the constructor's
            // all-false map. Its activity calls also run during binding rather than on a user
            // action.
            holder.cateImagradio.setChecked(true);
            selected = finalHolder.cateImagradio;
            getIsSelected().put(position, true);
            ((CategoryUpdateActivity)CategoryUpdateActivity.cauContext).cateaddremove();
            ((CategoryUpdateActivity)CategoryUpdateActivity.cauContext).cateadd(items.get(position).getccateimg(), items.get(position).getccateimgcode());
        }
        // Radio taps repeat the image-tap path, so both targets give the same result.
        holder.cateImagradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected != null)
                    selected.setChecked(false);

                finalHolder.cateImagradio.setChecked(true);
                selected = finalHolder.cateImagradio;
                initDate();
                getIsSelected().put(position, true);
                ((CategoryUpdateActivity)CategoryUpdateActivity.cauContext).cateaddremove();
                ((CategoryUpdateActivity)CategoryUpdateActivity.cauContext).cateadd(items.get(position).getccateimg(), items.get(position).getccateimgcode());
            }
        });

        return convertView;
    }
    /**
     * Lets other classes learn which row is picked; it holds the map of the adapter built most
     * recently.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CategoryUpdateAdapter.isSelected = isSelected;
    }

    private static HashMap<Integer, Boolean> isSelected;
}

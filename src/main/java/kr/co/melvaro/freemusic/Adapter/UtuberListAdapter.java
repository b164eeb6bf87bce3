/*
 * Builds a list of channel entries in two row styles: a banner row showing four channels and a
 * plain row showing one. The constructor copies the image, name and link of the first four entries
 * into fields, then removes entries 1 to 3, so the banner keeps those values while only entry 0
 * and entries from the fifth onward stay in the list. getView picks a layout from each entry's own
 * type value and reuses a recycled view only when its tag holds the matching holder class.
 * Clicking a banner image or a plain row opens UtuberViewActivity with that channel's name, link
 * and image. Thumbnails are loaded through UtuberListActivity.DM.
 */
package kr.co.melvaro.freemusic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.Data.UtuberListData;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.UtuberListActivity;
import kr.co.melvaro.freemusic.UtuberViewActivity;

public class UtuberListAdapter  extends ArrayAdapter<UtuberListData> {
    String url;
    String title;
    String videoId;
    String publishedAt;

    StringBuffer sb;
    SQLiteDatabase database;
    MyDatabaseOpenHelper helper;
    public static final int VIEW_TYPE_A = 0;
    public static final int VIEW_TYPE_B = 1;
    private LayoutInflater inflater = null;
    /**
     * Image, name and link of the first four entries, taken in initDate. The banner row binds from
     * these fields rather than from items, because three of those entries are removed from the
     * list.
     */
    private String standimg1, standimg2, standimg3, standimg4;
    private String standubname1, standubname2, standubname3, standubname4;
    private String standublink1, standublink2, standublink3, standublink4;
    LinearLayout.LayoutParams params;
    private ArrayList<UtuberListData> items;
    private ArrayList<String> list;
    UtuberListData uInfo;

    private Context context;
    LinearLayout ulist;
    /**
     * Static, so all instances share one map and each constructor call replaces it with an empty
     * one. In this class it is only created and exposed.
     */
    private static HashMap<Integer, Boolean> isSelected;
    int Type;

    public UtuberListAdapter(Context context, int textViewResourceId,
                           ArrayList<UtuberListData> objects) {
        super(context, textViewResourceId, objects);
        // items is the caller's list itself, so the removals in initDate and removeData also
        // change that list.
        items =  objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }
    /**
     * Needs at least four entries, or items.get(3) throws IndexOutOfBoundsException. Removing
     * index 1 three times drops the original entries 1, 2 and 3 and keeps entry 0. For example,
     * [A,B,C,D,E] becomes [A,C,D,E], then [A,D,E], then [A,E], while the fields hold A to D.
     */
    private void initDate() {
        standimg1 = items.get(0).getubImg();
        standubname1 = items.get(0).getubName();
        standublink1 = items.get(0).getubLink();
        standimg2 = items.get(1).getubImg();
        standubname2 = items.get(1).getubName();
        standublink2 = items.get(1).getubLink();
        standimg3 = items.get(2).getubImg();
        standubname3 = items.get(2).getubName();
        standublink3 = items.get(2).getubLink();
        standimg4 = items.get(3).getubImg();
        standubname4 = items.get(3).getubName();
        standublink4 = items.get(3).getubLink();

        items.remove(1);
        items.remove(1);
        items.remove(1);
    }

    /**
     * Removes the entry and redraws the list. position counts in the already shortened list, so it
     * must be below getCount().
     */
    public void removeData(int position){
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row style comes from the entry's own type value: VIEW_TYPE_B (1) gets the four-image
        // banner and any other value gets the single-channel row.
        return (items.get(position)).gettype();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        this.uInfo =  this.items.get(position);
        int viewType = getItemViewType(position);

        ViewHolder holder1 = new ViewHolder();
        SecondViewHolder holder2 = new SecondViewHolder();

        // A recycled view may carry either holder class. The tag is checked with instanceof, and a
        // fresh layout is inflated whenever it doesn't match the style this position needs.
        if(viewType==VIEW_TYPE_B) {
            holder1 = new ViewHolder();
            if(convertView == null){
                convertView = inflater.inflate(R.layout.list_utuberlist_top,null);
                holder1.topubimg1 = (ImageView)convertView.findViewById(R.id.topubimg1);
                holder1.topubimg2 = (ImageView)convertView.findViewById(R.id.topubimg2);
                holder1.topubimg3 = (ImageView)convertView.findViewById(R.id.topubimg3);
                holder1.topubimg4 = (ImageView)convertView.findViewById(R.id.topubimg4);

                convertView.setTag(holder1);
            }else{
                if(convertView.getTag() instanceof ViewHolder){
                    holder1 = (ViewHolder)convertView.getTag();
                }else{
                    convertView = inflater.inflate(R.layout.list_utuberlist_top,null);
                    holder1.topubimg1 = (ImageView)convertView.findViewById(R.id.topubimg1);
                    holder1.topubimg2 = (ImageView)convertView.findViewById(R.id.topubimg2);
                    holder1.topubimg3 = (ImageView)convertView.findViewById(R.id.topubimg3);
                    holder1.topubimg4 = (ImageView)convertView.findViewById(R.id.topubimg4);
                    convertView.setTag(holder1);
                }
            }
        }else{
            holder2 = new SecondViewHolder();
            if(convertView == null){
                convertView = inflater.inflate(R.layout.list_utuber,null);
                holder2.ubname  = (TextView)convertView.findViewById(R.id.ubname);
                holder2.ubimg  = (ImageView)convertView.findViewById(R.id.ubimg);
                holder2.ulist  = (LinearLayout)convertView.findViewById(R.id.ulist);

                convertView.setTag(holder2);

            }else{
                if(convertView.getTag() instanceof SecondViewHolder){
                    holder2 = (SecondViewHolder)convertView.getTag();
                }else{
                    convertView = inflater.inflate(R.layout.list_utuber,null);
                    holder2.ubname  = (TextView)convertView.findViewById(R.id.ubname);
                    holder2.ubimg  = (ImageView)convertView.findViewById(R.id.ubimg);
                    holder2.ulist  = (LinearLayout)convertView.findViewById(R.id.ulist);

                    convertView.setTag(holder2);
                }
            }
        }
        // Banner images come from the fields cached in initDate, not from the entry at position,
        // so every type-B row shows the same four channels.
        if(getItemViewType(position)==VIEW_TYPE_B) {
            UtuberListActivity.DM.fetchDrawableOnThread(standimg1, holder1.topubimg1);
            UtuberListActivity.DM.fetchDrawableOnThread(standimg2, holder1.topubimg2);
            UtuberListActivity.DM.fetchDrawableOnThread(standimg3, holder1.topubimg3);
            UtuberListActivity.DM.fetchDrawableOnThread(standimg4, holder1.topubimg4);

            // Each of the four listeners opens the channel screen with one cached channel's name,
            // link and image, plus an ACTNAME extra naming this list as the caller.
            holder1.topubimg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UtuberViewActivity.class);
                    intent.putExtra("ubName", standubname1);
                    intent.putExtra("ubLink", standublink1);
                    intent.putExtra("ubImg", standimg1);
                    intent.putExtra("ACTNAME", "UTUBERLISTACTIVITY");
                    context.startActivity(intent);
                }
            });

            holder1.topubimg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UtuberViewActivity.class);
                    intent.putExtra("ubName", standubname2);
                    intent.putExtra("ubLink", standublink2);
                    intent.putExtra("ubImg", standimg2);
                    intent.putExtra("ACTNAME", "UTUBERLISTACTIVITY");
                    context.startActivity(intent);
                }
            });

            holder1.topubimg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UtuberViewActivity.class);
                    intent.putExtra("ubName", standubname3);
                    intent.putExtra("ubLink", standublink3);
                    intent.putExtra("ubImg", standimg3);
                    intent.putExtra("ACTNAME", "UTUBERLISTACTIVITY");
                    context.startActivity(intent);
                }
            });

            holder1.topubimg4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UtuberViewActivity.class);
                    intent.putExtra("ubName", standubname4);
                    intent.putExtra("ubLink", standublink4);
                    intent.putExtra("ubImg", standimg4);
                    intent.putExtra("ACTNAME", "UTUBERLISTACTIVITY");
                    context.startActivity(intent);
                }
            });

        }else {
            // Plain rows bind the name and thumbnail of the entry at position.
            holder2.ubname.setText(items.get(position).getubName());
            UtuberListActivity.DM.fetchDrawableOnThread(items.get(position).getubImg(), holder2.ubimg);

            // The listener reads items at position when the click happens, not when the row is
            // bound, so it opens whichever entry sits at that index at that moment.
            holder2.ulist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UtuberViewActivity.class);
                    intent.putExtra("ubName", items.get(position).getubName());
                    intent.putExtra("ubLink", items.get(position).getubLink());
                    intent.putExtra("ubImg", items.get(position).getubImg());
                    intent.putExtra("ACTNAME", "UTUBERLISTACTIVITY");
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        UtuberListAdapter.isSelected = isSelected;
    }

    /**
     * Holder for the banner layout. getView sets only topubimg1 to topubimg4.
     */
    public static class ViewHolder {
        ImageView topubimg;
        ImageView topubimg1;
        ImageView topubimg2;
        ImageView topubimg3;
        ImageView topubimg4;
        ImageView topubname;

    }
    /**
     * Holder for the single-channel layout. ulist is the row area that takes the click.
     */
    public static class SecondViewHolder{

        ImageView ubimg;
        TextView ubname;
        LinearLayout ulist;

    }
}

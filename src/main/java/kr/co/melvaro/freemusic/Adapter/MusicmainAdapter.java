/*
 * Feeds a list whose rows are either a header grid (item type 1) or a single category tile (any
 * other type). The constructor copies names, codes and thumbnails for four groups out of the first
 * four maps in mArrayList into fields, and every header row reads them. getView picks the layout
 * from the item's gettype() value. It reuses convertView only when its tag holds the matching
 * holder class, and otherwise inflates a fresh view. It then binds text and images and sets click
 * listeners that start chart, uploader, album or favorite screens with extras such as actbarname
 * and ACTNAME.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.ChartListActivity;
import kr.co.melvaro.freemusic.Data.MusicmainListData;
import kr.co.melvaro.freemusic.FavoriteActivity;
import kr.co.melvaro.freemusic.FavoriteMainActivity;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.Util.RoundedCornersTransformation;
import kr.co.melvaro.freemusic.UtuberListActivity;

public class MusicmainAdapter extends ArrayAdapter<MusicmainListData> {
    private Context context;
    private ArrayList<MusicmainListData> items;
    private LayoutInflater inflater = null;
    /**
     * Static, so a new adapter replaces the map for all instances. It is reachable through
     * getIsSelected and setIsSelected.
     */
    private static HashMap<Integer, Boolean> isSelected;
    MusicmainListData fInfo;
    private ArrayList<String> list;
    String videoId, title, url, publishedAt;
    StringBuffer sb;
    MyDatabaseOpenHelper helper;
    SQLiteDatabase database;
    int Type;
    /**
     * Captions and chart codes for the four header tiles, filled once by initDate and read on
     * every header bind and click.
     */
    private String firstcatename, secondcatename, thirdcatename, fourthcatename;
    private String firstcatetarget, secondcatetarget, thirdcatetarget, fourthcatetarget;
    private String firstimg, secondimg, thirdimg, fourthimg;
    /**
     * A single instance shared by every Picasso load here, so all tiles get the same corner
     * treatment.
     */
    Transformation transformation = new RoundedCornersTransformation(50, 2);
    ArrayList<HashMap<String, String>> mArrayList;
    /**
     * mArrayList must hold at least four maps, because initDate reads indexes 0 to 3 and a shorter
     * list makes ArrayList.get throw IndexOutOfBoundsException during construction.
     */
    public MusicmainAdapter(Context c, int layout,
                            ArrayList<MusicmainListData> aItems, ArrayList<HashMap<String, String>> mArrayList) {
        super(c, layout, aItems);
        items = aItems;
        context = c;
        inflater = LayoutInflater.from(c);
        isSelected = new HashMap<Integer, Boolean>();
        this.mArrayList = mArrayList;
        initDate();
    }
    /**
     * Reads the keys chGroupName, chartgoupCode and thumb_img from each of the first four maps. A
     * missing key yields null, which then reaches setText, Picasso.load and the intent extras
     * unchanged.
     */
    private void initDate() {
        HashMap<String, String> firstgroup = this.mArrayList.get(0);
        firstcatename = firstgroup.get("chGroupName");
        firstcatetarget = firstgroup.get("chartgoupCode");
        firstimg = firstgroup.get("thumb_img");
        HashMap<String, String> secondgroup = this.mArrayList.get(1);
        secondcatename = secondgroup.get("chGroupName");
        secondcatetarget = secondgroup.get("chartgoupCode");
        secondimg = secondgroup.get("thumb_img");
        HashMap<String, String> thirdgroup = this.mArrayList.get(2);
        thirdcatename = thirdgroup.get("chGroupName");
        thirdcatetarget = thirdgroup.get("chartgoupCode");
        thirdimg = thirdgroup.get("thumb_img");
        HashMap<String, String> fourthgroup = this.mArrayList.get(3);
        fourthcatename = fourthgroup.get("chGroupName");
        fourthcatetarget = fourthgroup.get("chartgoupCode");
        fourthimg = fourthgroup.get("thumb_img");
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public MusicmainListData getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    /**
     * The item's own gettype() value is returned as is. getView treats 1 as the header and every
     * other value as a category row.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).gettype();
    }
    /**
     * Each call re-reads the item and count, so binding always reflects the current list. Click
     * listeners are replaced on every bind rather than stacked.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        fInfo = items.get(position);
        final int Type = getItemViewType(position);
        final int count = getCount();
        // Both holders start out as placeholders; only the one matching the row type is filled or
        // replaced below.
        ViewHolder holder = new ViewHolder();
        SecondViewHolder holder2 = new SecondViewHolder();
        if (Type == 1) {
            holder = new ViewHolder();
            // A fresh header view loads its three fixed images only here, at inflation. A reused
            // header keeps the images already loaded into it.
            if (v == null) {
                v = inflater.inflate(R.layout.list_musicmain_top, null);
                holder.topmain1 = (ImageView) v.findViewById(R.id.topmain1);
                holder.topmain2 = (ImageView) v.findViewById(R.id.topmain2);
                holder.topmain3 = (ImageView) v.findViewById(R.id.topmain3);
                holder.topmain4 = (ImageView) v.findViewById(R.id.topmain4);
                holder.topmain5 = (ImageView) v.findViewById(R.id.topmain5);
                holder.topmain6 = (ImageView) v.findViewById(R.id.topmain6);
                holder.topmain7 = (ImageView) v.findViewById(R.id.topmain7);
                Picasso.with(context).load("http://images.example/freemusic/cateimg/top100450.png").transform(transformation).fit().centerCrop().into(holder.topmain1);
                Picasso.with(context).load("http://images.example/freemusic/cateimg/kpoputuber450.png").transform(transformation).fit().centerCrop().into(holder.topmain2);
                Picasso.with(context).load("http://images.example/freemusic/cateimg/albumadd.png").transform(transformation).fit().centerCrop().into(holder.topmain7);
                holder.topmaintext3 = (TextView) v.findViewById(R.id.topmaintext3);
                holder.topmaintext4 = (TextView) v.findViewById(R.id.topmaintext4);
                holder.topmaintext5 = (TextView) v.findViewById(R.id.topmaintext5);
                holder.topmaintext6 = (TextView) v.findViewById(R.id.topmaintext6);
                holder.cateaddlinear = (LinearLayout) v.findViewById(R.id.cateaddlinear);
                v.setTag(holder);
            } else {
                // A recycled view can come from the category layout, and its tag is then a
                // SecondViewHolder. Casting it to ViewHolder would throw ClassCastException, so a
                // new header view is inflated instead.
                if (!(v.getTag() instanceof ViewHolder)) {
                    v = inflater.inflate(R.layout.list_musicmain_top, null);
                    holder.topmain1 = (ImageView) v.findViewById(R.id.topmain1);
                    holder.topmain2 = (ImageView) v.findViewById(R.id.topmain2);
                    holder.topmain3 = (ImageView) v.findViewById(R.id.topmain3);
                    holder.topmain4 = (ImageView) v.findViewById(R.id.topmain4);
                    holder.topmain5 = (ImageView) v.findViewById(R.id.topmain5);
                    holder.topmain6 = (ImageView) v.findViewById(R.id.topmain6);
                    holder.topmain7 = (ImageView) v.findViewById(R.id.topmain7);
                    Picasso.with(context).load("http://images.example/freemusic/cateimg/top100450.png").transform(transformation).fit().centerCrop().into(holder.topmain1);
                    Picasso.with(context).load("http://images.example/freemusic/cateimg/kpoputuber450.png").transform(transformation).fit().centerCrop().into(holder.topmain2);
                    Picasso.with(context).load("http://images.example/freemusic/cateimg/albumadd.png").transform(transformation).fit().centerCrop().into(holder.topmain7);
                    holder.topmaintext3 = (TextView) v.findViewById(R.id.topmaintext3);
                    holder.topmaintext4 = (TextView) v.findViewById(R.id.topmaintext4);
                    holder.topmaintext5 = (TextView) v.findViewById(R.id.topmaintext5);
                    holder.topmaintext6 = (TextView) v.findViewById(R.id.topmaintext6);
                    holder.cateaddlinear = (LinearLayout) v.findViewById(R.id.cateaddlinear);
                    v.setTag(holder);
                } else {
                    // Tag matches, so the cached child views are reused without any findViewById
                    // calls.
                    holder = (ViewHolder) v.getTag();
                }
            }
        } else {
            // Category rows use list_musicmain and keep only a caption, an image and the clickable
            // container.
            holder2 = new SecondViewHolder();
            if (v == null) {
                v = inflater.inflate(R.layout.list_musicmain, null);
                holder2.categoryname = (TextView) v.findViewById(R.id.categoryname);
                holder2.cateimg = (ImageView) v.findViewById(R.id.cateimg);
                holder2.calist = (LinearLayout) v.findViewById(R.id.calist);
                v.setTag(holder2);
            } else {
                // Same guard as for the header: a recycled header view carries a ViewHolder tag
                // and cannot serve as a category row.
                if (!(v.getTag() instanceof SecondViewHolder)) {
                    v = inflater.inflate(R.layout.list_musicmain, null);
                    holder2.categoryname = (TextView) v.findViewById(R.id.categoryname);
                    holder2.cateimg = (ImageView) v.findViewById(R.id.cateimg);
                    holder2.calist = (LinearLayout) v.findViewById(R.id.calist);
                    v.setTag(holder2);
                } else {
                    // Reusing the cached holder means the caption and image are overwritten below
                    // only when count is above 1.
                    holder2 = (SecondViewHolder) v.getTag();
                }
            }
        }
        if (getItemViewType(position) == 1) {
            holder.topmaintext3.setText(firstcatename);
            holder.topmaintext4.setText(secondcatename);
            holder.topmaintext5.setText(thirdcatename);
            holder.topmaintext6.setText(fourthcatename);
            // Unlike the three fixed images, the four group thumbnails are loaded on every header
            // bind, so a reused header also gets them.
            Picasso.with(context).load(firstimg).transform(transformation).fit().centerCrop().into(holder.topmain3);
            Picasso.with(context).load(secondimg).transform(transformation).fit().centerCrop().into(holder.topmain4);
            Picasso.with(context).load(thirdimg).transform(transformation).fit().centerCrop().into(holder.topmain5);
            Picasso.with(context).load(fourthimg).transform(transformation).fit().centerCrop().into(holder.topmain6);
            // Five items means the header plus at least four category rows. From that count on,
            // the add row in the header is hidden; below it, a reused header shows it again.
            if(count >= 5) {
                holder.cateaddlinear.setVisibility(View.GONE);
            } else {
                holder.cateaddlinear.setVisibility(View.VISIBLE);
            }
            // The first tile opens the chart list with the fixed target code synthesize instead of
            // a group code from mArrayList.
            holder.topmain1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ic = new Intent(context, ChartListActivity.class);
                    ic.putExtra("actbarname", context.getResources().getString(R.string.app_menu_main));
                    ic.putExtra("targetcode", "synthesize");
                    ic.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(ic);
                }
            });
            // With FLAG_ACTIVITY_CLEAR_TOP, an UtuberListActivity already in the task is brought
            // forward and the activities above it are finished, rather than another copy being
            // stacked.
            holder.topmain2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ie = new Intent(context, UtuberListActivity.class);
                    ie.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ie.putExtra("actbarname", context.getResources().getString(R.string.app_menu_utubermain));
                    ie.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(ie);
                }
            });
            // Tiles 3 to 6 each pass their own group's caption as actbarname and its chart code as
            // targetcode. The fields are read when the click happens, not when the listener is
            // created.
            holder.topmain3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent id = new Intent(context, ChartListActivity.class);
                    id.putExtra("actbarname", firstcatename);
                    id.putExtra("targetcode", firstcatetarget);
                    id.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(id);
                }
            });
            holder.topmain4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent id = new Intent(context, ChartListActivity.class);
                    id.putExtra("actbarname", secondcatename);
                    id.putExtra("targetcode", secondcatetarget);
                    id.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(id);
                }
            });
            holder.topmain5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent id = new Intent(context, ChartListActivity.class);
                    id.putExtra("actbarname", thirdcatename);
                    id.putExtra("targetcode", thirdcatetarget);
                    id.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(id);
                }
            });
            holder.topmain6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent id = new Intent(context, ChartListActivity.class);
                    id.putExtra("actbarname", fourthcatename);
                    id.putExtra("targetcode", fourthcatetarget);
                    id.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(id);
                }
            });
            // Opens the album screen with CLEAR_TOP, so an existing FavoriteMainActivity in the
            // task is reused.
            holder.topmain7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ia = new Intent(context, FavoriteMainActivity.class);
                    ia.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ia.putExtra("actbarname", context.getResources().getString(R.string.app_myalbum_main));
                    ia.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    context.startActivity(ia);
                }
            });
        } else {
            // Rows are bound only when the list has more than one item. With a single non-header
            // item, for example, count is 1 and the inflated row is returned without any caption,
            // image or listener.
            if(count > 1) {
                holder2.categoryname.setText(items.get(position).getccatename());
                Picasso.with(context).load(items.get(position).getccateimg()).transform(transformation).fit().centerCrop().into(holder2.cateimg);
                // position is final and the listener calls items.get(position) when clicked, so it
                // acts on whatever item sits at that index at click time.
                holder2.calist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, FavoriteActivity.class);
                        // The bar title is a fixed literal, while the category code and name come
                        // from the clicked item.
                        i.putExtra("actbarname", "마이앨범 100");
                        i.putExtra("cateCode", items.get(position).getccatecode());
                        i.putExtra("cateName", items.get(position).getccatename());
                        i.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                        context.startActivity(i);
                    }
                });
            }
        }
        return v;
    }
    /**
     * Caches the header layout's seven image tiles, four captions and the add row, so reuse skips
     * findViewById.
     */
    public static class ViewHolder {
        ImageView topmain1;
        ImageView topmain2;
        ImageView topmain3;
        ImageView topmain4;
        ImageView topmain5;
        ImageView topmain6;
        ImageView topmain7;
        TextView topmaintext3;
        TextView topmaintext4;
        TextView topmaintext5;
        TextView topmaintext6;
        LinearLayout cateaddlinear;
    }
    /**
     * Caches the category layout's views. Its class also marks a recycled view as a category row
     * for the instanceof checks.
     */
    public static class SecondViewHolder {
        TextView categoryname;
        ImageView cateimg;
        LinearLayout calist;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        MusicmainAdapter.isSelected = isSelected;
    }
}

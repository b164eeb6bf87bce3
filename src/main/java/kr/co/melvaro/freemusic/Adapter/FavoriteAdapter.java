/*
 * Lists saved favorites as SearchData rows from list_favorite with a title, a date and a
 * thumbnail, and lets the user tick rows into FavoriteActivity's playlist. Tick state per position
 * sits in a static isSelected map that each constructor replaces and seeds with false. getView
 * rebinds recycled rows through ViewHolder and then restores the tick from that map. Ticking with
 * the checkbox, date or image calls only playlistadd, while ticking with the title also calls
 * favoriteadd. Unticking with any of them calls both remove methods.
 */
package kr.co.melvaro.freemusic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.Data.SearchData;
import kr.co.melvaro.freemusic.FavoriteActivity;
import kr.co.melvaro.freemusic.R;

public class FavoriteAdapter extends ArrayAdapter<SearchData>{

    private ArrayList<SearchData> items;
    private ArrayList<String> list;
    private Context context;

    private LayoutInflater inflater = null;
    SearchData fInfo;
    // checkbox state per row position
    private static HashMap<Integer, Boolean> isSelected;

    String url;

    String title, publishedAt, videoId;

    /**
     * Holds the given list by reference, and the map seeded below covers only its current size.
     */
    public FavoriteAdapter(Context context, int textViewResourceId,
                       ArrayList<SearchData> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // This overwrites the shared static map, so the newest FavoriteAdapter defines what
        // getIsSelected returns.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();

    }

    /**
     * Seeds a false value under each index. getView unboxes the value for its position, so any row
     * added after construction has no entry.
     */
    private void initDate()
    {
        for(int i = 0; i < items.size(); i++)
        {
            getIsSelected().put(i, false);
        }
    }

    public int getCount() {
        return items.size();
    }

    public SearchData getItem(int position) {
        return items.get(position);
    }

    /**
     * Row ids are positions, not video ids.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{
        TextView playtv, playdt;
        CheckBox playcb;
        ImageView playimg;
        Integer pos;

    }

    /**
     * Builds or recycles a row and then binds the title, date, thumbnail, listeners and stored
     * tick for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // This field changes on every call, so the listeners look the item up again by position
        // when clicked.
        fInfo = items.get(position);
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_favorite, null);
            holder.pos = position;

            holder.playtv = (TextView) convertView.findViewById(R.id.title);
            holder.playdt = (TextView) convertView.findViewById(R.id.date);
            holder.playcb = (CheckBox) convertView.findViewById(R.id.playlistcheckBox);
            holder.playimg = (ImageView) convertView.findViewById(R.id.img);

            // Keeping the holder as the tag lets recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.playtv.setText(fInfo.getTitle());
        holder.playdt.setText(fInfo.getPublishedAt());
        // The thumbnail url and image view go to FavoriteActivity.DM.
        FavoriteActivity.DM.fetchDrawableOnThread(fInfo.getUrl(), holder.playimg);

        // These listeners replace the ones a recycled row carried from its earlier position, so
        // each tap acts on this position's item.
        holder.playtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggle first, then record. Example: title tap on unticked row 2 sets key 2 to
                // true, adds the song to the playlist and calls favoriteadd with flag 0.
                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                // Only the title handler calls favoriteadd. Every untick calls favoriteremove.
                if(holder.playcb.isChecked()) {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistadd(items.get(position).getVideoId());
                    ((FavoriteActivity)FavoriteActivity.fvContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getTitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistremove(items.get(position).getVideoId());
                    ((FavoriteActivity)FavoriteActivity.fvContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // The checkbox has already changed its own state when this runs, so the handler only reads
        // and syncs it.
        holder.playcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getIsSelected().put(position, holder.playcb.isChecked());

                // Ticking adds to the playlist only; unticking also drops the pick.
                if(holder.playcb.isChecked()) {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistadd(items.get(position).getVideoId());
                }
                else
                {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistremove(items.get(position).getVideoId());
                    ((FavoriteActivity)FavoriteActivity.fvContext).favoriteremove(items.get(position).getVideoId());
                }

            }
        });

        // Date taps toggle the box themselves. Example: unticking row 2 here removes it from the
        // playlist and from favorites, and ticking it again here calls only playlistadd.
        holder.playdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistadd(items.get(position).getVideoId());
                }
                else
                {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistremove(items.get(position).getVideoId());
                    ((FavoriteActivity)FavoriteActivity.fvContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // Thumbnail taps follow the same path as the date handler.
        holder.playimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistadd(items.get(position).getVideoId());
                }
                else
                {
                    ((FavoriteActivity)FavoriteActivity.fvContext).playlistremove(items.get(position).getVideoId());
                    ((FavoriteActivity)FavoriteActivity.fvContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // Restores the stored tick after the listeners are set. setChecked triggers none of them,
        // so no add or remove call is repeated.
        holder.playcb.setChecked(getIsSelected().get(position));

        return convertView;
    }

    /**
     * Static access to the map of the latest FavoriteAdapter.
     */
    public static HashMap<Integer, Boolean> getIsSelected()
    {
        return isSelected;
    }

    /**
     * Replaces the map, which must hold a key for each position shown or the restore in getView
     * throws.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        FavoriteAdapter.isSelected = isSelected;
    }



}

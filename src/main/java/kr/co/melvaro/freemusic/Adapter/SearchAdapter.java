/*
 * Lists search results as rows with a title, a date, a thumbnail and a checkbox, and keeps each
 * row's checked state in the static map isSelected keyed by position. The constructor seeds every
 * position with false. Tapping the title, date or image toggles the checkbox, while tapping the
 * checkbox itself uses the state it has already switched to. Both paths then store the new state
 * and call the SearchActivity held in SearchActivity.seContext to add or remove the video from the
 * playlist and favorites. getView finishes by restoring the checkbox from the map, so recycled
 * rows show the right state.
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

import kr.co.melvaro.freemusic.ChartViewActivity;
import kr.co.melvaro.freemusic.Data.SearchData;
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.SearchActivity;

public class SearchAdapter extends ArrayAdapter<SearchData> {
    private Context context;
    boolean isChecked;
    private ArrayList<SearchData> items;
    private LayoutInflater inflater = null;
    /**
     * Static, so every SearchAdapter shares it, and each new instance replaces it with a fresh
     * map.
     */
    private static HashMap<Integer, Boolean> isSelected;
    SearchData fInfo;
    private ArrayList<String> list;
    String videoId, title, url, publishedAt;
    int viewpostion;

    public SearchAdapter(Context c, int layout,
                         ArrayList<SearchData> aItems) {
        super(c, layout, aItems);
        items = aItems;
        context = c;
        inflater = LayoutInflater.from(c);
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }
    /**
     * Puts false for indexes 0 to size-1. getView unboxes the entry for its position, so each
     * position shown must have one, or a NullPointerException follows.
     */
    private void initDate() {
        for (int i = 0; i < items.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public SearchData getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any recycled view is assumed to carry a ViewHolder tag, since this adapter inflates only
     * list_search.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        fInfo = items.get(position);
        final ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_search, null);
            holder.pos = position;
            holder.playtv = (TextView) v.findViewById(R.id.title);
            holder.playcb = (CheckBox) v.findViewById(R.id.playlistcheckBox);
            holder.playdt = (TextView) v.findViewById(R.id.date);
            holder.playimg = (ImageView) v.findViewById(R.id.img);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.playtv.setText(fInfo.getTitle());
        holder.playdt.setText(fInfo.getPublishedAt());
        // The item's URL and the row's ImageView are passed to the static ChartViewActivity.DM to
        // fill in the thumbnail.
        ChartViewActivity.DM.fetchDrawableOnThread(fInfo.getUrl(), holder.playimg);

        // Tapping the text does not change the checkbox, so it is toggled first. For example, an
        // unchecked row becomes checked, true is stored, and the video is added to the playlist
        // and to favorites with a last argument of 0.
        holder.playtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.playcb.toggle();
                SearchAdapter.getIsSelected().put(position, holder.playcb.isChecked());
                if(holder.playcb.isChecked() == true) {
                    ((SearchActivity)SearchActivity.seContext).playlistadd(items.get(position).getVideoId());
                    ((SearchActivity) SearchActivity.seContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
                } else {
                    ((SearchActivity)SearchActivity.seContext).playlistremove(items.get(position).getVideoId());
                    ((SearchActivity)SearchActivity.seContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });
        // The CheckBox has already flipped its own state before onClick runs. Toggling it here
        // would undo the user's tap, so the current state is only read.
        holder.playcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAdapter.getIsSelected().put(position, holder.playcb.isChecked());
                if(holder.playcb.isChecked() == true) {
                    ((SearchActivity)SearchActivity.seContext).playlistadd(items.get(position).getVideoId());
                    ((SearchActivity) SearchActivity.seContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
                } else {
                    ((SearchActivity)SearchActivity.seContext).playlistremove(items.get(position).getVideoId());
                    ((SearchActivity)SearchActivity.seContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });
        // Same toggle, store and sync sequence as the title tap, so any part of the row selects
        // it.
        holder.playdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.playcb.toggle();
                SearchAdapter.getIsSelected().put(position, holder.playcb.isChecked());
                if(holder.playcb.isChecked() == true) {
                    ((SearchActivity)SearchActivity.seContext).playlistadd(items.get(position).getVideoId());
                    ((SearchActivity) SearchActivity.seContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
                } else {
                    ((SearchActivity)SearchActivity.seContext).playlistremove(items.get(position).getVideoId());
                    ((SearchActivity)SearchActivity.seContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });
        // The image tap also toggles, keeping the stored state, the checkbox and the playlist in
        // step.
        holder.playimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.playcb.toggle();
                SearchAdapter.getIsSelected().put(position, holder.playcb.isChecked());
                if(holder.playcb.isChecked() == true) {
                    ((SearchActivity)SearchActivity.seContext).playlistadd(items.get(position).getVideoId());
                    ((SearchActivity) SearchActivity.seContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
                } else {
                    ((SearchActivity)SearchActivity.seContext).playlistremove(items.get(position).getVideoId());
                    ((SearchActivity)SearchActivity.seContext).favoriteremove(items.get(position).getVideoId());
                }

            }
        });
        // Runs after the listeners are attached. setChecked does not fire an OnClickListener, so
        // restoring the state never calls playlistadd or favoriteadd.
        holder.playcb.setChecked(getIsSelected().get(position));
        return v;
    }

    public static class ViewHolder {
        TextView playtv;
        CheckBox playcb;
        TextView playdt;
        ImageView playimg;
        Integer pos;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SearchAdapter.isSelected = isSelected;
    }

}

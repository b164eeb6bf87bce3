/*
 * Binds SearchData results to rows inflated from list_chartview, each showing a title, a published
 * date and a thumbnail, and keeps each row's checkbox in step with ChartViewActivity's playlist
 * and favorites. It uses the same scheme as the chart list adapter: each constructor replaces the
 * static isSelected map keyed by position and fills it with false, getView reuses rows through
 * ViewHolder, and each bind ends by restoring the tick from the map. Every tick calls playlistadd
 * and favoriteadd, and every untick calls playlistremove and favoriteremove. Rows here have no
 * bookmark icon, so nothing in this adapter opens another screen.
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

public class ChartViewAdapter extends ArrayAdapter<SearchData>{

    private ArrayList<SearchData> items;
    private ArrayList<String> list;
    private Context context;
    private LayoutInflater inflater = null;
    SearchData fInfo;
    // checkbox state per row position
    private static HashMap<Integer, Boolean> isSelected;

    int viewpostion;

    String url;
    boolean isChecked;
    String title, publishedAt, videoId;

    /**
     * The item list is held by reference, while the selection map reflects only the items present
     * when this runs.
     */
    public ChartViewAdapter(Context context, int textViewResourceId,
                       ArrayList<SearchData> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A new map replaces the static one, so any earlier ChartViewAdapter's ticks are no longer
        // reachable through getIsSelected.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();

    }

    /**
     * Puts false under each key from 0 to size-1; for example, three results give keys 0, 1 and 2.
     * getView later unboxes the entry for its position, so that key must exist.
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
     * The id is the position, so ids shift whenever the list order changes.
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
     * Either inflates a new row or reuses a recycled one, then rebinds its text, thumbnail,
     * listeners and tick for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // fInfo is replaced on each call, so the handlers fetch items.get(position) when clicked
        // rather than using this field.
        fInfo = items.get(position);
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_chartview, null);
            holder.pos = position;

            holder.playtv = (TextView) convertView.findViewById(R.id.title);
            holder.playdt = (TextView) convertView.findViewById(R.id.date);
            holder.playcb = (CheckBox) convertView.findViewById(R.id.playlistcheckBox);
            holder.playimg = (ImageView) convertView.findViewById(R.id.img);

            // The tag keeps the looked-up views, so a recycled row avoids repeating findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.playtv.setText(fInfo.getTitle());
        holder.playdt.setText(fInfo.getPublishedAt());
        // Passes the item's url and the row's image view to ChartViewActivity.DM.
        ChartViewActivity.DM.fetchDrawableOnThread(fInfo.getUrl(), holder.playimg);

        // Each bind installs new listeners that capture this position, replacing the ones left
        // from the row's last use.
        holder.playtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler toggles first and then stores the new value. Example: tapping row 0
                // while it is unticked makes it ticked, sets key 0 to true and adds its video id
                // to the playlist and favorites with flag 0.
                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                // cvContext is cast to ChartViewActivity, so it must refer to an instance of that
                // activity when a row is tapped.
                if(holder.playcb.isChecked()) {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistadd(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getTitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistremove(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // The box has already toggled itself when this runs, so only the state is read and synced,
        // with no toggle call.
        holder.playcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistadd(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getTitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistremove(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteremove(items.get(position).getVideoId());
                }

            }
        });

        // Tapping the date toggles and syncs exactly as the title does.
        holder.playdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistadd(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getTitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistremove(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // Tapping the thumbnail toggles and syncs exactly as the title does.
        holder.playimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistadd(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getTitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartViewActivity)ChartViewActivity.cvContext).playlistremove(items.get(position).getVideoId());
                    ((ChartViewActivity)ChartViewActivity.cvContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // setChecked does not fire the click listeners above, so restoring the stored tick causes
        // no playlist or favorite calls.
        holder.playcb.setChecked(getIsSelected().get(position));

        return convertView;
    }

    /**
     * Gives static access to the map built by the latest ChartViewAdapter.
     */
    public static HashMap<Integer, Boolean> getIsSelected()
    {
        return isSelected;
    }

    /**
     * Swaps in another map, which must hold a key for every position getView will show.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ChartViewAdapter.isSelected = isSelected;
    }

}

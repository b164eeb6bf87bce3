/*
 * Binds a list of MusicListData chart entries to rows inflated from list_chart, each showing a
 * title, an artist and a thumbnail next to a checkbox, and keeps every tick in step with
 * ChartListActivity's playlist and favorites. Tick state lives in the static isSelected map keyed
 * by row position. The constructor replaces that map and fills it with false for every item, so
 * the static getter always returns the newest adapter's map. getView reuses recycled rows through
 * ViewHolder, rebinds text and listeners for the current position, and restores the checkbox from
 * the map last. Tapping the title, artist or image toggles the box, while the bookmark icon opens
 * ChartViewActivity for that song.
 */
package kr.co.melvaro.freemusic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.ChartListActivity;
import kr.co.melvaro.freemusic.ChartViewActivity;
import kr.co.melvaro.freemusic.Data.MusicListData;
import kr.co.melvaro.freemusic.R;

public class ChartListAdapter extends ArrayAdapter<MusicListData>{

    Filter listFilter;
    private ArrayList<MusicListData> items;
    private ArrayList<String> list;
    private Context context;
    private LayoutInflater inflater = null;
    MusicListData minfo;
    // checkbox state per row position
    private static HashMap<Integer, Boolean> isSelected;

    int viewpostion;

    String url;
    boolean isChecked;
    String title, publishedAt, videoId;

    /**
     * Keeps the caller's list by reference, so getCount and getItem follow later changes to it,
     * but the selection map is filled only for the items present at this moment.
     */
    public ChartListAdapter(Context context, int textViewResourceId,
                       ArrayList<MusicListData> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Assigning the static field drops whatever map an earlier instance or setIsSelected put
        // there.
        isSelected = new HashMap<Integer, Boolean>();
        initDate();

    }

    /**
     * Seeds one false entry per index from 0 to size-1; for example, five items give keys 0 to 4.
     * getView unboxes these values, so every position it is asked for needs a key here.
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

    public MusicListData getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the position itself, so an id follows the row order rather than the song.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{
        TextView playdt, playtv;
        ImageView playimg;
        CheckBox playcb;
        ImageView bookmark;
        Integer pos;

    }

    /**
     * Called for each visible row. convertView is either null, which needs a fresh inflate, or a
     * row built here earlier whose tag holds its ViewHolder.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // minfo is overwritten on every call, so the click handlers below read items.get(position)
        // when clicked instead of this field.
        minfo = items.get(position);

        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_chart, null);
            holder.pos = position;

            holder.playtv = (TextView) convertView.findViewById(R.id.title);
            holder.playcb = (CheckBox) convertView.findViewById(R.id.playlistcheckBox);
            holder.playdt = (TextView) convertView.findViewById(R.id.date);
            holder.playimg = (ImageView) convertView.findViewById(R.id.img);
            holder.bookmark = (ImageView) convertView.findViewById(R.id.bookmark);

            // Storing the holder as the tag lets the else branch skip the findViewById lookups
            // when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.playtv.setText(minfo.getmustictitle());
        holder.playdt.setText(minfo.getarttist());


        // The row's url and its image view are passed to ChartViewActivity.DM, the same static
        // member the other adapters use for thumbnails.
        ChartViewActivity.DM.fetchDrawableOnThread(minfo.getUrl(), holder.playimg);

        // Listeners are set again on every bind and replace those from the row's previous
        // position, because each one captures this call's final position and holder.
        holder.playtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A text view does not change the box by itself, so the handler toggles it first
                // and then records the new state. Example: row 3 is unticked and the title is
                // tapped; the box becomes ticked, key 3 maps to true, and the video id goes to
                // playlistadd and favoriteadd with flag 0. A second tap unticks the box, maps 3 to
                // false and calls both remove methods.
                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                // clContext must hold a ChartListActivity instance, otherwise this cast throws
                // ClassCastException.
                if(holder.playcb.isChecked()) {
                    ((ChartListActivity)ChartListActivity.clContext).playlistadd(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getmustictitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartListActivity)ChartListActivity.clContext).playlistremove(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // A CheckBox flips its own state before its click listener runs, so unlike the other
        // handlers this one reads isChecked without calling toggle.
        holder.playcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((ChartListActivity)ChartListActivity.clContext).playlistadd(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getmustictitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartListActivity)ChartListActivity.clContext).playlistremove(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteremove(items.get(position).getVideoId());
                }

            }
        });

        // This handler follows the title's toggle-and-sync path for taps on the artist text.
        holder.playdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((ChartListActivity)ChartListActivity.clContext).playlistadd(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getmustictitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartListActivity)ChartListActivity.clContext).playlistremove(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // Taps on the thumbnail take the same toggle-and-sync path.
        holder.playimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.playcb.toggle();
                getIsSelected().put(position, holder.playcb.isChecked());

                if(holder.playcb.isChecked()) {
                    ((ChartListActivity)ChartListActivity.clContext).playlistadd(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteadd(items.get(position).getVideoId(),
                            items.get(position).getmustictitle(), items.get(position).getUrl(), 0);
                }
                else
                {
                    ((ChartListActivity)ChartListActivity.clContext).playlistremove(items.get(position).getVideoId());
                    ((ChartListActivity)ChartListActivity.clContext).favoriteremove(items.get(position).getVideoId());
                }
            }
        });

        // Opens ChartViewActivity from the adapter's context with the tapped song's artist and
        // title plus fixed extras naming this screen. The checkbox and the selection map stay
        // unchanged.
        holder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ChartViewActivity.class);
                intent.putExtra("actbarname", context.getResources().getString(R.string.app_menu_main));
                intent.putExtra("id", "id");
                intent.putExtra("artist", items.get(position).getarttist());
                intent.putExtra("mustictitle", items.get(position).getmustictitle());
                intent.putExtra("ACTNAME", "CHARTLISTACTIVITY");
                context.startActivity(intent);
            }
        });

        // The tick is restored last, after the listeners are set. setChecked fires no
        // OnClickListener, so a recycled row shows its own position's state without repeating any
        // add or remove call.
        holder.playcb.setChecked(getIsSelected().get(position));

        return convertView;
    }

    /**
     * Static, so other classes can read the ticks of the most recently built ChartListAdapter
     * without holding a reference to it.
     */
    public static HashMap<Integer, Boolean> getIsSelected()
    {
        return isSelected;
    }

    /**
     * Replaces the shared map. The new map needs a key for every position shown, or the restore
     * step in getView throws when it unboxes a missing value.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ChartListAdapter.isSelected = isSelected;
    }



}

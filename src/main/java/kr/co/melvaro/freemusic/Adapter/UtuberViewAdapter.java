/*
 * Shows a channel's videos as rows with a title, date, thumbnail and checkbox, and stores each
 * row's checked state by position in a static map. The constructor resets that map and fills it
 * with false for every position. getView binds a row and attaches click listeners to the checkbox,
 * title, date and image. Each click stores the new checkbox state and, through the activity held
 * in UtuberViewActivity.uvContext, adds the video to or removes it from both the playlist and the
 * favorites. The checkbox is then restored from the map, so recycled rows show the state of their
 * own position.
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
import kr.co.melvaro.freemusic.R;
import kr.co.melvaro.freemusic.UtuberViewActivity;

public class UtuberViewAdapter extends ArrayAdapter<SearchData> {

	String url;
	String title;
	String videoId;
	String publishedAt;
	
	
	
	private LayoutInflater inflater = null;
	
	private ArrayList<SearchData> items;
	private ArrayList<String> list;
	SearchData fInfo;
	
	private Context context;
	/**
	 * Static map from position to checked state. All instances share it, and each constructor call
	 * replaces it.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public UtuberViewAdapter(Context context, int textViewResourceId,
                             ArrayList<SearchData> objects) {
		super(context,textViewResourceId,objects);
		items =  objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	/**
	 * Puts one false entry for each position from 0 to size-1. getView unboxes these values, so
	 * every position it shows needs an entry.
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
		// The position also serves as the row id.
		return position;
	}
	
	@Override
   public View getView(final int position, View convertView, ViewGroup parent) {
	   ViewHolder holder = null;
	   this.fInfo =  this.items.get(position);

	   // A holder is made only when a layout is inflated. Recycled views bring theirs in the tag,
	   // so pos keeps the first position that holder was bound to.
	   if(convertView == null){
		   holder = new ViewHolder();
		   convertView = inflater.inflate(R.layout.list_utuberview,null);
		   holder.pos = position;

		   holder.playtv = (TextView)convertView.findViewById(R.id.title);
		   holder.playcb = (CheckBox)convertView.findViewById(R.id.playlistcheckBox);
		   holder.playdt = (TextView)convertView.findViewById(R.id.date);
		   holder.playimg = (ImageView)convertView.findViewById(R.id.img);
		   convertView.setTag(holder);
	   }else{
		   holder = (ViewHolder)convertView.getTag();
		   
	   }

	   
	   holder.playtv.setText(fInfo.getTitle());
	   holder.playdt.setText(fInfo.getPublishedAt());
	   UtuberViewActivity.DM.fetchDrawableOnThread(fInfo.getUrl(),holder.playimg);
	   
	   final ViewHolder finalHodler = holder;
	   holder.playcb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// By the time onClick runs, the checkbox has already toggled itself, so its state
				// is read and stored directly. Checked adds the video id to the playlist and saves
				// id, title and thumbnail url to favorites with 0 as the last argument; unchecked
				// removes the id from both.
				getIsSelected().put(position, finalHodler.playcb.isChecked());

				if (finalHodler.playcb.isChecked()) {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistadd(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
				} else {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistremove(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteremove(items.get(position).getVideoId());
				}

			}
	   	});
	   
	   // Title, date and image work as larger click areas for the checkbox. Each one toggles the
	   // checkbox in code first, then does the same store and add or remove as the checkbox
	   // itself.
	   holder.playtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finalHodler.playcb.toggle();
				getIsSelected().put(position, finalHodler.playcb.isChecked());

				if (finalHodler.playcb.isChecked()) {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistadd(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
				} else {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistremove(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteremove(items.get(position).getVideoId());
				}

			}
	   	});

	   	holder.playdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finalHodler.playcb.toggle();
				getIsSelected().put(position, finalHodler.playcb.isChecked());

				if (finalHodler.playcb.isChecked()) {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistadd(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
				} else {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistremove(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteremove(items.get(position).getVideoId());
				}

			}
	   	});
	   
	   holder.playimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finalHodler.playcb.toggle();
				getIsSelected().put(position, finalHodler.playcb.isChecked());

				if (finalHodler.playcb.isChecked()) {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistadd(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteadd(items.get(position).getVideoId(), items.get(position).getTitle(), items.get(position).getUrl(), 0);
				} else {

					((UtuberViewActivity) UtuberViewActivity.uvContext).playlistremove(items.get(position).getVideoId());
					((UtuberViewActivity) UtuberViewActivity.uvContext).favoriteremove(items.get(position).getVideoId());
				}

			}
	   });

	   // Restores the stored state after the listeners are attached. setChecked doesn't fire an
	   // OnClickListener, so rebinding a row never adds or removes videos. A position with no map
	   // entry would throw NullPointerException on unboxing.
	   holder.playcb.setChecked(getIsSelected().get(position));
	   
      return convertView;
   }

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		UtuberViewAdapter.isSelected = isSelected;
	}

	public static class ViewHolder {
	   CheckBox playcb;
	   TextView playtv;
	   TextView playdt;
	   ImageView playimg;
	   
	   Integer pos;
	}
	
}

/*
 * Lists the videos for one chart song: onCreate builds a search keyword from the extras, and
 * readList fetches matches through readVideos in the background for showList to bind.
 */
package kr.co.melvaro.freemusic;

import android.content.Context;
import android.os.Bundle;

import kr.co.melvaro.freemusic.Adapter.ChartViewAdapter;
import kr.co.melvaro.freemusic.Util.DrawableManager;

/**
 * The videos found for one chart song, searched as "artist title".
 */
public class ChartViewActivity extends PlaylistActivity {

    public static DrawableManager DM = new DrawableManager();
    public static Context cvContext;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cvContext = this;
        Bundle extras = getIntent().getExtras();
        // For artist "A" and title "B" the keyword is "A B"; a missing extra becomes the text
        // "null".
        keyword = extras.getString("artist") + " " + extras.getString("mustictitle");
        setListView(R.layout.activity_playlist, extras.getString("actbarname"));
        datarefresh();
    }

    @Override
    protected void readList() {
        sdata = readVideos("keyword", keyword);
    }

    @Override
    protected void showList() {
        listView.setAdapter(new ChartViewAdapter(this, R.layout.list_chartview, sdata));
    }
}

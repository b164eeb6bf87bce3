/*
 * Lists one uploader's videos: onCreate keeps the ubLink extra and titles the screen with ubName,
 * readList fills sdata through readVideos keyed by "ubLink", and showList binds sdata to
 * UtuberViewAdapter.
 */
package kr.co.melvaro.freemusic;

import android.content.Context;
import android.os.Bundle;

import kr.co.melvaro.freemusic.Adapter.UtuberViewAdapter;
import kr.co.melvaro.freemusic.Util.DrawableManager;

/**
 * The videos of one uploader (extras ubName and ubLink).
 */
public class UtuberViewActivity extends PlaylistActivity {

    public static DrawableManager DM = new DrawableManager();
    public static Context uvContext;
    private String ubLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uvContext = this;
        Bundle extras = getIntent().getExtras();
        // ubLink is stored before datarefresh, because readList reads it.
        ubLink = extras.getString("ubLink");
        setListView(R.layout.activity_playlist, extras.getString("ubName"));
        datarefresh();
    }

    @Override
    protected void readList() {
        sdata = readVideos("ubLink", ubLink);
    }

    @Override
    protected void showList() {
        listView.setAdapter(new UtuberViewAdapter(this, R.layout.list_utuberview, sdata));
    }
}

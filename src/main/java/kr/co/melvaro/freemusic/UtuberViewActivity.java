package kr.co.melvaro.freemusic;

import android.content.Context;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
        ubLink = extras.getString("ubLink");
        setListView(R.layout.activity_playlist, extras.getString("ubName"));
        datarefresh();
    }

    @Override
    protected void readList() {
        try {
            sdata = readVideos("http://data.example/music/search_json.php?ubLink=" + URLEncoder.encode(ubLink, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showList() {
        listView.setAdapter(new UtuberViewAdapter(this, R.layout.list_utuberview, sdata));
    }
}

/*
 * Shows the songs of one chart, chosen by the targetcode extra: readList fetches and parses the
 * chart on a background thread into mdata, and showList binds mdata to a ChartListAdapter on the
 * main thread. onCreate must read targetcode before datarefresh starts the load.
 */
package kr.co.melvaro.freemusic;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.melvaro.freemusic.Adapter.ChartListAdapter;
import kr.co.melvaro.freemusic.Data.MusicListData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The songs of one chart (extra targetcode; "synthesize" is the overall Top 100). A row's bookmark
 * opens ChartViewActivity for that song.
 */
public class ChartListActivity extends PlaylistActivity {

    public static Context clContext;
    ArrayList<MusicListData> mdata = new ArrayList<MusicListData>();
    private String targetcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static field that points at the most recently created instance of this screen.
        clContext = this;
        Bundle extras = getIntent().getExtras();
        targetcode = extras.getString("targetcode");
        setListView(R.layout.activity_playlist, extras.getString("actbarname"));
        datarefresh();
    }

    /**
     * Expects {"chartList":[{"musicnum":..,"mustictitle":..,"arttist":..,"url":..,"videoId":..},..]}.
     */
    @Override
    protected void readList() {
        ArrayList<MusicListData> list = new ArrayList<MusicListData>();
        try {
            // If the reply lacks chartList, as with the empty object getJson returns on failure,
            // getJSONArray throws and the catch leaves the list empty.
            JSONArray chartList = getJson("http://data.example/music/chartlist_json.php?targetcode="
                    + URLEncoder.encode(targetcode, "UTF-8")).getJSONArray("chartList");
            for (int i = 0; i < chartList.length(); i++) {
                // getString throws on a missing key, and the catch sits outside the loop, so one
                // bad entry ends parsing: if entry 2 of 10 fails, only entries 0 and 1 are shown.
                JSONObject item = chartList.getJSONObject(i);
                list.add(new MusicListData(item.getString("musicnum"), item.getString("mustictitle"),
                        item.getString("arttist"), item.getString("url"), item.getString("videoId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdata = list;
    }

    @Override
    protected void showList() {
        listView.setAdapter(new ChartListAdapter(this, R.layout.list_chart, mdata));
    }

    /**
     * The sleep timer entry shows this screen's wait dialog, which TimeSetStopActivity closes
     * through ProgressDialogCancel.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.stopreseve) {
            showWaitDialog(getResources().getString(R.string.app_menu_reserve));
            // Unlike the base class, this shows the wait dialog first and sends its own screen
            // name.
            openScreen(TimeSetStopActivity.class, "CHARTLISTACTIVITY");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

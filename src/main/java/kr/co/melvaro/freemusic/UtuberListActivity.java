/*
 * Shows the uploader list: onCreate titles the screen from the actbarname extra, hides the play
 * bar and calls datarefresh; readList turns the backend's ubList array into UtuberListData rows,
 * and showList binds them to UtuberListAdapter with list_utuber rows.
 */
package kr.co.melvaro.freemusic;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import kr.co.melvaro.freemusic.Adapter.UtuberListAdapter;
import kr.co.melvaro.freemusic.Data.UtuberListData;
import kr.co.melvaro.freemusic.Util.DrawableManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The uploaders from the backend; the first entry is the header that shows the first four.
 */
public class UtuberListActivity extends PlaylistActivity {

    public static DrawableManager DM = new DrawableManager();
    ArrayList<UtuberListData> udata = new ArrayList<UtuberListData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListView(R.layout.activity_playlist, getIntent().getExtras().getString("actbarname"));
        findViewById(R.id.playbar).setVisibility(View.GONE);
        datarefresh();
    }

    /**
     * Expects {"ubList":[{"ubName":..,"ubLink":..,"ubImg":..},..]}.
     */
    @Override
    protected void readList() {
        ArrayList<UtuberListData> list = new ArrayList<UtuberListData>();
        try {
            JSONArray ubList = getJson("http://data.example/music/utuberlist_json.php").getJSONArray("ubList");
            for (int i = 0; i < ubList.length(); i++) {
                JSONObject item = ubList.getJSONObject(i);
                // Only index 0 gets VIEW_TYPE_B, so three entries come out B, A, A.
                list.add(new UtuberListData(item.getString("ubName"), item.getString("ubLink"), item.getString("ubImg"),
                        i == 0 ? UtuberListAdapter.VIEW_TYPE_B : UtuberListAdapter.VIEW_TYPE_A));
            }
        } catch (Exception e) {
            // A network error, a missing key or bad JSON ends the loop, and the rows parsed before
            // it are kept.
            e.printStackTrace();
        }
        // udata is replaced in one assignment, so after a failure it holds only what was parsed,
        // possibly nothing, and never the previous list.
        udata = list;
    }

    @Override
    protected void showList() {
        listView.setAdapter(new UtuberListAdapter(this, R.layout.list_utuber, udata));
    }
}

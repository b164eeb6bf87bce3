/*
 * Searches the backend's videos for typed words: each button press stores the text and reloads
 * through readVideos, and nothing loads until the first press since onCreate starts no refresh.
 */
package kr.co.melvaro.freemusic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import kr.co.melvaro.freemusic.Adapter.SearchAdapter;

/**
 * Searches the backend's videos by the words typed; every word must match.
 */
public class SearchActivity extends PlaylistActivity {

    public static Context seContext;
    EditText searchword;
    Button searchbtn;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seContext = this;
        setListView(R.layout.activity_search, getResources().getString(R.string.app_menu_search));
        searchword = (EditText) findViewById(R.id.searchword);
        searchbtn = (Button) findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is copied on the main thread before the background read starts, so
                // typing during a load does not change that search.
                keyword = searchword.getText().toString();
                datarefresh();
            }
        });
    }

    @Override
    protected void readList() {
        // Empty text still sends a search with an empty keyword.
        sdata = readVideos("keyword", keyword);
    }

    @Override
    protected void showList() {
        listView.setAdapter(new SearchAdapter(this, R.layout.list_search, sdata));
    }
}

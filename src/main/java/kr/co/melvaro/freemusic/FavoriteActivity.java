/*
 * Lists the songs stored under one album code: readList queries the local database on a background
 * thread and showList binds them to a FavoriteAdapter. It also turns on the delete button, which
 * removes the ticked videos and reloads the list.
 */
package kr.co.melvaro.freemusic;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.melvaro.freemusic.Adapter.FavoriteAdapter;
import kr.co.melvaro.freemusic.Data.SearchData;
import kr.co.melvaro.freemusic.Util.DrawableManager;

/**
 * The songs saved in one album (extra cateCode). Ticked songs can be played or deleted; a title
 * tap also picks the song for saving into another album.
 */
public class FavoriteActivity extends PlaylistActivity {

    public static DrawableManager DM = new DrawableManager();
    public static Context fvContext;
    private int cateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fvContext = this;
        Bundle extras = getIntent().getExtras();
        // A missing extra gives 0, so the query then matches only songs stored with catecode 0.
        cateCode = extras.getInt("cateCode", 0);
        setListView(R.layout.activity_playlist, extras.getString("cateName"));
        deletebtn.setVisibility(View.VISIBLE);
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoritedelete();
            }
        });
        datarefresh();
    }

    @Override
    protected void readList() {
        ArrayList<SearchData> list = new ArrayList<SearchData>();
        // Rows come back with the highest seq first; the column order here matches the SearchData
        // constructor arguments.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select vodid, title, imgurl, insdate from MyfavoriteMusicListb where catecode = ? order by seq desc",
                new String[]{String.valueOf(cateCode)});
        while (cursor.moveToNext()) {
            list.add(new SearchData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        sdata = list;
    }

    @Override
    protected void showList() {
        listView.setAdapter(new FavoriteAdapter(this, R.layout.list_favorite, sdata));
    }

    /**
     * Deletes the ticked songs and drops the picks, then reads the album again.
     */
    public void favoritedelete() {
        // With nothing ticked, only a message is shown and the database is not touched.
        if (playlist.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.app_play_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        helper.DeleteName(helper.getWritableDatabase(), playlist);
        // Both lists are cleared since their ids may name songs just deleted; datarefresh then
        // builds a new adapter from the reread rows.
        playlist.clear();
        favoritributsList.clear();
        Toast.makeText(this, getResources().getString(R.string.app_delete_done), Toast.LENGTH_SHORT).show();
        datarefresh();
    }
}

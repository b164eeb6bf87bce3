/*
 * Base for the ticked-list screens: a subclass's onCreate calls setListView, which builds the
 * views and the database helper, and then datarefresh, which runs readList on a background thread
 * and showList on the main thread. Row callbacks fill two shared lists, the video ids to play and
 * the picks to save, which playstart hands to the player and favoritesave writes into an album.
 * setListView must come before datarefresh, since readList may use helper and showList uses
 * listView.
 */
package kr.co.melvaro.freemusic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.melvaro.freemusic.Adapter.CategoryPopAdapter;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.Data.FavorAddData;
import kr.co.melvaro.freemusic.Data.SearchData;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list screens whose rows are ticked (chart, video choice, search, YouTuber videos, album
 * songs). The ticked videos are the playlist that play hands to the player; the picks are what
 * favoriteadd recorded, and save puts them into an album chosen from the list of albums. The list
 * itself is read off the main thread by readList and shown by showList.
 */
public abstract class PlaylistActivity extends AppCompatActivity {

    /**
     * Video ids in tick order; playlistadd keeps them unique.
     */
    ArrayList<String> playlist = new ArrayList<String>();
    /**
     * Unlike playlist, picks are not checked for duplicates, so one video can be recorded twice;
     * favoriteremove drops every copy.
     */
    ArrayList<FavorAddData> favoritributsList = new ArrayList<FavorAddData>();
    /**
     * Replaced as a whole by readList on the background thread and read by showList afterwards.
     */
    ArrayList<SearchData> sdata = new ArrayList<SearchData>();

    MyDatabaseOpenHelper helper;
    SQLiteDatabase database;
    ListView listView;
    Button deletebtn;

    String configFileName = "tuvifreemusic";
    private boolean lockscreen = false;
    private ProgressDialog mProgressDialog;

    /**
     * Sets the layout (activity_playlist or one that includes it), the action bar and the play and
     * save buttons.
     */
    protected void setListView(int layout, String title) {
        setContentView(layout);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(" " + title);
        ab.setIcon(R.mipmap.ic_tuvimusicb);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // Read once here, so onCreateOptionsMenu picks its menu from the value at this moment; a
        // subclass that never calls setListView keeps false and gets the hidden variant.
        lockscreen = getSharedPreferences(configFileName, MODE_PRIVATE).getBoolean("lockscreen", false);

        // Opens the same database name that FavoriteMainAdapter uses for album deletes.
        helper = new MyDatabaseOpenHelper(this, "MyfavoriteMusicListb", null, getResources().getInteger(R.integer.databaseversion));
        listView = (ListView) findViewById(R.id.playlistlv);
        deletebtn = (Button) findViewById(R.id.deletebtn);
        findViewById(R.id.playbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playstart();
            }
        });
        findViewById(R.id.savebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoritesave();
            }
        });
    }

    public void playlistadd(String videoId) {
        // contains scans the list, so ticking the same video twice queues it once.
        if (!playlist.contains(videoId)) {
            playlist.add(videoId);
        }
    }

    public void playlistremove(String videoId) {
        playlist.remove(videoId);
    }

    /**
     * Records a pick; its published date is the time it was picked, which favoristinsert stores
     * as insdate.
     */
    public void favoriteadd(String videoId, String title, String url, int position) {
        // Locale.US keeps the digits in ASCII on any device locale; HH is the 24-hour clock.
        String insdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        favoritributsList.add(new FavorAddData(videoId, title, url, insdate));
    }

    public void favoriteremove(String videoId) {
        // Walks backwards so a removal does not shift entries still to be visited: for [A, B, A]
        // and id A, index 2 goes, B stays, index 0 goes, leaving [B].
        for (int i = favoritributsList.size() - 1; i >= 0; i--) {
            if (favoritributsList.get(i).getVideoId().equals(videoId)) {
                favoritributsList.remove(i);
            }
        }
    }

    /**
     * Opens the player with the ticked videos, in the order they were ticked.
     */
    public void playstart() {
        if (playlist.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.app_play_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
        intent.putStringArrayListExtra("playlist", new ArrayList<String>(playlist));
        startActivity(intent);
    }

    /**
     * Lists the albums, newest first, and saves the picks into the one chosen.
     */
    public void favoritesave() {
        // Checked first so an empty pick list never opens the database or the album dialog.
        if (favoritributsList.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.app_play_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in the field so the dialog's click handler writes through the same handle.
        database = helper.getWritableDatabase();
        final ArrayList<CategoryListData> cdata = new ArrayList<CategoryListData>();
        Cursor cursor = database.rawQuery("select cseq, ccatecode, ccatename, ccateimgurl, ccateimgcode from MyfavoriteCateb order by cseq desc", null);
        while (cursor.moveToNext()) {
            // Columns map by position to the constructor; the last argument is always 0 here.
            cdata.add(new CategoryListData(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), 0));
        }
        cursor.close();
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_save_album))
                .setAdapter(new CategoryPopAdapter(this, R.layout.list_categorypop, cdata), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes cdata in the dialog's order, the query's cseq descending
                        // order. The picks are not cleared after saving, so they can go into a
                        // second album as well.
                        helper.favoristinsert(database, favoritributsList, cdata.get(which).getccatecode());
                        Toast.makeText(PlaylistActivity.this, getResources().getString(R.string.app_save_done), Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.app_main_close), null)
                .show();
    }

    /**
     * Reads the list in the background, then shows it.
     */
    public void datarefresh() {
        // A new task per call; readList must not touch views since it runs off the main thread,
        // while onPostExecute runs on it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... unused) {
                readList();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                showList();
            }
        }.execute();
    }

    protected abstract void readList();

    protected abstract void showList();

    /**
     * Runs on the calling thread. A network or format error gives an empty object, so the
     * caller's list lookup finds nothing.
     */
    public static JSONObject getJson(String serverURL) {
        // Starting from an empty object means every failure path still returns something callers
        // can query.
        JSONObject json = new JSONObject();
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(serverURL).openConnection();
            // 5000 ms each for connecting and for reading, so a stalled server fails after about 5
            // seconds per stage.
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            // An HTTP error status makes getInputStream throw, which lands in the catch and
            // returns the empty object.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines are joined directly, which JSON parsing
            // allows outside string values.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            json = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return json;
    }

    /**
     * Searches the backend's videos by one value ("keyword": words, "ubLink": an uploader).
     * Expects {"videoList":[{"videoId":..,"title":..,"url":..,"publishedAt":..},..]}. A new list is
     * returned, so the adapter on screen keeps its own until showList replaces it.
     */
    protected ArrayList<SearchData> readVideos(String name, String value) {
        ArrayList<SearchData> videos = new ArrayList<SearchData>();
        JSONArray videoList = null;
        try {
            // URLEncoder turns spaces into '+', e.g. "a b" becomes "a+b"; name is not encoded, so
            // callers pass fixed names. optJSONArray gives null for a missing key, so an empty
            // reply yields an empty list.
            videoList = getJson("http://data.example/music/search_json.php?" + name + "=" + URLEncoder.encode(value, "UTF-8"))
                    .optJSONArray("videoList");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; videoList != null && i < videoList.length(); i++) {
            JSONObject item = videoList.optJSONObject(i);
            // optString gives an empty string for a missing key, so a partial entry still adds a
            // row.
            videos.add(new SearchData(item.optString("videoId"), item.optString("title"),
                    item.optString("url"), item.optString("publishedAt")));
        }
        return videos;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // false selects the hidden variant of the action bar menu.
        if (lockscreen == false) {
            getMenuInflater().inflate(R.menu.actionbar_actions_hidden, menu);
        } else {
            getMenuInflater().inflate(R.menu.actionbar_actions, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.stopreseve:
                // Both items send "MUSICMAINACTIVITY" from any subclass that does not override
                // them; ChartListActivity overrides the timer item.
                openScreen(TimeSetStopActivity.class, "MUSICMAINACTIVITY");
                return true;
            case R.id.lockscreenmode:
                openScreen(LocscreenonoffActivity.class, "MUSICMAINACTIVITY");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void openScreen(Class<?> screen, String actname) {
        Intent intent = new Intent(getApplicationContext(), screen);
        // If the screen is already in the task, the activities above it are closed and it is
        // brought forward instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ACTNAME", actname);
        startActivity(intent);
    }

    protected void showWaitDialog(String message) {
        // Created once and reused; it can be cancelled with back but not by touching outside.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.progress_menu_waitemessage_second), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            mProgressDialog.show();
        }
    }

    public void dismissWaitDialog() {
        // Before the first show there is nothing to dismiss, so the call does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}

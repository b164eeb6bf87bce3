/*
 * Main screen of the app. It reads stored settings, fetches a JSON category list over HTTP into
 * mArrayList, and reads saved categories from a local SQLite table into mmdata on a background
 * task. Once both are ready it builds the list adapter from the two lists. A floating button opens
 * a popup that starts SearchActivity, FavoriteMainActivity, TimeSetStopActivity or
 * LocscreenonoffActivity, and two action-bar items reach the last two as well. Settings decide
 * whether a delayed notice dialog appears and which action menu is inflated. onRestart reloads
 * mmdata through the same task, and on the first launch the activity hands off to ViewpagerMain
 * and finishes.
 */
package kr.co.melvaro.freemusic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.admixer.AdInfo;
import com.admixer.AdViewListener;
import com.admixer.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.Adapter.MusicmainAdapter;
import kr.co.melvaro.freemusic.Data.MusicmainListData;
import kr.co.melvaro.freemusic.Util.DrawableManager;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.Util.TimeSetStop;
import kr.co.melvaro.freemusic.viewpager.IntroManager;
import kr.co.melvaro.freemusic.viewpager.ViewpagerMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the Admixer banner's listener in admixerBanner; its three callbacks at the bottom
 * are empty.
 */
public class MusicMainActivity extends AppCompatActivity implements AdViewListener {

    private InterstitialAd interstitialAd;

    ////// Main item
    private ImageButton fabMain;

    // Fan
    TextView btnsearchtext, btnmyalbumtext, btnreservetext, btnlockscreentext;
    ImageView btnsearch, btnmyalbum, btnreserve, btnrlockscreen;
    private LinearLayout searchlinear, myalbumlinear, reservelinear, lockscreenlinear;
    // Fan
    TextView maintextbar;

    //애드믹서 설정//
    static final String appKey = "YOUR_ADMIXER_APP_KEY";
    //애드믹서 설정//

    public static Context mmContext;
    // Database
    // DB open.
    MyDatabaseOpenHelper helper;
    /**
     * Both are reassigned by every getCategory call, which runs on a background thread.
     */
    SQLiteDatabase database;
    Cursor cursor;

    /**
     * Table of saved categories read by getCategory, newest first by cseq.
     */
    String tablename = "MyfavoriteCateb";
    private ProgressDialog mProgressDialog;
    /**
     * Rows for the category list. getCategory replaces this list on every load, and item clicks
     * index into it by list position.
     */
    ArrayList<MusicmainListData> mmdata = new ArrayList<>();
    /**
     * Server categories, one map per item keyed by CateCode, CateName and Cateimg. It is created
     * in onCreate before GetData starts, and showResult appends to it.
     */
    ArrayList<HashMap<String, String>> mArrayList;
    /**
     * Handle to the most recently started load; datarefresh overwrites it.
     */
    AsyncTask<?, ?, ?> searchTask;
    private Button homebtn, favorbtn, utuberbtn;
    private PopupWindow window;

    private MusicmainAdapter musicmainAdapter;
    private ListView musicmainlv;
    public static DrawableManager DM = new DrawableManager();


    /////sharedPreferences
    String configFileName = "tuvifreemusic";
    ////// Notice file.
    String timesetfName = "timesetfile";

    private int totalcal = 0;
    private boolean idtext = true;
    private boolean getouttext = true;
    private boolean noticepop = true;
    /**
     * URI opened by the notice dialog's extra button; onCreate overwrites it from preferences.
     */
    private String getpackage = "market://details?id=com.example.player";
    private String noticepopMsgType = "MsgOne";
    private String noticepopMsg = null;
    private boolean adnote = true;
    private String neturl = "http://www.dailymotion.com/kr";
    private boolean downfolder = true;
    private boolean downmenu = true;
    /**
     * Delay in milliseconds before noticepop runs; read from preferences with a default of 0.
     */
    private int noticepoptime = 2000;

    /**
     * Chooses which menu resource onCreateOptionsMenu inflates.
     */
    private boolean lockscreen = false;

    /**
     * Set to true only when the intro pager has already been shown before.
     */
    private boolean viewPagechecker = false;

    private String admedia_first = null;
    private String admedia_second = null;
    private String admedia_third = null;

    /////sharedPreferences

    StringBuffer sb;
    String mJsonString;
    /**
     * Name of the JSON array in the server response. The three constants below are both the field
     * names read from each item and the keys of each map in mArrayList.
     */
    private static final String CateList = "CateList";
    private static final String CateCode = "chartgoupCode";
    private static final String CateName = "chGroupName";
    private static final String Cateimg = "thumb_img";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read first because noticepop and noticepoptime, used at the end of this
        // method, come from them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mmContext = this;

        ActionBar ab = getSupportActionBar();
        ab.setTitle(" " + getResources().getString(R.string.action_bar_musicmain));
        ab.setIcon(R.mipmap.ic_tuvimusicb);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // When a key is missing, the default given here wins: noticepop becomes false and
        // getpackage becomes empty, even though the fields start as true and as a market link.
        SharedPreferences getshared = getSharedPreferences(configFileName, MODE_PRIVATE);
        getpackage = getshared.getString("getpackage", "");
        noticepop = getshared.getBoolean("noticepop", false);
        idtext = getshared.getBoolean("idtext", true);
        noticepopMsgType = getshared.getString("noticepopMsgType", "");
        adnote = getshared.getBoolean("adnote", false);
        neturl = getshared.getString("neturl", "");
        downfolder = getshared.getBoolean("downfolder", false);
        downmenu = getshared.getBoolean("downmenu", false);
        noticepopMsg = getshared.getString("noticepopMsg", "");
        noticepoptime = getshared.getInt("noticepoptime", 0);
        lockscreen = getshared.getBoolean("lockscreen", false);
        admedia_first = getshared.getString("admedia_first","");
        admedia_second = getshared.getString("admedia_second","");
        admedia_third = getshared.getString("admedia_third","");

        fabMain = (ImageButton) findViewById(R.id.fab_main);
        maintextbar = (TextView) findViewById(R.id.maintext);


        // The top banner requests an ad with a default request; the Admixer banner is set up
        // separately just below.
        final AdView adView = (AdView) findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Admixer
        admixerBanner();
        // Admixer

        // Test Http.
        mArrayList = new ArrayList<>();
        // Default execute runs AsyncTask background work one task at a time in start order, so
        // this download runs before searchTask's database read. Its result reaches mArrayList only
        // through showResult on the UI thread.
        GetData task = new GetData();
        String httpurl = "http://data.example/music/mainlist_json.php";
        task.execute(httpurl);
        // Test Http.

        searchTask = new searchTask().execute();
        musicmainlv = (ListView) findViewById(R.id.musicmainlv);
        // category View padding.

        View footer = getLayoutInflater().inflate(R.layout.listview_footer,
                null, false);

        // The footer is added before any adapter is set; the adapter is attached later, in
        // searchTask.onPostExecute. Passing false makes the footer unselectable, so clicks on it
        // do not reach the item listener.
        musicmainlv.addFooterView(footer, null, false);


        // Hides the button and the title bar while the popup is open; the popup's dismiss listener
        // shows them again.
        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maintextbar.setVisibility(View.INVISIBLE);
                fabMain.setVisibility(View.INVISIBLE);
                ShowPopupWindow();
            }
        });

        musicmainlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View v,
                                    int position, long id) {

                MusicmainAdapter.ViewHolder vh = (MusicmainAdapter.ViewHolder) v.getTag();
                Intent intent = new Intent(MusicMainActivity.this,
                        FavoriteActivity.class);


                // The clicked position is used directly as an index into mmdata, so list rows must
                // map one-to-one onto its entries.
                intent.putExtra("cateCode", mmdata.get(position).getccatecode());
                intent.putExtra("cateName", mmdata.get(position).getccatename());
                intent.putExtra("actbarname", getResources().getString(R.string.action_bar_favormain));
                startActivity(intent);
            }
        });

        if (noticepop) {
            // Posting to the main looper defers the dialog until after onCreate returns, even when
            // noticepoptime is 0.
            Handler popuphandler = new Handler(Looper.getMainLooper());
            popuphandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticepop();
                }
            }, noticepoptime);
        }

        // Runs last, because it may start the intro pager and finish this activity after
        // everything above has been started.
        viewPageerCheck();

    }

    // 메뉴 설정.//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (lockscreen == false) {
            // With the lock-screen setting off, the hidden variant of the action menu is used.
            getMenuInflater().inflate(R.menu.actionbar_actions_hidden, menu);
        } else {
            getMenuInflater().inflate(R.menu.actionbar_actions, menu);
        }

        return true;
    }

    /**
     * When Check() returns false, the activity stays and marks viewPagechecker. Otherwise it
     * records that the first run is over, opens ViewpagerMain and finishes this activity.
     */
    public void viewPageerCheck(){
        IntroManager introManager = new IntroManager(this);

        //Return true if this is the first time the the user is opening the app
        if (!introManager.Check()) {
            viewPagechecker = true;
        } else {
            introManager.setFirst(false); //next run won't be first anymore
            startActivity(new Intent(getApplicationContext(), ViewpagerMain.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent lockintent;
        // Both items start their screen with CLEAR_TOP and an ACTNAME extra naming this activity
        // as the caller.
        switch (item.getItemId()) {

            case R.id.stopreseve:
                // 예약하기. //
                lockintent = new Intent(getApplicationContext(), TimeSetStopActivity.class);
                lockintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                lockintent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                startActivity(lockintent);
                return true;

            case R.id.lockscreenmode:
                // 잠금키 설정. //
                lockintent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
                lockintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                lockintent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                startActivity(lockintent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // 메뉴 설정.//



    private void ShowPopupWindow() {
        // All popup setup sits in a try with an empty catch, so any failure simply shows no popup.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_musicmain, null);
            // A focusable popup takes key input, so back closes it.
            window = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            // A background drawable is set because older platform versions only dismiss a popup on
            // outside touch when it has one.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);

            int y = 200;
            int x = 10;
            window.showAtLocation(layout, Gravity.LEFT, x, y);

            btnsearch = (ImageView) layout.findViewById(R.id.search);
            btnsearchtext = (TextView) layout.findViewById(R.id.searcht);
            searchlinear = (LinearLayout) layout.findViewById(R.id.searchlinear);

            btnmyalbum = (ImageView) layout.findViewById(R.id.myalbum);
            btnmyalbumtext = (TextView) layout.findViewById(R.id.myalbumt);
            myalbumlinear = (LinearLayout) layout.findViewById(R.id.myalbumlinear);

            btnreserve = (ImageView) layout.findViewById(R.id.uttuberlist);
            btnreservetext = (TextView) layout.findViewById(R.id.reservet);
            reservelinear = (LinearLayout) layout.findViewById(R.id.reservelinear);


            btnrlockscreen = (ImageView) layout.findViewById(R.id.lockscreen);
            btnlockscreentext = (TextView) layout.findViewById(R.id.lockscreent);
            lockscreenlinear = (LinearLayout) layout.findViewById(R.id.lockscreenlinear);

            // Restores the two views that the floating button hid before opening this popup.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fabMain.setVisibility(View.VISIBLE);
                    maintextbar.setVisibility(View.VISIBLE);

                }
            });

            searchlinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent searchactivity = new Intent(getApplicationContext(), SearchActivity.class);
                    searchactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    searchactivity.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    startActivity(searchactivity);
                    // Each option dismisses the popup after starting its activity, which also
                    // fires the dismiss listener above.
                    window.dismiss();
                }
            });

            myalbumlinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String progressm = getResources().getString(R.string.app_myalbum_main);
                    // Shows the shared wait dialog before the next screen opens.
                    showWaitDialog(progressm);
                    Intent favoriteactivity = new Intent(getApplicationContext(), FavoriteMainActivity.class);

                    favoriteactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    favoriteactivity.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    startActivity(favoriteactivity);
                    window.dismiss();
                }
            });

            reservelinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String progressm = getResources().getString(R.string.app_menu_reserve);
                    showWaitDialog(progressm);
                    Intent reserveactivity = new Intent(getApplicationContext(), TimeSetStopActivity.class);

                    reserveactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    reserveactivity.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    startActivity(reserveactivity);
                    window.dismiss();
                }
            });

            lockscreenlinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent lockscreenactivity = new Intent(getApplicationContext(), LocscreenonoffActivity.class);

                    lockscreenactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    lockscreenactivity.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    startActivity(lockscreenactivity);
                    window.dismiss();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Creates the spinner dialog on the first call and only re-shows it on later calls. The dialog
     * shows the progress_menu_waitemessage_second string. Back can cancel it, but touches outside
     * cannot.
     */
    protected void showWaitDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "",
                    getResources().getString(R.string.progress_menu_waitemessage_second), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false); // 현재 creating 화면에서 벗어난곳에
            // 다이얼로그
            // 창이 안닫히게 설정.
            // ( default 는 true )
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });
        } else {
            mProgressDialog.show();
        }
    }

    public void dismissWaitDialog() {
        // Does nothing if the dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Runs on searchTask's background thread and opens its own database helper each time. An empty
     * table yields one placeholder entry with 1 as its fourth argument. Otherwise the first row is
     * added twice, once with 1 and once with 2, and every later row once with 2. Example: three
     * saved rows give four entries, namely row0 with 1, row0 with 2, row1 with 2 and row2 with 2.
     */
    public void getCategory() {
        String CATEDB_NAME = "MyfavoriteMusicListb";
        String viewSQL = null;


        MusicmainListData mData = null;
        // A new list, so repeated refreshes from onRestart neither append to the previous one nor
        // change, from this thread, the list that the adapter on screen still shows.
        mmdata = new ArrayList<>();

        // The database file name differs from tablename; the schema version comes from an integer
        // resource.
        helper = new MyDatabaseOpenHelper(
                // activity.
                MusicMainActivity.this,
                // database name etc.
                CATEDB_NAME, null,
                // database version.
                getResources().getInteger(R.integer.databaseversion));

        // OPEN DATABASE
        database = helper.getWritableDatabase();
        try {
            // "select *" means the reads below depend on column order: 0 id, 1 code, 2 name, 3
            // image url.
            viewSQL = "select * from " + tablename + "  order by cseq desc ";
            cursor = database.rawQuery(viewSQL, null);
            // The row count drives the loop, so the cursor advances exactly once per row.
            int cateCount = cursor.getCount();
            // Show category all
            if (cateCount == 0) {
                // A placeholder with a zero id and code and null name and image, so the list still
                // has a first entry.
                MusicmainListData mData2 = new MusicmainListData(0, 0, null, 1, null);
                mmdata.add(mData2);
            } else {
                for (int i = 0; i < cateCount; i++) {
                    // The cursor starts before the first row, so moveToNext is called before each
                    // read.
                    cursor.moveToNext();
                    int cateID = cursor.getInt(0);
                    // category code.
                    int ccatecode = cursor.getInt(1);
                    // category name.
                    String ccatename = cursor.getString(2);
                    // category image.
                    String ccateimg = cursor.getString(3);

                    // The first row also gets a type 1 entry.
                    if (i <= 0) {
                        mData = new MusicmainListData(cateID, ccatecode, ccatename, 1,
                                ccateimg);
                        mmdata.add(mData);
                    }

                    if (cateCount == 1) {
                        mData = new MusicmainListData(cateID, ccatecode, ccatename, 2, ccateimg);
                    } else
                        mData = new MusicmainListData(cateID, ccatecode, ccatename, 2, ccateimg);

                    mmdata.add(mData);

                }
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are only printed; mmdata keeps the entries added before the failure.
            System.out.println("select Error :  " + e);
        }
        // The helper is closed after the try whether or not the query succeeded.
        helper.close();

    }

    public void datarefresh() {
        // Starts a new load and replaces the stored handle; the previous task is not cancelled.
        searchTask = new searchTask().execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this stopped activity reloads mmdata and rebuilds the adapter.
        datarefresh();
    }


    /**
     * Loads mmdata in the background, then builds the adapter on the UI thread from both mmdata
     * and mArrayList. The header needs four server entries; when the download gave fewer, the
     * network error is shown instead of a list.
     */
    private class searchTask extends AsyncTask<Void, Void, Void> {
        String errorString = null;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getCategory();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mArrayList.size() < 4) {
                Toast.makeText(MusicMainActivity.this, R.string.app_popup_neterror_msg, Toast.LENGTH_LONG).show();
                return;
            }

            // A new adapter is built on each run, from the fresh mmdata list and the shared
            // mArrayList.
            musicmainAdapter = new MusicmainAdapter(MusicMainActivity.this, R.layout.list_musicmain, mmdata, mArrayList);

            musicmainlv.setAdapter(musicmainAdapter);

        }
    }

    // Test Http
    private class GetData extends AsyncTask<String, Void, String> {
        String errorString = null;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An indeterminate spinner with a title and no message, cancelable by back, kept until
            // the download ends.
            progressDialog = ProgressDialog.show(MusicMainActivity.this, getResources().getString(R.string.progress_menu_waitemessage_second), null, true, true);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is dismissed in every case. A null result skips parsing and leaves
            // mArrayList empty, so searchTask then shows the network error.
            progressDialog.dismiss();
            if (s != null) {
                mJsonString = s;
                showResult();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            String serverURL = params[0];
            HttpURLConnection httpURLConnection = null;

            try {
                URL url = new URL(serverURL);
                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Reading and connecting time out after 5 seconds each.
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setConnectTimeout(5000);

                httpURLConnection.connect();

                int responseStatusCode = httpURLConnection.getResponseCode();
                InputStream inputStream;
                if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = httpURLConnection.getInputStream();
                } else {
                    // For a non-200 status the error body is read instead. When there is none, the
                    // stream is null, building the reader throws, and the catch returns null.
                    inputStream = httpURLConnection.getErrorStream();
                }

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuilder sb = new StringBuilder();
                String line;

                // readLine drops line breaks, so the lines are joined directly; the JSON does not
                // depend on them.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                bufferedReader.close();

                return sb.toString().trim();

            } catch (Exception e) {
                errorString = e.toString();
                return null;
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

        }

    }

    /**
     * Expects an object whose CateList array holds items with three string fields. Bad JSON or a
     * missing field throws JSONException, which is swallowed, so items parsed before the failing
     * one stay in mArrayList. Example: if the third item lacks thumb_img, only the first two are
     * added.
     */
    private void showResult() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            JSONArray jsonArray = jsonObject.getJSONArray(CateList);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                String chartgoupCode = item.getString(CateCode);
                String chGroupName = item.getString(CateName);
                String thumb_img = item.getString(Cateimg);

                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put(CateCode, chartgoupCode);
                hashMap.put(CateName, chGroupName);
                hashMap.put(Cateimg, thumb_img);

                mArrayList.add(hashMap);

            }

        } catch (JSONException e) {
        }

    }


    // Test Http.

    public void getstopcal() {

        // Copies the value computed by the TimeSetStop object into totalcal.
        TimeSetStop mtsstop = TimeSetStop.getObject(this.getApplicationContext());
        totalcal = mtsstop.getstopCal();
    }

    ////////공지팝업 팝업.//////////
    public void noticepop() {
        // The message text comes from preferences; the title is fixed.
        String msgpobTitle = noticepopMsg;
        String msgTitle = "NOTICE!";

        // 타이틀(title) 생성.
        TextView title = new TextView(this);
        // 타이틀(title) 제목 ( Title Name ) .
        title.setText(msgTitle);
        // 타이틀(title) 여백 설정 ( Set the padding of the title ) .
        title.setPadding(10, 10, 10, 10);
        // 타이틀(title) 중앙 정렬 ( Center the title ) .
        title.setGravity(Gravity.CENTER);
        // 타이틀(title) 폰트크기 설정.
        title.setTextSize(23);

        // 메시지(msg) 생성 ( Create a message ) .
        TextView msg = new TextView(this);
        // 메시지(msg) 내용 ( Message (msg) text ) .
        msg.setText(msgpobTitle);

        // 메시지(msg) 여백 설정 ( Set padding for messages (msg) ) .
        msg.setPadding(10, 10, 10, 10);
        // 메시지(msg) 중간 정렬 ( Center the message (msg) ) .
        msg.setGravity(Gravity.CENTER);

        // Alert 사용자 팝업 정의 ( Alert User popup definition ) .
        AlertDialog.Builder adbuilder = new AlertDialog.Builder(this);
        // Alert 사용자 팝업 타이틀(title) 설정 ( Alert User Popup title setting ) .
        adbuilder.setCustomTitle(title);
        // Alert 사용자 팝업 메시지(msg) 설정 ( Alert User Popup message (msg) setting ) .
        adbuilder.setView(msg);

        // Alert 사용자 팝업 취소 설정 ( Alert User Popup cancel settings ) .
        adbuilder.setCancelable(false);

        // The extra button appears for any type other than "MsgOne", including the empty default
        // used when the key is missing.
        if (noticepopMsgType.equals("MsgOne") != true) {
            // Alert 사용자 팝업 "부정적 버튼" 이름 설정과 Listener 설정  ( Alert User Popup "Negative Button" Name Setting and Listener Setting ) .
            adbuilder.setNegativeButton("[풀버젼 설치]",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent renewintent = new Intent(Intent.ACTION_VIEW);
                            // Opens the getpackage URI with ACTION_VIEW for whatever app handles
                            // it.
                            renewintent.setData(Uri.parse(getpackage));
                            startActivity(renewintent);

                        }
                    });
        }
        // Alert 사용자 팝업 "긍정적 버튼" 이름 설정과 Listener 설정  ( Alert User Popup "Positive Button" Name Setting and Listener Setting ) .
        adbuilder
                .setPositiveButton(getResources().getString(R.string.app_main_close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

        adbuilder.show();

    }

    /**
     * Once the interstitial has loaded, its listener shows it at once; all other callbacks are
     * empty.
     */
    private void setFullAd() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                displayAD();
            }
        });
    }


    public void displayAD() {
        // Shows the interstitial only if it has finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog. The event is still passed to the superclass, so the default
        // back handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Create the exit dialog. //
            ExpActivity mexitExp = new ExpActivity(MusicMainActivity.this);
            mexitExp.show();
        }
        return super.onKeyDown(keyCode, event);
    }

    ////애드믹서 새 배너 광고   //-----------------------------------------------------------------------------
    void admixerBanner() {
        // Admixer
        Logger.setLogLevel(Logger.LogLevel.Verbose); // this code will make you see admixer logs
        // Builds the ad info from appKey with test mode off, then attaches it to the ad_view
        // layout element with this activity as its listener.
        AdInfo adinfo = new AdInfo(appKey);
        adinfo.setTestMode(false);
        com.admixer.AdView admixerView = (com.admixer.AdView) this.findViewById(R.id.ad_view);
        admixerView.setAdInfo(adinfo, this);
        admixerView.setAdViewListener(this);
        admixerView.setAdAnimation(com.admixer.AdView.AdAnimation.BottomSlide);
        // Admixer
    }


    /**
     * The Admixer callbacks do nothing; the banner handles itself.
     */
    @Override
    public void onReceivedAd(String adSpaceId, com.admixer.AdView view) {
    }

    @Override
    public void onFailedToReceiveAd(int errorCode, String adSpaceId, com.admixer.AdView view) {
    }

    @Override
    public void onClickedAd(String adSpaceId, com.admixer.AdView view) {
    }


}

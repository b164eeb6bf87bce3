/*
 * Shows the user's favorite albums as a list read from a local SQLite table. It also offers an
 * entry that opens the album-creation screen, a floating button that opens a shortcut popup, and
 * action-bar items for the sleep-timer and lock-screen screens. onCreate reads settings from
 * shared preferences, wires the views and banners, then starts searchTask: its background step
 * getCategory fills cdata, and its onPostExecute binds a fresh FavoriteMainAdapter to the list.
 * onRestart repeats that load through datarefresh. The activity stores itself in two static fields
 * and finishes onCreate by closing the wait dialog of the screen that launched it.
 */
package kr.co.melvaro.freemusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.admixer.AdInfo;
import com.admixer.AdViewListener;
import com.admixer.Logger;
import com.google.android.gms.ads.AdRequest;
import com.mapps.android.view.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import kr.co.melvaro.freemusic.Adapter.FavoriteMainAdapter;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.Util.DrawableManager;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.Util.RoundedCornersTransformation;

public class FavoriteMainActivity extends AppCompatActivity implements AdViewListener {


    /**
     * Rows shown by the adapter; getCategory replaces this list with a new one on each load rather
     * than clearing it in place.
     */
    ArrayList<CategoryListData> cdata = new ArrayList<>();
    MyDatabaseOpenHelper helper;
    SQLiteDatabase database;
    Cursor cursor;
    /**
     * Table read by getCategory; the database file name is given separately when the helper is
     * created.
     */
    String tablename = "MyfavoriteCateb";
    StringBuffer sb;
    private ListView categorylistlv;
    private ImageButton fabMain;
    private LinearLayout favoritecateAdd ;
    private LinearLayout favoritebasic ;
    /**
     * Static, so it refers to the most recently created instance of this activity; set at the
     * start of onCreate.
     */
    public static Context faContext;
    public static Activity favoritemainactivity;
    private FavoriteMainAdapter favormainAdapter;
    public static DrawableManager DM = new DrawableManager();
    String configFileName = "tuvifreemusic";
    String timesetfName = "timesetfile";

    private Button homebtn; private Button utuberbtn; private Button favorbtn;
    private PopupWindow window;
    private LinearLayout homelinear,undolinear,reservelinear,lockscreenlinear;
    TextView maintextbar;
    /**
     * These initial values are overwritten in onCreate from preferences, whose defaults differ:
     * for example noticepop starts true here but becomes false when the "noticepop" key is absent.
     */
    private boolean idtext = true; private boolean getouttext = true;
    private boolean noticepop = true;
    private String getpackage = "market://details?id=com.example.downloader";
    private String noticepopMsgType = "MsgOne";
    private String noticepopMsg = null;
    private boolean adnote = true;
    private String neturl = "http://www.dailymotion.com/kr";
    private boolean downfolder = true;
    private boolean downmenu = true;
    private int noticepoptime = 2000;
    /**
     * Read in onCreateOptionsMenu to choose which action-bar menu is inflated.
     */
    private boolean lockscreen = false;

    ImageView btnhome,btnundo,btnrlockscreen,btnreserve;
    TextView btnthometext,btnundotext,btnlockscreentext,btnreservetext;

    /**
     * Applied to the add-album image that Picasso loads in onCreate.
     */
    Transformation transformation = new RoundedCornersTransformation(15, 2);
    private AdView m_adView = null;
    private Handler handler = new Handler();
    private LinearLayout bLayout = null;
    private String ACTNAME = null;

    private int totalcal = 0;

    LinearLayout  adLayout;
    LinearLayout exitBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritemain);
        faContext  = this;
        favoritemainactivity = this;

        // The launching intent must carry extras with an "ACTNAME" string; without them getExtras
        // or the equals check at the end of onCreate throws.
        Intent intentget = getIntent();
        Bundle extrasb = intentget.getExtras();
        ACTNAME = extrasb.getString("ACTNAME");

        // Assumes the theme supplies a support action bar; getSupportActionBar returns null
        // otherwise.
        ActionBar bar = getSupportActionBar();
        bar.setTitle(" " + getResources().getString(R.string.action_bar_favormain));
        bar.setIcon(R.mipmap.ic_tuvimusicb);

        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowHomeEnabled(true);

        SharedPreferences sharedPref;
        // All settings come from the private preferences file named by configFileName; each
        // missing key falls back to the default given in its call.
        sharedPref = getSharedPreferences(configFileName, MODE_PRIVATE);
        getpackage = sharedPref.getString("getpackage", "");
        noticepop = sharedPref.getBoolean("noticepop", false);
        idtext = sharedPref.getBoolean("idtext", true);
        noticepopMsgType = sharedPref.getString("noticepopMsgType", "");
        adnote = sharedPref.getBoolean("adnote", false);
        neturl = sharedPref.getString("neturl", "");
        downfolder = sharedPref.getBoolean("downfolder", false);
        downmenu = sharedPref.getBoolean("downmenu", false);
        noticepopMsg = sharedPref.getString("noticepopMsg", "");
        noticepoptime = sharedPref.getInt("noticepoptime", 0);
        lockscreen = sharedPref.getBoolean("lockscreen",false);

        categorylistlv = (ListView) findViewById(R.id.categorylistlv);
        // The footer is inflated without a parent and added before any adapter is set, which older
        // ListView versions require for footers to appear.
        View footer = getLayoutInflater().inflate(R.layout.listview_footer, null,false);
        categorylistlv.addFooterView(footer);


        fabMain = (ImageButton) findViewById(R.id.fab_main);
        maintextbar = (TextView) findViewById(R.id.maintext);
        maintextbar.setVisibility(View.GONE);

        // A new banner request is sent on every onCreate; the second banner is set up by
        // admixerBanner.
        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        admixerBanner();


        favoritecateAdd = (LinearLayout) findViewById(R.id.favoritecateAdd);
        ImageView favoriteaddimg = (ImageView)findViewById(R.id.favoriteaddimg);
        // fit() waits until the image view is measured, then the image is scaled with centerCrop
        // and given rounded corners by the transformation.
        Picasso.with(faContext).load("http://images.example/freemusic/cateimg/albumadd.png").transform(transformation).fit().centerCrop().into(favoriteaddimg);


        // First load of the list; the task reference is kept in the searchTask field, and
        // datarefresh later replaces it.
        searchTask = new searchTask().execute();

        fabMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The button stays hidden while the popup is open; the popup's dismiss listener
                // makes it visible again.
                fabMain.setVisibility(View.INVISIBLE);
                ShowPopupWindow();
            }
        });

        favoritecateAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The new album shows up after returning here, because onRestart reloads the list.
                Intent intent = new Intent(FavoriteMainActivity.this, CategoryAddActivity.class);
                intent.putExtra("actbarname",getResources().getString(R.string.app_myalbum_main));
                intent.putExtra("ACTNAME","ALBUMADD");
                startActivity(intent);
            }
        });


        // Dismisses the wait dialog that the opening screen showed: "MAINALBUM" comes from the
        // sleep timer's popup, any other value from MusicMainActivity.
        if (ACTNAME.equals("MAINALBUM")){
            ((TimeSetStopActivity) TimeSetStopActivity.tsContext).dismissWaitDialog();

        } else {
            ((MusicMainActivity) MusicMainActivity.mmContext).dismissWaitDialog();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // When the lockscreen preference is false, the hidden-actions menu resource is used; when
        // true, the full action menu.
        if (!lockscreen){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.actionbar_actions_hidden, menu);
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.actionbar_actions, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task and
            // clears activities above it. Both menu entries send ACTNAME "MUSICMAINACTIVITY".
            case R.id.stopreseve:
                Intent timerssintent = new Intent(getApplicationContext(), TimeSetStopActivity.class);
                timerssintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                timerssintent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                startActivity(timerssintent);
                return true;
            case R.id.lockscreenmode:
                Intent lockintent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
                lockintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                lockintent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                startActivity(lockintent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void getCategory() {
        // A new cdata is filled on the background thread every time the list is refreshed, so the
        // adapter on screen keeps its own list until onPostExecute replaces it.
        cdata = new ArrayList<>();
        // Each load opens its own helper and writable database, using the schema version from the
        // databaseversion integer resource, and closes it at the end.
        helper = new MyDatabaseOpenHelper(FavoriteMainActivity.this, "MyfavoriteMusicListb", null, getResources().getInteger(R.integer.databaseversion));
        database = helper.getWritableDatabase();

        try {
            // Rows come back with the highest cseq first. Because of "select *", the column
            // positions read below (0 id, 1 code, 2 name, 3 image url, 4 image code) depend on
            // the table's column order.
            String sql = "select * from " + tablename + "  order by cseq desc";
            cursor = database.rawQuery(sql, null);
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop visits exactly recordCount rows. For an empty table the count is 0, cdata
            // stays empty and the list shows only its footer.
            int recordCount = cursor.getCount();

            for (int i = 0; i < recordCount; i++) {
                cursor.moveToNext();
                int id = cursor.getInt(0); // 0 번째 칼럼
                int categorycode = cursor.getInt(1);
                String categoryname = cursor.getString(2);
                String categoryimgurl = cursor.getString(3);
                int categoryimgcode = cursor.getInt(4);

                // Each row becomes one CategoryListData in query order, so the adapter shows the
                // highest cseq first.
                cdata.add(new CategoryListData(id, categorycode, categoryname, categoryimgurl, categoryimgcode,0));

            }
            cursor.close();
        } catch (Exception e) {
            System.out.println("select Error :  " + e);
        }
        // Closing the helper also closes the database opened above.
        helper.close();
    }

    /**
     * Called from onRestart and public for outside callers; each call starts a new task and stores
     * it in the field.
     */
    public void datarefresh() {
        searchTask = new searchTask().execute();

    }

    AsyncTask<?, ?, ?> searchTask;

    /**
     * doInBackground runs the query off the main thread, and onPostExecute then touches the
     * ListView on the main thread, which Android requires for view changes.
     */
    private class searchTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String errorString = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getCategory();
            return null;
        }

        @Override
        protected void onPostExecute(Void le) {

            // A new adapter is built on each load around whatever list getCategory last assigned
            // to cdata, replacing the previous adapter.
            favormainAdapter = new FavoriteMainAdapter(FavoriteMainActivity.this, R.layout.list_favoritemain, cdata);
            categorylistlv.setAdapter(favormainAdapter);
        }
    }


    private void ShowPopupWindow() {

        try {
            // initialize a pop up window type
            LayoutInflater layoutInflater =
                    (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_favorite, null);
            // The last argument makes the popup focusable, so the back key and touches outside it
            // close it.
            window = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            // A background drawable is set so that outside touches dismiss the popup on older
            // platform versions. The popup is then placed at the left edge, 10 px in and 200 px
            // down.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);
            window.showAtLocation(popupView, Gravity.LEFT, 10, 200);

             btnhome = (ImageView)popupView.findViewById(R.id.home);
             btnthometext =(TextView)popupView.findViewById(R.id.homet);
             homelinear = (LinearLayout) popupView.findViewById(R.id.homelinear);

             btnundo = (ImageView)popupView.findViewById(R.id.undo);
             btnundotext = (TextView)popupView.findViewById(R.id.undot);
             undolinear = (LinearLayout) popupView.findViewById(R.id.undolinear);

             btnreserve = (ImageView)popupView.findViewById(R.id.uttuberlist);
             btnreservetext =(TextView)popupView.findViewById(R.id.reservet);
             reservelinear = (LinearLayout) popupView.findViewById(R.id.reservelinear);

             btnrlockscreen = (ImageView)popupView.findViewById(R.id.lockscreen);
             btnlockscreentext = (TextView)popupView.findViewById(R.id.lockscreent);
             lockscreenlinear = (LinearLayout) popupView.findViewById(R.id.lockscreenlinear);



            // Runs on every kind of dismissal (outside touch, back key or one of the entries
            // below), so the floating button always reappears.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fabMain.setVisibility(View.VISIBLE);
                }
            });

            homelinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Home and undo both close this activity and the popup, differing only in the
                    // order of the two calls.
                    finish();  window.dismiss(); }
            });

            undolinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    window.dismiss(); finish(); }
            });

            reservelinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Unlike the action-bar item, this entry tells the timer screen ACTNAME
                    // "FAVORLITEMAINACTIVITY".
                    Intent timerssintent = new Intent(getApplicationContext(), TimeSetStopActivity.class);
                    timerssintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    timerssintent.putExtra("ACTNAME", "FAVORLITEMAINACTIVITY");
                    startActivity(timerssintent);  window.dismiss(); }
            });

            lockscreenlinear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Same target and extra as the action-bar lock-screen item; the popup is
                    // closed after the screen is started.
                    Intent lockintent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
                    lockintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    lockintent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                    startActivity(lockintent);  window.dismiss(); }
            });

        } catch (Exception e) {

        }

    }

    private ProgressDialog mProgressDialog;
    /**
     * The dialog is created once and reused on later calls. It is indeterminate, and the back key
     * can cancel it but a touch outside cannot. Its text comes from a string resource.
     */
    protected void showWaitDialog(String message) {

        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.progress_menu_waitemessage_second), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            //Cancel 버튼 이벤트 걸기
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // The cancel listener does nothing, so canceling only hides the dialog, and the
                // next call to showWaitDialog shows it again.
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });


        } else {
            mProgressDialog.show();
        }

    }

    /**
     * Does nothing if showWaitDialog was never called; otherwise it hides the dialog and keeps it
     * for reuse.
     */
    public void dismissWaitDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Reloads the list whenever the activity returns from the stopped state, for example after
     * CategoryAddActivity closes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        datarefresh();

    }

    /**
     * Sets up the second banner with verbose library logging and live (non-test) ads, with this
     * activity as its listener and a bottom-slide animation.
     */
    void admixerBanner(){
        Logger.setLogLevel(Logger.LogLevel.Verbose);
        AdInfo info = new AdInfo("YOUR_ADMIXER_APP_KEY");
        info.setTestMode(false);
        ((com.admixer.AdView)findViewById(R.id.ad_view)).setAdInfo(info,this);
        ((com.admixer.AdView)findViewById(R.id.ad_view)).setAdViewListener(this);
        ((com.admixer.AdView)findViewById(R.id.ad_view)).setAdAnimation(com.admixer.AdView.AdAnimation.BottomSlide);
    }
    /**
     * The three listener callbacks are empty, so ad loads, failures and clicks do not change this
     * screen.
     */
    @Override
    public void onReceivedAd(String s, com.admixer.AdView adView) {

    }

    @Override
    public void onFailedToReceiveAd(int i, String s, com.admixer.AdView adView) {

    }

    @Override
    public void onClickedAd(String s, com.admixer.AdView adView) {

    }
}

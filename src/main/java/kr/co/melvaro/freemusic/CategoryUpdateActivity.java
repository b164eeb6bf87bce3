/*
 * Lets the user edit one saved favorite category, meaning its name and its image, using the code,
 * name and image code that the launching intent supplies. onCreate fills the name field and starts
 * searchTask, which downloads the list of category images on a background thread, parses it into
 * cdata and hands it to a fresh CategoryUpdateAdapter. A chosen image reaches this screen through
 * cateadd, which stores it in hashMap. The save button reads hashMap and the name field, checks
 * both, writes the change with MyDatabaseOpenHelper.categoryUpdate and closes the screen. The
 * floating button opens a popup of navigation shortcuts, and stored preferences decide which
 * action bar menu is shown.
 */
package kr.co.melvaro.freemusic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.gms.ads.AdRequest;
import com.mapps.android.view.AdView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.melvaro.freemusic.Adapter.CategoryUpdateAdapter;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.Util.DrawableManager;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryUpdateActivity extends AppCompatActivity implements AdViewListener{
    /**
     * Set in onCreate to the newest instance, so other classes can reach this screen through a
     * static field.
     */
    public static Context cauContext;

	public static DrawableManager DM = new DrawableManager();

    private ListView categorylistlv;
    private CategoryUpdateAdapter cateupdateAdapter;

    EditText catename;
    Button bt_catemod;
    private ImageButton fabMain;
    TextView maintextbar;

    // 카테고리 이미지 목록
    ArrayList<CategoryListData> cdata = new ArrayList<CategoryListData>();

    String tablename = "MyfavoriteCateb";
    MyDatabaseOpenHelper helper;
    SQLiteDatabase database;
    private int cateCode;
    private String cateName;
    private String cateImg;
    private int cateImgcode;
    private String ACTNAME = null;

    private String cateimgListUrl = "http://data.example/freemusic/freemusic_cateimg_json.php";

    List<String> cateaddlist = new ArrayList<String>();
    private String addcatename = null;
    private String addcateimg = null;
    private int addcateimgcode = 0;
    private int addcateCode;

    Cursor cursor;
    StringBuffer sb;

    AsyncTask<?, ?, ?> searchTask;

    /**
     * Raw map holding "cateimg" as a String and "cateimgcode" as an Integer, both written by
     * cateadd. It stays empty until an image is chosen, and the save handler casts the values back
     * to those types.
     */
    HashMap hashMap = new HashMap();
    String configFileName = "tuvifreemusic";
    String timesetfName = "timesetfile";

    private int totalcal = 0;

    /**
     * These defaults are overwritten in onCreate by the preference values, which have their own
     * fallbacks; for example, noticepop starts as true but becomes false when the key is absent.
     */
    private boolean idtext = true;
    private boolean getouttext = true;
    private boolean noticepop = true;
    private String getpackage = "market://details?id=kr.co.ninez.uvidown";
    private String noticepopMsgType = "MsgOne";
    private String noticepopMsg = null;
    private boolean adnote = true;
    private String neturl = "http://www.dailymotion.com/kr";
    private boolean downfolder = true;
    private boolean downmenu = true;
    private int noticepoptime = 2000;

    private boolean lockscreen = false;
    private AdView m_adView = null;
    private Handler handler = new Handler();

    private ProgressDialog mProgressDialog;

    private PopupWindow window;
    private LinearLayout favoritecateAdd;
    private ImageView btnhome;
    private TextView  btnthometext;
    private LinearLayout homelinear;
    private ImageView btnundo;
    private TextView               btnundotext;
    private LinearLayout           undolinear;
    private ImageView              btnreserve;
    private TextView               btnreservetext;
    private LinearLayout           reservelinear;
    private ImageView              btnrlockscreen;
    private TextView               btnlockscreentext;
    private LinearLayout           lockscreenlinear;
    private LinearLayout           favoritebasic;
    LinearLayout adLayout;

    LinearLayout   exitBanner;
    private LinearLayout bLayout = null;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoryupdate);

        cauContext = this;

        Intent intent = getIntent();
        // The launching intent must carry extras, and ACTNAME must be present because it is later
        // compared with equals.
        ACTNAME = intent.getExtras().getString("ACTNAME");
        // Falls back to 0 when absent; this value becomes addcateCode, which picks the row that
        // categoryUpdate changes.
        cateCode = intent.getExtras().getInt("cateCode", 0);
        cateName = intent.getExtras().getString("cateName");
        cateImg = intent.getExtras().getString("cateImg");
        // The current image code is passed into every CategoryListData that paringJsonData builds.
        cateImgcode = intent.getExtras().getInt("cateImgcode", 0);


        // 액션 바 설정
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(" " + getResources().getString(R.string.app_menu_myalbumadd));
        actionBar.setIcon(R.mipmap.ic_tuvimusicb);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        categorylistlv = (ListView) findViewById(R.id.categoryadd);

        catename = (EditText) findViewById(R.id.catename);
        bt_catemod = (Button) findViewById(R.id.bt_catemod);

        fabMain = (ImageButton) findViewById(R.id.fab_main);

        maintextbar = (TextView) findViewById(R.id.maintext);
        maintextbar.setVisibility(View.GONE);


        // The top banner comes from the Google Mobile Ads library and is loaded with a default
        // request.
        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        admixerBanner();




        // Only lockscreen is read back in this class; onCreateOptionsMenu uses it to choose the
        // menu resource.
        SharedPreferences pref = getSharedPreferences(configFileName, MODE_PRIVATE);
        getpackage = pref.getString("getpackage", "");
        noticepop = pref.getBoolean("noticepop", false);
        idtext = pref.getBoolean("idtext", true);
        noticepopMsgType = pref.getString("noticepopMsgType", "");
        adnote = pref.getBoolean("adnote", false);
        neturl = pref.getString("neturl", "");
        downfolder = pref.getBoolean("downfolder", false);
        downmenu = pref.getBoolean("downmenu", false);
        noticepopMsg = pref.getString("noticepopMsg", "");
        noticepoptime = pref.getInt("noticepoptime", 0);
        lockscreen = pref.getBoolean("lockscreen", false);

        favoritecateAdd = (LinearLayout) findViewById(R.id.favoritecateAdd);

        // Generate list View from ArrayList
        searchTask = new searchTask().execute();


        catename.setText(cateName);


        // Hides the floating button while the name is being edited; it reappears when a save is
        // tried without an image or when the popup closes.
        catename.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fabMain.setVisibility(View.INVISIBLE);
            }
        });


        bt_catemod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addcatename = catename.getText().toString();

                addcateimg = (String)hashMap.get("cateimg");
                // 이미지를 아직 고르지 않았으면 코드가 없다
                Integer imgcode = (Integer)hashMap.get("cateimgcode");
                // Unboxing a null Integer would throw, so a missing code is turned into 0 here.
                addcateimgcode = imgcode != null ? imgcode : 0;
                addcateCode = cateCode;

                // The name is checked first, so an empty name together with no image shows only
                // the name message. A name made only of spaces passes this check.
                if (addcatename.equals("")) {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.app_menu_myalbumname_empty) , Toast.LENGTH_LONG).show();
                } else if (addcateimg == null) {
                    // Brings back the floating button that tapping the name field hid.
                    fabMain.setVisibility(View.VISIBLE);
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.app_menu_myalbumimg_empty) , Toast.LENGTH_LONG).show();
                } else {
                    // Opens the favorites database with the version from the resources, then
                    // updates the row for cateCode with the new name, image and image code.
                    helper = new MyDatabaseOpenHelper(CategoryUpdateActivity.this, "MyfavoriteMusicListb", null, getResources().getInteger(R.integer.databaseversion));
                    database = helper.getWritableDatabase();
                    sb = new StringBuffer();
                    helper.categoryUpdate(database, addcatename, addcateimg, addcateimgcode, addcateCode);
                    // Closing right after the update returns the user to the screen that launched
                    // this one.
                    finish();
                }
            }
        });




        // The button hides itself while the popup is open; the popup's dismiss listener shows it
        // again.
        fabMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fabMain.setVisibility(View.INVISIBLE);
                ShowPopupWindow();
            }
        });




        // Either value of ACTNAME leads to closing MusicMainActivity's wait dialog through its
        // static context, so that activity must already have been created.
        if (ACTNAME.equals("MAINALBUM")) {
            ((MusicMainActivity)MusicMainActivity.mmContext).dismissWaitDialog();
        } else {
            ((MusicMainActivity)MusicMainActivity.mmContext).dismissWaitDialog();
        }



    }





    /**
     * 액션 바 아이콘 추가
     */
    public boolean onCreateOptionsMenu(Menu menu) {

    // With lockscreen false the hidden variant of the action bar menu is inflated; the two items
    // handled below come from these resources.
    if (lockscreen == false) {
        getMenuInflater().inflate(R.menu.actionbar_actions_hidden, menu);
    } else {
        getMenuInflater().inflate(R.menu.actionbar_actions, menu);
    }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // 버튼 이벤트 처리

        if (id == R.id.stopreseve) {

            Intent intent = new Intent(getApplicationContext(), TimeSetStopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
            startActivity(intent);

            return true ;
        }

        else if (id == R.id.lockscreenmode) {


            // Opens the lock screen on/off settings with the same flag and caller label.
            Intent intent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ACTNAME","MUSICMAINACTIVITY");
            startActivity(intent);

            return true ;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Blocking HTTP GET that reads the whole reply body; it is called from
     * searchTask.doInBackground so the network wait stays off the main thread. The connection
     * manager is shut down in finally, whether or not the read succeeds.
     */
    public JSONObject getCategoryadd() {

        StringBuilder sb = new StringBuilder();
        HttpGet get = new HttpGet(cateimgListUrl);
        HttpClient client = new DefaultHttpClient();

        try {
            HttpResponse httpResponse = client.execute(get);
            HttpEntity he = httpResponse.getEntity();
            InputStreamReader is = new InputStreamReader(he.getContent(), "UTF-8");

            while (true) {

                // The reply is read as UTF-8, so a character encoded in several bytes arrives as
                // one char.
                int ch = is.read();
                if (ch == -1) {
                    break;
                }
                sb.append((char) ch);
            }

        } catch (IOException e) {

        } finally {
            client.getConnectionManager().shutdown();
        }

        // The fallback is an empty object, so a failed download or parse makes paringJsonData
        // throw because "imgList" is missing.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Runs on the background thread. A new list means a refresh replaces the list instead of
     * appending to it, and leaves the one on screen alone; if "imgList" is missing the list stays
     * empty.
     */
    private void paringJsonData(JSONObject json) throws JSONException {
        cdata = new ArrayList<CategoryListData>();

        // "imgList" 배열을 추출한 뒤, imgListArray 변수에 할당한다.
        JSONArray imgListArray = json.getJSONArray("imgList");

        // "imgList" 배열의 크기만큼 순환문을 실행한다.
        for (int i = 0; i < imgListArray.length(); i++) {

            // i번째 위치에 해당하는 JSON 객채를 추출한다.
            JSONObject imgListmap = imgListArray.getJSONObject(i);

            // "thumb_img", "thumb_code" 정보를 추출해서 각각 pImg, pCode 변수에 할당한다.
            String pImg = imgListmap.getString("thumb_img");
            // Every entry needs both keys. A missing key throws JSONException, which ends the loop
            // and keeps the entries already added.
            int pCode = imgListmap.getInt("thumb_code");

            // JSON 파싱한 정보를 cdata에 추가한다.
            cdata.add(new CategoryListData(0, 0, null, pImg, pCode, cateImgcode));
        }
    }

    // 데이터가 변경되었음을 adapter에 알림
    private void dataChanged(){
        // Only valid after onPostExecute has run at least once, because cateupdateAdapter is null
        // before that.
        cateupdateAdapter.notifyDataSetChanged();
    }





    /**
     * Each call starts a new task, which builds a new cdata and a new adapter instead of changing
     * the current ones.
     */
    public void datarefresh() {
        // Generate list View from ArrayList
        searchTask = new searchTask().execute();
    }

    /**
     * Builds the popup again on every call and rebinds the view fields to the new layout. A
     * focusable window with a transparent background and setOutsideTouchable(true) closes when the
     * user taps outside it; it is placed at the left edge, offset by 10 and 200 pixels.
     */
    private void ShowPopupWindow() {

        try {

            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.popup_favorite, null);
            window = new PopupWindow(
                    popupView,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    true);
            window.setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT
            ));
            window.setOutsideTouchable(true);
            window.showAtLocation(popupView, Gravity.LEFT, 10, 200);

            btnhome = (ImageView) popupView.findViewById(R.id.home);
            btnthometext = (TextView) popupView.findViewById(R.id.homet);
            homelinear = (LinearLayout) popupView.findViewById(R.id.homelinear);

            btnundo = (ImageView) popupView.findViewById(R.id.undo);
            btnundotext = (TextView) popupView.findViewById(R.id.undot);
            undolinear = (LinearLayout) popupView.findViewById(R.id.undolinear);

            btnreserve = (ImageView) popupView.findViewById(R.id.uttuberlist);
            btnreservetext = (TextView) popupView.findViewById(R.id.reservet);
            reservelinear = (LinearLayout) popupView.findViewById(R.id.reservelinear);

            btnrlockscreen = (ImageView) popupView.findViewById(R.id.lockscreen);
            btnlockscreentext = (TextView) popupView.findViewById(R.id.lockscreent);
            lockscreenlinear = (LinearLayout) popupView.findViewById(R.id.lockscreenlinear);


            // Every way the popup closes, by a button or a tap outside, ends here and shows the
            // floating button again.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fabMain.setVisibility(View.VISIBLE);
                }
            });


            // 버튼 이벤트 처리

            homelinear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    window.dismiss();
                    finish();
                }
            });
            undolinear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    window.dismiss();
                    finish();
                }
            });

            reservelinear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    window.dismiss();
                    finish();
                }
            });

            // Unlike the other three, this opens the lock screen settings and keeps this screen
            // open, only closing the popup.
            lockscreenlinear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    Intent intent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ACTNAME","MUSICMAINACTIVITY");
                    startActivity(intent);
                    window.dismiss();

                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * The dialog is created once and reused on later calls. Back can cancel it but a tap outside
     * cannot, and cancelling runs a listener that does nothing. The text shown comes from the
     * string resource.
     */
    protected void showWaitDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.progress_menu_waitemessage_second), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        } else {
            mProgressDialog.show();
        }
    }
    /**
     * Does nothing if showWaitDialog was never called.
     */
    public void dismissWaitDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each call overwrites the earlier choice; the save handler reads these two keys.
     */
    public void cateadd(String img, int imgcode){
        hashMap.put("cateimg", img);
        hashMap.put("cateimgcode", imgcode);
    }
    /**
     * After clearing, a save attempt shows the "no image" message until cateadd is called again.
     */
    public void cateaddremove(){
        hashMap.clear();
    }


    /////////////////////////////////////////  Admixer
    void admixerBanner(){

        // Verbose logging makes the ad library print all of its messages.
        com.admixer.Logger.setLogLevel(Logger.LogLevel.Verbose);
        //for banner ad view
        AdInfo adInfo = new AdInfo("YOUR_ADMIXER_KEY");
        adInfo.setTestMode(false);
        // Needs a com.admixer.AdView with id ad_view in the layout; this activity receives the
        // callbacks below.
        com.admixer.AdView adView = (com.admixer.AdView) this.findViewById(R.id.ad_view);
        adView.setAdInfo(adInfo, this);
        adView.setAdViewListener(this);
        adView.setAdAnimation(com.admixer.AdView.AdAnimation.BottomSlide);
    }

    /**
     * Ad events are accepted but cause no action on this screen.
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


    /**
     * The fetch and parse run in doInBackground, and the adapter is built in onPostExecute on the
     * main thread, so cdata is read only after parsing has finished.
     */
    private class searchTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String errorString = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // JSON parsing
                JSONObject json = getCategoryadd();
                paringJsonData(json);

            } catch (JSONException e) {
                // Catching the exception lets onPostExecute still run, showing whatever entries
                // cdata had collected, possibly none.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 어댑터 객채를 새로 생성한다.
            cateupdateAdapter = new CategoryUpdateAdapter(CategoryUpdateActivity.this, R.layout.list_category_albumimg, cdata);
            // A footer is inflated on every run, but the count check adds it only on the first, so
            // refreshes never stack footers.
            View footer = getLayoutInflater().inflate(R.layout.listview_footer, null, false);
            if (categorylistlv.getFooterViewsCount() == 0)
                categorylistlv.addFooterView(footer);               // 리스트뷰에 푸터 뷰를 추가한다
            // Setting a new adapter replaces the displayed list with the freshly parsed cdata.
            categorylistlv.setAdapter(cateupdateAdapter);           // 새로운 어댑터를 세팅한다.
        }
    }
}

/*
 * Lets the user create a named album category with a chosen image and save it to the local SQLite
 * database. onCreate reads display flags from SharedPreferences, sets up two banner ads and starts
 * searchTask, which downloads a JSON image list, parses it into cdata and then binds it to the
 * ListView on the UI thread. The chosen image is kept in hashMap through cateadd and
 * cateaddremove. The confirm button checks that hashMap together with the typed name, inserts one
 * row through MyDatabaseOpenHelper and closes the screen. A floating button opens a popup menu,
 * and the button stays hidden while that popup is showing.
 */
package kr.co.melvaro.freemusic;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.melvaro.freemusic.Adapter.CategoryAddAdapter;
import kr.co.melvaro.freemusic.Data.CategoryListData;
import kr.co.melvaro.freemusic.Util.DrawableManager;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAddActivity  extends  AppCompatActivity    implements  AdViewListener {

    private ListView           categorylistlv;
    /**
     * Static handle to the current instance, assigned in onCreate so the activity can be reached
     * without passing a Context around.
     */
    public  static  Context    caContext;

    private CategoryAddAdapter cateaddAdapter;
    AsyncTask<?, ?, ?>         searchTask;
    StringBuffer               sb;

    public  static DrawableManager DM    = new DrawableManager();

    /**
     * Filled by paringJsonData on the background thread and read by the adapter in onPostExecute;
     * every parse clears it first.
     */
    ArrayList<CategoryListData> cdata    = new ArrayList<CategoryListData>();

    Cursor cursor;
    SQLiteDatabase database;
    MyDatabaseOpenHelper helper;
    String tablename = "MyfavoriteCateb";

    EditText catename;
    Button bt_cateadd;
    private ImageButton fabMain;

    private String ACTNAME=null;
    private String actbarname=null;

    /**
     * Endpoint whose response must be a JSON object with an "imgList" array, otherwise the list
     * stays empty.
     */
    private String cateimgListUrl = "http://api.example/freemusic/freemusic_cateimg_json.php";
    private String addcatename=null;
    private String addcateimg=null;
    private int    addcateimgcode=0;

    /**
     * Raw map holding the current selection: "cateimg" as a String and "cateimgcode" as an
     * autoboxed Integer; it is empty until cateadd runs, so values are cast when read back.
     */
    HashMap hashMap    = new HashMap();

    ArrayList<HashMap<String, String>> mArrayList;

    TextView maintextbar;

    private LinearLayout favoritebasic,favoritecateAdd;

    String configFileName="tuvifreemusic" ;
    String timesetfName="timesetfile" ;
    /**
     * These starting values are overwritten in onCreate by the preference reads, whose own
     * defaults differ; for example noticepop starts true here but becomes false when its key is
     * absent.
     */
    private int totalcal = 0;
    private boolean idtext=true;
    private boolean getouttext=true;
    private boolean noticepop=true;

    private String  getpackage="market://details?id=com.example.app";
    private String  noticepopMsgType="MsgOne";
    private String  noticepopMsg=null;
    private boolean adnote=true;
    private String  neturl="http://www.dailymotion.com/kr";

    private boolean downfolder = true;
    private boolean downmenu   = true;

    private int noticepoptime=2000;
    /**
     * Chooses which menu resource onCreateOptionsMenu inflates.
     */
    private boolean lockscreen=false;


    private PopupWindow    window;



    TextView btnthometext,btnundotext,btnreservetext,btnlockscreentext;
    ImageView btnhome,btnundo,btnreserve,btnrlockscreen;

    private LinearLayout  homelinear,undolinear,reservelinear,lockscreenlinear;

    private AdView m_adView = null;
    private Handler handler = new Handler();

//광고드릭
    LinearLayout adLayout,exitBanner;
    private LinearLayout bLayout = null;           // 액박이 들어갈 레이아웃


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        caContext=this;


        Intent intent = getIntent();
        // The launching Intent must carry extras; getExtras() returns null otherwise and this line
        // throws.
        ACTNAME = intent.getExtras().getString("ACTNAME");
        actbarname = intent.getExtras().getString("actbarname");

        mArrayList          = new ArrayList<HashMap<String, String>>();

        // 액션바 설정
        ActionBar      ab = getSupportActionBar();
        ab.setTitle(" "+this.getResources().getString(R.string.app_menu_myalbumadd));

        ab.setIcon(R.mipmap.ic_tuvimusicb);
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowHomeEnabled(true);


        SharedPreferences prefs = getSharedPreferences(configFileName, MODE_PRIVATE);

        getpackage = prefs.getString("getpackage", "");

        noticepop=prefs.getBoolean("noticepop", false);
        idtext=prefs.getBoolean("idtext", true);
        noticepopMsgType=prefs.getString("noticepopMsgType", "");
        adnote = prefs.getBoolean("adnote", false);
        neturl = prefs.getString("neturl", "");

        downfolder = prefs.getBoolean("downfolder", false);
        downmenu   = prefs.getBoolean("downmenu", false);

        noticepopMsg=prefs.getString("noticepopMsg", "");
        // Falls back to 0 when the key has never been stored, not to the 2000 field default.
        noticepoptime = prefs.getInt("noticepoptime", 0);
        lockscreen=prefs.getBoolean("lockscreen", false);

        categorylistlv          = (ListView)findViewById(R.id.categoryadd);   // ListView 개체 생성
        catename                = (EditText)findViewById(R.id.catename);
        bt_cateadd              = (Button)findViewById(R.id.bt_cateadd);
        fabMain                 = (ImageButton) findViewById(R.id.fab_main);
        maintextbar             = (TextView) findViewById(R.id.maintext);
        maintextbar.setVisibility(View.GONE);


        favoritecateAdd             = (LinearLayout) findViewById(R.id.favoritecateAdd);


        //AdView 찾기
        AdView adView = (AdView) findViewById(R.id.adViewTop);

        //AdRequest  생성
        AdRequest adRequest = new AdRequest.Builder().build();
        //AdView 를초기화
        adView.loadAd(adRequest);

        admixerBanner();

        //네트워크 작업 실행하기
        searchTask = new CategoryAddActivity.searchTask().execute();

    catename.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
            Log.i("20180801TAG ", "catename clcik");
        // Hides the floating button while the name is being edited; it comes back only through the
        // missing-image branch below or when the popup is dismissed.
        fabMain.setVisibility(View.INVISIBLE);
            }
        });

        bt_cateadd.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Validation order is name first, then image; a name of only spaces is not equal
                // to "" and passes.
                addcatename=catename.getText().toString();
                addcateimg=(String) hashMap.get("cateimg");

                if(addcatename.equals("")){

                    Toast toast=Toast.makeText(getBaseContext(),
                            getResources().getString(R.string.app_menu_myalbumname_empty),
                            Toast.LENGTH_LONG);
                    toast.show();


                }else if(addcateimg==null){

                    Toast toast=Toast.makeText(getBaseContext(),
                            getResources().getString(R.string.app_menu_myalbumimg_empty),
                            Toast.LENGTH_LONG);
                    toast.show();

                    //키보드 내려가기
                    InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(catename.getWindowToken(),0);
                    fabMain.setVisibility(View.VISIBLE);

                }else{

                    // Unboxing is valid here because cateadd stores "cateimg" and "cateimgcode"
                    // together, so a non-null image implies the code is present.
                    addcateimgcode=(int) hashMap.get("cateimgcode");

                    //디비 입력하기
                    helper=new MyDatabaseOpenHelper(CategoryAddActivity.this,
                            "MyfavoriteMusicListb", null, getResources().getInteger(R.integer.databaseversion));

                    database=helper.getWritableDatabase();

                    sb=new StringBuffer();

                    // 등록만 하도록 한다...
                    helper.categoryInsert(database,addcatename,addcateimg,addcateimgcode);
                    helper.close();

                    finish();

                }
            }
        });

        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fabMain.setVisibility(View.INVISIBLE);
                ShowPopupWindow();
            }
        });


    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // A false lockscreen flag selects the hidden-actions menu variant.
        if(lockscreen==false){
            getMenuInflater().inflate(R.menu.actionbar_actions_hidden, menu);
        }else{
            getMenuInflater().inflate(R.menu.actionbar_actions, menu);
        }

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case  R.id.lockscreenmode:
                // Both menu actions pass "MUSICMAINACTIVITY" as ACTNAME, not this screen's name,
                // and use CLEAR_TOP so an existing instance of the target is brought forward.
                Intent intent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                startActivity(intent);
                return true;


            case  R.id.stopreseve:

                Intent intent2 = new Intent(getApplicationContext(), TimeSetStopActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("ACTNAME", "MUSICMAINACTIVITY");
                startActivity(intent2);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // 카테고리 이미지를 가저온다....
    public JSONObject getCategoryadd() {
        // Blocking network call; it is only invoked from searchTask.doInBackground, off the UI
        // thread.
        HttpGet httpget = new HttpGet(cateimgListUrl);
        HttpClient client = new DefaultHttpClient();
        StringBuilder sb = new StringBuilder();
        try
        {

            HttpResponse response = client.execute(httpget);

            // Reads the body one char at a time as UTF-8 into the builder until read() returns -1.
            InputStreamReader is = new InputStreamReader(response.getEntity().getContent(), "UTF-8");

            int ch;
            while((ch = is.read()) !=-1)
                sb.append((char)ch);
        }catch(ClientProtocolException e)
        {

        }catch(IOException e)
        {

        }finally
        {
            // Runs on success and failure alike, releasing the client's connections.
            client.getConnectionManager().shutdown();
        }
        JSONObject jo = new JSONObject();
        try
        {
            jo = new JSONObject(sb.toString());
        }catch(JSONException e)
        {
            e.printStackTrace();
        }

        return jo;
    }
    /**
     * For each entry in "imgList", reads thumb_img and thumb_code and appends one
     * CategoryListData. With the empty object from a failed download, getJSONArray throws straight
     * away, so cdata stays empty.
     */
    private void paringJsonData(JSONObject json) throws JSONException {

        // Clearing first keeps a repeated parse from duplicating entries.
        cdata.clear();

        JSONArray imgarray = json.getJSONArray("imgList");

        for(int i = 0; i < imgarray.length(); i++) {

            JSONObject imgObj = imgarray.getJSONObject(i);

            // A missing key throws and stops the loop, but the entries added before it stay in
            // cdata.
            String img   =  imgObj.getString("thumb_img");
            int    code  =  imgObj.getInt("thumb_code");

            // Only the image and its code are filled; the other fields are zero or null.
            cdata.add(new CategoryListData(0,0,null,img,code,0));
        }
    }

    // 윈도팝업메뉴...
    private void ShowPopupWindow() {
        try{

            LayoutInflater inflater=(LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            //레이아웃을 inflate 해서 view 에 대입
            View view=inflater.inflate(R.layout.popup_favorite, null);
            // 레이아웃을 이용하여 popupwindow 객체를 생성
            window=new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(true);

            //popup위치 지정
            window.showAtLocation(view, Gravity.LEFT, 10, 200);
            //버튼찾기 및 리스너
            btnhome=(ImageView)view.findViewById(R.id.home);
            btnthometext=(TextView)view.findViewById(R.id.homet);
            homelinear=(LinearLayout) view.findViewById(R.id.homelinear);

            btnundo=(ImageView)view.findViewById(R.id.undo);
            btnundotext=(TextView)view.findViewById(R.id.undot);
            undolinear=(LinearLayout) view.findViewById(R.id.undolinear);

            btnreserve=(ImageView)view.findViewById(R.id.uttuberlist);
            btnreservetext=(TextView)view.findViewById(R.id.reservet);

            reservelinear=(LinearLayout) view.findViewById(R.id.reservelinear);

            btnrlockscreen=(ImageView)view.findViewById(R.id.lockscreen);
            btnlockscreentext=(TextView)view.findViewById(R.id.lockscreent);
            lockscreenlinear=(LinearLayout) view.findViewById(R.id.lockscreenlinear);


            // Restores the floating button hidden by its click handler, whichever way the popup
            // closes.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fabMain.setVisibility(View.VISIBLE);
                }
            });


            // Home, undo and reserve all behave the same: dismiss the popup, then close this
            // screen without saving.
            homelinear.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();

                    finish();
                }
            });

            undolinear.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    finish();
                }
            });


            reservelinear.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();

                    finish();
                }
            });


            lockscreenlinear.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the lock-screen settings but keeps this screen alive; only the popup
                    // is dismissed.
                    Intent intent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ACTNAME", "MUSICMAINACTIVITY");

                    startActivity(intent);

                    window.dismiss();
                }
            });


        }catch(Exception e){
        }
    }


    //프로그레스 다이얼로그
    private ProgressDialog mProgressDialog;

    /**
     * Show waiting dialog
     * @param message
     */
    protected void showWaitDialog(String message) {
        // Created lazily on first use and re-shown afterwards; the text always comes from a string
        // resource. It can be cancelled with the back key but not by touching outside.
        if(mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "",  getResources().getString(R.string.progress_menu_waitemessage_second), true, true);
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
     * Dismiss waiting dialog
     */
    public void dismissWaitDialog() {
        // Does nothing when the dialog was never created.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Replaces any earlier selection; the key names must match those read by the confirm button.
     */
    public void cateadd(String cateimgname,int cateimgcode){

        hashMap.put("cateimg",cateimgname);
        hashMap.put("cateimgcode", cateimgcode);

    }

    /**
     * After this, confirming shows the image-empty toast until cateadd is called again.
     */
    public void cateaddremove(){

        hashMap.clear();

    }

    void admixerBanner() {

        // Verbose logging for the AdMixer library.
        Logger.setLogLevel(Logger.LogLevel.Verbose);

        AdInfo adInfo = new AdInfo("ADMIXER_APP_KEY");

        //광고 등록전이므로 테스트를 해보는 경우라면 TRUE 로 ....  광고신청하고 테스트 이후는 FALSE
        //자기가 만든 광고를 클릭하면 과금안됨...테스트로 눌러봐야 정산시 입력된 키값으로 들어가기땜에....
        adInfo.setTestMode(false);

        com.admixer.AdView myAdView = (com.admixer.AdView) findViewById(R.id.ad_view);

        // Binds the ad configuration to this activity; listener callbacks below come back to it.
        myAdView.setAdInfo(adInfo, this);

        myAdView.setAdViewListener(this);
        myAdView.setAdAnimation(com.admixer.AdView.AdAnimation.BottomSlide);

    }

    /**
     * All three ad callbacks are empty, so clicks, failures and successful loads have no effect on
     * the screen.
     */
    @Override
    public void onClickedAd(String s, com.admixer.AdView adView) {

    }
    @Override
    public void onFailedToReceiveAd(int errorCode, String msg, com.admixer.AdView adView) {

    }
    @Override
    public void onReceivedAd(String s, com.admixer.AdView adView) {

    }

    /**
     * Runs the download and parse off the UI thread, then builds the list on it.
     */
    private class searchTask extends AsyncTask<Void,Void,Void> {

        ProgressDialog progressDialog;
        String errorString = null;



        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

//****** 쓰레드를 통하지 않고 Aasync 로 작업진행
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Catches JSON structure errors here; network errors were already absorbed inside
                // getCategoryadd, so the task always finishes normally.
                paringJsonData(getCategoryadd()); //데이타 파싱하기
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread, so building the adapter and touching the ListView is allowed
            // here; cdata may be empty if the fetch failed.
            cateaddAdapter    = new CategoryAddAdapter(
                    CategoryAddActivity.this, R.layout.list_category_albumimg, cdata);



            // The footer is added before setAdapter, which older ListView versions require; the
            // task runs once per onCreate, so only one footer is added.
            View footerLayout = getLayoutInflater().inflate(R.layout.listview_footer, null, false);
            categorylistlv.addFooterView(footerLayout);
            categorylistlv.setAdapter(cateaddAdapter);




        }

    }//end searchTask class
}

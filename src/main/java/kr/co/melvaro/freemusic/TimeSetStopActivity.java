/*
 * Lets the user set a stop timer in hours and minutes and saves it to the "timesetfile"
 * preferences. The value is stored as pickertime, pickerminute and totalcal in milliseconds; this
 * screen only saves the values and runs no countdown. onCreate reads the config that
 * SplashActivity saved, restores the last timer into the pickers and labels, loads two banners,
 * and wires the set and clear buttons. A floating button opens a popup menu for moving to other
 * screens. The lockscreen flag picks which action bar menu is inflated. Callers must start it with
 * extras holding ACTNAME.
 */
package kr.co.melvaro.freemusic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.admixer.AdInfo;
import com.admixer.AdViewListener;
import com.admixer.Logger;
import com.google.android.gms.ads.AdRequest;
import com.mapps.android.view.AdView;

import kr.co.melvaro.freemusic.Util.ProgressDialogCancel;

public class TimeSetStopActivity extends AppCompatActivity implements AdViewListener {

		/**
		 * Static reference set to this activity in onCreate.
		 */
		public static Context tsContext;
		String timesetfName = "timesetfile";
		/**
		 * Name of the calling screen, taken from the intent and passed to ProgressDialogCancel.
		 */
		private String ACTNAME = null;
		String configFileName = "tuvifreemusic";
		/**
		 * Fields from here to lockscreen use the same keys SplashActivity saves; lockscreen
		 * decides which action bar menu onCreateOptionsMenu inflates.
		 */
		private boolean idtext = true;
		private boolean getouttext = true;
		private boolean noticepop = true;
		private String  getpackage = "market://details?id=kr.co.ninez.uvidown";
		private String  noticepopMsgType = "MsgOne";
		private String  noticepopMsg = null;
		private boolean adnote = true;
		private String  neturl = "http://www.dailymotion.com/kr";
		private boolean downfolder = true;
		private boolean downmenu = true;
		private int     noticepoptime = 2000;
		private boolean lockscreen = false;
		/**
		 * totalcal is in milliseconds, pickertime is in hours and pickerminute is in minutes, all
		 * as last saved to timesetfile.
		 */
		private int totalcal = 0;
		private int pickertime = 0;
		private int pickerminute = 0;
		private AdView m_adView = null;
		private Handler handler = new Handler();
		private LinearLayout bLayout = null;
		private ProgressDialog mProgressDialog;
		NumberPicker nPicker_time;
		NumberPicker nPicker_minute;
		private Button timeBtn;
		private Button timeClearBtn;
		TextView setTimeTextview;
		TextView setMinuteTextview;
		TextView maintextbar;
		ImageView btnhome;
		TextView btnthometext;
		private LinearLayout homelinear;
		ImageView btnsearch;
		TextView btntsearchtext;
		private LinearLayout searchlinear;
		ImageView btnmyalbum;
		TextView btnmyalbumtext;
		private LinearLayout myalbumlinear;
		ImageView btnundo;
		TextView btnundotext;
		private LinearLayout undolinear;
		ImageView btnrlockscreen;
		TextView btnlockscreentext;
		private LinearLayout lockscreenlinear;
		private ImageButton fabMain;
		LinearLayout adLayout;
		LinearLayout exitBanner;
		private PopupWindow window;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_timesetstop);
			tsContext = this;
			Intent inIntent = getIntent();
			// getExtras is dereferenced straight away, so the intent must carry an extras bundle.
			Bundle bundle  = inIntent.getExtras();
			ACTNAME = bundle.getString("ACTNAME");
			ProgressDialogCancel.getObject(getApplicationContext()).DialogCancel(ACTNAME);
			ActionBar ab = getSupportActionBar();
			ab.setTitle(" " + getResources().getString(R.string.app_menu_reserve));
			ab.setIcon(R.mipmap.ic_tuvimusicb);
			ab.setDisplayUseLogoEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
			// The fallbacks used here (false, empty, 0) differ from the field initializers and
			// apply when SplashActivity has not yet saved the file; in that case lockscreen is
			// false and the hidden menu variant is used.
			SharedPreferences setfile = getSharedPreferences(configFileName, MODE_PRIVATE);
			getpackage = setfile.getString("getpackage", "");
			noticepop = setfile.getBoolean("noticepop", false);
			idtext = setfile.getBoolean("idtext", true);
			noticepopMsgType = setfile.getString("noticepopMsgType", "");
			adnote = setfile.getBoolean("adnote", false);
			neturl = setfile.getString("neturl", "");
			downfolder = setfile.getBoolean("downfolder", false);
			downmenu = setfile.getBoolean("downmenu", false);
			noticepopMsg = setfile.getString("noticepopMsg", "");
			noticepoptime = setfile.getInt("noticepoptime", 0);
			lockscreen = setfile.getBoolean("lockscreen", false);
			// Restores the last saved timer so that the labels and pickers start from it; with
			// nothing saved, both show 0.
			SharedPreferences timesetfile = getSharedPreferences(timesetfName, MODE_PRIVATE);
			totalcal = timesetfile.getInt("totalcal", 0);
			pickertime = timesetfile.getInt("pickertime", 0);
			pickerminute = timesetfile.getInt("pickerminute", 0);
			fabMain = (ImageButton) findViewById(R.id.fab_main);
			maintextbar = (TextView) findViewById(R.id.maintext);
			maintextbar.setVisibility(View.GONE);
			// Two banners: the top one loads an ad right away, and admixerBanner sets up the
			// second one from the layout.
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView)findViewById(R.id.adViewTop);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			admixerBanner();

			timeBtn = (Button)findViewById(R.id.timesetbtn);
			timeClearBtn = (Button)findViewById(R.id.timesetclear);
			setTimeTextview = (TextView)findViewById(R.id.settimestr1);
			setMinuteTextview = (TextView)findViewById(R.id.setminuteStr1);
			setTimeTextview.setText(Integer.toString(pickertime));
			setMinuteTextview.setText(Integer.toString(pickerminute));
			nPicker_time = (NumberPicker)findViewById(R.id.npicker_time);
			nPicker_time.setMaxValue(1);
			nPicker_time.setMaxValue(99);
			nPicker_time.setValue(pickertime);
			nPicker_minute = (NumberPicker)findViewById(R.id.npicker_minute);
			nPicker_minute.setMaxValue(1);
			nPicker_minute.setMaxValue(59);
			nPicker_minute.setValue(pickerminute);
			// Both listeners do nothing, so the picker values are read only when the set button is
			// pressed; turning the pickers alone saves nothing.
			nPicker_time.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
				}
			});
			nPicker_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldValue1, int newValue1) {
				}
			});
			fabMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is hidden while the popup is open, and the popup's dismiss
					// listener shows it again.
					fabMain.setVisibility(View.INVISIBLE);
					ShowPopupWindow();
				}
			});
			timeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// totalcal is hours times 3,600,000 plus minutes times 60,000; for example, 1
					// h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms. The top picker values,
					// 99 and 59, give 359,940,000, which fits in an int.
					int pickertime1 = nPicker_time.getValue();
					int pickerminute1 = nPicker_minute.getValue();
					setTimeTextview.setText(Integer.toString(pickertime1));
					setMinuteTextview.setText(Integer.toString(pickerminute1));
					SharedPreferences timesetfile = getSharedPreferences(timesetfName, MODE_PRIVATE);
					SharedPreferences.Editor timefileEdit = timesetfile.edit();
					timefileEdit.putInt("totalcal",(pickertime1 * 60 * 60 * 1000) + (pickerminute1 * 60 * 1000));
					timefileEdit.putInt("pickertime",pickertime1);
					timefileEdit.putInt("pickerminute",pickerminute1);
					// commit is synchronous, so the timer is stored before the confirmation toast
					// appears.
					timefileEdit.commit();
					Toast.makeText(TimeSetStopActivity.this, getResources().getString(R.string.app_menu_stopreserve_msg), Toast.LENGTH_SHORT).show();
				}
			});
			timeClearBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing resets the labels, the pickers and all three stored keys to 0
					// together, keeping the screen and the file in agreement.
					setTimeTextview.setText(Integer.toString(0));
					setMinuteTextview.setText(Integer.toString(0));
					nPicker_time.setValue(0);
					nPicker_minute.setValue(0);
					SharedPreferences timesetfile = getSharedPreferences(timesetfName, MODE_PRIVATE);
					SharedPreferences.Editor timefileEdit = timesetfile.edit();
					timefileEdit.putInt("totalcal",0);
					timefileEdit.putInt("pickertime",0);
					timefileEdit.putInt("pickerminute",0);
					timefileEdit.commit();
					Toast.makeText(TimeSetStopActivity.this, getResources().getString(R.string.app_menu_stopreserveclear_msg), Toast.LENGTH_SHORT).show();

				}
			});
		}

		/**
		 * Inflates the popup menu as a focusable window sized to its content, shown at the left
		 * edge offset by 10 and 200 pixels. Because it is focusable, Back and outside touches
		 * dismiss it. Any exception while building it is caught and ignored.
		 */
		private void ShowPopupWindow() {

			try {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.popup_timerstop,null);
				window = new PopupWindow(
						layout,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						true
				);
				// A transparent background is set together with outside-touchable so that a touch
				// outside the popup closes it.
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				window.setOutsideTouchable(true);
				window.showAtLocation(layout,  Gravity.LEFT, 10, 200);
				btnhome = (ImageView)layout.findViewById(R.id.home);
				btnthometext = (TextView)layout.findViewById(R.id.homet);
				homelinear = (LinearLayout)layout.findViewById(R.id.homelinear);
				btnsearch = (ImageView)layout.findViewById(R.id.search);
				btntsearchtext = (TextView)layout.findViewById(R.id.searcht);
				searchlinear = (LinearLayout)layout.findViewById(R.id.searchlinear);
				btnmyalbum = (ImageView)layout.findViewById(R.id.myalbum);
				btnmyalbumtext = (TextView)layout.findViewById(R.id.myalbumt);
				myalbumlinear = (LinearLayout)layout.findViewById(R.id.myalbumlinear);
				btnundo = (ImageView)layout.findViewById(R.id.undo);
				btnundotext = (TextView)layout.findViewById(R.id.undot);
				undolinear = (LinearLayout)layout.findViewById(R.id.undolinear);
				btnrlockscreen = (ImageView)layout.findViewById(R.id.lockscreen);
				btnlockscreentext = (TextView)layout.findViewById(R.id.lockscreent);
				lockscreenlinear = (LinearLayout)layout.findViewById(R.id.lockscreenlinear);
				// Every way of closing the popup, whether by an item or by a touch outside, brings
				// the floating button back.
				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						fabMain.setVisibility(View.VISIBLE);
					}
				});
				// Home and undo both close the popup and finish this screen, returning to
				// whichever screen started it.
				homelinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
						finish();
					}
				});
				// Search and lock screen open their activities with CLEAR_TOP and ACTNAME
				// "MUSICMAINACTIVITY", and this screen stays open beneath them.
				searchlinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
						startActivity(intent);
						window.dismiss();
					}
				});
				myalbumlinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String msg = getResources().getString(R.string.app_myalbum_main);
						// Shows the wait dialog before starting the album screen; nothing in this
						// class dismisses it afterwards.
						showWaitDialog(msg);
						Intent intent = new Intent(getApplicationContext(), FavoriteMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("ACTNAME", "MAINALBUM");
						startActivity(intent);
						window.dismiss();
					}
				});
				undolinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
						finish();
					}
				});
				lockscreenlinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), LocscreenonoffActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("ACTNAME", "MUSICMAINACTIVITY");
						startActivity(intent);
						window.dismiss();
					}
				});
			} catch (Exception e) {
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// With lockscreen false, the hidden variant of the action bar menu is inflated.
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
				// Reopens this screen with CLEAR_TOP and finishes the current one, so a fresh copy
				// rereads the saved timer.
				case R.id.stopreseve:
					Intent timeset = new Intent(getApplicationContext(),TimeSetStopActivity.class);
					timeset.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					timeset.putExtra("ACTNAME", "MUSICMAINACTIVITY");
					startActivity(timeset);
					finish();
					return true;
				// Opens the lock screen settings and finishes this screen.
				case R.id.lockscreenmode:
					Intent lockscreenonoff = new Intent(getApplicationContext(),LocscreenonoffActivity.class);
					lockscreenonoff.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					lockscreenonoff.putExtra("ACTNAME", "MUSICMAINACTIVITY");
					startActivity(lockscreenonoff);
					finish();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		}

		/**
		 * Creates the dialog on the first call, cancelable by Back but not by touching outside it,
		 * and shows the same one again on later calls.
		 */
		protected  void showWaitDialog(String message) {
			if(mProgressDialog == null){
				mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.progress_menu_waitemessage_second), true, true);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
			}else{
				mProgressDialog.show();
			}
		}
		/**
		 * Does nothing when the dialog was never created.
		 */
		public void dismissWaitDialog(){
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
			}
		}

		/**
		 * Sets up the second banner with verbose logging, test mode off and a bottom-slide
		 * animation, and registers this activity as its listener.
		 */
		void admixerBanner() {
			Logger.setLogLevel(Logger.LogLevel.Verbose);
			AdInfo adInfo = new AdInfo("YOUR_ADMIXER_APP_ID");
			adInfo.setTestMode(false);
			com.admixer.AdView adview = (com.admixer.AdView) this.findViewById(R.id.ad_view);
			adview.setAdInfo(adInfo, this);
			adview.setAdViewListener(this);
			adview.setAdAnimation(com.admixer.AdView.AdAnimation.BottomSlide);
		}

		/**
		 * The three ad callbacks are empty, so whether an ad arrives, fails or is clicked does not
		 * change this screen.
		 */
		@Override
		public void onReceivedAd(String netType, com.admixer.AdView adView) {

		}

		@Override
		public void onFailedToReceiveAd(int error, String log, com.admixer.AdView adView) {

		}

		@Override
		public void onClickedAd(String arg0, com.admixer.AdView adView) {

		}
	}

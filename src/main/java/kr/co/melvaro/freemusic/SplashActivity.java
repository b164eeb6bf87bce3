/*
 * Shows a splash screen that, when the device reports a network connection, fetches a remote JSON
 * configuration on a background task and copies its fields into this activity. It then saves those
 * fields to the "tuvifreemusic" preferences and starts a thread that gets an ad id and sends it in
 * a log request. Next it either opens RenewActivity with the getpackage value, when the config's
 * getout flag is false, or waits three seconds and opens MusicMainActivity. Field initializers are
 * the defaults that get saved whenever the config cannot be fetched or parsed. Without a
 * connection, a dialog that cannot be cancelled is shown instead, and its button closes the
 * activity.
 */
package kr.co.melvaro.freemusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.melvaro.freemusic.Util.Config;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

		/**
		 * Read by getMusicList; logCheckURL gets the URL-encoded ad id appended as gadid in
		 * dauCheck.
		 */
		public static final String CONFIGURL = "https://config.example/freemusic/config.php?&verCode=1";
		public static final String logCheckURL = "https://config.example/freemusic/dauLog.php?&clickwh=dau";
		/**
		 * Static reference set to this activity in onCreate.
		 */
		public static Context spContext;
		/**
		 * Fields from here to admedia_third are overwritten by paringJsonData and all written to
		 * preferences in onPostExecute; whatever parsing does not reach keeps the value given
		 * here.
		 */
		private boolean idtext = true;
		private boolean getouttext = true;
		private boolean noticepop = true;
		private boolean adnote = true;
		private String getpackage = "onestore://common/product/0000723028";
		private String noticepopMsgType = "MsgOne";
		private String neturl = "http://www.dailymotion.com/kr";
		private boolean downfolder = true;
		private boolean downmenu = true;
		private String noticepopMsg = null;
		private int noticepoptime = 2000;
		private boolean lockscreen = false;
		private boolean daycheck = false;
		private String recomkey = null;
		private String admedia_first = null;
		private String admedia_second = null;
		private String admedia_third = null;
		String configFileName = "tuvifreemusic";
		String timesetfName = "timesetfile";
		private String gadid;
		AsyncTask<?, ?, ?> searchTask;
		private Handler handler;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);
			spContext = this;
			// The connectivity check picks the path: no network means no fetch, no saved
			// preferences and no navigation, only the error dialog.
			boolean networkStatus = Config.getObject(getApplicationContext()).isNetworkConnected();
			if (!networkStatus) {
				NetworkErrorPop();
			} else {
				searchTask = new searchTask().execute();
			}
		}

		/**
		 * Runs on the background task. Reads the whole body as UTF-8, one char at a time, then
		 * parses it. On an IOException the string stays empty, the JSONObject constructor throws,
		 * and an empty JSONObject is returned, so this path never returns null.
		 */
		public JSONObject getMusicList() {
			// JSON데이터 읽어오기
			String jsonString = "";
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(CONFIGURL);
			try {
				HttpResponse response = client.execute(get);
				HttpEntity resEntity = response.getEntity();
				StringBuilder buffer = new StringBuilder();
				InputStreamReader content = new InputStreamReader(resEntity.getContent(), "UTF-8");
				int ch = 0;
				while ((ch = content.read()) != -1) {
					buffer.append((char) ch);
				}
				jsonString = buffer.toString();
			} catch (IOException e) {
				// Network Error
			} finally {
				// Shutdown sits in finally so the connection manager is released whether the read
				// succeeded or failed.
				client.getConnectionManager().shutdown();
			}
			JSONObject json = new JSONObject();
			try {
				json = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return json;
		}
		
		/**
		 * Assigns fields from every record of musicList in order, so with several records the last
		 * one wins, and an empty array changes nothing. A missing key or a wrong type throws
		 * partway through, leaving the earlier fields of that record assigned and the rest at
		 * their previous values. daycheck is not among the keys read.
		 */
		private void paringJsonData(JSONObject json) throws JSONException {
			JSONArray musicList = json.getJSONArray("musicList");
			for (int i = 0; i < musicList.length(); i++) {
				JSONObject record = musicList.getJSONObject(i);
				idtext = record.getBoolean("id");
				getouttext = record.getBoolean("getout");
				getpackage = record.getString("getpackage");
				noticepop = record.getBoolean("noticepop");
				noticepopMsgType = record.getString("noticepopMsgType");
				adnote = record.getBoolean("adnote");
				neturl = record.getString("neturl");
				downfolder = record.getBoolean("downfolder");
				downmenu = record.getBoolean("downmenu");
				noticepopMsg = record.getString("noticepopMsg");
				noticepoptime = record.getInt("noticepoptime");
				lockscreen = record.getBoolean("lockscreen");
				recomkey = record.getString("recomkey");
				admedia_first = record.getString("admedia_first");
				admedia_second = record.getString("admedia_second");
				admedia_third = record.getString("admedia_third");
			}
		}

		/**
		 * Message 0 is posted 3000 ms ahead; when it arrives the main screen opens and the splash
		 * finishes, so Back does not return to it.
		 */
		private void initialize() {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Intent intent = new Intent(getApplicationContext(), MusicMainActivity.class);
					startActivity(intent);
					finish();
				}
			};
			handler.sendEmptyMessageDelayed(0, 3000);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Leaving during the wait (Back) must not open the main screen afterwards.
			if (handler != null) {
				handler.removeMessages(0);
			}
		}

		/**
		 * Called on the worker thread in onPostExecute just before dauCheck, which reads gadid, so
		 * this call must come first.
		 */
		public void setGoogleID() {
			gadid = Config.getObject(getApplicationContext()).setGoogleID();
		}

		/**
		 * Cancelable is false, so the confirm button, which finishes the activity, is the only way
		 * out.
		 */
		public void NetworkErrorPop() {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getResources().getString(R.string.app_popup_title))
			.setMessage(getResources().getString(R.string.app_popup_neterror_msg))
			.setCancelable(false)
			.setNegativeButton(getResources().getString(R.string.app_popup_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int id) {
					dialog.dismiss();
					finish();
				}
			}
			);
			AlertDialog alert1 = alert.create();
			alert1.show();
		}

		/**
		 * Sends a GET carrying the encoded ad id; the response body is read and discarded, and IO
		 * errors are ignored. It makes a blocking network call, so it is run from a worker thread.
		 */
		public void dauCheck() {
			String dauCheckUrl = null;
			try {
				dauCheckUrl = logCheckURL + "&gadid=" + URLEncoder.encode(gadid,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(dauCheckUrl);
			try {
				HttpResponse response = client.execute(get);
				HttpEntity resEntity = response.getEntity();
				StringBuilder buffer = new StringBuilder();
				InputStream content = resEntity.getContent();
				int ch = 0;
				while ((ch = content.read()) != -1) {
					buffer.append((char) ch);
				}
			} catch (IOException e) {
				// Network Error
			} finally {
				client.getConnectionManager().shutdown();
			}
		}

		/**
		 * doInBackground fetches and parses. onPostExecute runs on the UI thread after it ends, so
		 * it reads the fields only once the worker has finished writing them.
		 */
		private class searchTask extends AsyncTask<Void, Void, Void> {
			String errorString = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... unused) {
				JSONObject json;
				try {
					json = getMusicList();
					paringJsonData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {

				SharedPreferences setfile = getSharedPreferences(configFileName, MODE_PRIVATE);
				SharedPreferences.Editor fileEdit = setfile.edit();
				fileEdit.putString("getpackage", getpackage);
				fileEdit.putBoolean("noticepop", noticepop);
				fileEdit.putBoolean("idtext", idtext);
				fileEdit.putString("noticepopMsgType", noticepopMsgType);
				fileEdit.putBoolean("adnote", adnote);
				fileEdit.putString("neturl", neturl);
				fileEdit.putBoolean("downfolder", downfolder);
				fileEdit.putBoolean("downmenu", downmenu);
				fileEdit.putString("noticepopMsg", noticepopMsg);
				fileEdit.putInt("noticepoptime", noticepoptime);
				fileEdit.putBoolean("lockscreen", lockscreen);
				fileEdit.putBoolean("daycheck", daycheck);
				fileEdit.putString("recomkey", recomkey);
				fileEdit.putString("admedia_first", admedia_first);
				fileEdit.putString("admedia_second", admedia_second);
				fileEdit.putString("admedia_third", admedia_third);
				// commit writes synchronously, so later screens reading "tuvifreemusic", such as
				// TimeSetStopActivity, see these values.
				fileEdit.commit();
				// onPostExecute runs on the main thread, so the network calls go to a separate
				// thread; it is not joined, and navigation goes ahead at once.
				Thread thread = new Thread() {
					public void run() {
						setGoogleID();
						dauCheck();
					}
				};
				thread.start();
				if (getouttext == false) {
					Intent intent = new Intent(getApplicationContext(), RenewActivity.class);
					intent.putExtra("GETPACKAGE", getpackage);
					startActivity(intent);
					finish();
				} else {
					initialize();
				}
			}
		}
	}

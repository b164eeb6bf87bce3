/*
 * Shared helper that holds a Context for reading the stored advertising ID and for checking
 * connectivity. getObject builds one instance on first use. setGoogleID reads the ID from the
 * private preferences file; when none is stored, it fetches it on a background thread,
 * Base64-encodes it and saves it.
 */
package kr.co.melvaro.freemusic.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class Config {
	String configFileName="tuvifreemusic";
	/**
	 * Static, so every call to the public constructor replaces the context used by all instances.
	 */
	private static Context cContext;
	private static Config cConfig;
	private String gaid;
	private SharedPreferences sf;
	public Config(Context context){
		cContext = context;
	}
	
	/**
	 * Only the first caller's context builds the shared instance; contexts passed on later calls
	 * are ignored here.
	 */
	public static Config getObject(Context context){
		if(cConfig == null) {
			cConfig = new Config(context);
		}
		return cConfig;
	}



	public String setGoogleID(){
		sf = cContext.getSharedPreferences(configFileName,Context.MODE_PRIVATE);
		gaid=sf.getString("gaid","");

		// When nothing is stored, the method returns at once with the empty value just read. The
		// background task later sets gaid and the preference, so a later getGoogleID may see the
		// encoded ID.
		if(gaid.equals("")){
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					try{
						SharedPreferences.Editor editor = sf.edit();
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(cContext);
						gaid = adInfo != null ? adInfo.getId() : null;
						if(gaid!=null){
							// getEncodeGoogleID reads the gaid field, so gaid must be assigned
							// first. Base64.DEFAULT ends the output with a newline.
							gaid=getEncodeGoogleID();
						}
						editor.putString("gaid",gaid);
						editor.commit();
					}catch(Exception e){

					}
				}
			});
		}
		return gaid;
	}
	public String getGoogleID(){
		return gaid;
	}
	public String getEncodeGoogleID(){
		String resulted=gaid;
		try {
			resulted= Base64.encodeToString(gaid.getBytes("UTF-8"),Base64.DEFAULT);

		} catch (Exception e) {
		}
		return resulted;
	}


	public boolean isNetworkConnected() {
		boolean isConnected = false;
		ConnectivityManager manager = (ConnectivityManager) cContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		isConnected = activeNetwork != null;
		return isConnected;
	}

}

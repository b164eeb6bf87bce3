/*
 * Runs a one-shot sleep timer that closes the video player after a stored delay. getObject hands
 * out one shared instance, and getstopCal must be called before TimerStart to load the delay and
 * the lock-screen flags from shared preferences. When the timer fires on the Timer thread,
 * TimerCheck posts work to the handler, which stops the lock service if both flags are set and
 * then finishes the player activity.
 */
package kr.co.melvaro.freemusic.Util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.melvaro.freemusic.Service.PlayerLockService;
import kr.co.melvaro.freemusic.VideoPlayerActivity;

public class TimeSetStop {
    /**
     * Handler() binds to the looper of the thread that constructs this object, so the posted check
     * runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Created on the first getObject call; later calls ignore their context argument.
     */
    private static TimeSetStop fConfig;
    private Context tssContext;
    private TimerTask second;
    private int timer_sec = 0;
    private SharedPreferences sf;
    private SharedPreferences tf;
    String timesetfName = "timesetfile";
    String configFileName = "tuvifreemusic";
    
    private int totalcal = 0;
    
    private boolean selflockscreen = false;
    private boolean lockscreen = false;
    
    private TextView timer_text;
    
    public TimeSetStop(Context context){
        tssContext = context;
    }
    
    public static TimeSetStop getObject(Context context) {
        if (fConfig == null) {
            fConfig = new TimeSetStop(context);
        }
        return fConfig;
    }
    
    /**
     * With no stored value the delay is 0, so the timer would fire at once.
     */
    public int getstopCal(){
        tf = tssContext.getSharedPreferences(timesetfName, Context.MODE_PRIVATE);
        totalcal = tf.getInt("totalcal",0);
        selflockscreen = tf.getBoolean("selflockscreen",false);
        sf = tssContext.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
        lockscreen = sf.getBoolean("lockscreen", false);
        return totalcal;
    }
    
    public void TimerStart(){
        timer_sec = 0;
        second = new TimerTask() {
            @Override
            public void run() {
                TimerCheck();
                
                timer_sec++;
            }
        };
        Timer timer = new Timer();
        // Fires once after totalcal milliseconds; for example, 600000 closes the player after ten
        // minutes.
        timer.schedule(second,totalcal);
    }
    
    public void TimerCheck(){
    	Runnable checkTask = new Runnable() {
            public void run() {
                try{
                	// The lock service is stopped only when both the global lockscreen setting and
                	// selflockscreen are true.
                	if(lockscreen && selflockscreen){
                		tssContext.stopService(new Intent(tssContext, PlayerLockService.class));
                	}
                	
                	VideoPlayerActivity.videoplayactivity.finish();
                }
                catch (NullPointerException e){	//플레이어 액티비티가 없을 경우 타이머 중지
        			TimerStop();
        		}
            }
        };
        handler.post(checkTask);
    }
    
    public void TimerStop(){
    	if(lockscreen && selflockscreen){
    		tssContext.stopService(new Intent(tssContext, PlayerLockService.class));
    	}
        // second is assigned only in TimerStart, so TimerStart must have run first.
        second.cancel();
    }
}

package kr.co.melvaro.freemusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

import kr.co.melvaro.freemusic.Service.PlayerLockService;
import kr.co.melvaro.freemusic.Util.LockScreenSetting;
import kr.co.melvaro.freemusic.Util.TimeSetStop;

/**
 * Plays the playlist extra in order, one video at a time, in YouTube's embedded player. The page
 * reports the end of a video through the "AndroidPlayer" interface, and the repeat mode set by
 * repeatplayone decides what plays next.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public static Activity videoplayactivity;
    public static Context ytpContext;

    private static final String PLAYER_HTML = "<!DOCTYPE html><html><body style=\"margin:0;background:#000\">"
            + "<div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
            + "<script>function onYouTubeIframeAPIReady() {"
            + " new YT.Player('player', {width: '100%', height: '100%', videoId: 'VIDEOID',"
            + " playerVars: {autoplay: 1, playsinline: 1},"
            + " events: {onStateChange: function(e) { if (e.data == YT.PlayerState.ENDED) AndroidPlayer.onEnded(); }}});"
            + "}</script></body></html>";

    String configFileName = "tuvifreemusic";
    private WebView webView;
    private ArrayList<String> playlist;
    private int playindex = 0;
    private String repeatmode = "norepeat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        videoplayactivity = this;
        ytpContext = this;
        playlist = getIntent().getStringArrayListExtra("playlist");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new PlayerBridge(), "AndroidPlayer");
        play(0);

        // A stop time saved in the sleep timer closes this screen when it is due.
        TimeSetStop timeSetStop = TimeSetStop.getObject(getApplicationContext());
        if (timeSetStop.getstopCal() > 0) {
            timeSetStop.TimerStart();
        }
        // The lock bar shows only when the config and the user's own setting both allow it.
        boolean lockscreen = getSharedPreferences(configFileName, MODE_PRIVATE).getBoolean("lockscreen", false);
        if (lockscreen && LockScreenSetting.getObject(getApplicationContext()).getselfLock()) {
            startService(new Intent(getApplicationContext(), PlayerLockService.class));
        }
    }

    private void play(int index) {
        playindex = index;
        getSupportActionBar().setTitle(" " + (index + 1) + " / " + playlist.size());
        webView.loadDataWithBaseURL("https://www.youtube.com", PLAYER_HTML.replace("VIDEOID", playlist.get(index)),
                "text/html", "UTF-8", null);
    }

    /**
     * "norepeat" plays the next video until the last, "onerepeat" the same one again, "allrepeat"
     * the next and then the first again.
     */
    public void repeatplayone(String mode) {
        repeatmode = mode;
    }

    void playnext() {
        if (repeatmode.equals("onerepeat")) {
            play(playindex);
        } else if (playindex < playlist.size() - 1) {
            play(playindex + 1);
        } else if (repeatmode.equals("allrepeat")) {
            play(0);
        }
    }

    /**
     * Called by the page's script, off the main thread, when a video has ended.
     */
    public class PlayerBridge {
        @JavascriptInterface
        public void onEnded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playnext();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(getApplicationContext(), PlayerLockService.class));
        // With no player left, a pending sleep timer stops itself instead of closing one.
        if (videoplayactivity == this) {
            videoplayactivity = null;
        }
        webView.destroy();
        super.onDestroy();
    }
}

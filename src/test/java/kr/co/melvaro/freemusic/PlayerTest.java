/*
 * Robolectric tests for VideoPlayerActivity, the sleep timer and lock screen mode. The player
 * loads each video into a WebView page, and playing reads the current video id back from the last
 * page loaded. videoEnds stands in for the page's script by calling the bridge's onEnded, so the
 * tests can step through a playlist under each repeat mode. The sleep timer keeps its duration in
 * milliseconds as totalcal in the "timesetfile" preferences, and a stored value makes a new player
 * close itself. Lock screen mode, stored as selflockscreen in the same file, makes the player
 * start PlayerLockService. The tests read that service's bar by reflection and drive lock and
 * repeat from it.
 */
package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.melvaro.freemusic.Service.PlayerLockService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The player, the sleep timer and lock screen mode. */
public class PlayerTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The video ids are copied into an ArrayList because putStringArrayListExtra takes that type;
     * setup() runs the activity through to resumed.
     */
    private static VideoPlayerActivity player(String... videoIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putStringArrayListExtra("playlist", new ArrayList<String>(Arrays.asList(videoIds)));
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static String playing(VideoPlayerActivity player) {
        String page = shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The id starts 10 characters after "videoId: '", just past the quote, and ends at the
        // next "'," after it, so "videoId: 'a1'," yields "a1".
        return page.substring(page.indexOf("videoId: '") + 10, page.indexOf("',", page.indexOf("videoId: '")));
    }

    /** What the embed page's script does when a video ends. */
    private static void videoEnds(VideoPlayerActivity player) {
        ((VideoPlayerActivity.PlayerBridge) shadowOf((WebView) player.findViewById(R.id.webview))
                .getJavascriptInterface("AndroidPlayer")).onEnded();
        // Pending main-thread work is run so the next page load is in place before playing reads
        // it.
        idleFor(0);
    }

    @Test
    public void playsTheChartPlaylistInOrderAsEachVideoEnds() {
        MusicMainActivity main = startApp();
        click(row((ListView) main.findViewById(R.id.musicmainlv), 0), R.id.topmain1);
        ChartListActivity chart = follow(ChartListActivity.class);
        ListView list = (ListView) chart.findViewById(R.id.playlistlv);
        waitUntil(() -> list.getAdapter() != null);
        // Rows are ticked from 2 down to 0, and the player follows that pick order: vBa001, then
        // vKp002, then vKp001.
        for (int i = 2; i >= 0; i--) {
            click(row(list, i), R.id.playlistcheckBox);
        }
        click(content(chart), R.id.playbtn);
        VideoPlayerActivity player = follow(VideoPlayerActivity.class);

        assertEquals("vBa001", playing(player));
        videoEnds(player);
        assertEquals("vKp002", playing(player));
        videoEnds(player);
        assertEquals("vKp001", playing(player));
        videoEnds(player);
        // After the last video ends, the player keeps the last video and stays open.
        assertEquals("vKp001", playing(player));
        assertFalse(player.isFinishing());
    }

    @Test
    public void repeatModesDecideWhatFollowsTheEnd() {
        VideoPlayerActivity player = player("a1", "b2", "c3");
        // onerepeat replays the current video, so a1 ends and a1 loads again.
        player.repeatplayone("onerepeat");
        videoEnds(player);
        assertEquals("a1", playing(player));

        player.repeatplayone("allrepeat");
        // allrepeat from a1 moves to b2, then c3, and the third end wraps back to a1.
        videoEnds(player);
        videoEnds(player);
        assertEquals("c3", playing(player));
        videoEnds(player);
        assertEquals("a1", playing(player));

        player.repeatplayone("norepeat");
        // norepeat from a1 moves to b2 and then c3, and the third end stays on c3.
        videoEnds(player);
        videoEnds(player);
        videoEnds(player);
        assertEquals("c3", playing(player));
    }

    @Test
    public void sleepTimerStoresItsTimeAndClosesThePlayerWhenDue() {
        MusicMainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.stopreseve);
        TimeSetStopActivity timer = follow(TimeSetStopActivity.class);
        ((NumberPicker) timer.findViewById(R.id.npicker_time)).setValue(1);
        ((NumberPicker) timer.findViewById(R.id.npicker_minute)).setValue(30);
        click(content(timer), R.id.timesetbtn);
        assertEquals(timer.getString(R.string.app_menu_stopreserve_msg), ShadowToast.getTextOfLatestToast());
        SharedPreferences timeset = app.getSharedPreferences("timesetfile", Context.MODE_PRIVATE);
        // 1 hour and 30 minutes is stored as 90 × 60 × 1000 = 5,400,000 ms.
        assertEquals(90 * 60 * 1000, timeset.getInt("totalcal", 0));

        shadowOf(main).clickMenuItem(R.id.stopreseve);
        TimeSetStopActivity again = follow(TimeSetStopActivity.class);
        // Reopening the timer shows the stored hours and minutes and preselects the minute picker.
        assertEquals("1", ((TextView) again.findViewById(R.id.settimestr1)).getText().toString());
        assertEquals("30", ((TextView) again.findViewById(R.id.setminuteStr1)).getText().toString());
        assertEquals(30, ((NumberPicker) again.findViewById(R.id.npicker_minute)).getValue());
        click(content(again), R.id.timesetclear);
        assertEquals(again.getString(R.string.app_menu_stopreserveclear_msg), ShadowToast.getTextOfLatestToast());
        // Clearing stores 0, not a missing key, since the default of -1 would otherwise be read
        // back.
        assertEquals(0, timeset.getInt("totalcal", -1));

        // With no stop time the player stays; a stored time closes it when due (here 0.3 s).
        VideoPlayerActivity stays = player("a1");
        // commit() writes synchronously, so the next player reads the 300 ms value.
        timeset.edit().putInt("totalcal", 300).commit();
        VideoPlayerActivity closes = player("a1");
        waitUntil(closes::isFinishing);
        assertFalse(stays.isFinishing());
    }

    @Test
    public void sleepTimerPopupOpensSearchAndAlbumsAndGoesHome() {
        MusicMainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.stopreseve);
        TimeSetStopActivity timer = follow(TimeSetStopActivity.class);
        int[] entries = {R.id.searchlinear, R.id.myalbumlinear, R.id.lockscreenlinear};
        Class<?>[] screens = {SearchActivity.class, FavoriteMainActivity.class, LocscreenonoffActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(content(timer), R.id.fab_main);
            click(shadowOf(app).getLatestPopupWindow().getContentView(), entries[i]);
            assertEquals(screens[i].getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
            // The album entry is the one case where a wait dialog is shown.
            if (screens[i] == FavoriteMainActivity.class) {
                // The timer's wait dialog is closed by the album screen it opened.
                android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(wait.isShowing());
                follow(FavoriteMainActivity.class);
                assertFalse(wait.isShowing());
            } else {
                // The started intent is consumed so that the next peek sees the intent from the
                // following pick.
                next();
            }
        }
        click(content(timer), R.id.fab_main);
        // The home entry finishes the timer screen.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.homelinear);
        assertTrue(timer.isFinishing());
    }

    @Test
    public void lockScreenModeShowsTheLockBarThatLocksAndCyclesRepeat() throws Exception {
        MusicMainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.lockscreenmode);
        LocscreenonoffActivity mode = follow(LocscreenonoffActivity.class);
        Switch onoff = (Switch) mode.findViewById(R.id.lockswitch);
        // Lock screen mode starts switched off.
        assertFalse(onoff.isChecked());

        VideoPlayerActivity unlocked = player("a1", "b2");
        // With the mode off, the player starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        unlocked.finish();

        onoff.performClick();
        // Switching on stores selflockscreen as true in timesetfile.
        assertTrue(app.getSharedPreferences("timesetfile", Context.MODE_PRIVATE).getBoolean("selflockscreen", false));
        VideoPlayerActivity player = player("a1", "b2");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PlayerLockService.class.getName(), service.getComponent().getClassName());

        PlayerLockService lockBar = Robolectric.buildService(PlayerLockService.class, service).create().get();
        // onTopView is private, so reflection is used to reach the bar view the service built.
        Field field = PlayerLockService.class.getDeclaredField("onTopView");
        field.setAccessible(true);
        View bar = (View) field.get(lockBar);
        // Each pair is a button id and the drawable it must be created from.
        int[][] images = {{R.id.Lock, R.drawable.bar_lock}, {R.id.unLock, R.drawable.bar_unlock},
                {R.id.norepeat, R.drawable.bar_norepeat}, {R.id.onerepeat, R.drawable.bar_onerepeat},
                {R.id.allrepeat, R.drawable.bar_allrepeat}};
        for (int[] image : images) {
            ImageView button = (ImageView) bar.findViewById(image[0]);
            assertEquals(image[1], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
        int notTouchable = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        click(bar, R.id.Lock);
        // Lock sets FLAG_NOT_TOUCHABLE on the player's window, and unLock clears it.
        assertEquals(notTouchable, player.getWindow().getAttributes().flags & notTouchable);
        click(bar, R.id.unLock);
        assertEquals(0, player.getWindow().getAttributes().flags & notTouchable);

        // Tapping a repeat button moves to the next mode. norepeat switches to onerepeat, so a1
        // ends into a1 again.
        click(bar, R.id.norepeat);
        videoEnds(player);
        assertEquals("a1", playing(player));
        // onerepeat switches to allrepeat, so with a1 and b2 two ends go to b2 and wrap back to
        // a1.
        click(bar, R.id.onerepeat);
        videoEnds(player);
        videoEnds(player);
        assertEquals("a1", playing(player));
        click(bar, R.id.allrepeat);
        // allrepeat switches back to norepeat, whose button is visible again.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.norepeat).getVisibility());

        // Closing the player takes the bar away.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(PlayerLockService.class.getName(), stopped.getComponent().getClassName());
    }
}

package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.melvaro.freemusic.viewpager.ViewpagerMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash screen, the update prompt, the intro and the exit dialog. */
public class StartTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startStoresConfigLogsVisitAndOpensMainScreen() throws Exception {
        int visitsBefore = visits().length;
        MusicMainActivity main = startApp();

        SharedPreferences config = app.getSharedPreferences("tuvifreemusic", Context.MODE_PRIVATE);
        assertEquals("Welcome to Free Music! New charts every week.", config.getString("noticepopMsg", null));
        assertTrue(config.getBoolean("lockscreen", false));
        assertEquals(2000, config.getInt("noticepoptime", 0));
        assertEquals(visitsBefore + 1, visits().length);

        TextView first = (TextView) row((ListView) main.findViewById(R.id.musicmainlv), 0).findViewById(R.id.topmaintext3);
        assertEquals("K-Pop", first.getText().toString());

        // The advertising id fetched on that run is sent with the next run's visit.
        waitUntil(() -> !config.getString("gaid", "").isEmpty());
        String gaid = config.getString("gaid", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> {
            try {
                return visits().length == visitsBefore + 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        String[] visits = visits();
        assertTrue(visits[visits.length - 1], visits[visits.length - 1].contains(gaid.replace("\n", "\\u000a")));
    }

    private static String[] visits() throws Exception {
        return get("https://config.example/freemusic/dauLog.php").split("\\},\\{");
    }

    @Test
    public void noNetworkShowsErrorAndOkCloses() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_popup_neterror_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getoutFalseOpensUpdatePrompt() throws Exception {
        admin("config.getout=false&config.getpackage=market://details?id=kr.co.melvaro.freemusic.v2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());

        RenewActivity renew = follow(RenewActivity.class);
        click(content(renew), R.id.updatebtn);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kr.co.melvaro.freemusic.v2", store.getDataString());
        assertFalse(renew.isFinishing());

        click(content(renew), R.id.closebtn);
        assertTrue(renew.isFinishing());
    }

    @Test
    public void firstRunShowsIntroThatEndsOnMainScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MusicMainActivity main = follow(MusicMainActivity.class);
        assertTrue(main.isFinishing());

        ViewpagerMain intro = follow(ViewpagerMain.class);
        for (int page = 0; page < app.getResources().getStringArray(R.array.intro_pages).length; page++) {
            assertEquals(null, shadowOf(app).peekNextStartedActivity());
            click(content(intro), R.id.btn_next);
        }
        assertTrue(intro.isFinishing());
        MusicMainActivity second = follow(MusicMainActivity.class);
        assertFalse(second.isFinishing());
    }

    @Test
    public void backShowsExitDialogWhereNoStaysAndYesCloses() {
        MusicMainActivity main = startApp();

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(ExpActivity.class, exit.getClass());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(main.isFinishing());
    }
}

/*
 * Robolectric tests for MusicMainActivity. Row 0 of its list is a header of tiles, and album rows
 * follow it. The tests check the intents that tiles, album rows, the round-button popup and the
 * options menu start, including the extras that chart tiles carry. Server behaviour is set through
 * admin calls: the notice popup's message and type, a failing main-list endpoint and the
 * lockscreen flag. The last test adds an album and restarts the activity, checking that the new
 * album appears after a background reload.
 */
package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.net.URLEncoder;

import kr.co.melvaro.freemusic.viewpager.IntroManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void tilesAndAlbumRowsOpenTheirScreens() {
        // addAlbum returns the album's code, which the album row later passes as the cateCode
        // extra.
        int code = addAlbum("Road Trip", 2);
        MusicMainActivity main = startApp();
        ListView list = (ListView) main.findViewById(R.id.musicmainlv);
        View header = row(list, 0);

        // The four arrays run in parallel: index i pairs a tile and its label with the targetcode
        // its chart intent must carry, e.g. tile topmain3 with "K-Pop" and "kpop".
        String[] names = {"K-Pop", "Ballad", "Hip-Hop", "Indie"};
        String[] codes = {"kpop", "ballad", "hiphop", "indie"};
        int[] tiles = {R.id.topmain3, R.id.topmain4, R.id.topmain5, R.id.topmain6};
        int[] texts = {R.id.topmaintext3, R.id.topmaintext4, R.id.topmaintext5, R.id.topmaintext6};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) header.findViewById(texts[i])).getText().toString());
            // Each chart tile starts ChartListActivity with the label as its action bar name.
            click(header, tiles[i]);
            Intent chart = next();
            assertEquals(ChartListActivity.class.getName(), chart.getComponent().getClassName());
            assertEquals(codes[i], chart.getStringExtra("targetcode"));
            assertEquals(names[i], chart.getStringExtra("actbarname"));
        }
        click(header, R.id.topmain1);
        Intent top100 = next();
        assertEquals(ChartListActivity.class.getName(), top100.getComponent().getClassName());
        // The first tile opens the Top 100 chart, whose targetcode is "synthesize" rather than a
        // genre code.
        assertEquals("synthesize", top100.getStringExtra("targetcode"));
        click(header, R.id.topmain2);
        assertEquals(UtuberListActivity.class.getName(), next().getComponent().getClassName());
        click(header, R.id.topmain7);
        assertEquals(FavoriteMainActivity.class.getName(), next().getComponent().getClassName());

        // Row 1 is the first album row, just under the header.
        View album = row(list, 1);
        assertEquals("Road Trip", ((TextView) album.findViewById(R.id.categoryname)).getText().toString());
        click(album, R.id.calist);
        Intent songs = next();
        assertEquals(FavoriteActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals(code, songs.getIntExtra("cateCode", 0));
    }

    @Test
    public void noticePopupFromConfigWithAndWithoutInstallButton() throws Exception {
        MusicMainActivity main = startApp();
        // The default notice has no install button, and its positive button closes the dialog.
        AlertDialog notice = waitForNotice(null, "Welcome to Free Music! New charts every week.");
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(notice.isShowing());
        main.finish();

        // A Korean message comes through the config whole.
        admin("config.noticepopMsgType=MsgInstall&config.noticepopMsg=" + URLEncoder.encode("새 차트가 나왔어요", "UTF-8"));
        startApp();
        // The first notice is passed as previous so the wait needs a new dialog and does not
        // return the old one.
        AlertDialog install = waitForNotice(notice, "새 차트가 나왔어요");
        // With type MsgInstall the negative button opens the store page for the app's package.
        install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kr.co.melvaro.freemusic", store.getDataString());
    }

    /**
     * The latest alert dialog is polled until it differs from previous, is not null and shows
     * message somewhere in its window; with previous null, any dialog showing the text ends the
     * wait.
     */
    private static AlertDialog waitForNotice(AlertDialog previous, String message) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog() != null
                && showsText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), message));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void withoutChartGroupsTheMainScreenShowsTheNetworkError() throws Exception {
        // This makes the main-list request fail.
        admin("down=/music/mainlist_json.php");
        // With the intro marked as done, the splash screen goes straight to the main screen, as
        // StartTest shows it otherwise shows the intro first.
        new IntroManager(RuntimeEnvironment.getApplication()).setFirst(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MusicMainActivity main = follow(MusicMainActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.app_popup_neterror_msg), ShadowToast.getTextOfLatestToast());
        // The error toast appears, but the main screen stays open rather than closing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void roundButtonPopupAndMenuOpenTheirScreens() throws Exception {
        MusicMainActivity main = startApp();
        // entries and screens run in parallel, each popup entry paired with the screen it must
        // start.
        int[] entries = {R.id.searchlinear, R.id.myalbumlinear, R.id.reservelinear, R.id.lockscreenlinear};
        Class<?>[] screens = {SearchActivity.class, FavoriteMainActivity.class, TimeSetStopActivity.class, LocscreenonoffActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // On each pass the popup is reopened, because picking an entry closes it. While the
            // popup shows, the round button is INVISIBLE, and it is visible again once an entry is
            // picked.
            click(content(main), R.id.fab_main);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.fab_main).getVisibility());
            click(popup.getContentView(), entries[i]);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
            assertFalse(popup.isShowing());
            assertEquals(View.VISIBLE, main.findViewById(R.id.fab_main).getVisibility());
        }

        shadowOf(main).clickMenuItem(R.id.stopreseve);
        assertEquals(TimeSetStopActivity.class.getName(), next().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.lockscreenmode);
        assertEquals(LocscreenonoffActivity.class.getName(), next().getComponent().getClassName());
        // A fresh menu filled by onCreateOptionsMenu holds the lock screen item under the default
        // config.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.lockscreenmode));
        main.finish();

        // With the config's lockscreen off, the menu does not offer lock screen mode.
        admin("config.lockscreen=false");
        RoboMenu hidden = new RoboMenu(main);
        // The menu is filled by a newly started main screen, which has read the changed config.
        startApp().onCreateOptionsMenu(hidden);
        assertNull(hidden.findItem(R.id.lockscreenmode));
    }

    @Test
    public void comingBackRefreshesTheAlbums() throws Exception {
        MusicMainActivity main = startApp();
        ListView list = (ListView) main.findViewById(R.id.musicmainlv);
        // The adapter and its count are kept so the test can prove the shown list is unchanged
        // while the reload runs.
        ListAdapter shown = list.getAdapter();
        int before = shown.getCount();

        addAlbum("Workout", 3);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        // The list is read again off the main thread; the adapter on screen keeps its own meanwhile.
        waitInBackground(() -> main.mmdata.size() == before);
        assertEquals(before, shown.getCount());
        // The new album shows up once a new adapter with more rows is set, as the first album row.
        waitUntil(() -> list.getAdapter().getCount() > before);
        assertEquals("Workout", ((TextView) row(list, 1).findViewById(R.id.categoryname)).getText().toString());
    }
}

/*
 * Robolectric tests for the chart screen. Each test reaches the Top 100 chart through openTop100,
 * which taps the main screen's first tile and waits for the chart list's adapter. The tests tick
 * songs into a playlist that the play button passes to VideoPlayerActivity, save the picks into an
 * album and check the album's row count. They also open the per-song video list from a row's
 * bookmark and use the sleep-timer menu entry. saveIntoFirstAlbum serves both the chart and the
 * video list, and SearchTest reuses title.
 */
package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A chart and the video choice for one of its songs. */
public class ChartTest extends AppTestBase {

    /**
     * The wait on the adapter matters because the rows appear only once it is set, so reading rows
     * before then would fail.
     */
    private static ChartListActivity openTop100() {
        MusicMainActivity main = startApp();
        click(row((ListView) main.findViewById(R.id.musicmainlv), 0), R.id.topmain1);
        ChartListActivity chart = follow(ChartListActivity.class);
        ListView list = (ListView) chart.findViewById(R.id.playlistlv);
        waitUntil(() -> list.getAdapter() != null);
        return chart;
    }

    /**
     * The position is a row index as row() counts it, and the result is the text of that row's
     * title view.
     */
    static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Each caller adds exactly one album first, so the first item in the chooser is that album, as
     * the catecode counts confirm; idleFor(0) runs pending work so the confirmation toast is the
     * latest one.
     */
    static void saveIntoFirstAlbum(PlaylistActivity screen) {
        click(content(screen), R.id.savebtn);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(albums).clickOnItem(0);
        idleFor(0);
        assertEquals(screen.getString(R.string.app_save_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void top100TickPlayAndSaveIntoAlbumWithoutDuplicates() {
        int code = addAlbum("Mix", 1);
        ChartListActivity chart = openTop100();
        ListView list = (ListView) chart.findViewById(R.id.playlistlv);
        // The chart holds 20 rows, and the date view of a row shows the artist, here "Neon Wave".
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Starlight Runner", title(list, 0));
        assertEquals("Neon Wave", ((TextView) row(list, 0).findViewById(R.id.date)).getText().toString());
        ImageView thumb = (ImageView) row(list, 0).findViewById(R.id.img);
        // The thumbnail loads after the row is built, so the test polls for it.
        waitUntil(() -> thumb.getDrawable() != null);

        click(content(chart), R.id.playbtn);
        // With nothing ticked, the play button shows the empty-playlist toast instead of starting
        // the player.
        assertEquals(chart.getString(R.string.app_play_empty), ShadowToast.getTextOfLatestToast());

        // A row can be picked through its checkbox or its title, and the playlist follows the
        // order of picks.
        click(row(list, 0), R.id.playlistcheckBox);
        click(row(list, 1), R.id.title);
        click(content(chart), R.id.playbtn);
        Intent player = next();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("[vKp001, vKp002]", player.getStringArrayListExtra("playlist").toString());

        saveIntoFirstAlbum(chart);
        String songs = "select count(*) from MyfavoriteMusicListb where catecode = ?";
        // Both picks land under the album's code, giving two rows.
        assertEquals(2, count(songs, String.valueOf(code)));

        // Unticked, a song leaves the playlist and the picks; ticked again, it is not saved twice.
        click(row(list, 0), R.id.playlistcheckBox);
        click(content(chart), R.id.playbtn);
        // Unticking row 0 drops vKp001 and leaves only vKp002.
        assertEquals("[vKp002]", next().getStringArrayListExtra("playlist").toString());
        click(row(list, 0), R.id.playlistcheckBox);
        saveIntoFirstAlbum(chart);
        // Row 0 is ticked again and saved, yet the count stays at 2, so an already saved song is
        // not inserted twice.
        assertEquals(2, count(songs, String.valueOf(code)));
    }

    @Test
    public void bookmarkOpensTheSongsVideosToPlayAndSave() {
        int code = addAlbum("Covers", 1);
        ChartListActivity chart = openTop100();
        // The bookmark on a chart row opens the list of videos for that song.
        click(row((ListView) chart.findViewById(R.id.playlistlv), 0), R.id.bookmark);
        ChartViewActivity videos = follow(ChartViewActivity.class);
        ListView list = (ListView) videos.findViewById(R.id.playlistlv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // The three videos are all titled "artist - song", with the same prefix taken from
            // chart row 0.
            assertTrue(title(list, i), title(list, i).startsWith("Neon Wave - Starlight Runner"));
        }

        // Tapping a row's image also picks it, so the playlist holds only the third video, vCv003.
        click(row(list, 2), R.id.img);
        click(content(videos), R.id.playbtn);
        assertEquals("[vCv003]", next().getStringArrayListExtra("playlist").toString());
        saveIntoFirstAlbum(videos);
        // Exactly one row is saved for that video under the new album's code.
        assertEquals(1, count("select count(*) from MyfavoriteMusicListb where catecode = ? and vodid = 'vCv003'", String.valueOf(code)));
    }

    @Test
    public void sleepTimerEntryShowsWaitDialogThatTheTimerScreenCloses() {
        ChartListActivity chart = openTop100();
        // The menu entry shows a progress dialog and starts the timer screen.
        shadowOf(chart).clickMenuItem(R.id.stopreseve);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        assertTrue(wait.isShowing());

        Intent timer = shadowOf(chart.getApplication()).peekNextStartedActivity();
        // ACTNAME tells the timer screen which screen opened it.
        assertEquals("CHARTLISTACTIVITY", timer.getStringExtra("ACTNAME"));
        // Once the timer screen has been created, the chart's wait dialog is gone and its play bar
        // is visible.
        follow(TimeSetStopActivity.class);
        assertFalse(wait.isShowing());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.playbar).getVisibility());
    }
}

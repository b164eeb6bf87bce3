/*
 * Robolectric tests for the search screen, opened from the main screen's popup, and for the
 * YouTuber list, opened from the second tile, and one YouTuber's video list. The search helper
 * types the words, presses search and waits for the expected result count. Results, uploaders and
 * videos are then picked and played, and the test checks the playlist or extras in the started
 * intents.
 */
package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The search, the YouTuber list and one YouTuber's videos. */
public class SearchTest extends AppTestBase {

    /**
     * The count is part of the wait because a later search reuses the list, whose previous adapter
     * is already set; waiting only for a non-null adapter would pass before the new results
     * arrive.
     */
    private static void search(SearchActivity search, String words, int expected) {
        ((EditText) search.findViewById(R.id.searchword)).setText(words);
        click(content(search), R.id.searchbtn);
        ListView list = (ListView) search.findViewById(R.id.playlistlv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
    }

    @Test
    public void searchShowsVideosMatchingEveryWordToPlay() {
        MusicMainActivity main = startApp();
        click(content(main), R.id.fab_main);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.searchlinear);
        SearchActivity search = follow(SearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.playlistlv);

        search(search, "luna cover", 3);
        // Lowercasing makes the check case-insensitive: each result must hold both words.
        for (int i = 0; i < 3; i++) {
            String title = ChartTest.title(list, i).toLowerCase();
            assertTrue(title, title.contains("luna") && title.contains("cover"));
        }
        click(row(list, 0), R.id.playlistcheckBox);
        // Tapping a row's date also picks it, so the playlist holds rows 0 and 2: vCv006 and
        // vCv008.
        click(row(list, 2), R.id.date);
        click(content(search), R.id.playbtn);
        assertEquals("[vCv006, vCv008]", next().getStringArrayListExtra("playlist").toString());

        // Results need every word, so one unmatched word leaves the list empty.
        search(search, "luna nomatch", 0);
    }

    @Test
    public void youtubersShowFourInTheHeaderAndEachOpensItsOwnVideos() {
        MusicMainActivity main = startApp();
        click(row((ListView) main.findViewById(R.id.musicmainlv), 0), R.id.topmain2);
        UtuberListActivity youtubers = follow(UtuberListActivity.class);
        ListView list = (ListView) youtubers.findViewById(R.id.playlistlv);
        waitUntil(() -> list.getAdapter() != null);
        // This list has no play bar.
        assertEquals(View.GONE, youtubers.findViewById(R.id.playbar).getVisibility());

        // Six uploaders: the header shows the first four, the rows the other two.
        assertEquals(3, list.getAdapter().getCount());
        View header = row(list, 0);
        // The four header images load after the row is built, so each one is polled.
        for (int id : new int[]{R.id.topubimg1, R.id.topubimg2, R.id.topubimg3, R.id.topubimg4}) {
            ImageView image = (ImageView) header.findViewById(id);
            waitUntil(() -> image.getDrawable() != null);
        }
        // Row 1 is the fifth uploader, the first one listed under the header.
        assertEquals("Dance Lab", ((TextView) row(list, 1).findViewById(R.id.ubname)).getText().toString());

        // The header image passes ubName to the next screen, and a row passes ubLink, here
        // "ch-dance".
        click(header, R.id.topubimg2);
        Intent beat = next();
        assertEquals("Beat Factory", beat.getStringExtra("ubName"));
        click(row(list, 1), R.id.ulist);
        assertEquals("ch-dance", next().getStringExtra("ubLink"));

        // The video screen is built straight from the Beat Factory intent, so it lists that
        // uploader's six videos.
        UtuberViewActivity videos = org.robolectric.Robolectric.buildActivity(UtuberViewActivity.class, beat).setup().get();
        ListView videoList = (ListView) videos.findViewById(R.id.playlistlv);
        waitUntil(() -> videoList.getAdapter() != null);
        assertEquals(6, videoList.getAdapter().getCount());
        // Tapping a video's title picks it, so the playlist holds only vHh001.
        click(row(videoList, 0), R.id.title);
        click(content(videos), R.id.playbtn);
        assertEquals("[vHh001]", next().getStringArrayListExtra("playlist").toString());
    }
}

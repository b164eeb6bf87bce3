/*
 * Tests for My albums on AppTestBase: each test reaches the album list from the main screen,
 * drives the add, edit, delete and album-song screens by clicking views and following started
 * intents, and checks the results on screen and by SQL counts on the album table MyfavoriteCateb
 * and the song table MyfavoriteMusicListb. The helpers wait for each list's adapter before rows
 * are read, because the lists are filled only after loading.
 */
package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;

import kr.co.melvaro.freemusic.Adapter.FavoriteMainAdapter;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My albums, adding and editing an album, an album's songs. */
public class AlbumTest extends AppTestBase {

    /**
     * Fails unless the click on topmain7 in the main list's first row started
     * FavoriteMainActivity.
     */
    private static FavoriteMainActivity openMyAlbums() {
        MusicMainActivity main = startApp();
        click(row((ListView) main.findViewById(R.id.musicmainlv), 0), R.id.topmain7);
        return follow(FavoriteMainActivity.class);
    }

    private static ListView albums(FavoriteMainActivity myAlbums) {
        ListView list = (ListView) myAlbums.findViewById(R.id.categorylistlv);
        // The adapter appears only after the albums are read, so rows are not looked at before
        // then.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static CategoryAddActivity openAddAlbum(FavoriteMainActivity myAlbums) {
        click(content(myAlbums), R.id.favoritecateAdd);
        CategoryAddActivity add = follow(CategoryAddActivity.class);
        ListView images = (ListView) add.findViewById(R.id.categoryadd);
        // The image list also gets its adapter only after the backend's images are read.
        waitUntil(() -> images.getAdapter() != null);
        return add;
    }

    /** Whether an image's radio shows checked once bound into a view, as the list does on reuse. */
    private static boolean checkedWhenBound(ListView images, int position, View view) {
        // Passing a used row as the view imitates ListView recycling, and passing null makes the
        // adapter build a fresh row.
        return ((RadioButton) adapter(images).getView(position, view, images).findViewById(R.id.cateImagradio)).isChecked();
    }

    /**
     * The popup cannot be tapped here, so the helper opens it from the row's menuselect view and
     * fires the item directly. It reads the adapter's private popupMenu field by reflection, so
     * renaming that field breaks the helper.
     */
    private static void rowMenu(ListView list, int position, int item) throws Exception {
        click(row(list, position), R.id.menuselect);
        Field field = FavoriteMainAdapter.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        PopupMenu menu = (PopupMenu) field.get(adapter(list));
        assertTrue(menu.getMenu().performIdentifierAction(item, 0));
        // A zero idle runs what the menu action posted to the main looper without moving the
        // clock.
        idleFor(0);
    }

    @Test
    public void addAlbumWithNameAndImageThenOpenIt() throws Exception {
        FavoriteMainActivity myAlbums = openMyAlbums();
        // The database starts empty for each test, so there are no albums.
        assertEquals(0, adapter(albums(myAlbums)).getCount());

        CategoryAddActivity add = openAddAlbum(myAlbums);
        ListView images = (ListView) add.findViewById(R.id.categoryadd);
        // The test backend serves six album images.
        assertEquals(6, adapter(images).getCount());
        // Picking row 1, the second image, is what stores image code 2 further down.
        click(row(images, 1), R.id.cateimg);
        // The picked row's view, reused for another image, shows that image unpicked.
        assertFalse(checkedWhenBound(images, 4, row(images, 1)));
        assertTrue(checkedWhenBound(images, 1, null));
        ((EditText) add.findViewById(R.id.catename)).setText("Road Trip");
        click(content(add), R.id.bt_cateadd);
        assertTrue(add.isFinishing());
        assertEquals(1, count("select count(*) from MyfavoriteCateb where ccatename = 'Road Trip' and ccateimgcode = 2"));

        ListAdapter shown = adapter(albums(myAlbums));
        // Imitates coming back from the add screen, which makes the activity read its albums
        // again.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(myAlbums);
        // The albums are read again off the main thread; the adapter on screen keeps its own meanwhile.
        waitInBackground(() -> myAlbums.cdata.size() == 1);
        // Checked before the main looper runs, so the new albums have not yet reached the screen.
        assertEquals(0, shown.getCount());
        ListView list = albums(myAlbums);
        // Only once the looper runs does a list with the one album show.
        waitUntil(() -> adapter(list).getCount() == 1);
        View album = row(list, 0);
        assertEquals("Road Trip", ((TextView) album.findViewById(R.id.categoryname)).getText().toString());
        click(album, R.id.clicklinear);
        Intent songs = next();
        assertEquals(FavoriteActivity.class.getName(), songs.getComponent().getClassName());
        // The only album's code reaches the song screen as cateCode; the default of 0 would mean
        // the extra is missing.
        assertEquals(count("select ccatecode from MyfavoriteCateb"), songs.getIntExtra("cateCode", 0));
    }

    @Test
    public void addAlbumNeedsANameAndAnImage() {
        CategoryAddActivity add = openAddAlbum(openMyAlbums());
        click(content(add), R.id.bt_cateadd);
        // With neither a name nor an image, the name toast is the one shown.
        assertEquals(add.getString(R.string.app_menu_myalbumname_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.catename)).setText("No Picture");
        click(content(add), R.id.bt_cateadd);
        assertEquals(add.getString(R.string.app_menu_myalbumimg_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, count("select count(*) from MyfavoriteCateb"));
    }

    @Test
    public void imageListIsEmptyWhenTheBackendDoesNotAnswer() throws Exception {
        // down= makes the test backend fail that path, so the add screen shows an empty image list
        // and does not crash.
        admin("down=/freemusic/freemusic_cateimg_json.php");
        CategoryAddActivity add = openAddAlbum(openMyAlbums());
        assertEquals(0, adapter((ListView) add.findViewById(R.id.categoryadd)).getCount());
    }

    @Test
    public void editAlbumKeepsItsImageAndChangesItsName() throws Exception {
        int code = addAlbum("Old Name", 3);
        FavoriteMainActivity myAlbums = openMyAlbums();
        rowMenu(albums(myAlbums), 0, R.id.update);
        CategoryUpdateActivity edit = follow(CategoryUpdateActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.catename);
        assertEquals("Old Name", name.getText().toString());
        ListView images = (ListView) edit.findViewById(R.id.categoryadd);
        waitUntil(() -> images.getAdapter() != null);
        // Image code 3 shows as row 2, the same off-by-one mapping as on the add screen.
        assertTrue(((RadioButton) row(images, 2).findViewById(R.id.cateImagradio)).isChecked());
        // A recycled row bound to another image must not carry the old check.
        assertFalse(checkedWhenBound(images, 5, row(images, 2)));
        assertTrue(checkedWhenBound(images, 2, null));

        // An empty name is refused with the add screen's toast, and the edit screen stays open.
        name.setText("");
        click(content(edit), R.id.bt_catemod);
        assertEquals(edit.getString(R.string.app_menu_myalbumname_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        name.setText("New Name");
        click(content(edit), R.id.bt_catemod);
        assertTrue(edit.isFinishing());
        // The album keeps its code and image code 3, and only its name changes.
        assertEquals(1, count("select count(*) from MyfavoriteCateb where ccatecode = ? and ccatename = 'New Name' and ccateimgcode = 3",
                String.valueOf(code)));
    }

    @Test
    public void insertNameSavesTheSongIntoTheGivenAlbum() {
        int code = addAlbum("Singles", 1);
        MyDatabaseOpenHelper helper = database();
        // insertName writes straight into the song table, with the album code as catecode.
        helper.insertName(helper.getWritableDatabase(), "vKp001", "First Song", "http://images.example/freemusic/thumb/vKp001.png", code);
        assertEquals(1, count("select count(*) from MyfavoriteMusicListb where vodid = 'vKp001' and catecode = ?", String.valueOf(code)));
    }

    @Test
    public void deleteAlbumAfterConfirmRemovesItAndItsSongs() throws Exception {
        int code = addAlbum("Doomed", 1);
        // A second album lets the test check that only the chosen album goes.
        addAlbum("Kept", 2);
        addSongs(code, "vKp001", "vBa001");
        FavoriteMainActivity myAlbums = openMyAlbums();
        ListView list = albums(myAlbums);
        // Row 1 is Doomed, because the list shows the album added later first.
        rowMenu(list, 1, R.id.delete);

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(myAlbums.getString(R.string.app_alert_delete), shadowOf(confirm).getMessage().toString());
        // In this dialog the negative button confirms the delete.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        waitUntil(() -> adapter(albums(myAlbums)).getCount() == 1);
        assertEquals("Kept", ((TextView) row(albums(myAlbums), 0).findViewById(R.id.categoryname)).getText().toString());
        assertEquals(0, count("select count(*) from MyfavoriteCateb where ccatecode = ?", String.valueOf(code)));
        // Deleting an album also removes its songs.
        assertEquals(0, count("select count(*) from MyfavoriteMusicListb where catecode = ?", String.valueOf(code)));
    }

    @Test
    public void myAlbumsPopupOpensTimerAndLockAndCloses() {
        FavoriteMainActivity myAlbums = openMyAlbums();
        // Entries and screens pair up by index, and each pass opens the popup again because a tap
        // closes it.
        int[] entries = {R.id.reservelinear, R.id.lockscreenlinear};
        Class<?>[] screens = {TimeSetStopActivity.class, LocscreenonoffActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(content(myAlbums), R.id.fab_main);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            click(popup.getContentView(), entries[i]);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
            assertFalse(popup.isShowing());
        }
        click(content(myAlbums), R.id.fab_main);
        // The home entry finishes the screen and starts nothing.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.homelinear);
        assertTrue(myAlbums.isFinishing());
    }

    @Test
    public void albumSongsPlayDeleteAndSaveIntoAnotherAlbum() {
        int code = addAlbum("Favourites", 1);
        int other = addAlbum("Other", 2);
        addSongs(code, "vKp001", "vBa001");
        MusicMainActivity main = startApp();
        ListView mainList = (ListView) main.findViewById(R.id.musicmainlv);
        // Four rows means the albums have joined the main list before row 2 is clicked.
        waitUntil(() -> mainList.getAdapter().getCount() == 4);
        click(row(mainList, 2), R.id.calist);
        FavoriteActivity album = follow(FavoriteActivity.class);
        ListView list = (ListView) album.findViewById(R.id.playlistlv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 holds vBa001, so the songs are not listed in insertion order, and only the ticked
        // video's id is passed to the player.
        click(row(list, 0), R.id.playlistcheckBox);
        click(content(album), R.id.playbtn);
        Intent player = next();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("[vBa001]", player.getStringArrayListExtra("playlist").toString());

        // A title tapped twice is not picked any more.
        click(row(list, 1), R.id.title);
        click(row(list, 1), R.id.title);
        click(content(album), R.id.savebtn);
        assertEquals("Tick some songs first.", ShadowToast.getTextOfLatestToast());

        // A title tap ticks the song and picks it for saving into another album.
        click(row(list, 1), R.id.title);
        click(content(album), R.id.savebtn);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        // Both albums are offered, the open one included.
        assertEquals(2, albums.getListView().getAdapter().getCount());
        // Item 0 must be Other, as the count checks, so the dialog also lists the later album
        // first.
        shadowOf(albums).clickOnItem(0);
        idleFor(0);
        assertEquals(1, count("select count(*) from MyfavoriteMusicListb where catecode = ? and vodid = 'vKp001'", String.valueOf(other)));

        click(content(album), R.id.deletebtn);
        // Both songs go: row 0 was ticked by its checkbox and row 1 by its title.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, count("select count(*) from MyfavoriteMusicListb where catecode = ?", String.valueOf(code)));
        // The deleted songs are no longer picked.
        click(content(album), R.id.savebtn);
        assertEquals("Tick some songs first.", ShadowToast.getTextOfLatestToast());
    }
}

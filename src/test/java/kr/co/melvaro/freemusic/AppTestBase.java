package kr.co.melvaro.freemusic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.function.BooleanSupplier;

import kr.co.melvaro.freemusic.Data.FavorAddData;
import kr.co.melvaro.freemusic.Util.Config;
import kr.co.melvaro.freemusic.Util.LockScreenSetting;
import kr.co.melvaro.freemusic.Util.MyDatabaseOpenHelper;
import kr.co.melvaro.freemusic.Util.ProgressDialogCancel;
import kr.co.melvaro.freemusic.Util.TimeSetStop;
import kr.co.melvaro.freemusic.viewpager.IntroManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as it joins itself: an activity is followed by building the one its last intent
 * started. The backend stand-in answers on 127.0.0.1:80 and 443 under the hosts the code names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetProcess() throws Exception {
        // The app's singletons keep the first context they got; each test has a new one.
        for (Class<?> c : new Class<?>[]{Config.class, TimeSetStop.class, LockScreenSetting.class, ProgressDialogCancel.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        admin("reset=1");
    }

    @After
    public void resetServer() throws Exception {
        admin("reset=1");
    }

    /** Changes the backend stand-in: config.KEY=VALUE, down=PATH or reset=1. */
    static void admin(String query) throws Exception {
        // mvn test starts the stand-in just before the tests; the first call may wait for it.
        for (int i = 0; ; i++) {
            try {
                get("http://config.example/admin.php?" + query);
                return;
            } catch (java.net.ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return body;
    }

    /**
     * Runs the main looper, its clock moving on with real time as on a phone, until the condition
     * holds; background work meanwhile goes on.
     */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for background work alone: the main looper stands still, so nothing posted to it runs. */
    static void waitInBackground(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Builds and shows the activity that the app started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The main screen as a later run reaches it: splash, config, then the main screen. */
    static MusicMainActivity startApp() {
        new IntroManager(RuntimeEnvironment.getApplication()).setFirst(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MusicMainActivity main = follow(MusicMainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.musicmainlv);
        waitUntil(() -> list.getAdapter() != null);
        return main;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row view a list shows at a position, laid out as on screen. */
    static View row(ListView list, int position) {
        layout(list.getRootView());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        assertTrue(v.performClick());
    }

    /** The next activity the app started, taken off the list. */
    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    static MyDatabaseOpenHelper database() {
        return new MyDatabaseOpenHelper(RuntimeEnvironment.getApplication(), "MyfavoriteMusicListb", null, 7);
    }

    /** Adds an album as the Add album screen does and returns its code. */
    static int addAlbum(String name, int imageCode) {
        MyDatabaseOpenHelper helper = database();
        helper.categoryInsert(helper.getWritableDatabase(), name, "http://images.example/freemusic/cateimg/ocean.png", imageCode);
        Cursor cursor = helper.getReadableDatabase().rawQuery("select ccatecode from MyfavoriteCateb where ccatename = ?", new String[]{name});
        cursor.moveToFirst();
        int code = cursor.getInt(0);
        cursor.close();
        return code;
    }

    /** Saves songs into an album as the list screens' save does. */
    static void addSongs(int code, String... videoIds) {
        java.util.ArrayList<FavorAddData> songs = new java.util.ArrayList<FavorAddData>();
        for (String id : videoIds) {
            songs.add(new FavorAddData(id, "Song " + id, "http://images.example/freemusic/thumb/" + id + ".png", "2026-12-01 10:00:00"));
        }
        MyDatabaseOpenHelper helper = database();
        helper.favoristinsert(helper.getWritableDatabase(), songs, code);
    }

    /** The adapter behind a list that has a footer. */
    static android.widget.ListAdapter adapter(ListView list) {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static int count(String sql, String... args) {
        Cursor cursor = database().getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static ViewGroup content(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}

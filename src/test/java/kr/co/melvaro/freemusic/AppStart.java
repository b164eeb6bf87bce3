/*
 * start gets the launcher intent from the package manager, and each pass of its loop does one of
 * two things. On the intro, when nothing has been started yet, it clicks btn_next; otherwise it
 * takes the next started intent and builds that activity. The loop ends on a MusicMainActivity
 * that is not finishing. The decor view is then laid out at 1080x1920, its visible texts are
 * printed depth first, and it is drawn into a PNG. NATIVE graphics mode makes the drawing produce
 * real pixels.
 */
package kr.co.melvaro.freemusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.melvaro.freemusic.viewpager.ViewpagerMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's MAIN/LAUNCHER activity as the phone would, follows the
 * screens it opens (paging through the intro on a first run) until the main screen shows, prints
 * that screen's texts and writes it to target/main-screen.png.
 * Run: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // A MusicMainActivity that is already finishing does not count, so the loop follows
        // whatever it started.
        while (!(screen instanceof MusicMainActivity) || screen.isFinishing()) {
            // The intro starts nothing until the button is clicked on its last page; peek leaves
            // the intent queued for getNextStartedActivity.
            if (screen instanceof ViewpagerMain && shadowOf(app).peekNextStartedActivity() == null) {
                click(screen.getWindow().getDecorView(), R.id.btn_next);
                continue;
            }
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("opened " + next.getComponent().getShortClassName());
            screen = open(next);
        }
        ListView list = (ListView) screen.findViewById(R.id.musicmainlv);
        waitUntil(() -> list.getAdapter() != null);
        View decor = screen.getWindow().getDecorView();
        // Without layout the decor has zero width and height, and createBitmap would fail.
        layout(decor);

        System.out.println("main screen: " + screen.getTitle());
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("written " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

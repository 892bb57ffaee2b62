/*
 * Launches the app's launcher activity under Robolectric and keeps it running until the screen
 * settles, then prints the visible texts and saves a picture. Each pass of the loop idles the main
 * looper for 100 ms of looper time and then sleeps 50 ms of real time. It opens any activity the
 * app has started and collects the visible texts again. The screen counts as settled once
 * SETTLED_MS of real time pass with no new activity and no change in the texts, or once sixty
 * seconds have passed in total. The decor view is then drawn into a bitmap, which native graphics
 * mode fills with real pixels, and written out as a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testutil.Backend;

/**
 * The start command (see README): the app from the manifest's launcher activity, with the backend
 * stand-in on a free local port, until its screen settles; prints the screen's visible texts and
 * writes a picture of it to target/app-start.png. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The screen has settled when nothing opened and its texts stayed the same this long. */
    private static final long SETTLED_MS = 3000;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves this intent from the launcher activity declared in the
        // manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        List<String> texts = new ArrayList<>();
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 60_000;
        // Both limits use the wall clock, not the looper clock, so the sixty-second cap holds even
        // while the app keeps changing.
        while (System.currentTimeMillis() - stableSince < SETTLED_MS && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // This takes at most one started intent per pass; any further ones are handled on
            // later passes.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
            List<String> now = new ArrayList<>();
            visibleTexts(screen.getWindow().getDecorView(), now);
            // A newly opened activity resets the settle timer even when its texts match the
            // previous screen's.
            if (next != null || !now.equals(texts)) {
                texts = now;
                stableSince = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + screen.getClass().getName());
        texts.forEach(text -> System.out.println("  " + text));
        View root = screen.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component; an intent without one makes getComponent return
        // null, which throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void visibleTexts(View view, List<String> texts) {
        // isShown is false if this view or any of its ancestors is hidden, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; the walk is depth-first, so the list follows the order of the
        // view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }
}

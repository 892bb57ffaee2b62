/*
 * Exercises the mediation manager against the local backend server: each test creates a source of
 * one kind for an ad unit number, loads it through load, shows the material it gets back, and
 * checks the events its listener recorded. load blocks by pumping the main looper until a callback
 * stores either the first material or the failure message. Showing also posts work to the main
 * looper, so each test idles the looper before its assertions.
 */
package com.eldedor.android.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.business.bbase;
import com.daltedex.smartdialer.replugin.ad.AdCustomMaterialView;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.game.matrix_luckygame.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    private final MediationManager manager = bbase.carrack().getMediationManager();

    @BeforeClass
    public static void backend() {
        // Touching the server makes the Backend class load; its static initializer points the
        // app's host property at the server's base URL.
        Backend.start();
    }

    /** Loads the source's ads through the mediation layer; the first material, or the failure. */
    private Object load(Activity activity, int tu) {
        // Holds either a MaterialImpl or a failure String; it stays null until one of the
        // callbacks fires, and that null is what await polls for.
        AtomicReference<Object> answer = new AtomicReference<>();
        manager.load(activity, tu, new MediationManager.LoadCallback() {
            @Override
            public void onLoaded(List<MaterialImpl> materials) {
                answer.set(materials.get(0));
            }

            @Override
            public void onFailed(String message) {
                answer.set(message);
            }
        });
        // Polls every ten milliseconds, idling the main looper between polls, and throws
        // AssertionError "timed out" after thirty seconds with no callback.
        Backend.await(() -> answer.get() != null);
        // Callers cast the result to the material subclass that matches the source they created,
        // or compare it with the expected failure text.
        return answer.get();
    }

    /** Records what a material hears. */
    private static List<String> listen(MaterialImpl material) {
        List<String> heard = new ArrayList<>();
        // Replaces any listener already set; events are appended in the order they arrive, so the
        // tests' list comparisons also check their order.
        material.setListener(new MaterialImpl.Listener() {
            @Override
            public void onShown() {
                heard.add("shown");
            }

            @Override
            public void onRewarded(float amount, String extra) {
                // Float concatenation writes an amount of 1 as "rewarded 1.0".
                heard.add("rewarded " + amount);
            }

            @Override
            public void onDismissed() {
                heard.add("dismissed");
            }
        });
        return heard;
    }

    @Test
    public void theAppRegistersASourceForEachAdUnitTheBackendSends() {
        // Sources for these units appear only once the app has processed the backend's reply, so
        // the test waits for unit 808880 and then checks the others without waiting.
        Backend.await(() -> manager.getSource(808880) != null);

        assertEquals(MediationManager.INCENTIVE, manager.getSource(800710).type);
        assertEquals(MediationManager.INCENTIVE, manager.getSource(800310).type);
        assertEquals(MediationManager.POPUP, manager.getSource(888227).type);
        assertEquals(MediationManager.EMBEDDED, manager.getSource(508850).type);
        assertTrue(manager.isInitialized());
    }

    @Test
    public void aRewardVideoShowsAndItsRewardReachesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test makes its own source for unit 700001 rather than relying on the ones the
        // backend registers.
        manager.createIncentiveSource(700001);
        IncentiveMaterialImpl video = (IncentiveMaterialImpl) load(activity, 700001);
        List<String> heard = listen(video);

        assertTrue(video.show(activity));
        // Runs the callbacks that show posted, so all three events are recorded before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("shown", "rewarded 1.0", "dismissed"), heard);
        // The package name is built from the unit number, 700001 here.
        assertEquals("com.ks.placeholder.app700001", video.getPkgName());
    }

    @Test
    public void aFullScreenVideoShowsOverTheCurrentActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.createPopupSource(700002);
        PopupMaterialImpl popup = (PopupMaterialImpl) load(activity, 700002);
        List<String> heard = listen(popup);

        assertTrue(popup.showAsPopup());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("shown", "dismissed"), heard);
    }

    @Test
    public void aNativeAdFillsTheAppsLayoutAndIsShownOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.createEmbeddedSource(700003, 1);
        EmbeddedMaterialImpl ad = (EmbeddedMaterialImpl) load(activity, 700003);
        List<String> heard = listen(ad);
        // show fills this app-layout view with the ad's texts and returns the view the test then
        // attaches.
        AdCustomMaterialView layout = new AdCustomMaterialView(activity, R.layout.ad_custom_material_view);

        View view = ad.show(layout);
        // The returned view is attached to the activity, and the single "shown" event is expected
        // only after the looper idles.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // The title carries the unit number; the call-to-action text is fixed.
        assertEquals("广告 700003", ((TextView) layout.getTitleView()).getText().toString());
        assertEquals("查看详情", ((TextView) layout.getCTAView()).getText().toString());
        assertEquals(List.of("shown"), heard);
    }

    @Test
    public void aFeedStripAddsItsViewToTheParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        manager.createStripSource(700004);
        StripMaterialImpl strip = (StripMaterialImpl) load(activity, 700004);
        List<String> heard = listen(strip);

        // assertSame checks identity: the one child the strip added must be the material's own ad
        // view, not a copy or a wrapper.
        assertTrue(strip.addStrip(parent));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, parent.getChildCount());
        assertSame(strip.getAdView(), parent.getChildAt(0));
        assertEquals(List.of("shown"), heard);
    }

    @Test
    public void aSplashShowsInItsContainerAndEnds() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        manager.createSplashSource(700005);
        SplashMaterialImpl splash = (SplashMaterialImpl) load(activity, 700005);
        List<String> heard = new ArrayList<>();

        splash.showSplash(activity, container, new ISplashListener() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        });
        // The first idle lets the splash put exactly one view into the container before any time
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // Advances the main looper's clock by three seconds and runs the callbacks due within it;
        // onDismiss is expected to have fired by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of("show", "dismiss"), heard);
    }

    @Test
    public void aLoadThePlatformRefusesReachesTheFailurePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unit 0 has a source, so its failure comes from the ad platform refusing the load; unit
        // 12345 never gets a source, so the manager itself reports the failure through onFailed.
        manager.createIncentiveSource(0);

        assertEquals("no ad for position 0", load(activity, 0));
        assertEquals("no source for tu 12345", load(activity, 12345));
    }
}

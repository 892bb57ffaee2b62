package com.daltedex.smartdialer.gamelogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.smartdialer.gamecenter.activity.CellLoadingActivity;
import com.daltedex.smartdialer.gamecenter.activity.DroidPluginLoadingActivity;
import com.daltedex.smartdialer.gamecenter.activity.GameDetailActivity;
import com.daltedex.smartdialer.gamecenter.activity.GameSplashActivity;
import com.daltedex.smartdialer.gamecenter.fragment.SDCardPermissionDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.home.recommend.RecentPlay;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.matrix_luckygame.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.game.GameActivity;
import testutil.Backend;

/** Taps on game cards, dispatched as the game library dispatches them. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * Rebuilt before each test; it is the context every dispatch gets, and its fragment manager
     * holds the permission dialog.
     */
    private AppCompatActivity home;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void openHome() {
        // setup() takes the activity through create, start and resume. The token wait that follows
        // means every request a test makes runs with a token already issued.
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Backend.awaitToken();
    }

    /** The catalogue's game of that code, as the backend lists it. */
    private static GameBodyCell game(String code) {
        // Holds null until the callback answers; a holder is used because the callback can run off
        // the test thread.
        AtomicReference<List<GameBodyCell>> games = new AtomicReference<>();
        NetApiManager.getInstance().recommendTabForSingle("game_list", new NetApiManager.ObserverCallBack<BaseResponse<RecommendTab>>() {
            @Override
            public void onNext(BaseResponse<RecommendTab> response) {
                games.set(response.result.getGameList());
            }

            @Override
            public void onError(Throwable e) {
                // An error stores an empty list, so the wait below still ends and the lookup then
                // fails at once instead of hanging.
                games.set(new ArrayList<>());
            }
        });
        Backend.await(() -> games.get() != null);
        // A code the catalogue lacks makes orElseThrow throw NoSuchElementException.
        return games.get().stream().filter(cell -> code.equals(cell.code)).findFirst().orElseThrow();
    }

    private void grantStorage() {
        // Granting on the application shadow makes the permission check pass, so dispatch goes
        // straight to the start without the dialog.
        shadowOf(app).grantPermissions(SDCardPermissionDialogFragment.sdCardPermission);
    }

    private Intent started() {
        // Idling first runs any start that was posted to the main looper. getNextStartedActivity
        // then consumes that intent, so each call returns the next one, or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean opens(Intent intent, Class<?> activity) {
        // A null intent counts as no match, so callers can pass what started() returns without
        // checking it.
        return intent != null && activity.getName().equals(intent.getComponent().getClassName());
    }

    /** Runs the loading page the start opened until it starts the game; the game's intent. */
    private <T extends android.app.Activity> Intent load(Intent loading, Class<T> page) {
        // The message prints the intent that actually started, so a failure shows which page
        // opened instead.
        assertTrue(String.valueOf(loading), opens(loading, page));
        Robolectric.buildActivity(page, loading).setup();
        AtomicReference<Intent> game = new AtomicReference<>();
        // Each poll consumes one started intent and drops any that is not the game. It then
        // advances the looper 200 ms, so the page's timed progress moves on between polls.
        Backend.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && opens(next, GameActivity.class)) {
                game.set(next);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return game.get() != null;
        });
        return game.get();
    }

    private static List<String> recentCodes() {
        AtomicReference<List<String>> codes = new AtomicReference<>();
        // The list arrives through a callback. The wait below ends as soon as a list, even an
        // empty one, has been collected.
        RecentPlay.INSTANCE.data(list -> {
            List<String> found = new ArrayList<>();
            list.forEach(cell -> found.add(cell.code));
            codes.set(found);
        });
        Backend.await(() -> codes.get() != null);
        return codes.get();
    }

    @Test
    public void aComingGameAndOneThatNeedsAnUpgradeOnlyToast() {
        // "miner" and "fishing" each only raise their own toast. The null from started()
        // afterwards proves that neither tap opened a page.
        GameStart.dispatch(home, game("miner"), "recommend", "游戏库", null);
        assertEquals(home.getString(R.string.home_game_click_coming_toast), ShadowToast.getTextOfLatestToast());
        GameStart.dispatch(home, game("fishing"), "recommend", "游戏库", null);
        assertEquals(home.getString(R.string.home_game_click_upgrade_toast), ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void aPluginGameDownloadsInstallsAndStartsThenStartsAgainWithoutDownloading() {
        grantStorage();
        // Each plugin card's first start goes through CellLoadingActivity, which downloads the
        // package and then starts the game under the cell's packageName.
        for (String code : new String[]{"ddz", "racer", "pinball"}) {
            GameBodyCell cell = game(code);
            GameStart.dispatch(home, cell, "recommend", "游戏库", null);
            Intent game = load(started(), CellLoadingActivity.class);
            assertEquals(cell.packageName, game.getStringExtra(GameActivity.EXTRA_GAME));
            // The package is kept in the app's own folder, out of other apps' reach.
            File apk = new File(CellLoadingActivity.DEFAULT_FILE_DIR + cell.apkName);
            assertTrue(apk.isFile() && apk.getPath().contains("/Android/data/" + app.getPackageName() + "/"));
            // A trial game is not kept among the recent plays.
            assertEquals(!cell.isTrialGame(), recentCodes().contains(code));
        }

        // With its package already on disk, "ddz" now opens the splash rather than the loading
        // page.
        GameStart.dispatch(home, game("ddz"), "recommend", "游戏库", null);
        Intent splash = started();
        assertTrue(String.valueOf(splash), opens(splash, GameSplashActivity.class));
    }

    @Test
    public void aBuiltInGameShowsThePreGameSplashWithItsProgressThenStarts() {
        GameStart.dispatch(home, game("puzzle"), "recommend", "游戏库", null);
        Intent splash = started();
        assertTrue(opens(splash, GameSplashActivity.class));

        // The splash shows the game's name, and five idle seconds carry its progress to 100, after
        // which it starts the game with the code as its extra.
        GameSplashActivity page = Robolectric.buildActivity(GameSplashActivity.class, splash).setup().get();
        assertEquals("拼图乐园", ((TextView) page.findViewById(R.id.tv_game_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.progress_view)).getProgress());
        assertTrue(((TextView) page.findViewById(R.id.tv_progress)).getText().toString().endsWith("(100%)"));

        Intent game = shadowOf(app).getNextStartedActivity();
        assertTrue(opens(game, GameActivity.class));
        assertEquals("puzzle", game.getStringExtra(GameActivity.EXTRA_GAME));
    }

    @Test
    public void leavingThePreGameSplashBeforeItsEndStartsNoGame() {
        GameStart.dispatch(home, game("puzzle"), "recommend", "游戏库", null);
        // Closed before its progress bar draws a frame.
        Robolectric.buildActivity(GameSplashActivity.class, started()).create().destroy();
        // Idling 5 s lets any delayed start that outlived the destroyed page run. No start may
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAppGameOpensItsDetailPageWhoseStartButtonLoadsAndLaunchesIt() {
        grantStorage();
        GameStart.dispatch(home, game("castle"), "recommend", "游戏库", null);
        Intent detail = started();
        assertTrue(opens(detail, GameDetailActivity.class));

        GameDetailActivity page = Robolectric.buildActivity(GameDetailActivity.class, detail).setup().get();
        // The description is filled in only after the detail request returns, so the tags are
        // checked once it has text.
        Backend.await(() -> ((TextView) page.findViewById(R.id.tvDescription)).length() > 0);
        assertTrue(((TextView) page.findViewById(R.id.tvTags)).getText().toString().contains("策略"));

        // The start button opens DroidPluginLoadingActivity, which must start the game under its
        // package name.
        page.findViewById(R.id.startGame).performClick();
        Intent game = load(started(), DroidPluginLoadingActivity.class);
        assertEquals("com.game.matrix_castle", game.getStringExtra(GameActivity.EXTRA_GAME));
    }

    @Test
    public void aFinishedDownloadWhoseFileIsGoneEndsTheLoadingPage() {
        grantStorage();
        GameBodyCell cell = game("castle");
        // A name without ".apk" downloads to the package's own name, which the page clears before
        // it renames the download: the file is gone when the download ends.
        cell.apkName = "castle.pkg";
        // start(cell) launches the loading page itself, and started() picks up its intent.
        DroidPluginLoadingActivity.start(cell);
        DroidPluginLoadingActivity page = Robolectric.buildActivity(DroidPluginLoadingActivity.class, started()).setup().get();
        // The page finishes on its own when the downloaded file is missing, and it starts no game.
        Backend.await(page::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionTheDialogAsksAndGrantingStartsTheGame() {
        // Storage is not granted here, so dispatch shows the dialog under its tag and starts
        // nothing yet.
        GameStart.dispatch(home, game("xiangqi"), "recommend", "游戏库", null);
        shadowOf(Looper.getMainLooper()).idle();
        SDCardPermissionDialogFragment dialog = (SDCardPermissionDialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("SDCardPermissionDialogFragment");
        assertNotNull(dialog);
        assertNull(started());

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(List.of(SDCardPermissionDialogFragment.sdCardPermission), List.of(asked.requestedPermissions));
        // The grant must come before the result callback so that the app's re-check passes. Each 0
        // in the results is PackageManager.PERMISSION_GRANTED.
        grantStorage();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});

        Intent next = started();
        // After the grant the game start resumes and opens the loading page.
        assertTrue(String.valueOf(next), opens(next, CellLoadingActivity.class));
    }

    @Test
    public void offlineTheGameSaysSoAndStartsNothing() {
        grantStorage();
        // A null active network makes the app see no connection, even with storage granted.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        GameStart.dispatch(home, game("gems"), "recommend", "游戏库", null);

        // The offline toast is the only effect; started() must stay null.
        assertEquals("网络错误，请联网后重试", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }
}

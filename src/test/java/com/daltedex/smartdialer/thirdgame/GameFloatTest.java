/*
 * Drives the reward float that UniversalFloatManager.preStart arms for the next GameActivity. It
 * checks the float's delayed appearance, expanding and collapsing, dragging and docking with a
 * saved position, the countdowns, claims paid by the backend, the early-claim and daily-limit
 * tips, the play-time report and the coin refresh broadcast. Each test signs in as a fresh WeChat
 * user, so the backend's per-user counts start at zero. Game time passes by idling the main
 * looper, while play() also feeds touches. The field game holds the current controller, so a test
 * can finish a play and start the next.
 */
package com.daltedex.smartdialer.thirdgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.model.GameAdConfig;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.thirdgame.universal.UniversalFloatManager;
import com.game.matrix_luckygame.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.game.GameActivity;
import testutil.Backend;

/** The reward float over a running game, started the way a game start starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameFloatTest {
    /**
     * Replaced by every startGame; tests finish and destroy it to end a play.
     */
    private ActivityController<GameActivity> game;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Each test plays as a WeChat user of its own, so the backend's counts start afresh. */
    @Before
    public void signIn() {
        Backend.awaitToken();
        // nanoTime makes the WeChat user new for each test. The stored nickname shows that the
        // profile has loaded.
        AccountUtil.loginWithWeixin("float" + System.nanoTime());
        Backend.await(() -> UserPref.getKeyString("key_user_profile_nick_name", "").length() > 0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Plays the game for the seconds given: a touch on it every ten seconds. */
    private void play(int seconds) {
        // Touches come at most ten seconds apart. For example, play(61) runs with left at 61, 51,
        // 41, 31, 21, 11 and 1: seven touches and 10 × 6 + 1 = 61 idle seconds. play(1) is one
        // touch and one second.
        for (int left = seconds; left > 0; left -= 10) {
            long t = SystemClock.uptimeMillis();
            // The touches go through the window callback, so they reach the activity the way real
            // input would.
            game.get().getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
            game.get().getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 160, 400, 0));
            idle(Math.min(10, left));
        }
    }

    /** Starts the game "ddz" as a game start does, and waits the 5 s the float waits. */
    private ViewGroup startGame() {
        // preStart reads this cell: launchMode names GameActivity, so the next GameActivity gets
        // the float, and adConfig with a bean count of 1 gives it the beans slot.
        GameBodyCell cell = new GameBodyCell();
        cell.code = "ddz";
        cell.apkTitle = "斗地主";
        cell.gameType = 1;
        cell.launchMode = GameActivity.class.getName();
        cell.adConfig = new GameAdConfig();
        cell.adConfig.ballBeanCount = 1;
        UniversalFloatManager.preStart(cell);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(5);
        return game.get().findViewById(R.id.game_float_container);
    }

    private static View logo(ViewGroup floatView) {
        // The collapsed logo is the container's first child; the menus are found by id.
        return floatView.getChildAt(0);
    }

    private static View menu(ViewGroup floatView, int root) {
        return floatView.findViewById(root);
    }

    private static String label(ViewGroup floatView, int root, int id) {
        return ((TextView) menu(floatView, root).findViewById(id)).getText().toString();
    }

    /** A tap on a view, as the finger gives it. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (5, 5) in the view's own coordinates, so the view's own
        // click handling sees a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A claim: a tap on the slot's action in the right menu, then what it leads to. */
    private void claim(ViewGroup floatView, int action, BooleanSupplier then) throws InterruptedException {
        // Waits one real second first, so consecutive claims are at least a second apart by the
        // wall clock.
        Thread.sleep(1000);
        tap(menu(floatView, R.id.viewRootRight).findViewById(action));
        Backend.await(then);
    }

    private static int coins() {
        return UserPref.getKeyInt("key_user_profile_coins", 0);
    }

    private static String tip(ViewGroup floatView) {
        TextView tips = ((View) floatView.getParent()).findViewById(R.id.game_float_tips);
        // The tips view sits in the float's parent. A hidden tip reads as an empty string, so a
        // wait can end on any visible text.
        return tips.getVisibility() == View.VISIBLE ? tips.getText().toString() : "";
    }

    @Test
    public void theFloatAppearsOverTheGameAfterFiveSecondsCollapsedOnTheRight() {
        GameBodyCell cell = new GameBodyCell();
        cell.code = "ddz";
        cell.launchMode = GameActivity.class.getName();
        UniversalFloatManager.preStart(cell);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // At 4 s no float is attached; at 5 s it is. It starts collapsed: logo shown, menu gone,
        // right gap visible. Its x is the content width minus 48.
        idle(4);
        assertNull(game.get().findViewById(R.id.game_float_container));

        idle(1);
        ViewGroup floatView = game.get().findViewById(R.id.game_float_container);
        assertNotNull(floatView);
        assertEquals(View.VISIBLE, logo(floatView).getVisibility());
        assertEquals(View.GONE, menu(floatView, R.id.viewRootRight).getVisibility());
        assertEquals(View.VISIBLE, logo(floatView).findViewById(R.id.gapRight).getVisibility());
        View content = game.get().findViewById(android.R.id.content);
        assertEquals(content.getWidth() - 48, (int) floatView.getX());
    }

    @Test
    public void tappingTheAvatarExpandsAndCollapsesTheMenu() {
        ViewGroup floatView = startGame();

        tap(logo(floatView).findViewById(R.id.ivAvatar));
        idle(1);
        assertEquals(View.VISIBLE, menu(floatView, R.id.viewRootRight).getVisibility());
        assertEquals(View.GONE, logo(floatView).getVisibility());

        tap(menu(floatView, R.id.viewRootRight).findViewById(R.id.ivAvatar));
        idle(1);
        assertEquals(View.GONE, menu(floatView, R.id.viewRootRight).getVisibility());
        assertEquals(View.VISIBLE, logo(floatView).getVisibility());
    }

    @Test
    public void aDragMovesTheFloatWhichDocksAndIsRememberedForTheNextPlay() {
        ViewGroup floatView = startGame();
        long t = SystemClock.uptimeMillis();
        // The drag goes straight to BaseGameFloatView's touch listener. It starts at (300, 100)
        // and is released at (60, 300); the float then docks to the left edge at x 0, with y 264.
        View.OnTouchListener drag = (View.OnTouchListener) ((com.daltedex.smartdialer.thirdgame.view.BaseGameFloatView) floatView).touchListener;
        drag.onTouch(floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        drag.onTouch(floatView, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 200, 0));
        drag.onTouch(floatView, MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 60, 300, 0));
        drag.onTouch(floatView, MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, 300, 0));
        idle(1);
        assertEquals(0, (int) floatView.getX());
        assertEquals(264, (int) floatView.getY());

        game.get().finish();
        game.pause().stop().destroy();
        // On finish, the position is stored as Point JSON under a key that ends in the game's
        // code. The next start of "ddz" restores it and shows the left gap, since the float is
        // docked on the left.
        Point saved = new Gson().fromJson(UserPref.getKeyString("h5_game_float_position_ddz", ""), Point.class);
        assertEquals(new Point(0, 264), saved);

        ViewGroup again = startGame();
        assertEquals(0, (int) again.getX());
        assertEquals(264, (int) again.getY());
        assertEquals(View.VISIBLE, logo(again).findViewById(R.id.gapLeft).getVisibility());
    }

    @Test
    public void theCountdownsRunWhilePlayingAndStopOnPause() {
        ViewGroup floatView = startGame();
        play(1);
        // After one second of play the coupon slot shows between 41 and 45 s. Ten idle seconds
        // take 10 s from both slots, for example 44 to 34. Paused for 10 s, it stays at 34;
        // resumed for 5 s, it reaches 29.
        int coupon = seconds(label(floatView, R.id.viewRootRight, R.id.tvAction1));
        int packet = seconds(label(floatView, R.id.viewRootRight, R.id.tvAction2));
        assertTrue(coupon <= 45 && coupon > 40);
        idle(10);
        assertEquals(coupon - 10, seconds(label(floatView, R.id.viewRootRight, R.id.tvAction1)));
        assertEquals(packet - 10, seconds(label(floatView, R.id.viewRootRight, R.id.tvAction2)));

        game.pause();
        idle(10);
        assertEquals(coupon - 10, seconds(label(floatView, R.id.viewRootRight, R.id.tvAction1)));

        game.resume();
        idle(5);
        assertEquals(coupon - 15, seconds(label(floatView, R.id.viewRootRight, R.id.tvAction1)));
    }

    /** The seconds an mm:ss label shows. */
    private static int seconds(String label) {
        String[] parts = label.split(":");
        // "01:00" gives 1 × 60 + 0 = 60; both parts must be numbers.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void readySlotsClaimAtTheBackendAndCountDownAgainTheCouponAfterItsVideo() throws InterruptedException {
        ViewGroup floatView = startGame();
        // After 61 s of play the coins slot is ready. Claiming pays 50 coins, then shows +60 for
        // the next claim and counts down from 01:00 again.
        play(61);
        assertEquals("领取", label(floatView, R.id.viewRootRight, R.id.tvAction2));

        claim(floatView, R.id.tvAction2, () -> coins() == 50);
        assertEquals("+60", label(floatView, R.id.viewRootRight, R.id.tvCash2));
        assertEquals("01:00", label(floatView, R.id.viewRootRight, R.id.tvAction2));

        // Claiming the coupon resets its countdown to 00:45 and logs a record with
        // reward_type=coupon.
        claim(floatView, R.id.tvAction1, () -> "00:45".equals(label(floatView, R.id.viewRootRight, R.id.tvAction1)));
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(l -> l.msg.contains("reward_type=coupon")));

        // Beans: each play's time, reported as it ends, earns them (one per 6 s by the wall
        // clock), and the coins slot left ready at the end of a play is still ready in the next.
        for (int i = 1; i <= 2; i++) {
            play(61);
            Thread.sleep(6000);
            game.get().finish();
            game.pause().stop().destroy();
            ViewGroup next = startGame();
            play(1);
            assertEquals("领取", label(next, R.id.viewRootRight, R.id.tvAction2));
            // Each claim pays 10 more than the one before: with i = 1 the claim adds 60, with i =
            // 2 it adds 70.
            int expected = coins() + 50 + 10 * i;
            claim(next, R.id.tvAction2, () -> coins() == expected);
            assertEquals("领取", label(next, R.id.viewRootRight, R.id.tvAction3));
            long beans = UserPref.getKeyLong("key_user_profile_beans", 0);
            // The beans slot is ready at the start of the next play, and claiming it raises the
            // stored bean count.
            claim(next, R.id.tvAction3, () -> UserPref.getKeyLong("key_user_profile_beans", 0) > beans);
        }
    }

    @Test
    public void aTapOnTheDockedLogoClaimsTheReadyReward() throws InterruptedException {
        ViewGroup floatView = startGame();
        // Fifty seconds of play leave the coupon ready, and a tap on the docked logo claims it, as
        // the reset to 00:45 shows.
        play(50);
        assertEquals("领取", label(floatView, R.id.viewRootRight, R.id.tvAction1));
        Thread.sleep(1000);
        tap(logo(floatView));
        Backend.await(() -> "00:45".equals(label(floatView, R.id.viewRootRight, R.id.tvAction1)));
    }

    @Test
    public void aClaimBeforeTimeShowsItsTipAndTheDailyLimitIsKept() throws InterruptedException {
        ViewGroup floatView = startGame();
        // Claiming the coins slot before its minute is up shows the not-yet tip and pays nothing.
        idle(4);
        claim(floatView, R.id.tvAction2, () -> !tip(floatView).isEmpty());
        assertEquals("时间还没到哦~再玩会游戏就能解锁奖励了", tip(floatView));
        assertEquals(0, coins());

        // Five claims pay 50, 60, 70, 80 and 90, so paid runs 50, 110, 180, 260, 350.
        int paid = 0;
        for (int i = 0; i < 5; i++) {
            play(61);
            int expected = paid + 50 + 10 * i;
            claim(floatView, R.id.tvAction2, () -> coins() == expected);
            paid = expected;
        }
        // After five claims the slot reads as claimed. A sixth claim shows the daily-limit tip and
        // leaves coins at 350.
        assertEquals("已领取", label(floatView, R.id.viewRootRight, R.id.tvAction2));
        play(61);
        claim(floatView, R.id.tvAction2, () -> !tip(floatView).isEmpty());
        assertEquals("当日领取已达上限，请明日再来", tip(floatView));
        assertEquals(paid, coins());
    }

    @Test
    public void closingTheGameFinishesItAndReportsItsPlayTimeOncePerPlay() {
        ViewGroup floatView = startGame();
        idle(30);
        // Clearing the log before the close means only this play's report is counted.
        ShadowLog.clear();
        menu(floatView, R.id.viewRootRight).findViewById(R.id.areaClose).performClick();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();

        List<String> played = ShadowLog.getLogsForTag("StatRecorder").stream().map(l -> l.msg)
                .filter(m -> m.contains("float_game_play_time")).collect(Collectors.toList());
        assertEquals(1, played.size());

        ShadowLog.clear();
        // A play ended by finish() instead of the close button also reports its play time once.
        startGame();
        game.get().finish();
        game.pause().stop().destroy();
        assertEquals(1, ShadowLog.getLogsForTag("StatRecorder").stream()
                .filter(l -> l.msg.contains("float_game_play_time")).count());
    }

    @Test
    public void theCoinBalanceRefreshesOnThePluginsBroadcast() throws InterruptedException {
        ViewGroup floatView = startGame();
        play(61);
        claim(floatView, R.id.tvAction2, () -> coins() == 50);
        // The local coin count is zeroed, so the 50 can only come back from the refresh the
        // broadcast triggers. No network-error toast may show.
        UserPref.setKey("key_user_profile_coins", 0);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.game.matrix_luckygame.refresh_coins"));
        Backend.await(() -> UserPref.getKeyInt("key_user_profile_coins", 0) == 50);

        assertFalse(ShadowToast.showedToast("网络异常，请重试"));
    }
}

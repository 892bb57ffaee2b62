/*
 * Walks the app from SplashActivity to TPDTabActivity and exercises the home game library against
 * the test backend. It covers the first page and its cards, paging and pull to refresh, the error
 * cover and its retry, a card tap that signs in and then starts a game, the search page, and the
 * exit dialog. openApp keeps the main screen's controller in mainScreen so a test can drive its
 * lifecycle later. awaitStarted polls the application shadow for the next started activity, and
 * card() lays the list out at a fixed size so its view holders exist.
 */
package com.daltedex.smartdialer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.gamecenter.activity.CellLoadingActivity;
import com.daltedex.smartdialer.gamecenter.fragment.SDCardPermissionDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.HomeCategoryGameAdapter;
import com.daltedex.smartdialer.home.recommend.fragment.HomeGameLibraryFragment;
import com.daltedex.smartdialer.search.SearchActivity;
import com.daltedex.smartdialer.v6.SplashActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_luckygame.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.game.GameActivity;
import testutil.Backend;

/** From the app's launcher to the main screen's game library, as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The request line, in the form the backend's refuse() matches, for the game list the library
     * loads.
     */
    private static final String LIST_ROUTE = "GET /yellowpage_v3/matrix_general/crazy_vegas/home_page/recommend_tab";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Each poll consumes one started intent, and the first non-null one is returned. It blocks
     * until some activity starts.
     */
    private Intent awaitStarted() {
        AtomicReference<Intent> next = new AtomicReference<>();
        Backend.await(() -> {
            next.set(shadowOf(app).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * Set by openApp; a test uses it to pause and resume the main screen after a game ends.
     */
    private ActivityController<TPDTabActivity> mainScreen;

    /** Opens the app from its launcher activity and follows it to the main screen. */
    private TPDTabActivity openApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = awaitStarted();
        assertEquals(TPDTabActivity.class.getName(), main.getComponent().getClassName());
        // Back from the main screen leaves the app: the splash is not left behind it.
        assertTrue(splash.isFinishing());
        mainScreen = Robolectric.buildActivity(TPDTabActivity.class, main).setup();
        return mainScreen.get();
    }

    private static HomeCategoryGameAdapter games(TPDTabActivity main) {
        return (HomeCategoryGameAdapter) ((RecyclerView) main.findViewById(R.id.gameLibraryRv)).getAdapter();
    }

    private static SmartRefreshLayout refresh(TPDTabActivity main) {
        return main.findViewById(R.id.refreshLayout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The card of the game at that place in the list (the header comes first). */
    private static View card(TPDTabActivity main, int index) {
        RecyclerView list = main.findViewById(R.id.gameLibraryRv);
        // Without a measured and laid-out list, findViewHolderForAdapterPosition returns null. A
        // 480 by 4000 exact size binds enough holders for the cards used. Position index + 1 skips
        // the header at position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void aNewDeviceStartsOnTheSplashAndReachesTheFirstPageOfGames() {
        TPDTabActivity main = openApp();
        Backend.await(() -> !games(main).getData().isEmpty());
        // The first page has 18 games, and the first card shows the first item's name and its
        // score as the star view's description.
        assertEquals(18, games(main).getData().size());
        GameBodyCell first = games(main).getData().get(0);
        View card = card(main, 0);
        assertEquals("拼图乐园", ((TextView) card.findViewById(R.id.tvGameName)).getText().toString());
        assertEquals(first.gameScore + "星", card.findViewById(R.id.starSimpleView).getContentDescription().toString());
        ImageView icon = card.findViewById(R.id.ivGameIcon);
        // Drawables from the same resource share one ConstantState. The wait ends when the icon
        // holds a different state, meaning the loaded image has replaced the placeholder.
        Drawable.ConstantState placeholder = ContextCompat.getDrawable(app, R.drawable.game_center_default_icon).getConstantState();
        Backend.await(() -> icon.getDrawable() != null && icon.getDrawable().getConstantState() != placeholder);
    }

    @Test
    public void theEndLoadsTheNextPageUntilTheLastAndPullingReloadsTheFirst() {
        TPDTabActivity main = openApp();
        Backend.await(() -> games(main).getData().size() == 18);
        // Loading more appends the second page, 18 to 22 games. After that, autoLoadMore returns
        // false because no page is left, and "solitaire" is last, at index 21.
        refresh(main).autoLoadMore();
        idle();
        Backend.await(() -> games(main).getData().size() == 22);
        idle();
        assertFalse(refresh(main).autoLoadMore());
        assertEquals("solitaire", games(main).getData().get(21).code);

        // Pulling to refresh replaces the list with the first page again, 18 games.
        refresh(main).autoRefresh();
        idle();
        Backend.await(() -> games(main).getData().size() == 18);
    }

    @Test
    public void aFailedLoadShowsTheErrorCoverWhoseRetryLoadsTheList() {
        // The list request is refused only until the cover shows. The finally block restores the
        // route even if openApp or the wait fails, so later tests get the list.
        Backend.SERVER.refuse(LIST_ROUTE, true);
        TPDTabActivity main;
        try {
            main = openApp();
            View cover = main.findViewById(R.id.errorCover);
            Backend.await(() -> cover.getVisibility() == View.VISIBLE);
        } finally {
            Backend.SERVER.refuse(LIST_ROUTE, false);
        }
        View cover = main.findViewById(R.id.errorCover);
        // A click on the cover's root view retries. A successful load fills the list and hides the
        // cover.
        cover.findViewById(com.daltedex.dialer.base.baseutil.R.id.root).performClick();
        Backend.await(() -> games(main).getData().size() == 18);
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void aTapAsksToSignInThenStartsTheGameWithItsFloatAndShowsItAmongTheRecentlyPlayed() {
        // Storage is granted up front, so a tap never brings up the permission dialog.
        shadowOf(app).grantPermissions(SDCardPermissionDialogFragment.sdCardPermission);
        TPDTabActivity main = openApp();
        Backend.await(() -> games(main).getData().size() == 18);
        // The first tap on the third game signs the user in and starts nothing. Only a second tap,
        // made while signed in, opens CellLoadingActivity.
        card(main, 2).performClick();
        Backend.await(AccountUtil::isLogged);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        card(main, 2).performClick();
        Intent loading = awaitStarted();
        assertEquals(CellLoadingActivity.class.getName(), loading.getComponent().getClassName());
        Robolectric.buildActivity(CellLoadingActivity.class, loading).setup();
        AtomicReference<Intent> game = new AtomicReference<>();
        // Advances the looper 200 ms per poll, then drops started intents until the game's
        // appears.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && GameActivity.class.getName().equals(next.getComponent().getClassName())) {
                game.set(next);
            }
            return game.get() != null;
        });
        ActivityController<GameActivity> playing = Robolectric.buildActivity(GameActivity.class, game.get()).setup();
        // Six idle seconds are more than the float's 5 s delay, so its container must be attached
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(playing.get().findViewById(R.id.game_float_container));

        // Ending the game and pausing and resuming the main screen brings the library's recently
        // played row back into view, with the game just played first.
        playing.pause().stop().destroy();
        mainScreen.pause().resume();
        HomeGameLibraryFragment library = (HomeGameLibraryFragment) main.getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> library.getRecently().getVisibility() == View.VISIBLE);
        RecyclerView recent = library.getRecently().findViewById(R.id.rvRecentPlay);
        // The row is laid out at a fixed size so that its first child exists to be read.
        recent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 480, 200);
        assertEquals("斗地主", ((TextView) recent.getChildAt(0).findViewById(R.id.tvGameName)).getText().toString());
    }

    @Test
    public void theSearchBarOpensTheSearchWhichFindsAGameByName() {
        TPDTabActivity main = openApp();
        // The test signs in before opening the search.
        AccountUtil.login(app, "test");
        Backend.await(AccountUtil::isLogged);
        main.findViewById(R.id.flSearch).performClick();
        Intent search = awaitStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) page.findViewById(R.id.etSearch)).setText("象棋");
        ListView results = page.findViewById(R.id.lvSearchResult);
        Backend.await(() -> results.getAdapter().getCount() == 1);
        assertEquals("象棋大师", results.getAdapter().getItem(0));
    }

    @Test
    public void backShowsTheExitDialogAndLeavingMovesTheAppToTheBackground() {
        TPDTabActivity main = openApp();
        // Back opens the dialog tagged "exit dialog". Its positive button moves the task to the
        // back without finishing the main screen.
        main.onBackPressed();
        idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exit dialog");
        ((AlertDialog) exit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}

/*
 * Robolectric tests of the game-library exposure records. A fragment lists 20 cards of 100 px
 * each, GameRecord is attached to its RecyclerView with a bridge that reads the adapter's data and
 * records through RecordGame.show, and the tests count the game_show lines logged under the
 * StatRecorder tag. Each drag is a slow touch sequence, so the list stops where it was dragged,
 * and the main looper is run after each step so that posted layout and recording work takes place.
 * The last test checks the click, duration and error lines, whose source page and task come from
 * values stored in PrefUtil.
 */
package com.daltedex.gamecenter.gamerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.gamecenter.gamerecord.record.RecordGame;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The game-library exposures: a page of 100 px game cards in a list, recorded as the app does. */
@RunWith(RobolectricTestRunner.class)
public class GameRecordTest {

    /**
     * The list and adapter are fields so the test can reach them after commitNow.
     */
    public static class CardsFragment extends Fragment {
        RecyclerView list;
        BaseQuickAdapter<GameBodyCell, BaseViewHolder> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            // Each card uses the platform's one-line item layout, bound to its title.
            adapter = new BaseQuickAdapter<GameBodyCell, BaseViewHolder>(android.R.layout.simple_list_item_1, cards()) {
                @Override
                protected void convert(BaseViewHolder helper, GameBodyCell item) {
                    TextView text = helper.getView(android.R.id.text1);
                    text.setText(item.apkTitle);
                    // A fixed 100 px per card lets drag distances map to cards: 600 px is about
                    // six cards.
                    text.setHeight(100);
                }
            };
            list.setAdapter(adapter);
            return list;
        }
    }

    /**
     * Codes run g0 to g19 and titles Game 0 to Game 19. gameType is left unset, and the last test
     * expects it logged as 0.
     */
    private static List<GameBodyCell> cards() {
        List<GameBodyCell> cards = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            GameBodyCell cell = new GameBodyCell();
            cell.code = "g" + i;
            cell.apkTitle = "Game " + i;
            cards.add(cell);
        }
        return cards;
    }

    private FragmentActivity activity;

    /** Shows the page of cards, with a header row when asked, and records it as the game library does. */
    private CardsFragment showPage(boolean header) {
        // A new activity is made for each page and kept, so aHiddenPage can hide the fragment
        // through its fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The root needs an id because the fragment is added into its container by id.
        root.setId(View.generateViewId());
        activity.setContentView(root);
        CardsFragment fragment = new CardsFragment();
        // commitNow makes onCreateView run at once, so fragment.list and fragment.adapter are set
        // before they are used below.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        if (header) {
            View headerView = new View(activity);
            // The header is one card tall, so it pushes every card down by 100 px.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            fragment.adapter.setHeaderView(headerView);
        }
        // Clearing the log here makes the count start with the record that attach triggers.
        ShadowLog.clear();
        GameRecord.attach(fragment, fragment.list, new RecordBridge<GameBodyCell>() {
            @Override
            public List<GameBodyCell> data() {
                // The bridge reads the adapter's live data instead of a copy made at attach time.
                return fragment.adapter.getData();
            }

            @Override
            public void record(List<? extends GameBodyCell> data) {
                RecordGame.show("recommend", "游戏库", data);
            }
        }, null, null);
        // Running the looper lets the first layout and the first record happen before the page is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** A slow drag of the list by dy, let go without a fling. */
    private static void scroll(CardsFragment fragment, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        // The drag starts low (450) to move the content up for positive dy, and high (20) for
        // negative dy. dy 600 moves the finger 450, 150, -150, and dy -600 moves it 20, 320, 620.
        float y = dy > 0 ? 450 : 20;
        touch(fragment, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The moves are spread over three seconds, so the release is too slow to fling and the
        // list travels roughly dy.
        touch(fragment, MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - dy / 2f, 0));
        touch(fragment, MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        touch(fragment, MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - dy, 0));
        // One second of looper time lets the list settle and any delayed record run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(CardsFragment fragment, MotionEvent event) {
        fragment.list.dispatchTouchEvent(event);
        // Each event from obtain is recycled once it has been dispatched.
        event.recycle();
    }

    /** The game_show records so far. */
    private static List<String> shows() {
        // Only game_show lines count, as other events could be logged under the same tag.
        return ShadowLog.getLogsForTag("StatRecorder").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("event=game_show")).collect(Collectors.toList());
    }

    @Test
    public void cardsScrolledIntoViewAreReportedOnceInOneRecord() {
        CardsFragment fragment = showPage(false);
        // Attaching alone makes exactly one record, and it includes the first card's code and
        // title as JSON.
        List<String> first = shows();
        assertEquals(1, first.size());
        assertTrue(first.get(0), first.get(0).contains("\"game_code\":\"g0\",\"game_title\":\"Game 0\""));

        // Six cards' worth of drag brings in new cards such as g9. The new record must leave out
        // g0 and g4, which the first record already covered.
        scroll(fragment, 600);
        List<String> all = shows();
        assertEquals(all.toString(), 2, all.size());
        String second = all.get(1);
        assertTrue(second, second.contains("\"game_code\":\"g9\""));
        assertTrue(second, !second.contains("\"g0\"") && !second.contains("\"g4\""));

        // Dragging back up shows only cards already reported, so no record is added.
        scroll(fragment, -600);
        assertEquals("cards already reported are not reported again", 2, shows().size());
    }

    @Test
    public void aHiddenPageReportsNothing() {
        CardsFragment fragment = showPage(false);
        // With the fragment hidden, a drag must add nothing to the single record made at attach
        // time.
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();

        scroll(fragment, 600);

        assertEquals(1, shows().size());
    }

    @Test
    public void withAHeaderRowTheCardsOnScreenAreTheOnesReported() {
        // The 100 px header pushes g4 below the visible area, so the first record has g0 but not
        // g4.
        showPage(true);

        String shown = shows().get(0);
        assertTrue(shown, shown.contains("\"game_code\":\"g0\""));
        assertTrue(shown, !shown.contains("\"g4\""));
    }

    @Test
    public void clickPlayTimeAndErrorRecordThePageAndSourceOfTheGameStart() {
        GameBodyCell cell = cards().get(3);
        // totalTime and error take no page arguments, so their source_page and source_task must
        // come from these stored values.
        PrefUtil.setKey("start_game_page_from", "recommend");
        PrefUtil.setKey("start_game_where_from", "游戏库");
        ShadowLog.clear();

        RecordGame.click("recommend", "游戏库", cell);
        RecordGame.totalTime(42L, cell.code, cell.apkTitle, cell.gameType);
        RecordGame.error("load_fail", cell.code, cell.apkTitle, cell.gameType);

        List<String> lines = ShadowLog.getLogsForTag("StatRecorder").stream().map(item -> item.msg)
                .collect(Collectors.toList());
        // Exact lines in call order. Field order differs by event: duration comes before
        // game_code, and error_type leads the error line.
        assertEquals(List.of(
                "path_game_data {event=game_click, source_page=recommend, source_task=游戏库, game_code=g3, game_title=Game 3, game_type=0}",
                "path_game_data {event=game_duration, source_page=recommend, source_task=游戏库, duration=42, game_code=g3, game_title=Game 3, game_type=0}",
                "path_game_data {event=game_error, error_type=load_fail, source_page=recommend, source_task=游戏库, game_code=g3, game_title=Game 3, game_type=0}"),
                lines);
    }
}

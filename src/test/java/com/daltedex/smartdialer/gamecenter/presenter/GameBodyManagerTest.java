/*
 * Calls GameBodyManager.recommendTab for a page and blocks until the listener answers, against a
 * backend started once for the class. fetch() returns the RecommendTabConfig on success and the
 * string "failed" from onFailed, so one reference carries both outcomes. Page 1 must fill the game
 * box, and page 0 must end in onFailed.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameBodyManagerTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private static Object fetch(int page) {
        // A new activity supplies the listener's context, and the backend token is awaited before
        // the request is sent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Backend.awaitToken();
        // Set from the callback and read by the waiting test thread.
        AtomicReference<Object> answer = new AtomicReference<>();
        GameBodyManager.recommendTab(page, new GameBodyManager.IGameInfoFetchListener() {
            @Override
            public Context ctx() {
                return activity;
            }

            @Override
            public void onSuccessful(RecommendTabConfig config) {
                answer.set(config);
            }

            @Override
            public void onFailed() {
                answer.set("failed");
            }
        });
        // A null answer means neither callback has run yet; either outcome ends the wait.
        Backend.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aPageOfTheCatalogueFillsTheGameBox() {
        RecommendTabConfig config = (RecommendTabConfig) fetch(1);

        List<GameBodyCell> games = config.gameBox().listData();
        // The page holds 20 games and reports that more follow.
        assertEquals(20, games.size());
        assertEquals(Boolean.TRUE, config.gameBox().getHasNextPage());
        GameBodyCell first = games.get(0);
        assertEquals("puzzle", first.code);
        assertEquals("拼图乐园", first.apkTitle);
        assertTrue(first.gameIcon, first.gameIcon.startsWith(Backend.SERVER.baseUrl() + "files/icons/"));
        assertTrue(games.stream().anyMatch(cell -> cell.gameType == 4));
        assertFalse(config.rewardTus.isEmpty());
    }

    @Test
    public void aRefusedRequestReachesOnFailed() {
        // Page 0 is refused, so the listener's onFailed runs.
        assertEquals("failed", fetch(0));
    }
}

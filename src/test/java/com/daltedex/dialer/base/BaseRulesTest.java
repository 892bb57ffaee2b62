/*
 * Robolectric tests that pin down base-layer behaviour through public calls: user settings cleared
 * by destroy while app settings remain, the text of one stat log line, the first-created type of
 * an ad source winning for a unit id, ValueOf's lenient conversions, and which activity
 * ActivityStack reports as current.
 */
package com.daltedex.dialer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.eldedor.android.mediation.MediationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Rules of the base layer that the app's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Test
    public void leavingUserForgetsUserSettingsUnderBothNamesButKeepsAppSettings() {
        // Writes keys through both UserPref classes and one through PrefUtil, so the test can tell
        // which of them destroy clears.
        UserPref.setKey("recent_play", "[1]");
        com.daltedex.smartdialer.pref.UserPref.setKey("game_single_time", 5L);
        PrefUtil.setKey("first_launch_app", true);

        // A long written through the smartdialer UserPref reads back through the base one, so both
        // names reach one store.
        assertEquals(5L, UserPref.getKeyLong("game_single_time", 0L));
        com.daltedex.smartdialer.pref.UserPref.destroy();

        // After destroy, both user keys read their defaults while the PrefUtil key stays true.
        assertEquals("", UserPref.getKeyString("recent_play", ""));
        assertEquals(0L, UserPref.getKeyLong("game_single_time", 0L));
        assertTrue(PrefUtil.getKeyBoolean("first_launch_app", false));
    }

    @Test
    public void aStatRecordIsOneLogLineWithItsValues() {
        // Clearing the log first means only this record's lines are counted.
        ShadowLog.clear();
        StatRec.record("path_game_data", "game_click", new Pair<>("game_code", "ddz"), new Pair<>("duration", 12L));

        List<String> lines = ShadowLog.getLogsForTag("StatRecorder").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        assertEquals(1, lines.size());
        // The event comes first, then the pairs in the order given, and the Long prints as plain
        // 12.
        assertEquals("path_game_data {event=game_click, game_code=ddz, duration=12}", lines.get(0));
    }

    @Test
    public void anAdSourceIsCreatedOncePerUnitId() {
        MediationManager manager = new MediationManager();
        manager.createIncentiveSource(800710);
        // The same unit id again: the test expects the source to keep the incentive type it was
        // first created with.
        manager.createPopupSource(800710);
        manager.createEmbeddedSource(508850, 2);

        assertEquals(MediationManager.INCENTIVE, manager.getSource(800710).type);
        // The count comes from the second argument of createEmbeddedSource.
        assertEquals(2, manager.getSource(508850).count);
        // An id that was never created gives null.
        assertNull(manager.getSource(1));
    }

    @Test
    public void valueOfConvertsNumbersAndTheirTextAndGivesZeroForTheRest() {
        assertEquals(12, ValueOf.toInt("12"));
        // 7.9f becomes 7: truncated toward zero, not rounded.
        assertEquals(7, ValueOf.toInt(7.9f));
        // Text that is not a number gives 0 instead of throwing.
        assertEquals(0, ValueOf.toInt("abc"));
        // 9000000000 is beyond int range and must still parse as a long.
        assertEquals(9_000_000_000L, ValueOf.toLong("9000000000"));
        assertEquals(1.5f, ValueOf.toFloat("1.5"), 0f);
        // "TRUE" counts as true regardless of case, null as false, and a null string becomes "".
        assertTrue(ValueOf.toBoolean("TRUE"));
        assertFalse(ValueOf.toBoolean(null));
        assertEquals("", ValueOf.toString(null));
    }

    @Test
    public void theCurrentActivityIsTheLastResumedLiveOne() {
        // setup runs create, start and resume, so second, resumed last, becomes current.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ActivityStack.getInst().currActivity());

        // Pausing second and resuming first makes first current.
        second.pause();
        first.resume();
        assertSame(first.get(), ActivityStack.getInst().currActivity());

        // Once first is destroyed, second is current again even though it is only paused, and
        // first leaves the list.
        first.pause().stop().destroy();
        assertSame(second.get(), ActivityStack.getInst().currActivity());
        assertFalse(ActivityStack.getInst().getActivityList().contains(first.get()));
    }
}

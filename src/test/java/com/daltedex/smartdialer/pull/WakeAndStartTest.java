/*
 * Reads the app's usage records, which it logs under the "StatRecorder" tag and ShadowLog keeps,
 * filtering them by path. One test wakes the app through three entries: PullWakeActivity,
 * GameCenterWakedService and the ACTION_WAKED broadcast. It expects one record per wake, under a
 * shared key that counts up. The other test checks the managers bbase hands out and the init and
 * id records the start-up services log.
 */
package com.daltedex.smartdialer.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daltedex.business.bbase;
import com.daltedex.business.func.bugly.BuglyManagerImpl;
import com.daltedex.business.func.credibleId.CredibleIdManagerImpl;
import com.sdk.plus.WakedResultReceiver;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import testutil.Backend;

/** What the app does when another app wakes it, and the services it starts with. */
@RunWith(RobolectricTestRunner.class)
public class WakeAndStartTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * A record's message starts with its path and a space. Matching on path + " " keeps one path
     * from also matching a longer one that begins with it.
     */
    private static List<String> records(String path) {
        return ShadowLog.getLogsForTag("StatRecorder").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(path + " ")).collect(Collectors.toList());
    }

    @Test
    public void eachWakeEntryRecordsItsStatUnderOneKey() {
        // Creating the activity, creating the service and sending the broadcast are the three
        // wakes, in that order; idling delivers the broadcast.
        Robolectric.buildActivity(PullWakeActivity.class).create();
        Robolectric.buildService(GameCenterWakedService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WakedResultReceiver.ACTION_WAKED));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> wakes = records(GameCenterWakeReceiver.PATH);
        assertEquals(3, wakes.size());
        for (int i = 0; i < 3; i++) {
            // The i-th record carries KEY=i+1, so the count rises by one per wake: 1, 2, then 3.
            assertTrue(wakes.get(i), wakes.get(i).contains(GameCenterWakeReceiver.KEY + "=" + (i + 1)));
        }
        // The activity and the receiver record under the same key, which is why the three wakes
        // share one count.
        assertEquals(GameCenterWakeReceiver.KEY, PullWakeActivity.KEY);
    }

    @Test
    public void theStartUpServicesInitialiseAtStart() throws InterruptedException {
        assertTrue(bbase.bugly() instanceof BuglyManagerImpl);
        assertEquals("local-bugly", CrashReport.getAppID());
        assertEquals("official", CrashReport.getAppChannel());
        assertTrue(bbase.credibleId() instanceof CredibleIdManagerImpl);
        // Each service's init record, and the id record that follows one of them, is logged
        // exactly once at start.
        for (String path : new String[]{"/B/INIT_SHUMENG", "/B/INIT_ALIYUN", "/B/INIT_BAIDUHT", "/B/BAIDUHT_ID"}) {
            assertEquals(path, 1, records(path).size());
        }
        // The Baidu secret key stays out of the usage record.
        assertFalse(records("/B/INIT_BAIDUHT").get(0).contains("local-baiduht-secret"));
        // The Aliyun token is asked for 2 s after its start, by the wall clock.
        Thread.sleep(2100);
        // After the wall-clock wait, idling the looper runs the token request and its callback,
        // and the id records appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(() -> !records("/B/ALIYUN_ID").isEmpty() && !records("/B/SHUMENG_ID").isEmpty());
        assertTrue(records("/B/ALIYUN_ID").get(0).contains("res_code=10000"));
        // The id is the same whichever value is passed.
        assertEquals(bbase.credibleId().getBaiduHTCredibleId(false), bbase.credibleId().getBaiduHTCredibleId(true));
    }
}

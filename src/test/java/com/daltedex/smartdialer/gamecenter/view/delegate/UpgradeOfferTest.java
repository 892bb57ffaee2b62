/*
 * Runs the upgrade check as the main screen does. checkUpgrade builds an EzUpgradeDelegate on a
 * blank activity's content view and fragment manager and calls doEzUpgradeCheck. The delegate's
 * no-offer callback sets noOffer. An offer appears as a DialogFragment tagged "upgradeDialog",
 * which awaitDialog waits for. Progress is read from StatRecorder lines under
 * UpgradeUsageRecorder.PATH, reduced to stage names, and reward claims from lines tagged
 * "xialoong". The installed versionCode is changed through Robolectric's package manager to play
 * an upgraded app.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.daltedex.business.bbase;
import com.daltedex.business.func.upgrade.UpgradeManagerImpl;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.ezdist.UpgradeUsageRecorder;
import com.game.matrix_luckygame.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import rx.subscriptions.CompositeSubscription;
import testutil.Backend;

/** The upgrade offer as the main screen asks for it on opening. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeOfferTest {
    /**
     * The reward request's route; refuse(route, true) makes the backend fail it until
     * refuse(route, false) is called.
     */
    private static final String REWARD_ROUTE = "GET /yellowpage_v3/matrix_general/crazy_vegas/ezupgrade_withdraw_coupon";

    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity home;
    /**
     * Reset to false at the start of each check, so a wait on it reflects only that check.
     */
    private final AtomicBoolean noOffer = new AtomicBoolean();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A FrameLayout as content gives the delegate a view under android.R.id.content.
        home.setContentView(new FrameLayout(home));
        Backend.awaitToken();
        // Clearing here keeps earlier log lines out of stages() and the claim lines.
        ShadowLog.clear();
    }

    private void checkUpgrade() {
        noOffer.set(false);
        new EzUpgradeDelegate(home.findViewById(android.R.id.content), home.getSupportFragmentManager(),
                () -> noOffer.set(true), new CompositeSubscription()).doEzUpgradeCheck();
    }

    private AlertDialog awaitDialog() {
        Backend.await(() -> home.getSupportFragmentManager().findFragmentByTag("upgradeDialog") != null);
        // Idling lets the fragment create its dialog before getDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("upgradeDialog");
        return (AlertDialog) fragment.getDialog();
    }

    private static List<String> stages() {
        return ShadowLog.getLogsForTag("StatRecorder").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(UpgradeUsageRecorder.PATH))
                .map(msg -> msg.replaceAll(".*stage=([a-z_]+).*", "$1"))
                .collect(Collectors.toList());
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void installVersion(int versionCode) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Changing versionCode in place changes what the next check reads as the installed
        // version.
        info.versionCode = versionCode;
    }

    @Test
    public void offerShowsWithItsRewardAndDownloadsAndInstallsOrCloses() {
        checkUpgrade();
        AlertDialog dialog = awaitDialog();
        // The reward text is formatted with 2, the coupon amount the reward route returns here.
        assertTrue(message(dialog).contains(app.getString(R.string.upgrade_reward_coupon, 2)));
        assertEquals(List.of("dialog_show"), stages());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> stages().contains("install_begin"));
        // The full stage order from the download click to the start of the install.
        assertEquals(List.of("dialog_show", "click_download", "download_begin", "download_success", "install_begin"), stages());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install is an ACTION_VIEW intent with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        checkUpgrade();
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing records click_close last and removes the dialog fragment.
        assertEquals("click_close", stages().get(stages().size() - 1));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("upgradeDialog"));
    }

    @Test
    public void aSignedInUserOpeningTheAppAgainGetsTheOffer() {
        AccountUtil.login(app, "test");
        Backend.await(AccountUtil::isLogged);
        // A fresh start of the app: the stored token is handed to no listener.
        EzUpgradeClient.INSTANCE.setToken(null);
        checkUpgrade();
        assertNotNull(awaitDialog());
    }

    @Test
    public void theOfferStopsShowingAfterItsDisplayNumber() {
        // Three offers shown and closed; the fourth check ends in noOffer, and exactly three
        // dialog_show stages are recorded.
        for (int shown = 0; shown < 3; shown++) {
            checkUpgrade();
            awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        checkUpgrade();
        Backend.await(noOffer::get);
        assertEquals(3, stages().stream().filter("dialog_show"::equals).count());
    }

    @Test
    public void noDialogWhenTheAppIsTheNewestVersion() {
        // At versionCode 6800 the check finds nothing newer, so no dialog and no stage is
        // recorded.
        installVersion(6800);
        checkUpgrade();
        Backend.await(noOffer::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("upgradeDialog"));
        assertTrue(stages().isEmpty());
    }

    @Test
    public void dialogShowsWithoutTheRewardWhenItsRequestFails() {
        Backend.SERVER.refuse(REWARD_ROUTE, true);
        // The refusal is undone in finally so later tests get the reward route back.
        try {
            checkUpgrade();
            AlertDialog dialog = awaitDialog();
            assertFalse(message(dialog).contains(app.getString(R.string.upgrade_reward_coupon, 2)));
            assertEquals(List.of("dialog_show"), stages());
        } finally {
            Backend.SERVER.refuse(REWARD_ROUTE, false);
        }
    }

    @Test
    public void anUpgradeIsRecordedAndItsRewardClaimedOnce() {
        checkUpgrade();
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the offer and then installing 6800 makes the next check see a completed
        // upgrade.
        installVersion(6800);

        checkUpgrade();
        Backend.await(noOffer::get);
        Backend.await(() -> ShadowLog.getLogsForTag("xialoong").stream().anyMatch(l -> l.msg.startsWith("upgrade reward")));
        // A later start of the upgraded app records and claims nothing more.
        checkUpgrade();
        Backend.await(noOffer::get);
        // Across two checks after the upgrade, exactly one install_success and one claim of 2000
        // are recorded.
        assertEquals(1, stages().stream().filter("install_success"::equals).count());
        List<String> claims = ShadowLog.getLogsForTag("xialoong").stream().map(l -> l.msg)
                .filter(msg -> msg.startsWith("upgrade reward")).collect(Collectors.toList());
        assertEquals(List.of("upgrade reward: 2000"), claims);
    }

    @Test
    public void buglyCheckIsReachedFromTheRegisteredUpgradeManager() {
        // The registered upgrade manager is UpgradeManagerImpl.
        assertTrue(bbase.upgrade() instanceof UpgradeManagerImpl);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream original = System.err;
        // System.err is captured because the failed check prints its stack trace there, and it is
        // restored in finally so other tests keep the real stream.
        System.setErr(new PrintStream(err, true));
        try {
            bbase.upgrade().checkUpdate(true, false);
        } finally {
            System.setErr(original);
        }
        // Bugly's server, which gives it the upgrade strategy, is not reached here, so its check fails.
        assertTrue(err.toString().contains("at com.tencent.bugly.beta.Beta.checkUpgrade"));
    }
}

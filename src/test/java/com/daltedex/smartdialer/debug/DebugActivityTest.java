/*
 * Drives DebugActivity the way a tester does in a QA build. BUILD_TYPE is written into the app's
 * meta-data through Robolectric's package manager. open() sets it to "qa", starts DebugActivity
 * from a throwaway activity and builds it from the captured intent. click() clicks and then idles
 * the main looper, so posted work is done before assertions. The tests cover the long-press entry
 * on TPDTabActivity, tab switching, the preference editor, the switch buttons, and the game
 * launcher, which lists games from the backend and starts one only once its apk file exists.
 */
package com.daltedex.smartdialer.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.activity.CellLoadingActivity;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_luckygame.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import standin.game.GameActivity;
import testutil.Backend;

/** The QA debug screen, as a QA build opens it. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private void buildType(String type) {
        // The package info's metaData is changed in place, so later reads in the same test see the
        // new build type.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BUILD_TYPE", type);
    }

    private DebugActivity open() {
        buildType("qa");
        // Robolectric records the started intent instead of launching it, so the intent is fetched
        // next and the activity built from it.
        DebugActivity.start(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
    }

    private static void click(DebugActivity debug, int id) {
        debug.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DebugActivity debug, int id) {
        return ((TextView) debug.findViewById(id)).getText().toString();
    }

    /** A long press on the main screen's search bar, as a tester does. */
    private Intent longPressSearch() {
        TPDTabActivity main = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        main.findViewById(R.id.flSearch).performLongClick();
        // Null when the long press started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensFromALongPressOnlyInQaOrDevBuilds() {
        // Without a BUILD_TYPE set, the long press starts nothing.
        assertNull(longPressSearch());

        buildType("qa");
        assertEquals(DebugActivity.class.getName(), longPressSearch().getComponent().getClassName());
        // Started from the application context, the intent needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no activity task to join.
        DebugActivity.start(app);
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), fromApp.getComponent().getClassName());
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void eachTabButtonShowsItsTab() {
        DebugActivity debug = open();
        int[] buttons = {R.id.btnTab0, R.id.btnTab1, R.id.btnTab2, R.id.btnTab3};
        int[] tabs = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3};
        // Buttons are clicked from last to first, so each click must also hide the tab the
        // previous one showed: after btnTab3 only tab3 is visible, after btnTab2 only tab2, and so
        // on.
        for (int i = buttons.length - 1; i >= 0; i--) {
            click(debug, buttons[i]);
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, debug.findViewById(tabs[j]).getVisibility());
            }
        }
    }

    @Test
    public void preferenceEditorReadsWritesDeletesAndNeedsAKey() {
        DebugActivity debug = open();
        EditText key = debug.findViewById(R.id.etSpKey);
        EditText value = debug.findViewById(R.id.etSpValue);
        ((Spinner) debug.findViewById(R.id.spSpinner)).setSelection(1);
        // With index 1 selected the writes below land in UserPref, as the assertions read them
        // there.
        shadowOf(Looper.getMainLooper()).idle();

        key.setText("qa_note");
        value.setText("hello");
        click(debug, R.id.btnApply);
        assertEquals("hello", UserPref.getKeyString("qa_note", ""));

        // Applying an empty value refills the value field with the stored "hello".
        value.setText("");
        click(debug, R.id.btnApply);
        assertEquals("hello", value.getText().toString());

        ((EditText) debug.findViewById(R.id.etSpKeyDelete)).setText("qa_note");
        click(debug, R.id.btnSpDelete);
        assertEquals("", UserPref.getKeyString("qa_note", ""));

        // An empty key gets the toast and nothing is written under the empty key.
        key.setText("");
        value.setText("orphan");
        click(debug, R.id.btnApply);
        assertTrue(ShadowToast.showedToast("key值不可为空"));
        assertEquals("", UserPref.getKeyString("", ""));
    }

    @Test
    public void eachSwitchFlipsItsPreferenceAndLabel() {
        DebugActivity debug = open();
        flips(debug, R.id.btnDebug, () -> UserPref.getKeyBoolean("game_center_ass", false));
        flips(debug, R.id.btnPre, () -> PrefUtil.getKeyBoolean("ylc_test_env", false));
        // Unlike the two switches above, whose unset default is false, these log switches read
        // true when unset.
        String[] logs = {"encrypt_sdk_open", "bbase_log_open", "mediation_log_open", "usage_log_open", "lamech_log_open"};
        int[] logButtons = {R.id.btnEncrypt, R.id.btnBBase, R.id.btnMediation, R.id.btnUsage, R.id.btnLamech};
        for (int i = 0; i < logs.length; i++) {
            String pref = logs[i];
            flips(debug, logButtons[i], () -> PrefUtil.getKeyBoolean(pref, true));
        }
        String[] records = {"RecommendRecentlyGameView", "RecommendHorizontalCardView", "RecommendCardGroupView",
                "RecommendHorizontalBigImageView", "RecommendTodayView", "RecommendNewGameView", "DeliveryGameView",
                "GameLibrary", "MyGame", "BenefitGamePlay", "CouponCenter"};
        for (String record : records) {
            // Each record button is found by the name "btn" plus the record name, and its label
            // starts with that name and a colon.
            int id = debug.getResources().getIdentifier("btn" + record, "id", debug.getPackageName());
            assertTrue(text(debug, id).startsWith(record + ":"));
            flips(debug, id, () -> PrefUtil.getKeyBoolean("game_record_" + record, true));
        }
    }

    /** A tap flips the preference, and the label ends in its new state; a second tap flips both back. */
    private static void flips(DebugActivity debug, int id, java.util.function.BooleanSupplier pref) {
        // Two taps per switch: the first proves the flip, the second that it flips back with the
        // label changing again.
        for (int tap = 0; tap < 2; tap++) {
            boolean before = pref.getAsBoolean();
            String label = text(debug, id);
            click(debug, id);
            assertEquals(!before, pref.getAsBoolean());
            String after = text(debug, id);
            assertNotEquals(label, after);
            // A new state of off must end the label in 关 and on in 开, or else in the boolean text;
            // the label is the failure message.
            assertTrue(after, after.endsWith(before ? "关" : "开") || after.endsWith(String.valueOf(!before)));
        }
    }

    @Test
    public void gameLauncherListsTheCataloguesGamesAndStartsTheChosenOne() throws Exception {
        DebugActivity debug = open();
        Spinner games = debug.findViewById(R.id.gameSpinner);
        // The spinner's adapter is set only once the game catalogue has come back from the
        // backend.
        Backend.await(() -> games.getAdapter() != null);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            codes.add(((GameBodyCell) games.getAdapter().getItem(i)).code);
        }
        assertEquals(List.of("ddz", "kaola", "xiangqi", "racer", "gems", "fishing"), codes);

        // Index 3 in the listed order is "racer".
        games.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        GameBodyCell racer = (GameBodyCell) games.getSelectedItem();
        click(debug, R.id.startGame);
        // With no apk on disk the launch fails with this toast and no activity is started.
        assertEquals("启动失败，确定apk是否存在，和开启SD卡存储权限！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The file goes where the launcher looks, DEFAULT_FILE_DIR joined directly with the cell's
        // apkName.
        File apk = new File(CellLoadingActivity.DEFAULT_FILE_DIR + racer.apkName);
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(Backend.SERVER.baseUrl() + "files/packages/racer.apk").openStream()) {
            // REPLACE_EXISTING lets a file left by an earlier run be overwritten.
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        click(debug, R.id.startGame);
        assertEquals("启动成功！！！", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The started GameActivity carries the chosen game's package name in EXTRA_GAME.
        assertEquals(racer.packageName, started.getStringExtra(GameActivity.EXTRA_GAME));
    }
}

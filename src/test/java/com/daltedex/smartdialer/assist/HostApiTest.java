/*
 * Exercises the host API in three ways against a backend started once per class. An in-process
 * plugin reaches it by reflection on GamePluginHelper's static methods. A game in another process
 * reaches it through the binder GamePluginService returns. A web page reaches it through the
 * JavaScript interface BrowserActivity registers on its WebView. Before each test, signIn sets a
 * fixed ANDROID_ID, logs in, waits for the stored profile nickname, keeps the auth token for
 * comparison and clears the log, so stat checks read only StatRecorder lines the test itself
 * produced.
 */
package com.daltedex.smartdialer.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;
import android.webkit.WebView;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.thirdgame.universal.UniversalFloatManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.game.b.a;

import org.json.JSONObject;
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

import java.lang.reflect.Method;
import java.time.Duration;

import standin.game.GameActivity;
import testutil.Backend;

/** The host's API as game plugins and web pages call it. */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String token;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void signIn() {
        // The ANDROID_ID is set to the same literal that uniqueId() encodes, so getUniqueId can be
        // compared against a value computed in the test.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2b8c61d0e7a943");
        Backend.awaitToken();
        // The nanoTime suffix makes the login name differ on each run of signIn.
        AccountUtil.loginWithWeixin("host" + System.nanoTime());
        Backend.await(AccountUtil::isLogged);
        // Sign-in counts as finished only when both isLogged is true and a non-empty nickname has
        // been stored.
        Backend.await(() -> UserPref.getKeyString("key_user_profile_nick_name", "").length() > 0);
        token = AccountUtil.getAuthToken();
        // Clearing here keeps the sign-in's own log lines out of recorded() and the startsWith
        // checks below.
        ShadowLog.clear();
    }

    /** A call the way an in-process plugin makes it: by reflection on the host's class. */
    private static Object call(String name, Object... args) throws Exception {
        // Methods are matched by name and argument count only, and the first one getMethods yields
        // wins. invoke(null, ...) works only for static methods, and each boxed argument such as 7
        // or 100L must unbox to the parameter type or invoke throws IllegalArgumentException.
        Class<?> helper = Class.forName("com.daltedex.smartdialer.assist.GamePluginHelper");
        for (Method method : helper.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(null, args);
            }
        }
        // Reached when no public method has that name and arity.
        throw new NoSuchMethodException(name);
    }

    private static boolean recorded(String line) {
        // The whole message must equal the line, so "path_plugin {level=3}" is not matched by a
        // longer message that contains it.
        return ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(item -> item.msg.equals(line));
    }

    private String uniqueId() {
        // URL-safe Base64 without padding or line breaks, of the same literal signIn stores as
        // ANDROID_ID; both the reflective and the binder test expect exactly this from
        // getUniqueId.
        return Base64.encodeToString("5f2b8c61d0e7a943".getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Test
    public void aPluginsReflectiveCallsRecordStatsReachThePrefsAndTheAccountAndRefreshTheFloat() throws Exception {
        // A path plus key/value pairs, which the assertion below shows recorded as the path
        // followed by the pairs as a map, "path_plugin {level=3}".
        call("recordJsonMapData", "{\"path\":\"path_plugin\",\"statMapList\":[{\"key\":\"level\",\"value\":\"3\"}]}");
        // The dash-separated string splits into path, key and value, giving "path_plugin
        // {event=passed}".
        call("record", "path_plugin-event-passed");
        // A record without its value is dropped, not a crash.
        call("record", "path_plugin-event");
        assertTrue(recorded("path_plugin {level=3}"));
        assertTrue(recorded("path_plugin {event=passed}"));

        call("setKeyInt", "plugin_level", 7);
        call("setKeyString", "plugin_name", "ddz");
        assertEquals(7, PrefUtil.getKeyInt("plugin_level", 0));
        assertEquals("ddz", call("getKeyString", "plugin_name", ""));
        // An unset key returns the supplied default, true here.
        assertEquals(true, call("getKeyBoolean", "plugin_unset", true));

        // A start 30 seconds in the past, in epoch seconds as onPause takes it.
        int start = (int) (System.currentTimeMillis() / 1000) - 30;
        // Before the privacy policy is accepted, onPause records no app_keep_page_active line;
        // after acceptance the same call records one naming page_name=game_ddz.
        call("onPause", "game_ddz", start);
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().noneMatch(item -> item.msg.startsWith("app_keep_page_active")));
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(app, true);
        call("onPause", "game_ddz", start);
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(item -> item.msg.startsWith("app_keep_page_active") && item.msg.contains("page_name=game_ddz")));

        assertEquals(token, call("getToken"));
        assertEquals(ChannelCodeUtils.getChannelCode(app), call("getChannelCode"));
        assertEquals(uniqueId(), call("getUniqueId"));

        GameBodyCell cell = new GameBodyCell();
        cell.code = "ddz";
        cell.apkTitle = "斗地主";
        cell.gameType = 1;
        cell.launchMode = GameActivity.class.getName();
        // The cell's launchMode names GameActivity, and that activity is then started and the main
        // looper advanced five seconds, so the float is set up before refreshCoins is called.
        UniversalFloatManager.preStart(cell);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // -1 serves as a marker: the wait below ends only once refreshCoins has led to a new coin
        // value being stored.
        UserPref.setKey("key_user_profile_coins", -1);
        call("refreshCoins", 100L);
        Backend.await(() -> UserPref.getKeyInt("key_user_profile_coins", -1) != -1);
        game.pause().stop().destroy();
    }

    @Test
    public void aGameInItsOwnProcessGetsTheSameAnswersThroughTheBoundService() throws Exception {
        // In the same process asInterface finds the local interface and hands back the PluginImp
        // itself.
        IBinder bound = Robolectric.buildService(GamePluginService.class).create().get().onBind(new Intent());
        assertTrue(a.Stub.asInterface(bound) instanceof PluginImp);

        // Another process sees only the binder, so its calls go through the parcel.
        IBinder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return bound.transact(code, data, reply, flags);
            }
        };
        a host = a.Stub.asInterface(remote);
        assertFalse(host instanceof PluginImp);
        host.setKeyLong("plugin_played", 42L);
        assertEquals(42L, host.getKeyLong("plugin_played", 0L));
        assertEquals(token, host.getToken());
        assertEquals(ChannelCodeUtils.getChannelCode(app), host.getChannelCode());
        assertEquals(uniqueId(), host.getUniqueId());
        assertFalse(host.hasWechatLogin());
        // A record made over the binder reaches the same StatRecorder lines as a direct call.
        host.record("path_plugin-event-remote");
        assertTrue(recorded("path_plugin {event=remote}"));
    }

    @Test
    public void aPageInTheBrowserCallsTheBridge() throws Exception {
        // start only sends an intent, which is captured and used to build the activity; the page
        // itself is served by the backend.
        BrowserActivity.start(app, Backend.SERVER.baseUrl() + "files/h5/blocks.html", false, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        // The bridge is taken from the WebView's interface registered under JS_NAME and called
        // directly from Java, not from page script.
        WebSearchJavascriptInterface bridge = (WebSearchJavascriptInterface) shadowOf(findWebView(browser.get())).getJavascriptInterface(BrowserActivity.JS_NAME);

        // init returns a JSON string carrying the token and the platform "android".
        JSONObject init = new JSONObject(bridge.init());
        assertEquals(token, init.getString("token"));
        assertEquals("android", init.getString("platform"));
        assertEquals(token, bridge.getToken());
        bridge.showToast("你好");
        // The toast is shown only after the main looper runs the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        bridge.closeWebView();
        assertTrue(browser.get().isFinishing());
    }

    private static WebView findWebView(BrowserActivity browser) {
        android.view.ViewGroup content = browser.findViewById(android.R.id.content);
        // The WebView is taken as the content view's first child; any other layout makes this cast
        // fail.
        return (WebView) content.getChildAt(0);
    }
}

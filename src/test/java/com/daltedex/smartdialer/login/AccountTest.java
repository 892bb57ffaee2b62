/*
 * Checks account flows against the test backend, with Backend started once per class. The flows
 * are: a guest token on a new device, heard by listeners and followed by InitApp's initialisation;
 * sign-in through LoginChecker, with the profile stored in UserPref; logout, which clears the
 * profile and the recent plays; and WeChat responses. answerFromWeixin packs a BaseResp into a
 * Bundle, sends it through the SDK's MMessageActV2 as WeChat would, and builds WXEntryActivity
 * from the intent Robolectric recorded.
 */
package com.daltedex.smartdialer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.dialer.wechat.WXBaseActivity;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.recommend.RecentPlay;
import com.daltedex.smartdialer.init.InitApp;
import com.game.matrix_luckygame.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void aNewDeviceGetsAGuestTokenThatListenersHearAndTheAppInitialises() {
        // Resetting the flag lets the test see initialisation run again after the token arrives.
        InitApp.INSTANCE.setHasInit(false);
        List<String> heard = new ArrayList<>();
        AccountUtil.registerListener(new IAccountListener() {
            @Override
            public void onTokenUpdate(String token) {
                heard.add(token);
            }
        });

        // The listener must hear the same token the backend issued first, and a guest token does
        // not count as signed in.
        String token = Backend.awaitToken();
        Backend.await(() -> !heard.isEmpty() && InitApp.INSTANCE.getHasInit());

        assertEquals(token, heard.get(0));
        assertFalse(LoginChecker.isLogined());
    }

    @Test
    public void aGatedActionSignsInAndTheProfileLandsInPrefs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String guest = Backend.awaitToken();

        // The first gated check returns false and starts a sign-in. Once the profile nickname is
        // stored, the same check passes.
        assertFalse(LoginChecker.isNext(activity));
        Backend.await(() -> !UserPref.getKeyString("key_user_profile_nick_name", "").isEmpty());

        assertTrue(LoginChecker.isNext(activity));
        // Signing in replaces the guest token. Phone, nickname and the bean count of 16 are the
        // backend's profile values.
        assertNotEquals(guest, AccountUtil.getAuthToken());
        assertEquals("13800000000", AccountUtil.getLoginPhone());
        assertEquals("用户0000", UserPref.getKeyString("key_user_profile_nick_name", ""));
        assertEquals(16L, UserPref.getKeyLong("key_user_profile_beans", 0));
    }

    @Test
    public void logoutClearsTheProfileAndRecentPlaysAndGoesBackToAGuest() {
        Backend.awaitToken();
        AccountUtil.login(RuntimeEnvironment.getApplication(), "test");
        Backend.await(() -> !UserPref.getKeyString("key_user_profile_nick_name", "").isEmpty());
        GameBodyCell cell = new GameBodyCell();
        cell.code = "ddz";
        // A recent play is recorded while signed in, so the test can show that logout removes it.
        RecentPlay.INSTANCE.played(cell);
        String signedIn = AccountUtil.getAuthToken();

        AccountUtil.logout();
        // The wait needs both the signed-out state and a token different from the signed-in one,
        // which shows a new guest token has been issued.
        Backend.await(() -> !AccountUtil.isLogged() && !signedIn.equals(AccountUtil.getAuthToken()));

        assertEquals("", UserPref.getKeyString("key_user_profile_nick_name", ""));
        // The "recent_play" preference and the in-memory list read through data() are both left
        // empty.
        assertEquals("", UserPref.getKeyString("recent_play", ""));
        List<Object> plays = new ArrayList<>();
        RecentPlay.INSTANCE.data(plays::addAll);
        assertTrue(plays.isEmpty());
    }

    /** Sends the response to the WeChat entry activity the way WeChat does. */
    private static void answerFromWeixin(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the bundle the entry activity will read back.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // The content carries the app's own WeChat app id, read from resources.
        args.content = "weixin://sendresp?appid=" + app.getString(com.game.matrix_luckygame.R.string.weixin_app_id);
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts the entry activity; the shadow records that intent instead of
        // launching it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", args.token);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void weixinAuthSignsTheUserInAndAMiniProgramResultGoesOutAsALocalBroadcast() {
        Backend.awaitToken();
        SendAuth.Resp auth = new SendAuth.Resp();
        // An auth response with a code signs the user in as a WeChat user.
        auth.code = "wxcode1234";
        answerFromWeixin(auth);
        Backend.await(AccountUtil::isWeixinLogin);

        Context app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the mini-program response is sent, so its broadcast is
        // caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(WXBaseActivity.ACTION_WEIXIN_PROGRAM));
        WXLaunchMiniProgram.Resp program = new WXLaunchMiniProgram.Resp();
        program.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        program.errStr = "cancel";
        // The response's type is the mini-program launch command, which is what the entry activity
        // turns into the local broadcast.
        assertEquals(ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM, program.getType());
        answerFromWeixin(program);

        // A user-cancel response yields one broadcast, carrying a false success flag and the
        // response's error text.
        assertEquals(1, received.size());
        assertFalse(received.get(0).getBooleanExtra(WXBaseActivity.EXTRA_WEIXIN_PROGRAM_SUCCESS, true));
        assertEquals("cancel", received.get(0).getStringExtra(WXBaseActivity.EXTRA_WEIXIN_PROGRAM_ERRMSG));
    }
}

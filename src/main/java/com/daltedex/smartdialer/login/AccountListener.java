/*
 * Handles account lifecycle callbacks inherited from IAccountListener and fans each one out to the
 * app's services. Login success refreshes experiment results, posts a UserLogined event on RxBus
 * and fetches the user profile into local storage. A token update copies a new, different token
 * into bbase and AccountUtil, then passes the token to the experiment and upgrade clients, records
 * stats and ends with InitApp.init(). Logout wipes cached slices, user preferences, recent-play
 * data and the stored nickname, then kills every other process of the app. The token, UserPref and
 * RecentPlay are the state these callbacks share with the rest of the app.
 */
package com.daltedex.smartdialer.login;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.FileUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.wechat.WeiXinInfo;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.home.recommend.RecentPlay;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.listener.UserUtils;
import com.daltedex.smartdialer.model.net.ActivateInfo;
import com.daltedex.smartdialer.pref.UserPref;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AccountListener extends IAccountListener {
    public static final String TAG = "LOGIN";
    public static final String KEY_ENCRYPT_UID = "KEY_ENCRYPT_UID";

    @Override
    public void onLoginSuccess(String from) {
        TLog.i(TAG, "loginFrom: %s", from);
        StatRecorder.record("path_usage_sequence", "usage_id", "029");

        TLog.i(TAG, "login success, begin cancel old clientid map and build new map");

        Controller.getInst().forceUpdateExperimentResult();

        // The event carries the login origin string so subscribers can tell where the login
        // started; it is posted before the profile request, so subscribers cannot rely on the
        // profile being stored yet.
        RxBus.getIns().post(new UserLogined(from));

        requestAccountMsg();
    }

    /**
     * Requests the profile with the current auth token and the "v8" argument, subscribes on a
     * BackgroundExecutor scheduler and delivers on the main thread; errors and completion are
     * ignored, so a failed request leaves the stored profile unchanged.
     */
    private void requestAccountMsg() {
        NetHandler.createService(GameCenterService.class)
                .getUserProfile(AccountUtil.getAuthToken(), "v8")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UserProfile>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserProfile> userProfileBaseResponse) {
                        // Only a non-null response with resultCode 2000 and a non-null result is
                        // stored; any other code, such as 4000, is dropped silently.
                        if (userProfileBaseResponse == null
                                || userProfileBaseResponse.resultCode != 2000
                                || userProfileBaseResponse.result == null) {
                            return;
                        }

                        final UserProfile userProfile = userProfileBaseResponse.result;

                        userProfile.recordUserProfile();
                    }
                });
    }

    /**
     * Called from logout after UserPref.destroy(), so the nickname key is removed even if destroy
     * leaves it behind.
     */
    private void clearUserMsg() {
        UserPref.deleteKey("key_user_profile_nick_name");
    }

    @Override
    public void onTokenUpdate(final String latestToken) {
        TLog.i(TAG, "token updated");

        String originToken = bbase.getToken();
        // An empty token, or one equal to the current bbase token, skips the copy, but every later
        // step still runs and receives latestToken as given, empty included.
        if (!TextUtils.isEmpty(latestToken) && !TextUtils.equals(latestToken, originToken)) {
            Log.i(TAG, "login or logout suc, update token to bbase");
            bbase.setToken(latestToken);
            AccountUtil.setToken(latestToken);
        }

        // Experiment results are forced twice: once immediately below and once 15000 ms (15 s)
        // later on an IO thread, so a refresh that runs before the new token settles is repeated.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15000, BackgroundExecutor.ThreadType.IO);

        PluginUtil.prepare();

        Controller.getInst().forceUpdateExperimentResult();

        addUsage();

        // Defaults to TYPE_NEW when nothing is stored; only "new" maps to ActivateType.NEW, and
        // any other value, such as "reinstall" or "upgrade", is sent as UPGRADE.
        String activateType = PrefUtil.getKeyString(
                "activate_type", ActivateInfo.TYPE_NEW);

        EzalterClient.getInstance().triggerTokenUpdate(latestToken,
                EzalterClient.ActivateRegion.CN,
                TextUtils.equals(activateType, ActivateInfo.TYPE_NEW) ?
                        EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);

        StatRecorder.recordEvent("AccountListener", "onTokenUpdate");

        EzUpgradeClient.INSTANCE.setToken(latestToken);

        // The query-ID result arrives asynchronously in handler() and is recorded together with
        // the last known OAID; any exception thrown while starting the call is printed and
        // swallowed, so InitApp.init() still runs.
        try {
            Main.getQueryID(TPApplication.getAppContext(), ChannelCodeUtils.getChannelCode(
                    TPApplication.getAppContext()), "message", 1, new Listener() {
                @Override
                public void handler(String result) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("event", "queryid");
                    data.put("queryid", result);
                    data.put("oaid", OaidManager.getLastOAID());
                    StatRecorder.record("path_shumeng", data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, after the token has been handed to all clients above.
        InitApp.init();
    }

    @Override
    public void onLoginVerifySuccess(LoginResponse response) {
        TLog.i(TAG, "onLoginVerifySuccess");

        // A WeChat login stores the openid parsed from the response's WeChat extension JSON; any
        // other login stores the login phone through the same saveAccountMD call.
        if (AccountUtil.isWeixinLogin()) {
            String weixinExt = response.getWeixinExt();
            Log.i(TAG, String.format("onLoginVerifySuccess weixin info: %s", weixinExt));
            recordWeixinOpenId(weixinExt);
        } else {
            UserUtils.saveAccountMD(AccountUtil.getLoginPhone());
        }
    }

    @Override
    public void onLoginExitByUser(String from, int code) {
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", from, code);
        // Usage id "028" marks a login the user left, while onLoginSuccess records "029".
        StatRecorder.record("path_usage_sequence", "usage_id", "028");
    }

    @Override
    public void onLogoutSuccess(boolean kickOff) {
        TLog.e(TAG, "isKickOff: %s", kickOff);
        //退出登录清除缓存信息
        FileUtils.deleteDir(new File(ResManager.getSlicesDir()));
        UserPref.destroy();
        RecentPlay.INSTANCE.destroy();
        clearUserMsg();
        killAppProcessExceptMain();
    }

    @Override
    public void onLogoutFailed(boolean kickOff) {
        TLog.i(TAG, "isKickOff: %s", kickOff);
    }

    /**
     * Records the app's target SDK version and a fixed "1" flag under the matrix path, then sends
     * queued stats at once instead of waiting for a batch.
     */
    private static void addUsage() {
        Map<String, Object> map = new HashMap<>();
        map.put("key_target_api", String.valueOf(TPApplication.getAppContext().getApplicationInfo().targetSdkVersion));
        map.put("key_ots_control", "1");
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        StatRecorder.realTimeSend();
    }

    /**
     * Malformed JSON or an invalid WeiXinInfo returns early without saving anything; only a valid
     * parse stores the openid.
     */
    private static void recordWeixinOpenId(String weixinExt) {
        WeiXinInfo weiXinInfo;
        try {
            Gson gson = new Gson();
            weiXinInfo = gson.fromJson(weixinExt, WeiXinInfo.class);
            if (!WeiXinInfo.isValid(weiXinInfo)) {
                Log.i("withdraw", "weixin info invalid");
                return;
            }

            Log.i("withdraw", "weixin info is valid");

            UserUtils.saveAccountMD(weiXinInfo.openid);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The nickname log sits in its own try with an empty catch, so a failure here cannot undo
        // the openid saved above.
        try {
            Log.i("withdraw", String.format("weixin nick name: %s, %s",
                    weiXinInfo.nickname, weiXinInfo.openid));
        } catch (Exception e) {
        }
    }

    /**
     * Compares each running process's pid with Process.myPid() and kills every one that differs,
     * leaving the calling process alive.
     */
    public void killAppProcessExceptMain() {
        //注意：不能杀掉主进程，否则逻辑代码无法继续执行，只杀掉其他进程
        ActivityManager activityManager = (ActivityManager) TPApplication
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid != Process.myPid()) {
                Process.killProcess(appProcess.pid);
            }
        }
    }
}

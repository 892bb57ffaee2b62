/*
 * Static bridge through which game code reaches host services. It turns game stat payloads into
 * StatRecorder calls, passes preference reads and writes to PrefUtil, and builds a Base64-wrapped
 * device identifier. It reports page activity only after privacy consent and announces coin and
 * level changes with the REFRESH_COINS broadcast. The methods share no state of their own;
 * persistence and identity live in the utilities they call.
 */
package com.daltedex.smartdialer.assist;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.gamecenter.model.StatModel;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.a.GameLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GamePluginHelper {

    private static final String TAG = "PluginHelper";

    /**
     * Action of the broadcast sent by passGame and refreshCoins; receivers tell the two apart by
     * whether the intent carries a "level" or a "coinsNum" extra.
     */
    public static final String REFRESH_COINS = "com.game.matrix_luckygame.refresh_coins";

    public static boolean hasWechatLogin() {
        return false;
    }

    /**
     * Expects JSON that Gson maps onto StatModel, a path plus a list of key/value items, which are
     * flattened into one map and recorded under that path. Items with the same key overwrite one
     * another, so the last one wins. A null or empty string makes fromJson return null, and
     * getPath then throws a NullPointerException.
     */
    public static void recordJsonMapData(String json) {
        TLog.i(TAG, "recordJsonMapData : " + json);
        Gson gson = new Gson();
        StatModel statModel = gson.fromJson(json, StatModel.class);
        String path = statModel.getPath();
        TLog.d(TAG, "path : %s", path);
        Map<String, Object> map = new HashMap<>();
        for (StatModel.StatItem item : statModel.getStatMapList()) {
            TLog.d(TAG, "key : %s value : %s", item.getKey(), item.getValue());
            map.put(item.getKey(), item.getValue());
        }
        StatRecorder.record(path, map);
    }

    /**
     * Takes a dash-separated "path-key-value" string. For "game-level-3" the split gives three
     * parts and StatRecorder.record("game","level","3") runs; "game-level" gives two parts and is
     * silently dropped, and any fourth part is ignored. Because split discards trailing empty
     * strings, "a-b-" also has only two parts and is dropped, while "a--c" is recorded with an
     * empty middle part.
     */
    public static void record(String data) {
        TLog.i(TAG, "record : " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!data.contains("-")) {
            return;
        }
        String[] split = data.split("-");
        if (split.length < 3) {
            return;
        }
        StatRecorder.record(split[0], split[1], split[2]);
    }

    /**
     * The app argument only goes into the log; the lookup uses secKey and key alone.
     */
    public static String getEzValue(String app, String secKey, String key) {
        String value = EzalterUtil.getValue(secKey, key);
        TLog.i(TAG, "getEzValue %s %s %s", app, secKey, value);
        return value;
    }

    public static boolean isAdOpen() {
        boolean isOpen = AdGateUtil.isAdOpen();
        TLog.i(TAG, "isAdOpen %b", isOpen);
        return isOpen;
    }

    public static String getKeyString(String key, String defValue) {
        return PrefUtil.getKeyString(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return PrefUtil.getKeyInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return PrefUtil.getKeyLong(key, defValue);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return PrefUtil.getKeyBoolean(key, defValue);
    }

    public static void setKeyString(String key, String value) {
        PrefUtil.setKey(key, value);
    }

    public static void setKeyInt(String key, int value) {
        PrefUtil.setKey(key, value);
    }

    public static void setKeyLong(String key, long value) {
        PrefUtil.setKey(key, value);
    }

    public static void setKeyBoolean(String key, boolean value) {
        PrefUtil.setKey(key, value);
    }

    /**
     * Prefers the last OAID held by OaidManager and falls back to Activator's identifier when that
     * is null or empty; either way the value goes through wrapUniqueId, so callers get the encoded
     * form.
     */
    public static String getUniqueId() {
        TLog.i(TAG, "getUniqueId called.");
        String uniqueId = OaidManager.getLastOAID();
        TLog.i(TAG, "oaid is %s", uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            String identifier = Activator.getUniqueIdentifier();
            TLog.i(TAG, "identifier is %s", identifier);
            uniqueId = wrapUniqueId(identifier);
        } else {
            uniqueId = wrapUniqueId(uniqueId);
        }
        TLog.i(TAG, "uniqueId is %s", uniqueId);
        return uniqueId;
    }

    /**
     * URL-safe Base64 with no padding and no line breaks, so the result stays one token: "ab"
     * encodes to "YWI" rather than "YWI=". The input must be non-null, since getBytes is called on
     * it.
     */
    private static String wrapUniqueId(String uuid) {
        return Base64.encodeToString(uuid.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String getToken() {
        // An unset cookie preference defaults to "", and only whether the parsed token is empty is
        // logged, never the token itself.
        String token = AccountUtil.parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
        TLog.i(TAG, "getToken() empty = " + TextUtils.isEmpty(token));
        return token;
    }

    public static String getChannelCode() {
        return ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
    }

    /**
     * Activity tracking runs only once the user has accepted the privacy terms; any exception is
     * printed and swallowed so the caller's lifecycle call never fails.
     */
    public static void onResume(String pageName) {
        try {
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                EdenActive.activeIn(pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startTime is a count of seconds since the epoch; the current time is cut to whole seconds
     * and cast to int before the subtraction, so a page started 40 seconds ago reports second =
     * 40. The duration stat is recorded before activeOut runs.
     */
    public static void onPause(String pageName, int startTime) {
        try {
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                //上传活跃时长
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", pageName);
                params.put("second", (int) (System.currentTimeMillis() / 1000) - startTime);
                com.daltedex.smartdialer.usage.StatRecorder.record("app_keep_page_active", params);
                EdenActive.activeOut(pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateFloatView(int score, int score2, String passScore, String nexStageHitBonus,
                                 String gameCoins) {
        GameLog.d("Zhao", "updateFloatView updateFloatView updateFloatView");
        // Runs the update inline when already on the main looper and otherwise posts it through
        // UiThreadExecutor, so this may be called from any thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
           doUpdateFloatView(score, score2, passScore, nexStageHitBonus, gameCoins);
        } else {
            UiThreadExecutor.execute(
                    () -> doUpdateFloatView(score, score2, passScore, nexStageHitBonus, gameCoins)
            );
        }
    }

    private static void doUpdateFloatView(int score, int score2, String passScore, String nexStageHitBonus, String gameCoins) {
    }


    public static void updateFloatView4Time(int score, String passScore, String nexStageHitBonus,
                                         String gameCoins) {
        GameLog.d("Zhao", "updateFloatView updateFloatView updateFloatView");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doUpdateFloatView4Time(score, passScore, nexStageHitBonus, gameCoins);
        } else {
            UiThreadExecutor.execute(
                    () -> doUpdateFloatView4Time(score, passScore, nexStageHitBonus, gameCoins)
            );
        }
    }

    private static void doUpdateFloatView4Time(int score, String passScore, String nexStageHitBonus, String gameCoins) {
    }


    public static String beiDouApiVersion() {
        return "bd_basic_1000_lucky_1117";
    }

    public static boolean isEncryptOpen() {
        return DaltedexUtils.encryptSdkOpen();
    }

    public static void levelUp(int type, int level){
        TLog.i(TAG, "levelUp type %d level %d", type, level);
    };

    public static void passGame(int level){
        TLog.i(TAG, "passGame %d", level);
        Intent intent = new Intent(REFRESH_COINS);
        intent.putExtra("level", level);
        // Uses the application context, so the broadcast goes out even when no activity is alive.
        TPApplication.getAppContext().sendBroadcast(intent);
    };


    public static void refreshCoins(long coinsNum){
        Intent intent = new Intent(REFRESH_COINS);
        intent.putExtra("coinsNum", coinsNum);
        TPApplication.getAppContext().sendBroadcast(intent);
    }
}

/*
 * Instance implementation of a.Stub that exposes host services to game code. It covers stat
 * recording, preference access, ad-gate and remote-config lookups, a Base64-wrapped device
 * identifier, the login token and channel code, and consent-gated page activity tracking. Most
 * methods delegate straight to shared utilities and keep no state; the PluginCommercialHelper
 * field is the only per-instance object. The logic matches GamePluginHelper's static methods, so a
 * behaviour change to one normally belongs in both.
 */
package com.daltedex.smartdialer.assist;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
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
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.game.b.a;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PluginImp extends a.Stub {

    private static final String TAG = "HostPlugin";

    /**
     * One helper per instance, holding its own weakly referenced ad views and cached activity.
     */
    private PluginCommercialHelper mPluginCommercialHelper = new PluginCommercialHelper();

    @Override
    public boolean hasWechatLogin() throws RemoteException {
        return false;
    }

    @Override
    public void recordJsonMapData(String json) throws RemoteException {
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

    @Override
    public void record(String data) throws RemoteException {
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

    @Override
    public String getEzValue(String app, String secKey, String key) throws RemoteException {
        String value = EzalterUtil.getValue(secKey, key);
        TLog.i(TAG, "getEzValue %s %s %s", app, secKey, value);
        return value;
    }

    @Override
    public boolean isAdOpen() throws RemoteException {
        boolean isOpen = AdGateUtil.isAdOpen();
        TLog.i(TAG, "isAdOpen %b", isOpen);
        return isOpen;
    }

    /**
     * The preference getters and setters below pass straight through to PrefUtil with the caller's
     * key and default.
     */
    @Override
    public String getKeyString(String key, String defValue) throws RemoteException {
        return PrefUtil.getKeyString(key, defValue);
    }

    @Override
    public int getKeyInt(String key, int defValue) throws RemoteException {
        return PrefUtil.getKeyInt(key, defValue);
    }

    @Override
    public long getKeyLong(String key, long defValue) throws RemoteException {
        return PrefUtil.getKeyLong(key, defValue);
    }

    @Override
    public boolean getKeyBoolean(String key, boolean defValue) throws RemoteException {
        return PrefUtil.getKeyBoolean(key, defValue);
    }

    @Override
    public void setKeyString(String key, String value) throws RemoteException {
        PrefUtil.setKey(key, value);
    }

    @Override
    public void setKeyInt(String key, int value) throws RemoteException {
        PrefUtil.setKey(key, value);
    }

    @Override
    public void setKeyLong(String key, long value) throws RemoteException {
        PrefUtil.setKey(key, value);
    }

    @Override
    public void setKeyBoolean(String key, boolean value) throws RemoteException {
        PrefUtil.setKey(key, value);
    }

    @Override
    public String getUniqueId() throws RemoteException {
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

    @Override
    public String getToken() throws RemoteException {
        // Token parsed from the stored cookie preference, which reads as "" when unset; the log
        // records only whether the token is empty.
        String token = AccountUtil.parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
        TLog.i(TAG, "getToken() empty = " + TextUtils.isEmpty(token));
        return token;
    }

    @Override
    public String getChannelCode() throws RemoteException {
        return ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
    }

    @Override
    public void onResume(String pageName) throws RemoteException {
        try {
            if (UserPrivacyManager.getInstance().isHasAccepted()) {
                EdenActive.activeIn(pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(String pageName, int startTime) throws RemoteException {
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

    @Override
    public void levelUp(int gameLevel, int userLevel) throws RemoteException {
    }

    @Override
    public void passGame(int count) throws RemoteException {
    }


    @Override
    public void showNativeAd(int type, int width, int height, int offsetX, final int offsetY, final String tag)
            throws RemoteException {
        // Only the size and offsets reach the log; type and tag are left out.
        Log.i("ycs", String.format("game plugin showNativeAd %d %d %d %d", width, height, offsetX, offsetY));
    }

    @Override
    public void showBottomBannerAd(int tag, final String loc)
            throws RemoteException {
    }

    @Override
    public void hideNativeAd(String tu) throws RemoteException {
        Log.i("ycs", String.format("hideNativeAd %s", tu));
    }

    @Override
    public void hideBottomBannerAd(String tu) throws RemoteException {
        Log.i("ycs", String.format("hideNativeAd %s", tu));
    }

    /**
     * URL-safe Base64 without padding or wrapping, so "ab" becomes "YWI"; a null uuid would throw
     * on getBytes.
     */
    private String wrapUniqueId(String uuid) {
        return Base64.encodeToString(uuid.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }
}

/*
 * Bridge object whose @JavascriptInterface methods are called from JavaScript in a page loaded in
 * the WebView. init bundles the auth token, a stored preference value, platform, version and
 * channel into one JSON string for the page. Other calls close the hosting activity, show toasts,
 * open a browser page, reload and record stats. The hosting activity is fetched from
 * IWebSearchJavaScript on each call rather than stored. Because these calls arrive off the UI
 * thread, UI work is posted to the main thread.
 */
package com.daltedex.smartdialer.assist;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.daltedex.smartdialer.widget.customtoast.RewardToastDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSearchJavascriptInterface {
    public static final String TAG = "WebSearchJavascriptInterface";
    private IWebSearchJavaScript mInteraction;
    private WebView mWebView;

    public interface IWebSearchJavaScript {
        Activity getActivity();
    }

    private static final int TYPE_IDIOM = 1;
    private static final int TYPE_PUZZLE = 2;

    private static final String PREF_TYPE_BOOLEAN = "boolean";
    private static final String PREF_TYPE_STRING = "string";
    private static final String PREF_TYPE_INTEGER = "integer";
    private static final String PREF_TYPE_LONG = "long";

    public WebSearchJavascriptInterface(IWebSearchJavaScript interaction, WebView webView) {
        mWebView = webView;
        mInteraction = interaction;
    }

    @JavascriptInterface
    public String init() {
        // A JSONException stops the puts at the failing field; the object built so far is still
        // returned as a string.
        JSONObject object = new JSONObject();
        try {
            object.put("token", WebSearchLocalAssistant.getAuthToken());
            object.put("secret", PrefEssentialUtil.getKeyString("seattle_tp_secret", ""));
            object.put("platform", "android");
            object.put("version", getVersion());
            object.put("channel", getChannelCode());
            object.put("jsAPIVersion", "1.0");
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
        TLog.i(TAG, "init called");
        return object.toString();
    }

    @JavascriptInterface
    public String getVersion() {
        return String.valueOf(6743);
    }

    @JavascriptInterface
    public String getChannelCode() {
        // Returns "" when the interaction has no activity, since the channel lookup needs a
        // Context.
        if (mInteraction.getActivity() == null) {
            return "";
        } else {
            return ChannelCodeUtils.getChannelCode(mInteraction.getActivity());
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        if (mInteraction.getActivity() != null) {
            mInteraction.getActivity().finish();
        }
    }

    @JavascriptInterface
    public void showToast(final String msg) {
        // The toast is posted to the UI thread, and the activity is read when the runnable runs,
        // not when the page made the call.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage(mInteraction.getActivity(), msg);
            }
        });
    }

    @JavascriptInterface
    public void showRewardToast(final String rewardAmount, final String rewardDesc) {
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RewardToastDialog.showToast(mInteraction.getActivity(), rewardAmount, rewardDesc);
            }
        });
    }

    @JavascriptInterface
    public String getToken() {
        // Prefers WebSearchLocalAssistant's token and falls back to AccountUtil.getAuthToken when
        // that is null or empty; the result can still be empty.
        String token = WebSearchLocalAssistant.getAuthToken();
        TLog.d(TAG, "token empty = " + TextUtils.isEmpty(token));
        if (TextUtils.isEmpty(token)) {
            token = AccountUtil.getAuthToken();
            TLog.e(TAG, "getAuthToken empty = " + TextUtils.isEmpty(token));
        }
        return token;
    }

    @JavascriptInterface
    public void openBrowser(String url, boolean isFullScreen) {
        // Started from the application context, so no hosting activity is needed.
        BrowserActivity.start(TPApplication.getAppContext(), url, isFullScreen, "");
    }

    @JavascriptInterface
    public void reload() {
        // Called on the page's JavaScript thread; a WebView is only driven from the UI thread.
        if (mWebView != null) {
            mWebView.post(mWebView::reload);
        }
    }

    @JavascriptInterface
    public boolean getNetworkStatus() {
        return NetworkUtil.isNetworkAvailable();
    }

    @JavascriptInterface
    public void closeShopWebview() {
        if (mInteraction.getActivity() != null) {
            mInteraction.getActivity().finish();
        }
    }

    @JavascriptInterface
    public String getShopToken() {
        // The shop token is handed out only while an activity is attached; otherwise "" is
        // returned.
        if (mInteraction.getActivity() == null) {
            return "";
        } else {
            return WebSearchLocalAssistant.getAuthToken();
        }
    }

    @JavascriptInterface
    public void recordShopUsage(String statId, String statDataJson) {
        // Parses the JSON object into a HashMap with fastjson. An empty string is skipped, and on
        // a parse failure the stack trace is printed and nothing is recorded.
        if (TextUtils.isEmpty(statDataJson)) {
            return;
        }
        try {
            HashMap<String, Object> data = JSON.parseObject(statDataJson, HashMap.class);
            StatRecorder.record(statId, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getActivityApiVersion() {
        return "default";
    }

    @JavascriptInterface
    public String isInCrazyBattle() {
        return "true";
    }
}

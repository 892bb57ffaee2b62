package com.daltedex.smartdialer.assist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a page in a WebView, with the app's JavaScript bridge as window.WebSearch; the page's
 * title, when given, is the screen's.
 */
public class BrowserActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "target_forward_title";
    public static final String EXTRA_URL = "target_forward_url";
    public static final String EXTRA_FULL_SCREEN = "target_forward_full_screen";
    public static final String JS_NAME = "WebSearch";

    private WebView webView;

    public static void start(Context context, String url, boolean fullScreen, String title) {
        Intent intent = new Intent(context, BrowserActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_FULL_SCREEN, fullScreen)
                .putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebSearchJavascriptInterface(() -> this, webView), JS_NAME);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

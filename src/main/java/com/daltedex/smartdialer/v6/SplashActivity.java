/*
 * Launch screen that waits for an auth token before opening the main tab activity, and records
 * show and finish statistics. If a token is already stored, the app is initialised and toMain runs
 * at once. Otherwise an account listener waits for a token update, initialises the app and then
 * calls toMain on the UI thread. toMain also runs on every resume, starts the tab activity only
 * when a token is present and the screen is not finishing, and then finishes this screen. Other
 * code opens this screen through splashAdShow, passing a tu value, when the ad gate is open.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.framework.activity.BasicActivity;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.game.matrix_luckygame.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * @Description 开屏广告页
 */
public class SplashActivity extends BasicActivity {
    /**
     * Intent key for the int that onCreate reads into tu; splashAdShow writes it.
     */
    public static final String EXTRA_TU = "EXTRA_TU";
    private static final String TAG = "LOGIN";
    private static final String KEY_CAN_SHOW_STARTUP = "KEY_CAN_SHOW_STARTUP";

    private ProgressBar mProgress;
    private View mProgressIcon;
    private String mToken;
    private TextView mProgressTv, mProgressTv2;
    private boolean mPuzzleInitSuccess;

    /**
     * Kept when the launching intent has no EXTRA_TU, and included in every statistics record.
     */
    private int tu = 899082;

    private Subscription subscription;
    private FrameLayout adContainer;
    private int status = -2;
    /**
     * Zero until the first recordEvent call stamps it; later events report it as show_time.
     */
    private long showTime = 0;

    boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_game_center);
        // Read before recordEvent runs at the end of onCreate, so the show_startup record carries
        // the passed tu.
        tu = getIntent().getIntExtra(EXTRA_TU, tu);
        StatusBarUtil.setTransparentWithStatusBar(this, null);
        mProgress = findViewById(com.daltedex.business.R.id.progress);
        mProgressIcon = findViewById(R.id.progress_icon);
        mProgressTv = findViewById(R.id.progress_tv);
        mProgressTv2 = findViewById(R.id.progress_tv2);
        adContainer = findViewById(com.daltedex.business.R.id.content_container);
        mToken = AccountUtil.getAuthToken();
        TLog.d(TAG, "token  = " + mToken);
        // With no stored token the main screen cannot open yet; the listener below continues the
        // flow once a token arrives.
        if (TextUtils.isEmpty(mToken)) {
            TLog.d(TAG, "token is null");
            mProgressTv.setText("正在检查配置～～");
            AccountUtil.registerListener(new IAccountListener() {
                @Override
                public void onLoginSuccess(@NonNull String token) {

                }

                @Override
                public void onTokenUpdate(String token) {
                    super.onTokenUpdate(token);
                    // The new token must be stored before toMain, whose check would otherwise
                    // still see the empty value. InitApp.init runs on the callback's own thread,
                    // and only toMain is posted to the UI thread because it changes the window and
                    // starts an activity.
                    mToken = token;
                    TLog.d(TAG, "token onTokenUpdate");
                    InitApp.init();
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            TLog.d(TAG, "token onTokenUpdate start to main");
                            toMain();
                        }
                    });
                }
            });
        } else {
            TLog.d(TAG, "token not null, onInitStart");
            InitApp.init();
            toMain();
        }
        // Recorded on both paths; as the first event it also sets showTime.
        recordEvent("show_startup");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Runs on every resume; once the main screen is started the splash is finishing and starts
        // nothing more.
        toMain();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (status == 1) {
            status = 2;
        }
    }

    private void startTPDTabActivity() {
        Intent intent = new Intent(this, TPDTabActivity.class);
        // No task flags are set, so the tab activity opens in this screen's task.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
        // finish only marks the activity to close, so this preference write still runs after it.
        PrefUtil.setKey("first_launch_app", true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only if the subscription is still active, then clears the reference.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
        // By now showTime is set, so this record holds both the current time and show_time, which
        // together span the screen's lifetime.
        recordEvent("finish_startup");
    }

    private void toMain() {
        TLog.d(TAG, "toMain token = " + mToken);
        // Clears fullscreen on every call, even when no navigation follows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When a token exists, both onCreate and the onResume that follows reach this check. After
        // the first call has finished the screen, isFinishing stops the second call from starting
        // the tab activity again.
        if (!TextUtils.isEmpty(mToken) && !isFinishing()) {
            TLog.d(TAG, "toMain start ~~~~~~~");
            startTPDTabActivity();
        } else {
            TLog.d(TAG, "toMain token is null ~~~~~");
        }
    }

    private void recordEvent(String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("tu", tu);
        // For example, a first call at time T puts time=T and sets showTime. A later call at
        // T+5000 puts time=T+5000 and show_time=T.
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
            map.put("time", showTime);
        } else {
            map.put("time", System.currentTimeMillis());
            map.put("show_time", showTime);
        }
        StatRecorder.record("key_path_splash", map);
    }

    public static void splashAdShow(Context context, int tu) {
        // Does nothing when the ad gate is closed.
        if (!AdGateUtil.isAdOpen()) return;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_TU, tu);
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK lets callers pass a context that is not an activity. Any exception from
            // building or starting the intent is dropped, so no exception from these steps reaches
            // the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            TLog.i(TAG, "show StartupCommercialActivity");
        } catch (Exception ignored) {

        }
    }
}

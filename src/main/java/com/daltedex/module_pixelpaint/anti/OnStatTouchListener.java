/*
 * Records each touch gesture on a view as a short list of JSON points and, when the gesture ends,
 * uploads that trace to the coupon button-log endpoint, then hands the server's answer to a
 * CouponStatCallback. onTouch sends ACTION_DOWN to recordDown, which starts a new trace, and
 * ACTION_UP or ACTION_CANCEL to recordFinish, which asks the callback's preHandle, appends the
 * last point, builds the body and sends it. Move events are not recorded. Sending needs a
 * logged-in account and is throttled by a static timestamp shared by every instance, while downs
 * are throttled by DuplicateClickUtil's own static timestamp.
 */
package com.daltedex.module_pixelpaint.anti;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.benefit.CouponParamModel;
import com.daltedex.module_pixelpaint.benefit.CouponParamReqParam;
import com.daltedex.module_pixelpaint.benefit.GameCenterService;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.game.crazyso.CrazyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 统计onTouch的手指滑动信息,用于优惠券风控
 */
public class OnStatTouchListener implements View.OnTouchListener {

    /**
     * Shared by all instances, in milliseconds; only isFastRequest reads or writes it, and it
     * holds the time of the last accepted send.
     */
    private static long lastClickTime;

    /**
     * Null until the first down, and reset to null by a throttled down; recordFinish creates an
     * empty list when it finds null.
     */
    private List<JSONObject> motionEvents;

    /**
     * Activity class name written into each point as "apn"; it can be null when no activity could
     * be resolved.
     */
    private final String activityName;
    /**
     * Written into each point as "aps"; setSource changes only points appended after the call.
     */
    private String source;

    /**
     * Assigned after each event is dispatched, so the callbacks receive the view from an earlier
     * event, and null if an up or cancel is the first event seen.
     */
    private View view;
    private final CouponStatCallback callback;
    private final CompositeSubscription compositeSubscription;

    /**
     * The int source becomes a string by concatenation, e.g. 3 becomes "3".
     */
    public static OnStatTouchListener newInstance(int source, Context context, CouponStatCallback callback, CompositeSubscription subscription) {
        String className = getActivityName(context);
        return newInstance("" + source, className, callback, subscription);
    }

    public static OnStatTouchListener newInstance(String source, Context context, CouponStatCallback callback, CompositeSubscription subscription) {
        String className = getActivityName(context);
        return newInstance(source, className, callback, subscription);
    }

    /**
     * Uses the class of an Activity context directly; otherwise asks ActivityManager, from the
     * given context or the app context when null, for up to 3 running tasks and takes the top
     * activity of the first, or null when the list is empty.
     */
    private static String getActivityName(Context context) {
        String className;
        if (context instanceof Activity) {
            className = ((Activity) context).getClass().getName();
        } else {
            ActivityManager manager;
            if (context != null) {
                manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            } else {
                manager = (ActivityManager) BaseUtil.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            }
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(3);
            if (runningTasks != null && runningTasks.size() > 0) {
                ComponentName componentName = runningTasks.get(0).topActivity;
                className = componentName.getClassName();
            } else {
                className = null;
            }
        }
        return className;
    }

    public static OnStatTouchListener newInstance(String source, String className, CouponStatCallback callback, CompositeSubscription subscription) {
        return new OnStatTouchListener(source, className, subscription, callback);
    }

    public OnStatTouchListener(int source, String activityName, CompositeSubscription subscription, CouponStatCallback callback) {
        this.source = "" + source;
        this.activityName = activityName;
        this.callback = callback;
        this.compositeSubscription = subscription;
    }

    public OnStatTouchListener(String source, String activityName, CompositeSubscription subscription, CouponStatCallback callback) {
        this.source = source;
        this.activityName = activityName;
        this.callback = callback;
        this.compositeSubscription = subscription;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any other action, such as ACTION_MOVE, is ignored but still consumed.
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            recordDown(event);
        } else if (action == MotionEvent.ACTION_UP) {
            recordFinish(event);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            recordFinish(event);
        }
        this.view = v;
        // Returning true consumes every event, so the view's own onTouchEvent handling, including
        // normal click handling, does not run.
        return true;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Clears and reuses the list rather than allocating a new one on every gesture.
     */
    private void recordDown(MotionEvent event) {
        // A skipped down also drops the previous gesture's events, so the next up is not sent
        // with a stale trace.
        if (DuplicateClickUtil.isFastClick()) {
            motionEvents = null;
            return;
        }
        if (motionEvents == null) {
            motionEvents = new ArrayList<>();
        } else {
            motionEvents.clear();
        }
        appendData(event);
    }

    /**
     * If preHandle returns false nothing is appended or sent, and the trace stays as it is until
     * the next down clears it.
     */
    private void recordFinish(MotionEvent event) {
        if (callback != null) {
            if (!callback.preHandle(view)) {
                return;
            }
        }

        // Example: when the down was throttled the list is null here, so the upload carries only
        // this single up or cancel point.
        if (motionEvents == null) {
            motionEvents = new ArrayList<>();
        }

        appendData(event);

        CouponParamReqParam body = generateBody();
        send(body);
    }

    /**
     * Example: last accepted send at 10,000 ms; a send at 10,500 is 500 ≤ 900, so it is fast and
     * the timestamp stays; one at 11,000 is 1,000 > 900, so it goes and 11,000 is stored. A clock
     * at or before the stored time never counts as fast.
     */
    public boolean isFastRequest() {
        long curTime = System.currentTimeMillis();
        boolean isFast = curTime > lastClickTime && curTime - lastClickTime <= DuplicateClickUtil.DEFAULT_INTERNAL;
        if (!isFast) {
            lastClickTime = curTime;
        }
        return isFast;
    }

    /**
     * The login check runs before the throttle, so a logged-out attempt opens login without using
     * up the throttle window.
     */
    private void send(CouponParamReqParam body) {
        if (!AccountUtil.isLogged()) {
            AccountUtil.login(BaseUtil.getAppContext(), "login_strong");
            return;
        }
        if (isFastRequest()) {
            return;
        }
        // The auth token and api_version "1" go as query parameters; the call runs on the I/O
        // scheduler and results arrive on the main thread.
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getCouponParam(
                        AccountUtil.getAuthToken(),
                        "1",
                        body
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<CouponParamModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        onFailed();
                    }

                    @Override
                    public void onNext(BaseResponse<CouponParamModel> response) {
                        // An empty answer in a "debug" build type hands the callback the hash code
                        // of that build-type string instead of a parsed value; in other builds it
                        // counts as a failure.
                        if (response == null || response.result == null || TextUtils.isEmpty(response.result.param)) {
                            if ("debug".equals(BaseUtil.getAdapter().buildType())) {
                                if (callback != null) {
                                    callback.onSuc(OnStatTouchListener.this.view, BaseUtil.getAdapter().buildType().hashCode());
                                }
                            } else {
                                onFailed();
                            }
                        } else {
                            if (callback != null) {
                                // The callback receives whatever int CrazyUtil.safeApiTag derives
                                // from the returned param string.
                                int result = parseParam(response.result.param);
                                callback.onSuc(OnStatTouchListener.this.view, result);
                            }
                        }
                    }
                }
                );

        // Adding it lets the owner unsubscribe, for example when its screen closes; with no
        // composite the request cannot be cancelled from outside.
        if (compositeSubscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    /**
     * A toast appears only when a callback exists and its onFailed returns false; with no callback
     * a failure is silent.
     */
    private void onFailed() {
        if (callback != null) {
            if (!callback.onFailed()) {
                ToastUtil.showMessageInCenter(BaseUtil.getAppContext(), "网络异常，请稍候重试～");
            }
        }
    }

    private int parseParam(String param) {
        return CrazyUtil.safeApiTag(param);
    }

    /**
     * Points keep the order they were appended, down first and the finishing point last, and the
     * array's string form becomes the "data" field.
     */
    private CouponParamReqParam generateBody() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < motionEvents.size(); i++) {
            jsonArray.put(motionEvents.get(i));
        }
        return CouponParamReqParam.newInstance(jsonArray.toString());
    }

    private void appendData(MotionEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Down maps to 0, up to 2, and anything else reaching here, which is cancel, to 1.
            final int type = event.getAction() == MotionEvent.ACTION_DOWN ? 0 : event.getAction() == MotionEvent.ACTION_UP ? 2 : 1;
            jsonObject.put("ann", type);
            jsonObject.put("ana", event.getX());
            jsonObject.put("anb", event.getY());
            jsonObject.put("anp", event.getPressure());
            // Down time and event time are both in the uptime milliseconds MotionEvent uses, so
            // their difference is the gesture's length.
            jsonObject.put("andt", event.getDownTime());
            jsonObject.put("anet", event.getEventTime());
            jsonObject.put("apn", activityName);
            jsonObject.put("aps", source);
            motionEvents.add(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its timestamp is separate from lastClickTime, so throttling downs and throttling sends never
     * reset each other, though both use the same 900 ms window.
     */
    private static class DuplicateClickUtil {

        private static final int DEFAULT_INTERNAL = 900;
        private static long sLastClickTime;


        static boolean isFastClick() {
            long curTime = System.currentTimeMillis();
            boolean isFast = curTime > sLastClickTime && curTime - sLastClickTime <= DEFAULT_INTERNAL;
            if (!isFast) {
                sLastClickTime = curTime;
            }
            return isFast;
        }
    }
}

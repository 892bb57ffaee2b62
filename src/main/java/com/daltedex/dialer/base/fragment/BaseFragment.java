/*
 * Measures how long a fragment page stays active and records it as an app_keep_page_active stat
 * event. pageStart stamps the start time. Either pageEnd overload computes whole elapsed seconds
 * and records the runtime class name, so subclasses report their own name; the boolean overload
 * also records page_status as 1 or 0. Each then resets the start time to 0, so a repeated pageEnd
 * records nothing.
 */
package com.daltedex.dialer.base.fragment;

import androidx.fragment.app.Fragment;

import com.cloud.a.RecordPage;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;

/**
 * 添加统计埋点-页面活跃
 */
@RecordPage
public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * When the page started, in milliseconds. 0 means "not started", so pageEnd without pageStart
     * records nothing.
     */
    private long mStartMillis = 0;

    public void pageStart() {
        mStartMillis = System.currentTimeMillis();
        TLog.i(TAG, "mStartMillis=" + mStartMillis);
    }

    public void pageEnd() {
        if (mStartMillis == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();

        map.put("page_name", getClass().getName());
        // Integer division truncates: 2,999 ms gives 0 and 61,500 ms gives 61.
        int second = (int) ((System.currentTimeMillis() - mStartMillis) / 1000);
        map.put("second", second);
        TLog.i(TAG, "pageEnd second is [%d]", second);
        TLog.i(TAG, "pageEnd map = [%s]", map);
        StatRecorder.record("app_keep_page_active", map);
        mStartMillis = 0;
    }

    public void pageEnd(boolean success) {
        if (mStartMillis == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();

        map.put("page_name", getClass().getName());
        int second = (int) ((System.currentTimeMillis() - mStartMillis) / 1000);
        map.put("second", second);
        map.put("page_status", success ? 1 : 0);
        TLog.i(TAG, "pageEnd second is [%d]", second);
        TLog.i(TAG, "pageEnd map = [%s]", map);
        StatRecorder.record("app_keep_page_active", map);
        mStartMillis = 0;
    }
}

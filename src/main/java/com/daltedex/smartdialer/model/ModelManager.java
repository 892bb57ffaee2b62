/*
 * Gives callers the application context that BaseUtil holds.
 */
package com.daltedex.smartdialer.model;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class ModelManager {

    public static Context getContext() {
        return BaseUtil.getAppContext();
    }
}

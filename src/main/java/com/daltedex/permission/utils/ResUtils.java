package com.daltedex.permission.utils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's resources, from the app context.
 */
public class ResUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(BaseUtil.getAppContext(), id);
    }
}

/*
 * Checks a runtime permission against the application context with ContextCompat. It returns true
 * only for PERMISSION_GRANTED and false otherwise.
 */
package com.daltedex.permission.checker;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class PermissionUtil {

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(BaseUtil.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}

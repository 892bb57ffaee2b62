package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

/**
 * Where the module keeps the user's downloaded picture slices.
 */
public class ResManager {

    public static String getSlicesDir() {
        return new File(BaseUtil.getAppContext().getFilesDir(), "slices").getAbsolutePath();
    }
}

package com.daltedex.module_pixelpaint;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.daltedex.module_pixelpaint";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 6661;

    // Fields from build type: release
    public static final Boolean IS_DEBUG = false;
    public static final Boolean IS_SHOW_DEBUG_ACTIVITY = BuildConfig.IS_DEBUG;

    public static final String GIT_BRANCH = "lg/6743_1001_ultimate";
    public static final String GIT_LAST_COMMIT_ID = "b631e33ad";
    public static final String VERSION_NAME = "6.6.6.1";
    public static final String INNER_VERSION = "1";
    public static final String FLAVOR = "";
}

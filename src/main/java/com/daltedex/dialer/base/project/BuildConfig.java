package com.daltedex.dialer.base.project;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.daltedex.dialer.base.project";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6999;
  public static final String VERSION_NAME = "6.9.9.9";
  // Fields from build type: release
  public static final String GIT_BRANCH = "lg/6743_1001_ultimate";
  public static final String GIT_LAST_COMMIT_ID = "b631e33ad";
}

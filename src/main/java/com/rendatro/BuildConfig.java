package com.rendatro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "evvovia.roku";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "roku";
  public static final int VERSION_CODE = 114;
  public static final String VERSION_NAME = "4.114+19";
}

package com.mobile.fps.cmstrike.yn.com;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.haichuang.wjrw.vivo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wjrwVivo";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
}

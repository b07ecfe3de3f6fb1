package com.ixtetia.oolagongyi.comm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtetia.oolagongyi.comm";
  @Deprecated
  public static final String PACKAGE_NAME = "com.ixtetia.oolagongyi.comm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 418;
  public static final String VERSION_NAME = "4.1.8";
  public static final boolean CUSTOM_FLAG = false;
}

/*
 * Fixed build settings for the map library: the debug flag is off, the build type is release, and
 * it records the package id and the version code and name.
 */
package com.ixtetia.oolagongyi.map;

/**
 * 地图模块的构建常量
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtetia.oolagongyi.map";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 418;
  public static final String VERSION_NAME = "4.1.8";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtetia.oolagongyi.map";
}

package app.qrcode;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.qrcode";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 418;
  public static final String VERSION_NAME = "4.1.8";

@Deprecated
public static final String LIBRARY_PACKAGE_NAME = "com.example.qrcode";
}

package com.ixtetia.oolagongyi;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = 418;
    public static final String VERSION_NAME = "4.1.8";
    public static final boolean ENABLE_LOG = false;

    public static final boolean ENABLE_STATS = false;
    public static final boolean ENABLE_CRASH_REPORT = false;

    public static final String API_DATA_BASE_URL = "https://api-data.charity.example/";

    public static final String API_BASE_URL = "https://www.charity.example/app-ms/app-api/";
    public static final String WEB_BASE_URL = "https://www.charity.example";
    public static final String MS_BASE_URL = "https://www.charity.example/app-ms/";
}

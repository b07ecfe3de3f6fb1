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

    public static final String API_DATA_BASE_URL = serverUrl("https://api-data.charity.example/");

    public static final String API_BASE_URL = serverUrl("https://www.charity.example/app-ms/app-api/");
    public static final String WEB_BASE_URL = serverUrl("https://www.charity.example");
    public static final String MS_BASE_URL = serverUrl("https://www.charity.example/app-ms/");

    /**
     * The system property oola.server (an origin such as http://127.0.0.1:18080), when set,
     * replaces the scheme and host of a server URL and keeps its path; unset, the URL is kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("oola.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}

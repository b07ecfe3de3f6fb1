package com.ixtetia.oolagongyi.comm.utils;

import android.app.Application;

/**
 * Holds the Application for code in comm, which cannot reach the app's App class.
 */
public class AppHolder {

    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}

package com.ixtetia.oolagongyi.comm.startup;

import android.app.Application;

import com.ixtetia.oolagongyi.comm.utils.AppHolder;

/**
 * Prepares comm's shared state for the application and reports when it is ready.
 */
public class AppInitializer {

    public interface InitCallback {
        void onResult(boolean success);
    }

    public static void init(Application application, InitCallback callback) {
        if (AppHolder.getApplication() == null) {
            AppHolder.setApplication(application);
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }
}

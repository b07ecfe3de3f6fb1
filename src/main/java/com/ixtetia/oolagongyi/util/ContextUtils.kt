package com.ixtetia.oolagongyi.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager

class ContextUtils {

    companion object {

        /**
         * The activity behind the context, unwrapping ContextWrappers; null when there is none.
         */
        @JvmStatic
        fun getActivity(context: Context?): Activity? {
            var c = context
            while (c != null) {
                if (c is Activity) {
                    return c
                }
                c = if (c is ContextWrapper) c.baseContext else null
            }
            return null
        }

        /**
         * True when the context has no activity, or its activity is finishing or destroyed.
         */
        @JvmStatic
        fun isActivityFinishing(context: Context?): Boolean {
            val activity = getActivity(context) ?: return true
            return activity.isFinishing || activity.isDestroyed
        }

        /**
         * True when the context's activity is destroyed (or there is none).
         */
        @JvmStatic
        fun isActivityDestroyed(context: Context?): Boolean {
            val activity = getActivity(context) ?: return true
            return activity.isDestroyed
        }

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            val manager = context?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return false
            val info = manager.activeNetworkInfo
            return info != null && info.isConnected
        }

        @JvmStatic
        fun isNetworkConnected(context: Context?): Boolean {
            return isNetworkAvailable(context)
        }
    }
}

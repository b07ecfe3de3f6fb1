/*
 * Static event-tracking entry points that take a context and event id, with optional label,
 * attribute, parameter and flag strings, plus hooks for caching, uploading, clearing and flushing
 * UserBehavior lists. Every method body is empty. Each call therefore returns at once and changes
 * no state.
 */
package com.ixtetia.oolagongyi.upload;

import android.content.Context;

import com.ixtetia.oolagongyi.comm.beans.UserBehavior;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * Static methods declared here hide any superclass static method with the same signature, so calls
 * written against this class run these bodies.
 */
public class EventTracker extends com.ixtetia.oolagongyi.core.EventTracker {

    public static void init(Context context) {

    }


    public static void trackEvent(Context context, String eventId) {

    }

    public static void trackEventWithLabel(Context context, String eventId, String label) {

    }

    public static void trackEventWithAttrs(Context context, String eventId, String label, String attrs) {

    }

    public static void trackEventWithParams(Context context, String eventId, String label, String attrs,
                                            String params) {

    }

    public static void trackEventFull(Context context, String eventId, String label,
                                      String attrs, String params, String flags) {

    }


    public static void setFieldValue(final Object obj, final Field field,
                                     final Object newFieldValue) {

    }

    public static void uploadBehaviors(final List<UserBehavior> listUserBehaviors) {

    }


    public static void clearEvents() {

    }


    public static void cacheBehaviors(List<UserBehavior> listUserBehaviors) {
    }


    public static void onEvent(Context context, String eventId) {
    }


    public static void onEvent(Context context, String eventId, String label,
                               String attrs, String params) {
    }


    /**
     * This overload takes its parameters as one map instead of separate strings.
     */
    public static void onEvent(Context context, HashMap<String, String> params) {
    }

    public static void flushEvents() {
    }
}

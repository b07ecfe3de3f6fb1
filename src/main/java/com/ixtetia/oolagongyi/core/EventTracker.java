/*
 * Reports analytics events through Umeng's MobclickAgent, copying the given key/value pairs into a
 * fresh HashMap first. There are three forms: one with a single property, one with any number of
 * EventParam pairs, and one that also sends a numeric value.
 */
package com.ixtetia.oolagongyi.core;

import android.content.Context;

import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker implements PermissionBuilder {
    /**
     * 上报带单个属性的事件
     */
    public static void trackEvent(Context context, String propertyName, String propertyValue, String eventId) {
        Map<String, String> properties = new HashMap<>();
        properties.put(propertyName, propertyValue);
        MobclickAgent.onEvent(context, eventId, properties);
    }


    public static void trackEventWithParams(Context context, String eventId, EventParam... properties) {
        Map<String, String> params = new HashMap<>();
        // Repeated keys overwrite earlier ones, so the last pair wins.
        for (EventParam property : properties) {
            params.put(property.getKey(), property.getValue());
        }

        // With no params, the overload without a map is used, so no empty map is sent.
        if (params.size() == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }


    public static void trackEventWithValue(Context context, String eventId, long value, EventParam... properties) {
        Map<String, String> params = new HashMap<>();
        for (EventParam property : properties) {
            params.put(property.getKey(), property.getValue());
        }
        // The long is narrowed to int, so values outside the int range wrap; for example,
        // 2147483648 becomes -2147483648.
        MobclickAgent.onEventValue(context, eventId, params, (int) value);
    }
}

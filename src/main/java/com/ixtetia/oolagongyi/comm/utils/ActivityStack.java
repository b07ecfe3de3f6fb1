package com.ixtetia.oolagongyi.comm.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The live activities, in start order; the base activities add themselves in onCreate and remove
 * themselves in onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void addActivity(Activity activity) {
        add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void removeActivity(Activity activity) {
        remove(activity);
    }

    /**
     * The most recently started live activity, or null when there is none.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public Activity getTopActivity() {
        return currentActivity();
    }

    /**
     * The most recent live activity of exactly this class, or null.
     */
    public Activity findActivity(Class<? extends Activity> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clazz) {
                return activities.get(i);
            }
        }
        return null;
    }

    public Activity getActivity(Class<? extends Activity> clazz) {
        return findActivity(clazz);
    }

    /**
     * Finishes every live activity, which closes the app.
     */
    public void appExit(Context context) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
    }
}

// Replacement for Snake (com.youngfeng.snake), written from the app's calls: drag an activity to the
// right from its left edge to close it.
package com.youngfeng.snake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * init registers for activity callbacks; when an activity whose class carries
 * {@link EnableDragToClose} starts, its window content is wrapped in a layout that follows a drag
 * from the left edge and finishes the activity when let go past a third of the width (or flung).
 */
public final class Snake {

    private static final Map<Activity, Boolean> ENABLED = new WeakHashMap<>();
    private static final Map<Activity, DragLayout> LAYOUTS = new WeakHashMap<>();

    private Snake() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity.getClass().isAnnotationPresent(EnableDragToClose.class) && !LAYOUTS.containsKey(activity)) {
                    install(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LAYOUTS.remove(activity);
                ENABLED.remove(activity);
            }
        });
    }

    /** Turns drag-to-close on or off for this activity. */
    public static void enableDragToClose(Activity activity, boolean enable) {
        ENABLED.put(activity, enable);
    }

    /** Whether this activity can be dragged to close: its annotation, unless switched since. */
    public static boolean dragToCloseEnabled(Activity activity) {
        Boolean enabled = ENABLED.get(activity);
        return enabled != null ? enabled : activity.getClass().isAnnotationPresent(EnableDragToClose.class);
    }

    private static void install(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        DragLayout layout = new DragLayout(activity);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        decor.removeView(content);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, 0, params != null ? params
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LAYOUTS.put(activity, layout);
    }

    private static final class DragLayout extends FrameLayout {
        private final Activity activity;
        private final int touchSlop;
        private final int edge;
        private final float minFlingVelocity;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        DragLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            Context context = activity;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8f;
            edge = (int) (24 * context.getResources().getDisplayMetrics().density);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragging = false;
                    fromEdge = downX <= edge && dragToCloseEnabled(activity);
                    track(event, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    if (fromEdge && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                        dragging = true;
                    }
                    track(event, false);
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            View content = content();
            if (content == null || !fromEdge) {
                return super.onTouchEvent(event);
            }
            track(event, false);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    content.setTranslationX(Math.max(0f, event.getX() - downX));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    boolean close = event.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > getWidth() / 3f || velocityTracker.getXVelocity() > minFlingVelocity);
                    release(content, close);
                    dragging = false;
                    fromEdge = false;
                    return true;
                default:
                    return true;
            }
        }

        private void track(MotionEvent event, boolean reset) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            if (reset) {
                velocityTracker.clear();
            }
            velocityTracker.addMovement(event);
        }

        private void release(View content, boolean close) {
            content.animate().translationX(close ? getWidth() : 0f).setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            content.animate().setListener(null);
                            if (close && !activity.isFinishing()) {
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            }
                        }
                    }).start();
        }
    }
}

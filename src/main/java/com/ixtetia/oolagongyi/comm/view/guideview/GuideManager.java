/*
 * Shows a guide overlay over an activity's content area once for each target class. GuideBuilder
 * collects the activity, target class, highlight list and flags, and the constructor rejects a
 * missing activity or class. show checks a SharedPrefs flag keyed by the class name, adds a
 * GuideView under a 42dp top margin, records the flag, and removes the overlay when it reports a
 * touch. isShown reads the same flag.
 */
package com.ixtetia.oolagongyi.comm.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;

import java.util.List;

public class GuideManager {
    private List<HighLight> highLights;
    private FrameLayout rootLayout;
    private GuideView guideView;
    private Activity activity;
    private boolean enabled = true;
    private boolean inMainPage = false;
    private String targetClassName;

    /**
     * Throws NullPointerException when there is no activity and IllegalArgumentException when
     * there is no target class, so setTargetClass must be called before build.
     */
    public GuideManager(GuideBuilder b) {
        this.activity = b.activity;
        this.targetClassName = b.targetClassName;
        this.highLights = b.highLights;
        this.enabled = b.enabled;
        this.inMainPage = b.inMainPage;

        if (activity == null) {
            throw new NullPointerException("At least attach one activity");
        }

        if (targetClassName == null) {
            throw new IllegalArgumentException("At least select one class");
        }
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 42dp at density 2.75 gives (int)(115.5 + 0.5) = 116.
        return (int) (dp * scale + 0.5f);
    }

    public void show() {
        // Returns at once if the guide for this class has already been shown.
        if (SharedPrefs.getInstance().getBoolean(targetClassName)) {
            return;
        }
        rootLayout = activity.findViewById(android.R.id.content);
        // Only one guide view is shown at a time: if a view with this id is already in the content
        // area, nothing is added and the flag is not set.
        if (rootLayout.findViewById(R.id.guide_view) == null) {
            guideView = new GuideView(activity);
            guideView.setId(R.id.guide_view);
            // This margin matches the 42dp that GuideView.adjustRect subtracts from each
            // highlight.
            int offset = dpToPx(activity, 42);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.setMargins(0, offset, 0, 0);
            rootLayout.addView(guideView, mParams);
            // The flag is set as soon as the view is added, so the guide counts as shown even if
            // the activity closes before anyone touches it.
            SharedPrefs.getInstance().putBoolean(targetClassName, true);
            guideView.setIsInMainPage(inMainPage);
            // Removal is posted, so the view is taken out only after dispatch of the touch event
            // that triggered it has finished.
            guideView.setListener(v -> {
                guideView.post(() -> {
                    rootLayout.removeView(guideView);
                });
            });
            guideView.setHighLightViews(highLights);
        }
    }

    public static boolean isShown(Class clazz) {
        return SharedPrefs.getInstance().getBoolean(clazz.getName());
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public static class GuideBuilder {
        Activity activity;
        List<HighLight> highLights;
        boolean enabled = true;
        boolean inMainPage = false;
        String targetClassName;

        public GuideBuilder(Activity a) {
            this.activity = a;
        }

        public GuideBuilder setTargetClass(Class clazz) {
            targetClassName = clazz.getName();
            return this;
        }

        public GuideBuilder setInMainPage(boolean main) {
            this.inMainPage = main;
            return this;
        }

        public GuideBuilder setHighLights(List<HighLight> highLights) {
            this.highLights = highLights;
            return this;
        }

        public GuideBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public GuideManager build() {
            return new GuideManager(this);
        }
    }
}

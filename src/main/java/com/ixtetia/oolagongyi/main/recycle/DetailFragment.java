/*
 * Shows a channel's top and tail images in a fragment, and shrinks it toward the tapped point when
 * it leaves. The creator passes the detail object and tap coordinates in the arguments bundle,
 * which onCreate reads. onCreateView binds the views and wires the close clicks, onActivityCreated
 * then loads images into those views, and onCreateAnimation uses the saved point for the exit.
 * Closing is handed to a DetailListener supplied through setListener.
 */
package com.ixtetia.oolagongyi.main.recycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.main.recycle.listener.DetailListener;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

public class DetailFragment extends Fragment {
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    ChannelDetailByChannelCode channelDetail;
    /**
     * Tap coordinates in pixels. A value of 0 on either axis means no origin was given, and the
     * exit then shrinks around the center.
     */
    int startX = 0;
    int startY = 0;
    DetailListener listener;

    ImageView topImage;
    ImageView bottomImage;
    View contentView;
    View backView;
    TextView closeText;


    /**
     * Builds any Fragment subclass through its public no-arg constructor and attaches args. If
     * reflection fails, the error is only printed and null is returned. The cast to T is
     * unchecked, so a wrong cls surfaces as a ClassCastException at the caller.
     */
    public static <T extends Fragment> T createFragment(Class cls, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) cls.newInstance();
            fragment.setArguments(args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return (T) fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the image views already exist. Images are requested at
        // 75 percent of screen width, for example 810 px on a screen 1080 px wide.
        if (null != channelDetail) {
            int width = ScreenUtils.getScreenWidth();
            ImageLoader.loadImageResized(topImage, ImageUrlUtils.resizeToWidth1080(channelDetail.getTopImg(), (int) (width * 0.75)), 0);
            ImageLoader.loadImageResized(bottomImage, ImageUrlUtils.resizeToWidth1080(channelDetail.getTailImg(), (int) (width * 0.75)), 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, channelDetail stays null, which skips image loading, and both
        // coordinates stay 0.
        if (null != bundle) {
            channelDetail = (ChannelDetailByChannelCode) bundle.getSerializable(KEY_DETAIL);
            startX = bundle.getInt(KEY_X, 0);
            startY = bundle.getInt(KEY_Y, 0);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the exit gets a custom animation; entering falls through to the superclass.
        if (!enter) {
            AnimationSet animationSet = new AnimationSet(true);

            float pivotX = 0.5f;
            float pivotY = 0.5f;

            int width;
            int height;
            // When there is no view yet or any more, screen size replaces view size when the tap
            // point is turned into a fraction.
            if (null != getView()) {
                width = getView().getWidth();
                height = getView().getHeight();
            } else {
                width = ScreenUtils.getScreenWidth();
                height = ScreenUtils.getScreenHeight();
            }

            // The pivot is the tap point as a fraction of the size: a tap at x 270 on a view 1080
            // wide gives pivotX 0.25.
            if (startX != 0 && startY != 0) {
                pivotX = startX / (float) width;
                pivotY = startY / (float) height;
            }

            // Scales from full size to nothing on both axes while fading to 30 percent opacity,
            // over the shared 450 ms duration.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);

            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            // 动画时间
            animationSet.setDuration(450L);
            return animationSet;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_detail_fragment, container, false);
        // One listener serves both the back view and the close text. The close request is skipped
        // when no DetailListener has been set.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (null != listener) {
                    listener.onCloseRequested();
                }
            }
        };

        int paddingTop = ScreenUtils.getStatusBarHeight();
        topImage = view.findViewById(R.id.top);
        bottomImage = view.findViewById(R.id.bottom_img);
        closeText = view.findViewById(R.id.close_text);


        // The content container's height is set to the status bar height, which reserves that
        // strip at the top. The cast assumes its parent is a ConstraintLayout.
        contentView = view.findViewById(R.id.content_container);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = paddingTop;
        contentView.setLayoutParams(layoutParams);

        backView = view.findViewById(R.id.fragment_go_back);
        backView.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);
        return view;
    }

    /**
     * The listener can be set any time before a click, because the click handler reads the field
     * only when the click fires.
     */
    public void setListener(DetailListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a channel's notice as three images (top, main and tail) rendered in a WebView, with a
 * cancel button that reports to a listener. onCreate reads the channel detail and an optional exit
 * point from the arguments bundle, and onCreateView inflates the layout and finds the WebView.
 * onActivityCreated runs after both, so the detail and the WebView are in place when it builds and
 * loads the HTML. When the fragment leaves, it fades and shrinks toward the exit point.
 */
package com.ixtetia.oolagongyi.main.recycle.channel.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener;

public class RecycleNoticeFragment extends Fragment {

    /**
     * These are the keys onCreate reads. EXTRA_DETAIL must hold a Serializable
     * ChannelDetailByChannelCode, and the two coordinates are ints.
     */
    public static final String EXTRA_DETAIL = "DETAIL";
    public static final String EXTRA_EXIT_X = "EXIT_X";
    public static final String EXTRA_EXIT_Y = "EXIT_Y";

    private ChannelDetailByChannelCode channelDetail;
    private WebView webView;
    private NoticeListener listener;

    /**
     * The exit point is in pixels, relative to the fragment's view. A 0 on either axis counts as
     * no point given.
     */
    private int exitX = 0;

    private int exitY = 0;

    /**
     * Creates any Fragment class through its no-argument constructor and attaches the bundle. On a
     * reflection failure it prints the trace and returns null. The cast to T is unchecked, so a
     * wrong target type only fails where the caller uses the result.
     */
    public static <T extends Fragment> T newFragment(Class clazz, Bundle bundle) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) clazz.newInstance();
            fragment.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return (T) fragment;
    }

    public static void prepare() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a channel detail the WebView is left empty.
        if (channelDetail != null) {
            // Each image address becomes its own image tag, joined in the order top, main, tail,
            // and the result is then wrapped in a page that carries the image style.
            String html = WebUtils.wrapImageTag(channelDetail.getTopImg()) +
                    WebUtils.wrapImageTag(channelDetail.getMainImg()) +
                    WebUtils.wrapImageTag(channelDetail.getTailImg());
            html = WebUtils.wrapHtmlWithImageStyle(html);
            WebUtils.initWebSettings(webView);
            // The page is loaded from a string, with no base URL, as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelDetail = (ChannelDetailByChannelCode) bundle.getSerializable(EXTRA_DETAIL);
            exitX = bundle.getInt(EXTRA_EXIT_X, 0);
            exitY = bundle.getInt(EXTRA_EXIT_Y, 0);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (enter) {
            // Entering keeps the superclass behaviour; only the exit animation is built here.
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            // Exit: fade and shrink toward the exit point (or the center if none was given)
            AnimationSet animationSet = new AnimationSet(true);
            float width;
            float height;
            // When the view is gone, the screen size stands in for the view size.
            if (getView() != null) {
                width = getView().getWidth();
                height = getView().getHeight();
            } else {
                width = ScreenUtils.getScreenWidth();
                height = ScreenUtils.getScreenHeight();
            }

            float pivotX = 0.5f;
            float pivotY = 0.5f;
            // RELATIVE_TO_SELF pivots take fractions of the view size, so the pixel point is
            // divided by it. For example, exitX 270 on a 1080-wide view gives a pivot of 0.25.
            if (exitX != 0 && exitY != 0) {
                pivotX = exitX / width;
                pivotY = exitY / height;
            }

            // The set shares one interpolator, and its 450 ms duration applies to both children.
            // The view fades to 30% opacity while both axes scale to zero.
            Animation alphaAnimation = new AlphaAnimation(1, 0.3f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setDuration(450);
            animation = animationSet;
        }
        return animation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_recycle_notice, container, false);
        webView = view.findViewById(R.id.webView);
        // The button only reports the close; the fragment does not remove itself, and nothing
        // happens when no listener is set.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        return view;
    }

    /**
     * The listener is a plain field, so a fragment that the system re-creates starts without one
     * until this is called again.
     */
    public void setOnRecycleNoticeListener(NoticeListener listener) {
        this.listener = listener;
    }

    public interface NoticeListener {
        void onCloseClicked();
    }
}

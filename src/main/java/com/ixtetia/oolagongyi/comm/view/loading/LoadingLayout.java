/*
 * Wraps arbitrary content views in a frame and lays two centered state views over them: an
 * animated loading indicator and a panel with a logo, a tip line and a reload button that serves
 * both the empty and the no-network states. Both overlays are added during construction
 * (addLoadingView, then initNothingView). After that they are told apart from content only by the
 * fixed ids LOADING_ID and NOTHING_ID, and every other child counts as content. Each state method
 * walks all children, sets visibility by id, keeps isLoading in step and returns this so calls can
 * be chained.
 */
package com.ixtetia.oolagongyi.comm.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;

public class LoadingLayout extends FrameLayout {
    /**
     * Loading视图的ID
     */
    public static final int LOADING_ID = 13398;
    /**
     * Id given to the empty/no-network panel. Like LOADING_ID, it must not match the id of any
     * content child, or that child would be toggled as an overlay.
     */
    public static final int NOTHING_ID = 13399;
    /**
     * 当前是否在显示Loading页面
     */
    public boolean isLoading;
    /**
     * Reload button of the panel. showNoNet and showNoNetMessage make it visible with the caller's
     * listener, and the other state methods hide it, although showEmptyWithAction's callback may
     * show it again.
     */
    private TextView reloadButton;;
    private TextView tipView;
    private ImageView logoView;


    public LoadingLayout(Context context) {
        super(context);
        addLoadingView();
    }


    /**
     * Runs from both constructors, before inflation adds any XML children, so the overlays always
     * sit at the lowest child indices.
     */
    private void addLoadingView() {

        LoadingView loadingView = new LoadingView(getContext());
        loadingView.setId(LOADING_ID);
        // Calling super.addView bypasses any addView override in a subclass.
        super.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            {
                // The instance initializer of this anonymous LayoutParams subclass sets gravity,
                // so the wrap-content overlay is centered in the frame.
                gravity = Gravity.CENTER;
            }
        });
        // Starts hidden, and LoadingView.setVisibility stops its animation when it is not VISIBLE.
        loadingView.setVisibility(GONE);
        // This overridable method runs inside the constructor chain, so an override runs before
        // the subclass's own field initializers.
        initNothingView();
    }

    private View nothingView;

    public void initNothingView() {
        // Inflating with a null parent ignores the XML root's layout attributes, so the explicit
        // centered params below are what apply.
        nothingView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_nothing, null);
        nothingView.setId(NOTHING_ID);
        logoView = nothingView.findViewById(R.id.iv_logo);
        reloadButton = nothingView.findViewById(R.id.bt_reload);
        tipView = nothingView.findViewById(R.id.v_tip);
        super.addView(nothingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            {
                gravity = Gravity.CENTER;
            }
        });
        nothingView.setVisibility(GONE);
        if (isInEditMode()) {
            hideLoading();
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Content children become INVISIBLE rather than GONE, so they keep their size and the frame
     * does not collapse behind the indicator.
     */
    public LoadingLayout showLoading() {
        // Returns early when the indicator is already visible, leaving every child and isLoading
        // untouched.
        if (findViewById(LOADING_ID).getVisibility() == View.VISIBLE) {
            return this;
        }
        // Cleared first and set to true only when the loop reaches the indicator child.
        isLoading = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == LOADING_ID) {
                childAt.setVisibility(VISIBLE);
                isLoading = true;
            } else if (childAt.getId() == NOTHING_ID) {
                reloadButton.setVisibility(GONE);
                childAt.setVisibility(GONE);
            } else {
                childAt.setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    /**
     * 显示空页面并清空提示文本
     */
    public LoadingLayout resetNothing() {
        // Unlike showEmpty(null), which keeps the previous tip, this writes an empty string. It
        // also drops the tip's click listener and resets its enabled and selected state.
        return showNothing(new ViewConsumer<TextView>() {
            @Override
            public void accept(TextView textView) {
                textView.setText("");
                textView.setOnClickListener(null);
                textView.setEnabled(true);
                textView.setSelected(false);
            }
        });
    }

    /**
     * Unlike hideLoading, it has no early return, so it also closes the empty/no-network panel
     * when the indicator is already hidden.
     */
    public LoadingLayout showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == LOADING_ID || childAt.getId() == NOTHING_ID) {
                reloadButton.setVisibility(GONE);
                childAt.setVisibility(GONE);
                isLoading = false;
            } else {
                childAt.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    public View getNothingView() {
        return nothingView;
    }

    /**
     * Clears the tip's click listener, so only the reload button reacts and calls click. Every
     * other child, including the indicator and the content, becomes GONE.
     */
    public LoadingLayout showNoNet(View.OnClickListener click) {
        isLoading = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == NOTHING_ID) {
                childAt.setVisibility(VISIBLE);
                tipView.setText(R.string.string_mine_no_net);
                tipView.setOnClickListener(null);
                reloadButton.setOnClickListener(click);
                reloadButton.setVisibility(VISIBLE);
                logoView.setImageResource(R.mipmap.mine_no_net);
            } else {
                childAt.setVisibility(GONE);
            }
        }
        return this;
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLoadingView();
    }

    /**
     * Same as showNoNet except that msg replaces the fixed string. TextView shows a null msg as
     * empty text.
     */
    public LoadingLayout showNoNetMessage(String msg, View.OnClickListener click) {
        isLoading = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == NOTHING_ID) {
                childAt.setVisibility(VISIBLE);
                tipView.setText(msg);
                tipView.setOnClickListener(null);
                reloadButton.setOnClickListener(click);
                reloadButton.setVisibility(VISIBLE);
                logoView.setImageResource(R.mipmap.mine_no_net);
            } else {
                childAt.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Returns at once when the indicator is GONE, so a panel opened by showNothing or showNoNet
     * stays up after this call; showContent clears it in that case.
     */
    public LoadingLayout hideLoading() {
        if (findViewById(LOADING_ID).getVisibility() == View.GONE) {
            return this;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == LOADING_ID || childAt.getId() == NOTHING_ID) {
                reloadButton.setVisibility(GONE);
                childAt.setVisibility(GONE);
                isLoading = false;
            } else {
                childAt.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    /**
     * A null msg keeps whatever tip was shown before, while an empty string blanks it. The logo is
     * switched to the empty image by showNothing.
     */
    public LoadingLayout showEmpty(String msg) {
        return showNothing(view -> {
            if (msg != null) {
                view.setText(msg);
            }
            view.setOnClickListener(null);
            view.setEnabled(true);
            view.setSelected(false);
        });
    }

    /**
     * callback runs last, after showNothing has hidden the reload button and the tip defaults are
     * applied. Texts, listeners or visibility it sets on either view therefore stick.
     */
    public LoadingLayout showEmptyWithAction(String msg, final TextPairCallback callback) {
        return showNothing(new ViewConsumer<TextView>() {
            @Override
            public void accept(TextView textView) {
                if (msg != null) {
                    textView.setText(msg);
                }
                textView.setOnClickListener(null);
                textView.setEnabled(true);
                textView.setSelected(false);
                if (callback != null) {
                    callback.bindTexts(textView, reloadButton);
                }
            }
        });
    }

    /**
     * Shared path for the empty states. It shows only the panel, hides the reload button, swaps
     * the logo to the empty image and then hands the tip view to viewConsumer, which must not be
     * null.
     */
    public LoadingLayout showNothing(ViewConsumer<TextView> viewConsumer) {
        isLoading = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == NOTHING_ID) {
                childAt.setVisibility(VISIBLE);
                reloadButton.setVisibility(GONE);
                logoView.setImageResource(R.mipmap.mine_empty);
                viewConsumer.accept(tipView);
            } else {
                childAt.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * width and height go straight into the logo's existing LayoutParams, so they are pixels or
     * the LayoutParams constants. The image is replaced by the next showNothing, showNoNet or
     * showNoNetMessage call, so set it after those. This does nothing when logoView was never
     * assigned.
     */
    public LoadingLayout setLogo(int id, int width, int height) {
        if (logoView != null) {
            logoView.getLayoutParams().width = width;
            logoView.getLayoutParams().height = height;
            logoView.setImageResource(id);
        }
        return this;
    }

    /**
     * Only the size changes. It persists across state changes because those methods replace only
     * the image.
     */
    public LoadingLayout setLogoSize(int width, int height) {
        if (logoView != null) {
            logoView.getLayoutParams().width = width;
            logoView.getLayoutParams().height = height;
        }
        return this;
    }
}

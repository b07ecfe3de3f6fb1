/*
 * Shows one of two centered children over a content view it does not own: an inflated panel with
 * logo, tip and action button, or a LoadingView. The show methods make this layout visible, fill
 * the panel and hide the spinner, and showLoading does the reverse. hide and its aliases make the
 * layout gone and the content visible. Content visibility changes only when setContentView has
 * been called, and showLoading leaves it as it was.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;

/**
 * Error, no-network, empty and loading states for a content view that lives outside this layout.
 * hideContent false keeps the content visible (e.g. a list whose header stays above the state).
 */
public class ErrorLayout extends FrameLayout {

    private final View nothingView;
    private final ImageView logoView;
    private final TextView tipView;
    private final TextView actionView;
    private final LoadingView loadingView;
    private View contentView;

    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching, so the panel can be added with centered wrap-content params
        // instead of the layout file's root params.
        nothingView = LayoutInflater.from(context).inflate(R.layout.view_loading_nothing, this, false);
        logoView = nothingView.findViewById(R.id.iv_logo);
        tipView = nothingView.findViewById(R.id.v_tip);
        actionView = nothingView.findViewById(R.id.bt_reload);
        addView(nothingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new LoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with the panel visible and the spinner gone.
        loadingView.setVisibility(GONE);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void showError(OnClickListener retryListener, boolean showButton, boolean hideContent) {
        show(R.mipmap.mine_empty, getContext().getString(R.string.string_page_load_failed), retryListener, showButton,
                getContext().getString(R.string.string_reload), hideContent);
    }

    public void showNetworkError(OnClickListener retryListener, boolean showButton, boolean hideContent) {
        show(R.mipmap.mine_no_net, getContext().getString(R.string.string_mine_no_net), retryListener, showButton,
                getContext().getString(R.string.string_reload), hideContent);
    }

    /**
     * Unlike showError and showNetworkError, the caller chooses the message and button text; the
     * logo is the same as showError's.
     */
    public void showEmpty(String msg, OnClickListener listener, boolean showButton, String buttonText, boolean hideContent) {
        show(R.mipmap.mine_empty, msg, listener, showButton, buttonText, hideContent);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        nothingView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Hides every state and shows the content again.
     */
    public void hide() {
        // Makes the whole layout gone, so panel and spinner visibility are left as they are until
        // the next show call sets them.
        setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    public void dismiss() {
        hide();
    }

    public void reset() {
        hide();
    }

    /**
     * Each call overwrites the logo, text, listener and button label, so nothing from an earlier
     * state carries over; the listener is attached even when showButton hides the button.
     */
    private void show(int logo, String msg, OnClickListener listener, boolean showButton, String buttonText, boolean hideContent) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        nothingView.setVisibility(VISIBLE);
        logoView.setImageResource(logo);
        tipView.setText(msg);
        actionView.setText(buttonText);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(showButton ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.setVisibility(hideContent ? GONE : VISIBLE);
        }
    }
}

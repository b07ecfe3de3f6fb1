/*
 * Variant of LoadingLayout that replaces the single centered panel with two full-size overlays.
 * One is an error page with reload and back-to-main buttons, and the other is a no-network page
 * with its own reload button. Overlays are recognized by NOTHING_ID and the extra NO_NET_ID, and
 * the state methods toggle children by id as the base class does. Button clicks go through this
 * view's onClick to a ViewIdClickListener, which tells the buttons apart by view id.
 */
package com.ixtetia.oolagongyi.comm.view.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.R;

public class WebLoadingView extends LoadingLayout implements View.OnClickListener {

    /**
     * Must differ from LOADING_ID, NOTHING_ID and every content child id, since children are
     * classified by id alone.
     */
    public static final int NO_NET_ID = 13400;

    /**
     * These fields have no initializers and are assigned in initNothingView while the base
     * constructor is still running. Java runs field initializers only after that point, so adding
     * an initializer here would overwrite them.
     */
    TextView reloadButton2;
    TextView backMainButton;
    TextView titleView;

    TextView noNetReloadButton;
    TextView noNetTitleView;

    ViewIdClickListener listener;

    public WebLoadingView(Context context) {
        super(context);
    }

    /**
     * Replaces the base panel entirely, so the base fields reloadButton, tipView, logoView and
     * nothingView stay unset. As a result setLogo does nothing and getNothingView returns null.
     */
    @Override
    public void initNothingView() {
        View nothingView = LayoutInflater.from(getContext()).inflate(R.layout.com_loading_nothing, null);
        View noNetView = LayoutInflater.from(getContext()).inflate(R.layout.com_no_net, null);
        nothingView.setId(NOTHING_ID);
        noNetView.setId(NO_NET_ID);
        reloadButton2 = nothingView.findViewById(R.id.reload_btn);
        backMainButton = nothingView.findViewById(R.id.back_main);
        titleView = nothingView.findViewById(R.id.title);

        noNetReloadButton = noNetView.findViewById(R.id.no_net_reload_btn);
        noNetTitleView = noNetView.findViewById(R.id.no_net_title);

        // MATCH_PARENT makes both overlays cover the whole frame, unlike the centered wrap-content
        // panel of the base class.
        addView(nothingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(noNetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        nothingView.setVisibility(GONE);
        noNetView.setVisibility(GONE);
        // This class's hideLoading has no early return, so in the layout preview both overlays are
        // hidden and the content shows.
        if (isInEditMode()) {
            hideLoading();
        }
    }

    /**
     * Drops the base early return, so each call re-applies the loading state: content becomes
     * INVISIBLE and both overlays GONE.
     */
    @Override
    public LoadingLayout showLoading() {
        isLoading = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == LOADING_ID) {
                childAt.setVisibility(VISIBLE);
                isLoading = true;
            } else if (childAt.getId() == NOTHING_ID || childAt.getId() == NO_NET_ID) {
                childAt.setVisibility(GONE);
            } else {
                childAt.setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    /**
     * Always walks the children, even when the indicator is already GONE, so it also closes the
     * error and no-network pages and hides the error page's buttons.
     */
    @Override
    public LoadingLayout hideLoading() {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == LOADING_ID || childAt.getId() == NOTHING_ID || childAt.getId() == NO_NET_ID) {
                reloadButton2.setVisibility(GONE);
                backMainButton.setVisibility(GONE);
                childAt.setVisibility(GONE);
                isLoading = false;
            } else {
                childAt.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    /**
     * Ignores clicks while no listener is set; vId is simply v.getId().
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onViewClick(v, v.getId());
        }
    }

    public void setListener(ViewIdClickListener listener) {
        this.listener = listener;
    }

    public WebLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty msg keeps the previous title. Both buttons are shown and wired to this view,
     * so their clicks reach listener.onViewClick. isLoading is not changed here.
     */
    @Override
    public LoadingLayout showEmpty(String msg) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == NOTHING_ID) {
                childAt.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    titleView.setText(msg);
                }
                reloadButton2.setVisibility(VISIBLE);
                backMainButton.setVisibility(VISIBLE);
                reloadButton2.setOnClickListener(this);
                backMainButton.setOnClickListener(this);
            } else {
                childAt.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Not an override of the base showNoNet(View.OnClickListener): it takes a message, returns
     * nothing and reports the reload click through listener instead of a passed-in listener.
     */
    public void showNoNet(String msg) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getId() == NO_NET_ID) {
                childAt.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    noNetTitleView.setText(msg);
                }
                noNetReloadButton.setVisibility(VISIBLE);
                noNetReloadButton.setOnClickListener(this);
            } else {
                childAt.setVisibility(GONE);
            }
        }
    }
}

/*
 * Wraps a RecyclerOrderView between a top image, a description line and a bottom image, and fills
 * them from a ChannelDetailByChannelCode. When the order view, or a ViewGroup tagged to hold it,
 * is added as a child, it is moved into the inflated content container. A listener is then
 * attached so the bottom image hides while the order animation runs and loads the channel's tail
 * image when it ends. bindChannel stores the channel, fetches donation statistics for the
 * description and loads the top image. setUsedInList toggles the dividers and the bottom image for
 * use inside a list.
 */
package com.ixtetia.oolagongyi.recycler;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ImageLoadListener;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideHelper;
import com.ixtetia.oolagongyi.event.ShowGuideEvent;
import com.ixtetia.oolagongyi.fragment.MainRecycleFragment;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.ChannelApi;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.StatisticsRegistDonationInfo;
import com.ixtetia.oolagongyi.recycler.animator.AnimatorController;
import com.ixtetia.oolagongyi.util.NumberFormatter;

import retrofit2.Call;

public class RecyclerOrderLayout extends LinearLayout {

    private FrameLayout contentContainer;
    private ImageView topImage, bottomImage;
    private TextView projectDescView;
    /**
     * Set only by addView. While it is null, bindChannel stores the channel and returns without
     * touching any views.
     */
    private RecyclerOrderView orderView;
    private View projectDescLayout;
    /**
     * Kept so the animation-end listener can load the tail image of the most recently bound
     * channel.
     */
    private ChannelDetailByChannelCode channelDetail;
    private View dividerTop, dividerBottom;

    /**
     * Every constructor runs initViews, so each view field is set however the layout is created.
     */
    public RecyclerOrderLayout(Context context) {
        super(context);
        initViews();
    }

    public RecyclerOrderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecyclerOrderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecyclerOrderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_order_layout, this);
        contentContainer = findViewById(R.id.v_contentContainer);
        topImage = findViewById(R.id.v_topImg);
        bottomImage = findViewById(R.id.v_bottomImg);

        projectDescLayout = findViewById(R.id.v_projectDescLayout);
        projectDescView = findViewById(R.id.tv_projectDesc);
        dividerTop = findViewById(R.id.v_divider_top);
        dividerBottom = findViewById(R.id.v_divider_bottom);

        // Caps each image at the screen width and four screen heights, with bounds adjusted to
        // keep the aspect ratio. For example, a 1080x1920 screen allows at most 1080x7680.
        topImage.setMaxHeight(getResources().getDisplayMetrics().heightPixels * 4);
        topImage.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
        topImage.setAdjustViewBounds(true);

        bottomImage.setMaxHeight(getResources().getDisplayMetrics().heightPixels * 4);
        bottomImage.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
        bottomImage.setAdjustViewBounds(true);
        // The description stays hidden until bindChannel decides whether to show it.
        projectDescLayout.setVisibility(View.GONE);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child.getId() != R.id.v_contentContainer || child.getId() != R.id.v_topImg || child.getId() != R.id.v_mainImg || child
                .getId() != R.id.v_bottomImg || child
                .getId() != R.id.v_projectDescLayout) {
            // An order view is placed inside contentContainer instead of directly in this layout,
            // and is given a back-reference to this layout. XML children of this layout arrive
            // after the constructor has run, so contentContainer is already set.
            if (child instanceof RecyclerOrderView) {
                orderView = (RecyclerOrderView) child;
                orderView.setLayout(this);
                contentContainer.addView(child);
                orderView.getAnimatorCtrl().getListeners().add(new AnimatorController.OrderAnimatorListener() {
                    @Override
                    public void onAnimationEnd() {
                        bottomImage.setVisibility(VISIBLE);
                        if (channelDetail != null) {
                            Glide.with(getContext()).load(channelDetail.getTailImg()).into(bottomImage);
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                        bottomImage.setVisibility(GONE);
                    }
                });
                return;
            }
            if (child instanceof ViewGroup) {
                // A wrapping layout may hold the order view, found by its tag
                orderView = child.findViewWithTag(RecyclerOrderView.class.getCanonicalName());
                if (orderView != null) {
                    orderView.setLayout(this);
                    contentContainer.addView(child);
                    orderView.getAnimatorCtrl().getListeners().add(new AnimatorController.OrderAnimatorListener() {
                        @Override
                        public void onAnimationEnd() {
                            bottomImage.setVisibility(VISIBLE);
                            if (channelDetail != null) {
                                Glide.with(getContext()).load(channelDetail.getTailImg()).into(bottomImage);
                            }
                        }

                        @Override
                        public void onAnimationStart() {
                            bottomImage.setVisibility(GONE);
                        }
                    });
                    return;
                }
            }
        }
        // Any other child is added to this layout directly.
        super.addView(child, params);
    }

    /**
     * Inside a list, both dividers and the bottom image are hidden; otherwise all three are shown.
     */
    protected void setUsedInList(boolean isInList) {
        if (isInList) {
            dividerBottom.setVisibility(GONE);
            dividerTop.setVisibility(GONE);
            bottomImage.setVisibility(GONE);
        } else {
            dividerBottom.setVisibility(VISIBLE);
            dividerTop.setVisibility(VISIBLE);
            bottomImage.setVisibility(VISIBLE);
        }
    }

    protected void bindChannel(final ChannelDetailByChannelCode channel){
        // Stored before the null checks, so the animation listener can still use it even when the
        // method returns early.
        this.channelDetail = channel;
        if (orderView == null || channel == null) return;
        // A value of 0 hides the description; any other value shows it and fetches statistics by
        // channel code.
        if (channel.getShowRegistDonation() == 0) {
            projectDescLayout.setVisibility(GONE);
        } else {
            projectDescLayout.setVisibility(VISIBLE);
            ApiClient.create(ChannelApi.class)
                    .getRegistDonationStatistics(channel.getCode())
                    .enqueue(new ApiCallback<Response<StatisticsRegistDonationInfo>>(getContext()) {
                        // Wraps a formatted number in a colored link. For example, replacing ${0}
                        // with X gives <a href='#'><font color='#FFB717'>X</font></a>.
                        final String template = "<a href='#'><font color='#FFB717'>${0}</font></a>";

                        @Override
                        public void onSuccess(Call<Response<StatisticsRegistDonationInfo>> call, retrofit2.Response<Response<StatisticsRegistDonationInfo>> response) {
                            // With no statistics in the body, the description is hidden rather
                            // than shown with unfilled placeholders.
                            if (response.body().getInfo() == null) {
                                projectDescLayout.setVisibility(GONE);
                                return;
                            }
                            // Replaces ${coinusers!} with the user count and ${coinsum!} with the
                            // give-bean count, each passed through NumberFormatter and wrapped in
                            // the template, then renders the result as HTML. A null count becomes
                            // the text "null" before formatting.
                            projectDescView.setText(Html.fromHtml(channel.getShowRegistDonationInfo()
                                    .replace("${coinusers!}", template.replace
                                            ("${0}", NumberFormatter.format(String.valueOf(response.body()
                                                    .getInfo().getUserNum()))))
                                    .replace("${coinsum!}", template.replace("${0}",
                                            NumberFormatter.format(String
                                                    .valueOf(response.body().getInfo()
                                                            .getRegistDonationGiveBean()))))));
                        }

                        @Override
                        public void onFailure(Call<Response<StatisticsRegistDonationInfo>> call, retrofit2.Response<Response<StatisticsRegistDonationInfo>> response, String msg) {
                            // On failure, the message is shown as a toast and the description is
                            // hidden.
                            ToastHelper.show(msg);
                            projectDescLayout.setVisibility(GONE);
                        }
                    });
        }
        // With no top image, the guide event is posted at once. Otherwise it is posted only after
        // the image loads, so the guide never appears before the image it points at. Either way,
        // it is posted only while the guide for MainRecycleFragment has not been shown.
        if (TextUtils.isEmpty(channel.getTopImg())) {
            topImage.setVisibility(GONE);
            if (!GuideHelper.hasShown(MainRecycleFragment.class)) {
                EventBus.post(new ShowGuideEvent(R.id.v_topImg));
            }
        } else {
            topImage.setVisibility(VISIBLE);
            ImageLoader.load(topImage, channel.getTopImg(), new ImageLoadListener() {
                @Override
                public void onLoadSuccess() {
                    if (!GuideHelper.hasShown(MainRecycleFragment.class)) {
                        EventBus.post(new ShowGuideEvent(R.id.v_topImg));
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
        // This method never loads the tail image itself; only the animation-end listener does.
        // While an animation is running, the bottom image is hidden until that listener fires. A
        // channel without a tail image always hides it.
        if (channel.getTailImg() != null) {
            if (orderView.getAnimatorCtrl().isStarted() && !orderView.getAnimatorCtrl().isFinished()) {
                bottomImage.setVisibility(GONE);
            }
        } else {
            bottomImage.setVisibility(GONE);
        }
    }

}

/*
 * Loads a channel's detail by code and spreads it across the other recycle sections.
 * applyChannelDetail stores the detail in RecycleProcessingData and sets the address section's
 * mode from the recycle type. It then draws the channel images and name, notifies the listener
 * when the channel code changed, and may post ChannelRequestFinishedEvent. Finally it reloads the
 * category tabs, resets and refreshes the result section, and fetches donation statistics for the
 * text block. setStateCallback, setActionCallback and setTabsView must all be called before a
 * request finishes, since those references are used without null checks.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.StatisticsRegistDonationInfo;
import com.ixtetia.oolagongyi.comm.event.ChannelRequestFinishedEvent;
import com.ixtetia.oolagongyi.comm.utils.ImageLoadCallback;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideManager;
import com.ixtetia.oolagongyi.event.IndexEvent;
import com.ixtetia.oolagongyi.main.recycle.MainNewRecycleFragment;
import com.ixtetia.oolagongyi.recyclerCore.listener.ChannelDetailCallback;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.util.EmptyStrings;

import org.greenrobot.eventbus.EventBus;

/**
 * @deprecated
 * 渠道栏目，分为两大部分：渠道栏目头图，和当前累计参与统计。
 */
@Deprecated
public class RecycleChannelHeader extends RecyclerSectionBase {
    /**
     * Starts empty, so the first channel applied with a non-empty code always counts as a change
     * and reaches the listener.
     */
    String lastChannelCode = "";

    ImageView topImage;
    ImageView mainImage;
    ImageView bottomImage;
    ImageView channelIcon;
    TextView channelName;

    View projectDescLayout;
    TextView projectDesc;

    ImageView bannerImage = null;

    ChannelDetailCallback listener;

    RecycleResultSection resultSection;
    RecyclerAddressSection actionCallback;
    CategoryTabsView tabsView;

    public RecycleChannelHeader(RecycleDataSource lifecycle, RecycleProcessingData processingData, Context context) {
        super(lifecycle, processingData, context);
    }

    @Override
    void initViews() {
        topImage = (ImageView) findView(R.id.v_topImg);
        mainImage = (ImageView) findView(R.id.v_mainImg);
        bottomImage = (ImageView) findView(R.id.v_bottomImg);
        channelIcon = (ImageView) findView(R.id.v_channelIcon2);
        channelName = (TextView) findView(R.id.tv_channelName2);

        // The height limit is four screen heights and the width limit is the screen width; with
        // adjustViewBounds, tall header images scale to the width and keep their aspect ratio.
        topImage.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels * 4);
        topImage.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels);
        topImage.setAdjustViewBounds(true);

        bottomImage.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels * 4);
        bottomImage.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels);
        bottomImage.setAdjustViewBounds(true);

        projectDescLayout = findView(R.id.v_projectDescLayout);
        projectDesc = (TextView) findView(R.id.tv_projectDesc);
    }

    @Override
    void setupViews() {
    }

    public void setListener(ChannelDetailCallback listener) {
        this.listener = listener;
    }

    /**
     * 指定替换当前渠道的项目
     *
     * @param channelCode 渠道编码
     */
    public void requestReplaceProject(String channelCode, int fromProId, int toProId, int preRecycleId, String toProName, boolean postFinishedEvent) {
        // On success the project is swapped inside the loaded detail (ids passed as strings, with
        // the literal 2) before it is applied. defChannel is false here, so this path never
        // replaces the stored default channel.
        lifecycle.requestChannelDetail(channelCode, new DataCallback<ChannelDetailByChannelCode>() {
            @Override
            public void onSuccess(ChannelDetailByChannelCode channel) {
                channel.$_replaceProject(String.valueOf(fromProId), String.valueOf(toProId), toProName, 2);
                processingData.setPreRecycleId(preRecycleId);
                applyChannelDetail(channelCode, channel, postFinishedEvent, false);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                // On failure the result section goes to state 5, and the finished event is still
                // posted when requested, so subscribers hear about failed requests too.
                resultSection.switchState(5);
                if (postFinishedEvent) {
                    EventBus.getDefault().post(new ChannelRequestFinishedEvent());
                }
            }
        });
    }

    public void requestChannel(String channelCode, boolean postFinishedEvent) {
        lifecycle.requestChannelDetail(channelCode, new DataCallback<ChannelDetailByChannelCode>() {
            @Override
            public void onSuccess(ChannelDetailByChannelCode channel) {
                // defChannel is true, so a successful load of the default code also records it as
                // the default channel.
                applyChannelDetail(channelCode, channel, postFinishedEvent, true);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                resultSection.switchState(5);
                if (postFinishedEvent) {
                    EventBus.getDefault().post(new ChannelRequestFinishedEvent());
                }
            }
        });
    }

    public void applyChannelDetail(String channelCode, ChannelDetailByChannelCode channel, boolean postFinishedEvent, boolean defChannel) {
        // A null detail is ignored entirely, and then no finished event is posted even when
        // postFinishedEvent is true.
        if (channel == null) return;
        //默认渠道编码为18_2
        if (!TextUtils.isEmpty(channelCode) && channelCode.equals("18_2") && defChannel) {
            // Stored as default only for the "18_2" code and only from requestChannel.
            this.processingData.setDefault_channelDetail(channel);
        }

        processingData.setChannelDetail(channel);
        // The address section's mode is set before the tabs reload.
        actionCallback.setMode(channel.getRecycleType(), postFinishedEvent);
        showChannelImages(channel);
        // The comparison uses lastChannelCode, which is set at the end from channel.getCode().
        // Example: applying code "A" twice notifies the listener only the first time.
        if (!TextUtils.isEmpty(channelCode) && !lastChannelCode.equals(channelCode) && listener != null) {
            listener.onChannelDetailLoaded(channel);
        }

        if (postFinishedEvent) {
            EventBus.getDefault().post(new ChannelRequestFinishedEvent());
        }
        // This must come after setChannelDetail, because loadCategories reads the channel from
        // processingData and does nothing without it.
        this.tabsView.loadCategories();
        this.resultSection.switchState(0);
        this.resultSection.refreshProjectTip();

        // Statistics are requested with the detail's own code, not the code that was passed in.
        loadRegistDonationInfo(channel.getCode());
        this.lastChannelCode = channel.getCode();
    }

    /**
     * The icon is circle-cropped with a placeholder. Empty name or icon values leave the previous
     * content in place.
     */
    private void showChannelImages(ChannelDetailByChannelCode channel) {
        if (!TextUtils.isEmpty(channel.getImg())) {
            Glide.with(context).load(ImageUrlUtils.toAvatar(channel.getImg()))
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.appointment_recycling_entrance))
                    .into(channelIcon);
        }
        if (!TextUtils.isEmpty(channel.getName())) {
            channelName.setText(channel.getName());
        }

        if (!TextUtils.isEmpty(channel.getTopImg())) {
            topImage.setVisibility(View.VISIBLE);
            // IndexEvent is posted when loading starts, and again on finish only if the guide has
            // not been shown and the current channel is "18_2".
            ImageLoader.loadBitmapCallback(topImage, ImageUrlUtils.toFullWidthXl(channel.getTopImg()), new ImageLoadCallback() {
                @Override
                public void onStart() {
                    EventBus.getDefault().post(new IndexEvent(R.id.v_topImg));
                }

                @Override
                public void onFinish() {
                    if (!GuideManager.isShown(MainNewRecycleFragment.class)
                            && processingData.getChannelDetail().getCode().equals("18_2")) {
                        EventBus.getDefault().post(new IndexEvent(R.id.v_topImg));
                    }
                }
            });
        } else {
            // 顶部图为空，隐藏topImg
            topImage.setVisibility(View.GONE);
            // The event is posted even with no top image, so the guide step for the top image is
            // still triggered.
            EventBus.getDefault().post(new IndexEvent(R.id.v_topImg));
        }

        if (!TextUtils.isEmpty(channel.getMainImg())) {
            // Only the visibility follows mainImg; the image itself is not loaded here.
            mainImage.setVisibility(View.VISIBLE);
        } else {
            //不作显示
            mainImage.setVisibility(View.GONE);
        }
    }

    public void loadRegistDonationInfo(String channelCode) {
        lifecycle.requestDonationStatistics(channelCode, new DataCallback<StatisticsRegistDonationInfo>() {
            @Override
            public void onSuccess(StatisticsRegistDonationInfo info) {
                // If the detail or the statistics are null, the block is left exactly as it was.
                if (processingData.getChannelDetail() == null || info == null)
                    return;
                projectDescLayout.setVisibility(View.VISIBLE);

                ChannelDetailByChannelCode channel = processingData.getChannelDetail();
                if (channel.getShowRegistDonationInfo() != null) {
                    // The ${coinusers!} and ${coinsum!} placeholders in the channel's template are
                    // replaced with the user count and bean total, wrapped in orange link markup,
                    // and the result is rendered as HTML.
                    String content = channel.getShowRegistDonationInfo()
                            .replace("${coinusers!}", "<a href='#'><font color='#FFB717'>${0}</font></a>".replace("${0}", EmptyStrings.nullToEmpty(String.valueOf(info.getUserNum()))))
                            .replace("${coinsum!}", "<a href='#'><font color='#FFB717'>${0}</font></a>".replace("${0}", EmptyStrings.nullToEmpty(String.valueOf(info.getRegistDonationGiveBean()))));
                    projectDesc.setText(Html.fromHtml(content));
                } else {
                    // Channels without a template hide the statistics block, as does a failed
                    // request.
                    projectDescLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                projectDescLayout.setVisibility(View.GONE);
            }
        });
    }

    public void setStateCallback(RecycleResultSection stateCallback) {
        // Stored as resultSection, which the request callbacks and applyChannelDetail switch
        // directly.
        this.resultSection = stateCallback;
    }

    public void setActionCallback(RecyclerAddressSection actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setTabsView(CategoryTabsView tabsView) {
        this.tabsView = tabsView;
    }
}

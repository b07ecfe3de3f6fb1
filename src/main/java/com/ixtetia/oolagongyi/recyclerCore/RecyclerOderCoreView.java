/*
 * A vertical LinearLayout that inflates the recycling layout and builds six section objects around
 * one shared RecycleDataSource and RecycleProcessingData, cross-linking them by callbacks so that
 * a change in one section refreshes the others. The public channel methods all route through the
 * channel header section. It also builds a first-use guide: after layout it measures the address,
 * time and tab views, stores one HighLight per id, and once three are collected and an activity is
 * set while attached is true, shows them through GuideManager. On detach the data source is
 * destroyed, the sections are released and the EventBus subscription is dropped.
 */
package com.ixtetia.oolagongyi.recyclerCore;

import com.ixtetia.oolagongyi.recyclerCore.listener.ChannelDetailCallback;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideManager;
import com.ixtetia.oolagongyi.comm.view.guideview.HighLight;
import com.ixtetia.oolagongyi.event.GuideStepHideEvent;
import com.ixtetia.oolagongyi.event.IndexEvent;
import com.ixtetia.oolagongyi.main.recycle.MainNewRecycleFragment;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleRepository;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.section.RecyclerAddressSection;
import com.ixtetia.oolagongyi.recyclerCore.section.RecyclerSectionBase;
import com.ixtetia.oolagongyi.recyclerCore.section.RecycleChannelHeader;
import com.ixtetia.oolagongyi.recyclerCore.section.RecycleResultSection;
import com.ixtetia.oolagongyi.recyclerCore.section.RecycleSubmitSection;
import com.ixtetia.oolagongyi.recyclerCore.section.CategoryTabsView;
import com.ixtetia.oolagongyi.recyclerCore.section.OrderTimeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class RecyclerOderCoreView extends LinearLayout {
    RecycleDataSource presenter;
    List<RecyclerSectionBase> handlers;
    RecyclerAddressSection categoryHandler;
    RecycleSubmitSection tabHandler;
    RecycleResultSection dataHandler;
    OrderTimeView orderHandler;
    RecycleProcessingData processingData;
    io.reactivex.disposables.CompositeDisposable subscriber;
    RecycleChannelHeader channelSwitcher;
    CategoryTabsView requestHandler;
    FrameLayout addressGuideView;
    FrameLayout timeGuideView;
    /**
     * Holds highlights keyed by guide target id. Only the first value stored for a key is kept,
     * and reaching three keys triggers showGuide.
     */
    private HashMap<Integer, HighLight> guidePositions;
    Activity activity;
    /**
     * Collects the distinct indexes received through IndexEvent; reaching exactly three of them
     * sets guideReady.
     */
    private HashSet<Integer> dealtGuideViews;
    /**
     * Set true in onAttachedToWindow and overwritten by setVis; showGuide does nothing while it is
     * false.
     */
    boolean attached = false;

    boolean guideReady = false;

    public RecyclerOderCoreView(Context context) {
        this(context, null);
    }

    public RecyclerOderCoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerOderCoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflates with attachToRoot true so the children belong to this layout, which each
        // section later searches through bindView(this).
        LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_layout, this, true);
        initHandlers();
    }

    private void initHandlers() {
        // Bus events are only needed while the guide for MainNewRecycleFragment has not been shown
        // yet.
        if (!GuideManager.isShown(MainNewRecycleFragment.class)) {
            registerBus();
        }
        // Every section is constructed before any is linked, and all links are set before
        // bindView, so no section binds views while a callback target is still null.
        presenter = new RecycleRepository(getContext(), getSubscriber());
        processingData = new RecycleProcessingData();
        handlers = new ArrayList<>();
        categoryHandler = new RecyclerAddressSection(presenter, processingData, getContext());
        tabHandler = new RecycleSubmitSection(presenter, processingData, getContext());
        dataHandler = new RecycleResultSection(presenter, processingData, getContext());
        channelSwitcher = new RecycleChannelHeader(presenter, processingData, getContext());
        requestHandler = new CategoryTabsView(presenter, processingData, getContext(), getSubscriber());
        orderHandler = new OrderTimeView(presenter, processingData, getContext());

        // The result section is the shared state sink: the channel header, the category tabs and
        // the order time section all report to it.
        channelSwitcher.setStateCallback(dataHandler);
        channelSwitcher.setActionCallback(categoryHandler);
        channelSwitcher.setTabsView(requestHandler);

        categoryHandler.setOrderRefreshCallback(dataHandler);
        // City changes from the address section go to the category tabs so the tabs can reload for
        // the new city.
        categoryHandler.setCityChangeListener(requestHandler);

        requestHandler.setStateCallback(dataHandler);

        dataHandler.setCallback(orderHandler);

        orderHandler.setStateCallback(dataHandler);

        tabHandler.setResultView(dataHandler);
        tabHandler.setResetListener(orderHandler);

        // The order of this list sets the order in which sections are released on detach.
        handlers.add(orderHandler);
        handlers.add(requestHandler);
        handlers.add(channelSwitcher);
        handlers.add(dataHandler);
        handlers.add(tabHandler);
        handlers.add(categoryHandler);

        categoryHandler.bindView(this);
        tabHandler.bindView(this);
        dataHandler.bindView(this);
        channelSwitcher.bindView(this);
        requestHandler.bindView(this);
        orderHandler.bindView(this);

    }

    private void getAddressAndTimePosition() {
        addressGuideView = findViewById(R.id.guide_view_address);
        timeGuideView = findViewById(R.id.guide_view_time);

        addGuideOnLayout(addressGuideView, R.id.guide_view_address, "guide_view_address", R.mipmap.one);
        addGuideOnLayout(timeGuideView, R.id.guide_view_time, "guide_view_time", R.mipmap.three);

    }

    /**
     * Measures the tab strip to build the tab highlight. The first layout pass (i == 0) is skipped
     * and the second is used, after which the listener removes itself.
     */
    private void getTabsPosition() {
        RecyclerView tabs = findViewById(R.id.v_tabs);

        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int i = 0;
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                tabs.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                if (i > 0) {

                    // The highlight covers about 3.8 tabs' width. With one to four items it
                    // covers exactly one tab. For example, a width of 1080 with 10 tabs gives
                    // about 284 px, and with 3 tabs it gives 360 px.
                    float showIndex = 3.8f;
                    if (tabs.getAdapter().getItemCount() > 0 && tabs.getAdapter().getItemCount() <= 4) {
                        showIndex = tabs.getAdapter().getItemCount();
                    }

                    RectF rect = new RectF();
                    rect.left = x;
                    rect.top = y;
                    // With exactly 4 tabs on a 1000 px wide strip, showIndex is 4 and the
                    // highlight ends 250 px right of x.
                    rect.right = x + tabs.getMeasuredWidth() / showIndex;
                    rect.bottom = y + tabs.getMeasuredHeight();

                    HighLight highLight = new HighLight(0, rect, 0, R.mipmap.two, 546);
                    // Keyed by R.id.v_tabs, this becomes the third distinct key beside the address
                    // and time ids, which is what lets dealWithPosition call showGuide.
                    GuideStepHideEvent event = new GuideStepHideEvent(R.id.v_tabs, highLight);
                    dealWithPosition(event);

                    tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                i++;
            }
        };
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void showGuide() {
        // Requires an activity from setActivity and attached to be true. Null highlights are
        // skipped, and the list follows HashMap iteration order, which is not guaranteed to match
        // insertion order.
        if (activity != null && attached) {

            ArrayList<HighLight> list = new ArrayList<>();
            for (Map.Entry<Integer, HighLight> position : guidePositions.entrySet()) {
                HighLight highlight = position.getValue();
                if (highlight != null) {
                    list.add(highlight);
                }
            }

            if (attached) {
                new GuideManager.GuideBuilder(activity)
                        .setInMainPage(true)
                        .setHighLights(list)
                        .setTargetClass(MainNewRecycleFragment.class)
                        .build()
                        .show();
            }
        }
    }

    //<editor-fold desc="对外部的回调">

    public void loadChannelWithParams(boolean isPath, String channelId, int longitude, int latitude, int weightTypes, String goodIds) {
        if (channelSwitcher != null) {
            // When isPath is true, the range and goods parameters go to requestReplaceProject with
            // the final flag set to true. Otherwise only channelId is used. Unlike the other
            // loaders, this one does not call noRecyclerClean.
            if (isPath) {
                channelSwitcher.requestReplaceProject(channelId, longitude, latitude, weightTypes, goodIds, true);
            } else {
                channelSwitcher.requestChannel(channelId, false);
            }
        }
    }

    public void loadChannel(String channelId) {
        // Clears the recycling state before the new channel loads.
        processingData.noRecyclerClean();
        if (channelSwitcher != null) {
            channelSwitcher.requestChannel(channelId, false);
        }
    }

    public void selectChannel(String channelId) {
        processingData.noRecyclerClean();
        if (channelSwitcher != null) {
            channelSwitcher.requestChannel(channelId, false);
        }
    }

    public void selectDefaultChannel() {
        processingData.noRecyclerClean();
        if (channelSwitcher != null) {
            // Requests the fixed default channel id "18_2", with the flag set to true where the
            // other loaders pass false.
            channelSwitcher.requestChannel("18_2", true);
        }
    }

    public void loadChannelWithRange(String channelId, int longitude, int latitude, int weightTypes, String goodIds) {
        processingData.noRecyclerClean();
        if (channelSwitcher != null) {
            // Same request as the isPath branch of loadChannelWithParams, except that the final
            // flag is false and the state is cleared first.
            channelSwitcher.requestReplaceProject(channelId, longitude, latitude, weightTypes, goodIds, false);
        }
    }

    protected void registerBus() {
        // The check keeps repeated calls harmless, since EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread and creates both guide collections on first use. A null event adds
     * nothing, and duplicate indexes do not count because they go into a set. Once guideReady is
     * true, nothing here resets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithGuildView(IndexEvent event) {

        if (dealtGuideViews == null) {
            dealtGuideViews = new HashSet<>();
        }

        if (guidePositions == null) {
            guidePositions = new HashMap<>(16);
        }

        if (event != null) {
            dealtGuideViews.add(event.getIndex());
        }

        if (dealtGuideViews.size() == 3) {
            guideReady = true;
        }
    }

    /**
     * Depends on guidePositions having been created by dealWithGuildView. A re-measured target
     * keeps its first highlight. For example, address, then time, then tabs: the third call
     * reaches three keys and shows the guide, and any later call with three or more keys calls
     * showGuide again.
     */
    public void dealWithPosition(GuideStepHideEvent event) {
        if (event != null) {

            int index = event.getIndex();
            if (!guidePositions.containsKey(index)) {
                guidePositions.put(event.getIndex(), event.getHighlight());
            }

            if (guidePositions.keySet().size() >= 3) {
                showGuide();
            }
        }
    }

    public void resetChannel() {
        // Clears the selected category and the previous recycle id before the default channel is
        // restored.
        processingData.setCategorySelected(null);
        processingData.setPreRecycleId(null);
        //没有默认渠道详情时重新请求渠道
        if (processingData.getDefault_channelDetail() == null) {
            // Without a cached default channel detail, "18_2" is requested again; with isPath
            // false, only the id is used. Otherwise the cached detail is applied without a network
            // call.
            loadChannelWithParams(false, "18_2",
                    0, 0, 0, "");
        } else {
            channelSwitcher.applyChannelDetail("18_2",
                    processingData.getDefault_channelDetail(), false, false);
        }

    }

    protected void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public RecycleProcessingData getData() {
        return processingData;
    }

    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Created lazily on the first call. initHandlers calls this early, so the repository and
        // the tabs view share one instance.
        return subscriber == null ? (subscriber = new io.reactivex.disposables.CompositeDisposable()) : subscriber;
    }

    //</editor-fold>


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the data source, then releases each section in list order, then leaves the bus.
        // Sections are only built in the constructor, so nothing here rebuilds them on a later
        // attach.
        presenter.onDestroy();
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).release();
        }
        unregisterBus();
    }

    //<editor-fold desc="this View">


    public void showGuides(boolean clearGuide) {
        // Only acts while the guide has not been shown. clearGuide drops the stored highlights so
        // they can be measured again, and each call adds new layout listeners.
        if (!GuideManager.isShown(MainNewRecycleFragment.class)) {
            if (clearGuide) {
                guidePositions.clear();
            }
            getAddressAndTimePosition();
            getTabsPosition();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnChangeChannelListener(ChannelDetailCallback listener) {
        if (channelSwitcher != null) {
            channelSwitcher.setListener(listener);
        }
    }

    //</editor-fold>

    private void addGuideOnLayout(View targetView, int index, String gravityViewId, int drawableId) {
        // Works like getTabsPosition: it skips the first layout pass and highlights the full
        // measured bounds of targetView, keyed by index.
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int i = 0;

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                if (i >= 1) {
                    RectF rect = new RectF();
                    rect.top = y;
                    rect.left = x;
                    rect.right = x + targetView.getMeasuredWidth();
                    rect.bottom = y + targetView.getMeasuredHeight();
                    // The listener is removed before the event is dispatched, so later layout
                    // passes do not measure again.
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    HighLight guideView = new HighLight(2, rect, 0, drawableId, 273);
                    GuideStepHideEvent event = new GuideStepHideEvent(index, guideView);
                    dealWithPosition(event);
                }

                i++;
            }
        };

        targetView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public boolean isGuideReady() {
        return guideReady;
    }

    public void hideGuide() {
    }

    public void setVis(boolean vis) {
        // Lets the host turn off showGuide while this view is hidden, even if it is still attached
        // to the window.
        attached = vis;
    }

    public enum MODE {
        app_home, app_order;
    }

}

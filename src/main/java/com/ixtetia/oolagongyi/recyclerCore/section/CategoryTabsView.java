/*
 * Shows the recycle product categories as a horizontal tab strip and turns a tab choice into a
 * quote flow. loadCategories fetches the list for the current channel, adding the selected city
 * only for channels whose recycle type is 1, and hands it to RecycleTabAdapter. The adapter calls
 * back into bindItem, which stores the category in the shared RecycleProcessingData and opens the
 * sub-type picker. The picker reports through selectionListener, which writes sub type, count and
 * offer into that data and switches the RecycleResultSection state. setStateCallback must be
 * called before any load or picker result arrives, because stateCallback is used without a null
 * check.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideManager;
import com.ixtetia.oolagongyi.event.IndexEvent;
import com.ixtetia.oolagongyi.event.ReloadEvent;
import com.ixtetia.oolagongyi.main.recycle.MainNewRecycleFragment;
import com.ixtetia.oolagongyi.recyclerCore.listener.ItemBinder;
import com.ixtetia.oolagongyi.recyclerCore.listener.QuoteCallback;
import com.ixtetia.oolagongyi.recyclerCore.adapter.RecycleTabAdapter;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.dialog.CategoryDialogController;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类标签显示
 */
public class CategoryTabsView extends RecyclerSectionBase implements ItemBinder {
    RecyclerView tabsRecycler;
    RecycleTabAdapter tabAdapter;
    ArrayList<RecycleProductCat> categories = new ArrayList<>();

    /**
     * City code sent with the last completed category request; it is null when the channel's
     * recycle type is not 1.
     */
    private String lastCategoryCode;

    /**
     * Result section driven by the picker callbacks and by category loads; it is assigned only
     * through setStateCallback.
     */
    RecycleResultSection stateCallback;

    /**
     * Reset to null at the start of every load, so a city from an earlier request is never reused.
     */
    String cityCode = null;

    private static final int MAX_TABS = 4;
    QuoteCallback selectionListener;

    /**
     * Created in initViews, so a ReloadEvent that arrives before then is ignored by the null check
     * in onReEdit.
     */
    CategoryDialogController subTypePicker;


    /**
     * Shared with the sub-type picker and disposed in release, which ends the picker's pending
     * work together with this section.
     */
    io.reactivex.disposables.CompositeDisposable disposable;

    public CategoryTabsView(RecycleDataSource lifecycle, RecycleProcessingData processingData, Context context, io.reactivex.disposables.CompositeDisposable disposable) {
        super(lifecycle, processingData, context);
        this.disposable = disposable;
    }

    @Override
    void initViews() {
        // Registration is guarded, so calling initViews again does not register twice; from here
        // on ReloadEvent reaches onReEdit.
        registerEventBus();
        tabsRecycler = (RecyclerView) findView(R.id.v_tabs);
        tabsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        // If the drawable can't be resolved, the decoration keeps its default divider.
        Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_divider_light);
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable);
        }

        tabsRecycler.addItemDecoration(divider);

        // Passing this as the ItemBinder makes the adapter call bindItem whenever a tab is chosen.
        tabAdapter = new RecycleTabAdapter(context, processingData, this);

        tabsRecycler.setAdapter(tabAdapter);

        subTypePicker = new CategoryDialogController(disposable);
        // With a non-null offer the result section shows it; a null offer means no quote, shown as
        // a city-switch state when isSwitchCity is set and otherwise as not supported.
        selectionListener = new QuoteCallback() {
            @Override
            public void onQuoteSelected(RecycleOrderEasyQuotedPriceResp.UsableOffer maxOffer, RecycleCategorySubType category, int weight, String couponCode, String catName) {
                processingData.setSubType(category);
                processingData.setRecycleProductCount(weight);
                if (maxOffer != null) {
                    processingData.setMaxRecycleOffer(maxOffer);
                    stateCallback.switchState(RecycleResultSection.STATE_RESULT);
                    stateCallback.showRecycleOffer(maxOffer, catName);
                } else {
                    //显示失败提示
                    if (processingData.isSwitchCity()) {
                        stateCallback.switchState(RecycleResultSection.STATE_CITY_SWITCH);
                    } else {
                        stateCallback.switchState(RecycleResultSection.STATE_NO_SUPPORT);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancelling clears the pending recycle data through noRecyclerClean and returns
                // the result section to its default state.
                processingData.noRecyclerClean();
                stateCallback.switchState(RecycleResultSection.STATE_DEFAULT);
            }

            @Override
            public void onQuoteError(String couponCode) {
                // A failed quote still keeps the coupon code, stored as the product token.
                processingData.setProductToken(couponCode);
            }
        };


        // 引导未显示过时，标签加载完成后通知MainNewRecycleFragment显示引导
        if (!GuideManager.isShown(MainNewRecycleFragment.class) && tabsRecycler.getAdapter() != null) {
            // The observer is attached only while the guide has not been shown yet.
            tabsRecycler.getAdapter().registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * One-shot observer for the guide: it reacts only to onChanged and waits until the adapter has
     * at least one item. It then posts IndexEvent with the tab strip id and unregisters itself, so
     * the event is posted at most once per registration.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (tabsRecycler.getAdapter() != null && tabsRecycler.getAdapter().getItemCount() > 0) {
                // Checked again because the guide may have been shown between registration and the
                // first data change.
                if (!GuideManager.isShown(MainNewRecycleFragment.class)) {
                    EventBus.getDefault().post(new IndexEvent(R.id.v_tabs));
                }
                tabsRecycler.getAdapter().unregisterAdapterDataObserver(this);
            }
        }
    };

    @Override
    void setupViews() {
    }


    public void loadCategories() {
        cityCode = null;

        // Without channel detail no request is made and the current tabs stay as they are.
        if (processingData.getChannelDetail() == null)
            return;
        String channelCode = null;

        if (processingData.getChannelDetail() != null) {
            channelCode = processingData.getChannelDetail().getCode();
        }
        // The city is sent only when a city is selected and the channel's recycle type equals 1;
        // otherwise the request goes out with a null city code.
        if (processingData.getChannelDetail() != null
                && processingData.getCitySelected() != null
                && processingData.getChannelDetail().getRecycleType() == 1)
            cityCode = processingData.getCitySelected().getCode();

        lifecycle.requestProductCategories(cityCode, channelCode, new DataCallback<ArrayList<RecycleProductCat>>() {
            @Override
            public void onSuccess(ArrayList<RecycleProductCat> list) {
                // A null or empty result leaves the existing tabs in place, but lastCategoryCode
                // is still updated below.
                if (list != null && list.size() > 0) {
                    RecycleProductCat selected = null;
                    if (processingData.getCategorySelected() != null)
                        selected = processingData.getCategorySelected();

                    for (RecycleProductCat cat : list) {
                        // Both icons are preloaded into the disk cache, so switching between a
                        // tab's normal and selected image does not wait on the network.
                        Glide.with(context).load(cat.getImg()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).preload();
                        Glide.with(context).load(cat.getSelectedImg()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).preload();
                        // Matching is by id because the list holds new objects. Example: selected
                        // id 7, and the new list has id 7 with state 0, so the selection is
                        // cleared and the result section switches to STATE_CITY_CHANGED.
                        if (selected != null && selected.getId() == cat.getId() && cat.getState() == 0) {
                            processingData.setCategorySelected(null);
                            stateCallback.switchState(RecycleResultSection.STATE_CITY_CHANGED);
                        }
                    }
                    tabAdapter.setCategories(list);
                }
                lastCategoryCode = cityCode;
            }

            @Override
            public void onError(int errorNo, String errorMsg) {

            }
        });
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 反注册EventBus。
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and reopens the picker for the currently selected category, which
     * may be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReEdit(ReloadEvent event) {
        if (subTypePicker != null) {
            subTypePicker.selectCategory(context, processingData.getCategorySelected(), processingData, selectionListener);
        }
    }

    @Override
    public void release() {
        // The shared disposable is disposed and the bus unregistered, so no picker result or
        // ReloadEvent reaches this section after release.
        super.release();
        if (disposable != null) {
            disposable.dispose();
        }
        unregisterEventBus();
    }

    public void setStateCallback(RecycleResultSection stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void bindItem(int lastSelected, int current, ImageView imageView, TextView textView) {
        //尝试清除已选的值
        if (lastSelected != -1 && lastSelected != current) {
            processingData.setRecycleProductCount(0);
            processingData.setSubType(null);
            processingData.setProductToken(null);
        }
        RecycleProductCat category = tabAdapter.getCategory(current);
        if (category != null) {
            // Without a selected city a location-failure dialog is shown and the category is not
            // stored, although the clearing above has already run.
            if (processingData.getCitySelected() == null) {
                TipDialogUtils utils = new TipDialogUtils(context);
                utils.showLocationFailDialog();
                return;
            }

            processingData.setCategorySelected(category);

            // The picker's outcome comes back through selectionListener, not as a return value.
            subTypePicker.selectCategory(context, category, processingData, selectionListener);
        }
    }
}

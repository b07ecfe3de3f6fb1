/*
 * Hosts the screen where a user picks a recycling sub-category, its attributes and an amount or
 * estimated weight. It shows a live quote in the bottom bar and then moves on to the address step.
 * The screen can be opened with a product category extra, with a serialized recycle reward, or
 * with channel-gift ids; getBaseLayoutId, initPresenterData and onRetry all branch on which of
 * these is present. Requests go out through RecycleTabsPresenter and come back through the view
 * callbacks, which fill the sub-type list, build the tag rows and call refreshQuote whenever the
 * amount or an attribute changes. Choices are also written into the shared
 * RecycleProcessingDataHolder instance, which onDestroy partly clears, and a global layout
 * listener infers the keyboard height to scroll the amount field into view and to check the amount
 * when the keyboard closes.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.adapter.TagAdapter;
import com.ixtetia.oolagongyi.adapter.TagSelectListener;
import com.ixtetia.oolagongyi.city.CitySelectListActivity;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.beans.CommonQuestion;
import com.ixtetia.oolagongyi.comm.beans.GiftDetail;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.SupportType;
import com.ixtetia.oolagongyi.comm.beans.kotlin.CashSupportDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.ConditionBean;
import com.ixtetia.oolagongyi.comm.beans.kotlin.JoinActivityInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewRecycleOrder;
import com.ixtetia.oolagongyi.comm.beans.kotlin.OptionalRecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleWelfareBean;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.DateUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration;
import com.ixtetia.oolagongyi.dialogs.order.OrderTipsDialogFragment;
import com.ixtetia.oolagongyi.event.EventHolder;
import com.ixtetia.oolagongyi.event.SentinelEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.recycle_address.RecycleAddressActivity;
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsConfig.Counter;
import com.ixtetia.oolagongyi.main.recycle_tabs.adapter.RecycleSupportTypeAdapter;
import com.ixtetia.oolagongyi.main.recycle_tabs.dialog.RecycleOpenCityDialog;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.CommonQuestionLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.EstimatedWeightLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.NoSupportBookLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.RecycleGoodsDetailLayout;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.RecycleTopView;
import com.ixtetia.oolagongyi.main.recycle_tabs.view.SelectRecycleWelfareLayout;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;
import com.ixtetia.oolagongyi.order.detail.OrderModifySelectTimeNewDialogFragment;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog.ChangeRecycleAreaDialog;
import com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog.NoOpenServiceDialog;
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.CustomerServiceView;
import com.ixtetia.oolagongyi.recyclerCore.tabs.view.RecycleTabsBottomLayout;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Implements several listener interfaces so that dialogs, the bottom bar, the estimated-weight
 * layout and the welfare layout all call back into this one instance; several of those callbacks
 * end in refreshQuote or goToAddressPage.
 */
public class RecycleTabsActivity extends BaseMvpActivity<RecycleTabsPresenter> implements
        RecycleTabsContract.RecycleTabsView, View.OnClickListener,
        TextWatcher, OrderTipsDialogFragment.OrderTipsListener,
        OrderModifySelectTimeNewDialogFragment.OnModifySelectTimeListener, EstimatedWeightLayout.OnEstimatedWeightListener,
        NoOpenServiceDialog.ServiceActionListener, RecycleTabsBottomLayout.OnTabsBottomListener, SelectRecycleWelfareLayout.SelectionListener {
    /**
     * Intent extra key under which a RecycleProductCat is passed; when it is present,
     * initPresenterData takes the category path.
     */
    public static final String EXTRA_SELECTED_TAB = "selected_tab";
    public static final String EXTRA_TOTAL_BEAN = "total_bean";
    public static final String EXTRA_CARBON_CREDIT = "carbon_credit";
    private ChangeRecycleAreaDialog changeAreaDialog;
    private RecycleOpenCityDialog openCityDialog;
    /**
     * Set by the EventHolder subscription and consumed once in onResume, which resets it and shows
     * the change-area dialog.
     */
    private boolean cityChanged = false;
    private NoOpenServiceDialog noOpenServiceDialog;
    private CommonDialog editTimeDialog;
    /**
     * Date and slot last chosen in the modify-time dialog. They live in fields because the
     * edit-time dialog is built only once and its confirm handler must read the latest values;
     * onCityLoaded also uses them to update the order.
     */
    private String editDate;
    private String editTimeSlot;
    private OrderModifySelectTimeNewDialogFragment modifyTimeDialog;
    /**
     * True when the screen was started through startWithChannelGift; productCatIdParam and
     * rewardIdParam then hold the ids read in getBaseLayoutId, or 0 when an extra is absent.
     */
    private boolean fromChannelGift;
    private Integer productCatIdParam;
    /**
     * Set when leaving for the address page, so that onResume restores the welfare selection once
     * on return.
     */
    private boolean needRefreshWelfare;
    private Integer rewardIdParam;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_tabs;
    }

    @Override
    protected int getBaseLayoutId() {
        // Reads the entry extras and records which entry path applies; the reward extra wins when
        // both special extras are present. Both special paths use activity_base_layout and the
        // plain category path uses activity_base_layout_2. The flags set here are what
        // initPresenterData and onRetry branch on later.
        if (getIntent().hasExtra("recycleRewardKey")) {
            recycleReward = (RecycleReward) getIntent().getSerializableExtra("recycleRewardKey");
            fromRecycleReward = true;
        } else if (getIntent().hasExtra("isFromChannelGiftKey")) {
            productCatIdParam = getIntent().getIntExtra("productCatIdKey", 0);
            rewardIdParam = getIntent().getIntExtra("rewardIdKey", 0);
            fromChannelGift = true;
        }
        if (fromRecycleReward || fromChannelGift) {
            return R.layout.activity_base_layout;
        }
        return R.layout.activity_base_layout_2;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public RecycleTabsPresenter createPresenter() {
        return new RecycleTabsPresenter();
    }

    @Override
    protected void initData() {
        // Starts the two loads that run whatever extras the screen was opened with.
        getPresenter().loadTabs();
        getPresenter().loadBottomBar();
    }

    @Override
    public void onLayoutInflated() {
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Returns the same container that getDisposables gives, so presenter work and the finish
        // timer in onSubTypesLoaded are tracked together.
        return getDisposables();
    }

    /**
     * Retry from the error page runs the load of the entry path again.
     */
    @Override
    protected void onRetry() {
        // The category check comes first. Once a category has loaded on the reward or gift path,
        // productCat is set, and a retry then only reloads the category for the current city.
        if (productCat != null) {
            loadOpenCityInfo(productCat.getId());
        } else if (fromRecycleReward) {
            beginLoading();
            loadRewardData();
        } else if (fromChannelGift) {
            beginLoading();
            getPresenter().requestSubTypes(productCatIdParam, rewardIdParam);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The guard skips edits made while minWeight and maxWeight still hold the -1 sentinels,
        // before any sub-type has set real limits. Example with maxWeight 50: typing 60 sets
        // weightNum to 50 and rewrites the field, which runs this watcher again with 50. Text that
        // is not a number, such as the empty field left after deleting the last digit, falls into
        // the catch and resets weightNum to 0. Values below minWeight are kept as typed here and
        // are raised when the keyboard closes.
        if (start >= 0 && minWeight != -1 && maxWeight != -1) {
            try {
                int input = Integer.parseInt(s.toString());
                if (input > maxWeight) {
                    weightNum = maxWeight;
                    numberEdit.setText(String.valueOf(weightNum));
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_max));
                } else {
                    weightNum = input;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                onBeforeWeightsSet();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String s2 = s.toString();
            // Strips one leading zero per pass while more than one character remains, so "05"
            // becomes "5" but a lone "0" is kept. The replace runs this watcher again, so "005"
            // loses both zeros.
            if (s.toString().length() > 1 && s2.startsWith("0")) {//去掉开头的0
                s.replace(0, 1, "");
            }
            // The reference line is recomputed on every edit, and the cursor is moved back to the
            // end so typing continues after the last digit.
            updateUnitInfo(amountReference, amountReferenceValue);
            numberEdit.setSelection(s.toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the ${amount!} placeholder with referenceValue times the current weightNum: with
     * "about ${amount!} items", value "3" and weight 4, the text becomes "about 12 items". An
     * empty reference hides the line, and a value that does not parse as an integer leaves the
     * placeholder text unchanged.
     */
    private void updateUnitInfo(String reference, String referenceValue) {
        if (TextUtils.isEmpty(reference)) {
            information_unit_content.setVisibility(View.GONE);
        } else {
            information_unit_content.setVisibility(View.VISIBLE);
            try {
                if (reference.contains("${amount!}")) {
                    int value = Integer.valueOf(referenceValue) * weightNum;
                    reference = reference.replace("${amount!}", String.valueOf(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            information_unit_content.setText(reference);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The add button id comes from the cn.jzvd R class, matching the @BindView on the add
        // field. Each step moves the amount by one and clamps it to [minWeight, maxWeight], naming
        // the sub-type in the toast when one is known. For example, with minWeight 1, reduce at 1
        // goes to 0, is set back to 1 and shows the minimum toast.
        if (id == cn.jzvd.R.id.add) {
            weightNum++;
            if (weightNum > maxWeight) {
                weightNum = maxWeight;
                if (subTypeName != null) {
                    ToastUtils.showShortToast(String.format(ResourceUtils.getString(R.string.string_number_max_dy), subTypeName));
                } else {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_max));
                }
            }
        } else if (id == R.id.reduce) {
            weightNum--;
            if (weightNum < minWeight) {
                weightNum = minWeight;
                if (subTypeName != null) {
                    ToastUtils.showShortToast(String.format(ResourceUtils.getString(R.string.string_number_min_dy), subTypeName));
                } else {
                    ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_min));
                }
            }
        }
        // Every click ends by writing the value to the field and requesting a new quote.
        setWeightText(weightNum);
        refreshQuote(weightNum, orderIds);
    }

    public void setWeightText(int text) {
        // Sets the field only when it is bound; the text change that follows runs onTextChanged,
        // which may clamp to maxWeight again.
        weightNum = text;
        if (numberEdit != null) {
            numberEdit.setText(String.valueOf(text));
        }
    }

    @BindView(R.id.lyTabsBottom)
    RecycleTabsBottomLayout lyTabsBottom;
    @BindView(R.id.title)
    TextView tvDigitalTitle;
    @BindView(R.id.top_type)
    RecyclerView rvTopType;
    /**
     * Replaced in bindProductCat on every call; it backs either rvSupportGoods or
     * rvDigitalSupport, depending on the category layout.
     */
    RecycleSupportTypeAdapter supportTypeAdapter;
    @BindView(R.id.support_item)
    RecyclerView rvSupportGoods;
    @BindView(R.id.ivDigitalIcon)
    ImageView ivDigitalIcon;
    @BindView(R.id.tvHintYellow)
    TextView tvHintYellow;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;

    @Override
    public void initPresenterData() {
        // Makes the two @Subscribe handlers below receive events.
        registerEventBus();
        screenHeight = ScreenUtils.getScreenHeight();
        // Installs the global layout listener that measures the keyboard; the focus listener below
        // depends on the height it stores in Counter.count.
        ensureBlockDialog();
        inflater = LayoutInflater.from(this);

        // When the amount field gains focus and a keyboard height is already known, the view
        // scrolls so the field's top sits 50 px above the keyboard. With screenHeight 2000, a
        // keyboard of 740 and a field top of 1400, keyboardTop is 1260 and the view scrolls by
        // 1400 - 1260 + 50 = 190. With no height yet, the scroll is deferred to the layout
        // listener through needScrollOnFocus.
        numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Counter.count > 0) {
                        int relativeY = getViewTop(v);
                        int keyboardTop = screenHeight - Counter.count;
                        if (relativeY > keyboardTop) {
                            scroll_view.scrollBy(0, relativeY - keyboardTop + 50);
                        }
                    } else {
                        needScrollOnFocus = true;
                    }
                }
            }
        });
        titleBar.setBackAlpha(0);
        titleBar.hideBottomLine();
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // processingData is read at click time; it is assigned further down this method,
                // so it is set by then. Recycle type 1 marks online recycling and picks the online
                // page name for the tracking event, while any other type uses the door-to-door
                // name.
                ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
                if (channelDetail != null) {
                    if (channelDetail.getRecycleType() == 1) {
                        //在线回收
                        EventTracker.trackEventWithParams(activity, "page_recycle_ol", "pagevisit", "btn_back", String.valueOf(processingData.getCategorySelected().getId()));
                    } else {
                        //上门回收
                        EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "pagevisit", "btn_back", String.valueOf(processingData.getCategorySelected().getId()));
                    }
                }
                finish();
            }
        });
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades in the title-bar background over the first scrollThreshold px: at scrollY
                // 175 the alpha is 175 / 350 = 0.5, and from 350 on it stays at 1.
                if (scrollY < scrollThreshold) {
                    titleBar.setBackAlpha(scrollY * 1.0f / scrollThreshold);
                } else {
                    titleBar.setBackAlpha(1);
                }
            }
        });

        // Shared holder that this screen reads and writes; the selections made here are pushed
        // into it.
        processingData = RecycleProcessingDataHolder.getInstance();
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        if (channelDetail != null) {
            RecycleProductCat selectedProduct = processingData.getCategorySelected();
            // Recycle type 1 puts the step header into confirm mode (online); any other value uses
            // the door-to-door mode.
            if (channelDetail.getRecycleType() == 1) {
                //在线回收
                lyTopSteps.setConfirmMode(true);
                if (selectedProduct != null) {
                    EventTracker.trackEventWithParams(activity, "page_recycle_ol", "pagevisit", "", String.valueOf(selectedProduct.getId()));
                }
            } else {
                //上门回收
                lyTopSteps.setConfirmMode(false);
                if (selectedProduct != null) {
                    EventTracker.trackEventWithParams(activity, "page_recycle_lbs", "pagevisit", "", String.valueOf(selectedProduct.getId()));
                }
            }
        }

        // Category path: binds the header right away from the passed object, then loads the
        // category again for the selected city, the gift detail and the initial selection.
        // Cash-reward categories also fetch address and cash support data and reduce the bottom
        // bar to its submit button.
        productCat = (RecycleProductCat) getIntent().getSerializableExtra(EXTRA_SELECTED_TAB);
        if (productCat != null) {
            bindProductCat();
            int categoryId = productCat.getId();
            loadOpenCityInfo(categoryId);
            //在线回收传0，其他传1
            int recycleType = processingData.isRecycleTypeOnline() ? 0 : 1;
            // The request uses 0 for online, the reverse of channelDetail, where 1 means online.
            getPresenter().requestGiftDetail(categoryId, recycleType);
            getPresenter().updateSelection(categoryId, false);
            if (productCat.isOpenCashReward()) {
                getPresenter().requestAddress(processingData.getSelectedCityCode(), productCat.getChannelCode(), categoryId);
                getPresenter().requestCashSupport(categoryId, null, null);
                resetTabsBottom();
            }
        } else if (fromRecycleReward) {
            beginLoading();
            loadRewardData();
        } else if (fromChannelGift) {
            beginLoading();
            getPresenter().requestSubTypes(productCatIdParam, rewardIdParam);
        }
    }

    /**
     * Requires recycleReward to be set, either from the intent or by onRewardLoaded. It requests
     * the reward, its category and the city-specific category data, marks the category as
     * selected, and switches the layout to the reward banner form.
     */
    private void loadRewardData() {
        Integer productCatId = recycleReward.getProductCatId();
        getPresenter().requestRecycleReward(recycleReward.getExchangeGiftId());
        getPresenter().requestCategory(productCatId);
        loadOpenCityInfo(productCatId);
        getPresenter().updateSelection(productCatId.intValue(), false);
        initBannerLayout();
    }

    /**
     * Sub-type last picked through chooseSubType, updated even when selectSubType skips the
     * rebuild; showNoSupportDialog and onQuoteLoaded check it.
     */
    private RecycleCategorySubType currentSubType;
    @BindView(R.id.ly_content)
    ConstraintLayout lyContent;
    @BindView(R.id.ly_customer)
    CustomerServiceView lyCustomer;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.information_unit_content)
    TextView information_unit_content;
    @BindView(R.id.information_unit_title)
    TextView information_unit_title;
    @BindView(R.id.detail_outer)
    View detail_outer;
    @BindView(R.id.detail_wrap)
    View detail_wrap;
    private CommonDialog popupDialog;
    /**
     * Text for the leave prompt, delivered by onTitleLoaded; showJoinActivityDialog does nothing
     * until it arrives.
     */
    private String popupTips;
    @BindView(R.id.support_title)
    TextView tvSupportTitle;
    @BindView(R.id.lyCommonQuestion)
    CommonQuestionLayout lyCommonQuestion;
    /**
     * Created in bindProductCat and refilled by onSubTypesLoaded, so a category must be bound
     * before sub-types arrive; the positions passed to chooseSubType index this list.
     */
    ArrayList<RecycleCategorySubType> subTypes;
    @BindView(R.id.lyWeightNum)
    ConstraintLayout lyWeightNum;
    @BindView(R.id.lyWeightEstimated)
    EstimatedWeightLayout lyWeightEstimated;
    /**
     * Limits the join-activity prompt on back to one showing; after that, back leaves normally.
     */
    private boolean hasShownJoinDialog;
    private JoinActivityInfo joinActivityInfo;
    @BindView(R.id.top_type_title)
    TextView top_type_title;
    @BindView(R.id.content)
    LinearLayout auto_add_layout;
    private NoSupportBookLayout noSupportBookLayout;
    @BindView(R.id.tvSupportCity)
    TextView tvSupportCity;
    /**
     * Passed on to the address page; set to the new-user tag by showJoinActivityDialog and
     * onActivityInfoLoaded.
     */
    private String sourceTag;
    /**
     * Order count reported through onRecycleTypeSelected, copied into joinActivityInfo when the
     * join data is submitted.
     */
    private Integer userOrderNum;
    @BindView(R.id.tvDigitalSupportTitle)
    TextView tvDigitalSupportTitle;
    @BindView(R.id.rvDigitalSupport)
    RecyclerView rvDigitalSupport;
    @BindView(R.id.lyDigitalHead)
    View lyDigitalHead;
    @BindView(R.id.ly_detail)
    LinearLayout lyDetail;
    @BindView(R.id.ivHintYellow)
    ImageView ivHintYellow;
    @BindView(R.id.spaceSupportBottom)
    Space spaceSupportBottom;
    @BindView(R.id.spaceTypeTop)
    Space spaceTypeTop;
    @BindView(R.id.spaceRecycleWelfare)
    Space spaceRecycleWelfare;
    @BindView(R.id.lyRecycleWelfare)
    SelectRecycleWelfareLayout lyRecycleWelfare;
    @BindView(cn.jzvd.R.id.add)
    ImageView add;
    @BindView(R.id.number)
    EditText numberEdit;
    @BindView(R.id.reduce)
    ImageView reduce;

    @Override
    public void initListener() {
        // Binds the handlers that do not depend on the category; the amount, tag and bottom-bar
        // listeners are attached in bindProductCat instead.
        lyWeightEstimated.setOnEstimatedWeightListener(this);
        if (lyCustomer != null) {
            lyCustomer.setOnClickListener(view -> {
                CustomerServiceActivity.start(this);
            });
        }
        titleBar.setBackClickListener((View.OnClickListener) view -> onBackPressed());
        tvSupportCity.setOnClickListener(v -> showOpenCityDialog());
        lyRecycleWelfare.setListener(this);
    }

    @BindView(R.id.steps)
    RecycleTopView lyTopSteps;
    /**
     * Full screen height, read once in initPresenterData; combined with Counter.count, it gives
     * the y where the keyboard begins.
     */
    int screenHeight;
    private ImageView topBanner;
    private RecycleProductCat productCat;
    private RecycleGoodsDetailLayout goodsDetailLayout;
    /**
     * Token returned with the last quote that carried an offer.
     */
    String productToken;
    private OrderTipsDialogFragment orderTipsDialog;
    /**
     * Current amount or estimated weight; 0 means nothing has been chosen yet, which onSubmit
     * refuses.
     */
    int weightNum;
    /**
     * Template and factor for the reference line under the amount, copied from the selected
     * sub-type.
     */
    String amountReference;
    String amountReferenceValue;
    /**
     * Non-null once onCashSupportLoaded has run. Its presence makes onSubmit require a welfare
     * choice and lets onWeightSelected refresh the cash figures.
     */
    private CashSupportDetail cashSupportDetail;
    private NewRecycleOrder currentOrder;
    /**
     * 被选中的子品类
     */
    private RecycleCategorySubType selectedSubType;
    private ImageView giftBannerView;
    private boolean fromRecycleReward;
    private RecycleReward recycleReward;
    String subTypeName;
    LayoutInflater inflater;
    private View outWrap;
    private TipDialogUtils tipDialogUtils;
    /**
     * Scroll distance in px over which the title-bar background fades in.
     */
    private final int scrollThreshold = 350;
    private RecycleProcessingData processingData;


    /**
     * Leaves only the submit button in the bottom bar, on the cash-reward and reward paths.
     */
    private void resetTabsBottom() {
        if (lyTabsBottom != null) {
            lyTabsBottom.showSubmitOnly();
        }
    }

    private void submitJoinActivityInfo() {
        // Sends the join data only once hasJoinInfo is set. Both callers set that flag after
        // calling this, so the first of onRecycleTypeSelected and onActivityInfoLoaded to arrive
        // only arms it, and a later call submits with the userOrderNum known at that moment.
        if(hasJoinInfo && joinActivityInfo!=null){
            joinActivityInfo.setUserOrderNum(userOrderNum);
            getPresenter().submitJoinActivity(joinActivityInfo);
        }
    }

    /**
     * Can run from both initPresenterData and onProductCatLoaded, so it removes the old item
     * decoration before adding one and replaces the adapter. Clothes or book categories with a
     * guide icon string get the horizontal support list with a category title. Other categories
     * show the digital header with the smaller list, or no list when the string is empty.
     */
    private void bindProductCat() {
        setTitle2(productCat.getName());
        ImageLoader.loadImage(ivDigitalIcon, productCat.getImg(), 0);
        tvDigitalTitle.setText(productCat.getName());
        //是否有预估回收介绍
        boolean isHasGuide = productCat.getRecycleGuideStatus() != 0
                && !TextUtils.isEmpty(productCat.getRecycleGuideDescr());

        //预估重量
        lyWeightEstimated.setHintText(productCat.getRecycleGuideTitle(), isHasGuide);

        // Without a guide title, both the yellow hint text and its icon are hidden. With a title
        // but no guide, the text is set and the icon's visibility is left as it is.
        String recycleGuideTitle = productCat.getRecycleGuideTitle();
        if (TextUtils.isEmpty(recycleGuideTitle)) {
            tvHintYellow.setVisibility(View.GONE);
            ivHintYellow.setVisibility(View.GONE);
        } else {
            tvHintYellow.setText(recycleGuideTitle);
            if (isHasGuide) {
                ivHintYellow.setOnClickListener(view -> onHintIconClick());
                ivHintYellow.setVisibility(View.VISIBLE);
            }
        }
        String guideContent = productCat.getRecycleGuideIcon();
        if (productCat.isClothesOrBook() && !TextUtils.isEmpty(guideContent)) {
            //衣服或书本
            if(rvSupportGoods.getItemDecorationCount() > 0){
                // Removing the earlier decoration keeps the 15dp spacing from stacking when the
                // category is bound again.
                rvSupportGoods.removeItemDecorationAt(0);
            }
            rvSupportGoods.addItemDecoration(new HorizontalSpacesItemDecoration(ResourceUtils.getDimensionPixel(R.dimen.dp_15), false));
            rvSupportGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.supportTypeAdapter = new RecycleSupportTypeAdapter(this, true);
            rvSupportGoods.setAdapter(supportTypeAdapter);
            List<SupportType> supportTypes = parseSupportTypes(guideContent);
            if (supportTypes != null) {
                supportTypeAdapter.setTypes(supportTypes);
            }
            rvSupportGoods.setVisibility(View.VISIBLE);
            tvSupportTitle.setVisibility(View.VISIBLE);
            tvSupportTitle.setText(productCat.getCateName());
            // The open-city link shows only when a province list exists; tapping it opens
            // showOpenCityDialog.
            if (!TextUtils.isEmpty(productCat.getRecycleOpenProvince())) {
                tvSupportCity.setVisibility(View.VISIBLE);
            } else {
                tvSupportCity.setVisibility(View.GONE);
            }
            lyDigitalHead.setVisibility(View.GONE);
            spaceSupportBottom.setVisibility(View.VISIBLE);
            spaceTypeTop.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(guideContent)) {
                rvDigitalSupport.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.supportTypeAdapter = new RecycleSupportTypeAdapter(this, false);
                rvDigitalSupport.setAdapter(supportTypeAdapter);
                List<SupportType> supportTypes = parseSupportTypes(guideContent);
                if (supportTypes != null) {
                    supportTypeAdapter.setTypes(supportTypes);
                }
                tvDigitalSupportTitle.setVisibility(View.VISIBLE);
                rvDigitalSupport.setVisibility(View.VISIBLE);
            } else {
                tvDigitalSupportTitle.setVisibility(View.GONE);
                rvDigitalSupport.setVisibility(View.GONE);
            }
            rvSupportGoods.setVisibility(View.GONE);
            tvSupportTitle.setVisibility(View.GONE);
            tvSupportCity.setVisibility(View.GONE);
            lyDigitalHead.setVisibility(View.VISIBLE);
            lyDetail.setBackgroundResource(R.drawable.shape_corner_bg_ffffff_10dp);
            spaceSupportBottom.setVisibility(View.GONE);
            spaceTypeTop.setVisibility(View.GONE);
            lyWeightEstimated.setWeightHintContentShow(false);
        }
        // The sub-type picker flows its tags onto as many rows as it needs.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        rvTopType.setLayoutManager(manager);
        numberEdit.addTextChangedListener(this);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        // A fresh list drops sub-types from a previous bind; onSubTypesLoaded relies on it not
        // being null.
        subTypes = new ArrayList<>();
        lyTabsBottom.setOnTabsBottomListener(this);
    }

    /**
     * 解析以";;"分隔的json列表
     */
    private List<SupportType> parseSupportTypes(String str) {
        List<SupportType> supportTypes = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            supportTypes = new ArrayList<>();
            // Each ";;"-separated piece is parsed on its own, so one malformed entry is skipped
            // without losing the rest: "{...};;bad" yields a single item. An empty input returns
            // null, not an empty list.
            String[] split = str.split(";;");
            for (int i = 0; i < split.length; i++) {
                String supportTypeStr = split[i];
                try {
                    SupportType supportType = gson.fromJson(supportTypeStr, SupportType.class);
                    if (supportType != null) {
                        supportTypes.add(supportType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return supportTypes;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(SentinelEvent event) {
        // Any SentinelEvent closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRecycleAreaEvent(EventHolder event) {
        // Only records the change; the dialog is shown from onResume, once this screen is in front
        // again.
        cityChanged = true;
    }

    private void showChangeAreaDialog() {
        // The dialog is created once with this activity as its listener, and it is shown only when
        // a city is selected.
        if (changeAreaDialog == null) {
            changeAreaDialog = (ChangeRecycleAreaDialog) BaseNewDialogFragment.createFragment(ChangeRecycleAreaDialog.class);
            changeAreaDialog.withListener(this);
        }
        City selectedCity = processingData.getCitySelected();
        if (selectedCity != null) {
            changeAreaDialog.showSafely(this, selectedCity.getName());
        }
    }

    private Boolean showNoSupportDialog() {
        // Returns true when the current sub-type is marked as not supported and the dialog was
        // shown, which lets onSubmit stop. refreshQuote also calls it after every quote request,
        // so such a sub-type brings the dialog up again on each change.
        if (currentSubType != null && currentSubType.isNoSupportRecycle()) {
            if (noOpenServiceDialog == null) {
                noOpenServiceDialog = (NoOpenServiceDialog) BaseNewDialogFragment.createFragment(NoOpenServiceDialog.class);
                noOpenServiceDialog.withListener(this);
            }
            String selectedCityName = processingData.getSelectedCityName();
            String category1CurrentName = currentSubType.getName();
            noOpenServiceDialog.showForCityProduct(this, selectedCityName, category1CurrentName);
            return true;
        }
        return false;
    }


    @Override
    public void onConfirm() {
        // Called by the dialogs that take this activity as their listener. It opens the city list
        // from the current city; once a new city is picked, it stores that city in the shared
        // holder and reloads the category for its code.
        City selectedCity = processingData.getCitySelected();
        if (selectedCity != null) {
            CitySelectListActivity.start(this, selectedCity.getName(), selectedCity.getCode(), (name, code) -> {
                processingData.setCitySelected(new City(name, code));
                if (productCat != null) {
                    loadOpenCityInfo(productCat.getId());
                }
            });
        }
    }

    private void showOpenCityDialog() {
        // Needs a bound category; the dialog is built once and reused with the category name and
        // province list.
        if (productCat != null) {
            if (openCityDialog == null) {
                openCityDialog = RecycleOpenCityDialog.newInstance();
            }
            openCityDialog.show(this, productCat.getName(), productCat.getRecycleOpenProvince());
        }
    }

    public void ensureBlockDialog() {
        // Infers the keyboard from the visible window frame: when the frame is under 80% of the
        // decor view height, the keyboard counts as open. Example: a 2000 px decor view with a
        // 1200 px visible frame gives 0.6, so the keyboard is open. With a 60 px status bar,
        // Counter.count then becomes 2000 - 1200 - 60 = 740.
        final View decorView = getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The height of the visible window frame. The keyboard height is worked out from it
                // below.
                int visibleHeight = (r.bottom - r.top);
                int screenH = decorView.getHeight();
                boolean isKeyboardShow;
                double rateKeyH = visibleHeight / (double) screenH;
                isKeyboardShow = rateKeyH < 0.8;
                // The status bar height is looked up by reflection only while it is still 0. If
                // the lookup fails, it stays 0, is tried again on the next layout, and the
                // keyboard height meanwhile includes the status bar.
                if (statusBarHeight == 0) {
                    try {
                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                        Object obj = c.newInstance();
                        Field field = c.getField("status_bar_height");
                        int x = Integer.parseInt(field.get(obj).toString());
                        statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isKeyboardShow) {
                    Counter.count = screenH - visibleHeight - statusBarHeight;
                    // Finishes a scroll that the focus listener had to defer because the keyboard
                    // height was unknown; the flag is cleared so this runs once.
                    if (needScrollOnFocus) {
                        int relativeY = getViewTop(numberEdit);
                        int keyboardTop = screenHeight - Counter.count;
                        if (relativeY > keyboardTop) {
                            scroll_view.scrollBy(0, relativeY - keyboardTop + 50);
                        }
                        needScrollOnFocus = false;
                    }
                } else if (numberEdit.hasFocus()) {
                    //软键盘收起时校验输入的重量
                    if (weightNum < minWeight) {
                        // Closing the keyboard commits the typed amount. An amount under the
                        // minimum, such as 0 after clearing the field with minWeight 1, is raised
                        // to the minimum with a toast.
                        weightNum = minWeight;
                        numberEdit.setText(String.valueOf(weightNum));
                        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_min));
                    }
                    // Focus is cleared after the quote request, so later layout passes with the
                    // keyboard closed skip this branch.
                    refreshQuote(weightNum, orderIds);
                    numberEdit.clearFocus();
                }
                // Mirrors whether the keyboard is open, on every layout pass.
                hasWeightChanged = isKeyboardShow;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    /**
     * Starts at -1 so that the first selectSubType(0) is not taken for a repeat.
     */
    int selectedSubTypePos = -1;

    String tagsText = "";
    /**
     * 属性ids
     */
    String orderIds = "";
    int subTypeId;
    /**
     * -1 marks that no sub-type has set limits yet; onTextChanged ignores edits until then.
     */
    int minWeight = -1;
    int maxWeight = -1;

    /**
     * 是否是第一次选择品类
     */
    private boolean firstSelection = true;

    private void chooseSubType(int pos) {
        // Switches between the estimated-weight panel and the stepper for the picked sub-type
        // before selectSubType runs; the bottom bar's empty-state label follows the panel shown.
        RecycleCategorySubType subType = subTypes.get(pos);
        currentSubType = subType;
        if (subType != null) {
            if (subType.isEstimatedWeight()) {
                if (lyWeightEstimated.getVisibility() == View.GONE) {
                    lyWeightEstimated.setVisibility(View.VISIBLE);
                }
                if (lyWeightNum.getVisibility() == View.VISIBLE) {
                    lyWeightNum.setVisibility(View.GONE);
                }
                // Passes in the sub-type's weight ranges, along with whether the category carries
                // the tag named in the literal.
                lyWeightEstimated.setWeights(subType.getProductRangeNumLimitList(), productCat.isContainsTag("突出重量"));

                lyWeightEstimated.setHintTitle(subType.getTypeName());
                lyTabsBottom.setNotSelectedText("预估重量");
            } else {
                if (lyWeightNum.getVisibility() == View.GONE) {
                    lyWeightNum.setVisibility(View.VISIBLE);
                }
                if (lyWeightEstimated.getVisibility() == View.VISIBLE) {
                    lyWeightEstimated.setVisibility(View.GONE);
                }
                lyTabsBottom.setNotSelectedText("回收品类");
            }
            selectSubType(pos);
        }
    }

    private void selectSubType(int pos) {
        // Rebuilds everything that depends on the sub-type: limits, unit text, one tag row per
        // attribute group, the comma-joined ids of the default attributes and the tag summary. It
        // then writes them into the shared holder. Picking the current position again returns at
        // once.
        if (selectedSubTypePos == pos) {
            return;
        }
        // Cleared first because the ids are rebuilt from the new sub-type's groups below.
        orderIds = "";
        if (auto_add_layout.getChildCount() > 0) {
            //防止重复选择的时候数据重复添加
            auto_add_layout.removeAllViews();
        }
        selectedSubType = subTypes.get(pos);
        if (selectedSubType != null) {
            minWeight = selectedSubType.getMinWeight(); //最小预估值
            maxWeight = selectedSubType.getMaxWeight(); //最大预估值
            subTypeName = selectedSubType.getTypeName();
            // Stepper sub-types start at their minimum; estimated-weight ones start at 0 until a
            // range is picked.
            if (!selectedSubType.isEstimatedWeight()) {
                weightNum = minWeight;
            } else {
                onBeforeWeightsSet();
            }
            subTypeId = selectedSubType.getId();                        //选中回收品ID
            unit.setText(selectedSubType.getUnitCn());
            information_unit_title.setText(String.format(getResources().getString(R.string.string_recycle_unit), selectedSubType.getTypeName()));
            amountReference = selectedSubType.getAmountReference();
            amountReferenceValue = selectedSubType.getAmountReferenceValue();
            updateUnitInfo(amountReference, amountReferenceValue);

            if (!selectedSubType.isEstimatedWeight()) {
                numberEdit.setText(String.valueOf(minWeight));
            }
            // The summary starts as "<name> |", and each group appends two spaces and its default
            // choice: name "Shirt" with defaults "Cotton" and "Large" gives "Shirt |  Cotton
            // Large".
            tagsText = selectedSubType.getName() + " |";
            List<RecycleCategorySubType.TagsEntity> tags = selectedSubType.getTags();
            if (tags != null && tags.size() > 0) {
                auto_add_layout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    View inflate = inflater.inflate(R.layout.include_sub_type_property, auto_add_layout, false);
                    TextView titleView = (TextView) inflate.findViewById(R.id.tmp_title);
                    RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.tmp_type);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
                    recyclerView.setLayoutManager(flexboxLayoutManager);
                    RecycleCategorySubType.TagsEntity tagsEntity = tags.get(i);
                    titleView.setText(tagsEntity.getName());
                    List<RecycleCategorySubType.TagsEntity.AttrsEntity> attrs = tagsEntity.getAttrs();
                    TagAdapter<RecycleCategorySubType.TagsEntity.AttrsEntity> tagAdapter = new TagAdapter<>(this, attrs);
                    // Runs when the user changes the choice inside this group.
                    tagAdapter.setListener(new TagSelectListener<RecycleCategorySubType.TagsEntity.AttrsEntity>() {
                        @Override
                        public void onTagSelected(RecycleCategorySubType.TagsEntity.AttrsEntity selected, RecycleCategorySubType.TagsEntity.AttrsEntity newSelected, int selectedPos, int newPos) {
                            String selectedId = null, newId = null;
                            String selectedName = null, newName = null;
                            if (selected != null) {
                                selectedId = String.valueOf(selected.getId());
                            }
                            // Wrapping both sides in commas matches whole ids only: ",11,22,"
                            // contains ",11,", but an old id "1" finds no match. Only on a match
                            // is the new id swapped in, stored and quoted.
                            if (selectedId != null && ("," + orderIds + ",").contains("," + selectedId + ",")) {
                                //本次替换到的id在已有id中存在，替换
                                newId = String.valueOf(newSelected.getId());
                                orderIds = replaceAttrId(orderIds, selectedId, newId);
                                processingData.setOrderIds(orderIds);
                                refreshQuote(weightNum, orderIds);
                            }
                            if (selected != null) {
                                selectedName = selected.getName();
                            }
                            newName = newSelected.getName();
                            // Names are swapped by plain text replacement, so every occurrence of
                            // the old name in the summary changes.
                            if (selectedName != null && tagsText.contains(selectedName)) {
                                tagsText = tagsText.replace(selectedName, newName);
                                processingData.setNeedShowAllTags(true);
                                processingData.setTags(tagsText);
                            }
                        }
                    });
                    // Each group adds its default id: defaults 11 and 22 give "11,22". An empty
                    // first id leaves the list empty, so the next id starts it without a comma.
                    String addId = tagAdapter.getSelectedId();
                    String addName = tagAdapter.getSelectedName();
                    if (TextUtils.isEmpty(orderIds)) {
                        orderIds += addId;
                    } else {
                        if (!TextUtils.isEmpty(addId)) {
                            orderIds += "," + addId;
                        }
                    }
                    tagsText += "  " + addName;
                    recyclerView.setAdapter(tagAdapter);
                    auto_add_layout.addView(inflate);
                }
                processingData.setNeedShowAllTags(true);
                processingData.setOrderIds(orderIds);
            } else {
                auto_add_layout.setVisibility(View.GONE);
            }
            processingData.setTags(tagsText);
            processingData.setSubType(selectedSubType);
            selectedSubTypePos = pos;

            // On the first estimated-weight pick, weightNum is still 0, so no quote is requested
            // and only the unsupported check runs; later picks go through refreshQuote.
            if (firstSelection && selectedSubType.isEstimatedWeight()) {
                firstSelection = false;
                showNoSupportDialog();
                return;
            }
            refreshQuote(weightNum, orderIds);
        }
    }

    /**
     * 输入框获得焦点时键盘高度未知，等键盘弹出后再滚动
     */
    private boolean needScrollOnFocus = false;

    private void resetBottomPrice() {
        // Shows a zero price and zero carbon credit.
        lyTabsBottom.showSelection(0, 0);
    }

    private void showJoinActivityDialog() {
        // Shown on back when the activity info asks for it. The left button finishes the screen
        // and the right button runs no code here. Showing the dialog also sets the new-user source
        // tag and loads welfare.
        if (popupTips != null) {
            if (popupDialog == null) {
                popupDialog = new CommonDialog(this).setTitle("提示")
                        .setLeftText("下次再来")
                        .setRightText("马上下单")
                        .setContentText(popupTips)
                        .setClickListener(new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClick(View view) {
                                finish();
                            }

                            @Override
                            public void onRightClick(View view) {

                            }
                        });
            }
            popupDialog.show();
            sourceTag = "xinrenli";//新人活动
            getPresenter().loadWelfare();
        }
    }

    private void loadOpenCityInfo(Integer categoryId) {
        // Reloads the category for the selected city code; it is skipped while processingData is
        // still unassigned.
        if (processingData != null) {
            getPresenter().requestProductCat(categoryId.intValue(), processingData.getSelectedCityCode());
        }
    }

    @Override
    public void onSupportLoadFailed(int code, String message) {
        // Hides progress and shows the message unless isNotBlocked rejects the code.
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message);
        }
    }


    @Override
    public void onWelfareFailed(int code, String message) {
        // Always shows the message, with no code filter.
        hideProgressDialog();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onOrderFailed(int code, String message) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onCommonQuestionFailed(int code, String message) {
        // Resets the bottom bar to a zero price.
        resetBottomPrice();
    }

    @Override
    public void onProductCatFailed(int code, String message) {
        // NETWORK_BUSY and all other codes lead to two different state pages, each showing the
        // message.
        endLoading();
        if (code == ResponseError.NETWORK_BUSY.getCode()) {
            showState(4096, message);
        } else {
            showState(2457, message);
        }
    }

    @Override
    public void onRewardFailed(int code, String message) {
        endLoading();
        if (code == ResponseError.NETWORK_BUSY.getCode()) {
            showState(4096, message);
        } else {
            showState(2457, message);
        }
    }

    @Override
    public void onSubmit() {
        // The checks run in order, and each can stop the submit: no weight, an unsupported
        // sub-type, a missing welfare choice once cash support has loaded, and then unfinished
        // orders, which open the tips dialog instead. Only when all of them pass does it go to the
        // address page.
        if (weightNum == 0) {
            ToastUtils.showShortToast("请选择预估重量");
            return;
        }
        if (showNoSupportDialog()) {
            return;
        }
        if (cashSupportDetail != null && lyRecycleWelfare != null) {
            if (!lyRecycleWelfare.getHasSelection()) {
                ToastUtils.showShortToast("请选择回收福利");
                return;
            }
            // Marks the order in the shared holder and stores the chosen welfare. When at least
            // two are chosen, the second is also kept as the temporary bean that onResume
            // restores.
            processingData.setIs_N_1_Order(true);
            List<RecycleWelfareBean> list = lyRecycleWelfare.getSelectedWelfareList();
            processingData.setSelectedWelfareList(list);
            if (list != null && list.size() > 1) {
                processingData.setTempWelfareBean(list.get(1));
            }
        }
        //有未完成订单需要先提示
        if (orderList.size() > 0) {
            // The tips dialog is built once with this activity as its listener and receives the
            // latest order list each time.
            if (orderTipsDialog == null) {
                orderTipsDialog = OrderTipsDialogFragment.newInstance();
                orderTipsDialog.setListener(RecycleTabsActivity.this);
            }
            orderTipsDialog.replaceOrders(orderList).show(RecycleTabsActivity.this);
            return;
        }
        goToAddressPage();
    }

    @Override
    public void onOpenOrder() {
        // Opens the order tab of the main screen and closes this one.
        MainNewActivity.startOrder(RecycleTabsActivity.this);
        finish();
    }

    @Override
    public void onCancel() {
        // Opens the main screen's index without finishing this screen.
        MainNewActivity.startIndex(RecycleTabsActivity.this);
    }

    /**
     * 跳转到地址列表
     */
    private void goToAddressPage() {
        // Stores the amount in the shared holder and tracks the confirm click under the online or
        // door-to-door page name. It then passes on the category, shared icon, bottom-bar totals,
        // source tag and reward id, which is null off the reward path.
        processingData.setRecycleProductCount(weightNum);
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        if (channelDetail != null) {
            if (channelDetail.getRecycleType() == 1) {
                //在线回收
                EventTracker.trackEventWithParams(this, "page_recycle_ol", "click", "btn_confirm_type", String.valueOf(processingData.getCategorySelected().getId()));
            } else {
                //上门回收
                EventTracker.trackEventWithParams(this, "page_recycle_lbs", "click", "btn_confirm_type", String.valueOf(processingData.getCategorySelected().getId()));
            }
        }
        // Lets onResume restore the welfare layout once when the user comes back.
        needRefreshWelfare = true;
        RecycleAddressActivity.start(RecycleTabsActivity.this, productCat,
                ivDigitalIcon, lyTabsBottom.getTotalBean(), lyTabsBottom.getCarbonCredit(), sourceTag, this.recycleReward != null ? this.recycleReward.getId() : null);
    }

    /**
     * 渲染活动页banner
     */
    private void initBannerLayout() {
        // Turns the screen into the reward form: the bottom bar shows submit only, the steps and
        // top banner are hidden, and the reward's theme color fills the background and title bar
        // (a fixed yellow otherwise). The details are attached under the gift banner and the FAQ
        // block is removed.
        resetTabsBottom();
        outWrap = findViewById(R.id.lyOutWrap);
        topBanner = (ImageView) findViewById(R.id.iv_top_banner);
        giftBannerView = (ImageView) findViewById(R.id.ivGetGiftBanner);
        lyTopSteps.setVisibility(View.GONE);
        topBanner.setVisibility(View.GONE);
        String banner = recycleReward.getBanner();
        getPresenter().requestCity(banner);
        String bgColor = recycleReward.getTopicColor();
        if (!TextUtils.isEmpty(bgColor)) {
            int bgColorInt = Color.parseColor(bgColor);
            outWrap.setBackgroundColor(bgColorInt);
            titleBar.setBackgroundColor(bgColorInt);
        } else {
            titleBar.setBackgroundResource(R.color.color_FEE379);
        }
        // Copies the current constraints, moves ly_detail's top to the gift banner's bottom and
        // applies them back; the top margin is then set on the same layout params.
        ConstraintSet set = new ConstraintSet();
        set.clone(lyContent);
        set.connect(R.id.ly_detail, ConstraintSet.TOP, R.id.ivGetGiftBanner, ConstraintSet.BOTTOM);
        set.applyTo(lyContent);
        int dp_10 = ResourceUtils.getDimensionPixel(R.dimen.dp_10);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lyDetail.getLayoutParams();
        layoutParams.topMargin = dp_10;
        lyContent.removeView(lyCommonQuestion);
    }

    private void addNoSupportBookLayout() {
        // Adds the view only once, with a fixed id so the ConstraintSet can refer to it. It is
        // spliced between ly_detail and spaceDetail so that the content below follows it.
        if (noSupportBookLayout == null) {
            int margin = ResourceUtils.getDimensionPixel(R.dimen.dp_10);
            noSupportBookLayout = new NoSupportBookLayout(this);
            noSupportBookLayout.setId(20231219);
            ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            lyContent.addView(noSupportBookLayout, layoutParams);

            ConstraintSet set = new ConstraintSet();
            set.clone(lyContent);
            set.connect(noSupportBookLayout.getId(), ConstraintSet.TOP, R.id.ly_detail, ConstraintSet.BOTTOM);
            set.connect(R.id.spaceDetail, ConstraintSet.TOP, noSupportBookLayout.getId(), ConstraintSet.BOTTOM);
            set.applyTo(lyContent);
        }
    }

    @Override
    public void onTabsFailed(int code, String message) {
        // Clears the question list.
        lyCommonQuestion.setQuestions(null);
    }


    private void showRewardTip() {
        // Only on the reward or gift path with an amount chosen, and only for rewards of the
        // finish-order gift kind. The toast names the group's displayed weight and the sub-type
        // unit, or no unit when no sub-type is chosen.
        if ((fromRecycleReward || fromChannelGift) && weightNum > 0) {
            if (recycleReward != null && recycleReward.isFinishOrderGetGiftType()) {
                RecycleCategorySubType select = selectedSubType;
                String unit = select == null ? "" : select.getUnitCn();
                ConditionBean productCatGroup = recycleReward.getProductCatGroup();
                String displayedWeight = productCatGroup == null ? null : productCatGroup.getDisplayedWeight();
                ToastUtils.showShortToast("本次回收需达到" + displayedWeight + unit + "才可获得好礼哦~");
            }
        }
    }


    private void showEditTimeDialog(String full, String time) {
        // Stores the chosen date and slot first, because the dialog below is built once and its
        // confirm handler reads these fields.
        this.editDate = full;
        this.editTimeSlot = time;
        if (editTimeDialog == null) {
            editTimeDialog = new CommonDialog(this);
            editTimeDialog.setTitle("确定修改上门时间").setClickListener(new CommonDialog.ButtonClickListener() {
                @Override
                public void onLeftClick(View view) {

                }

                @Override
                public void onRightClick(View view) {
                    // Confirm shows progress and sends the order id with the chosen date and slot
                    // through the presenter, then tracks the click.
                    showProgressDialog();
                    if (currentOrder != null) {
                        getPresenter().requestCategorySubTypes(String.valueOf(currentOrder.getId()), editDate, editTimeSlot);
                        EventTracker.trackEventWithParams(activity, "page_order_detail", "click", "btn_edit_confirm", editDate + " " + editTimeSlot);

                    }
                }
            });
        }
        // A throwaway order info formats the chosen date for the dialog text.
        RecycleOrderInfo bean = new RecycleOrderInfo();
        bean.setBookingdate(full);
        bean.setTimeSlot(time);
        editTimeDialog.setContentText(DateUtils.stripYearIfCurrent(bean.getFormatDate() + bean.getTimeSlot())).show();
    }

    @Override
    public void onModifyDate(@NotNull NewRecycleOrder orderInfo) {
        // Opens the order detail for that order number, with the boolean flag set.
        OrderDetailNewActivity.start(this, orderInfo.getOrderNo(), true);
    }

    @Override
    public void onModifySelected(@NotNull String full, @NotNull String time) {
        showEditTimeDialog(full, time);
    }

    /**
     * Starts the category path. With an image, the image is shared with the new screen under the
     * transition name from R.string.image; without one, a null bundle starts it normally.
     */
    public static void startWithTransition(Activity activity, RecycleProductCat recycleProductCat, ImageView transitionImage, TextView titleText) {
        Intent intent = new Intent();
        intent.setClass(activity, RecycleTabsActivity.class);
        Bundle bundle = null;
        if (transitionImage != null) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(transitionImage,
                    ResourceUtils.getString(R.string.image)));
            bundle = optionsCompat.toBundle();
        }
        intent.putExtra(EXTRA_SELECTED_TAB, recycleProductCat);
        ContextCompat.startActivity(activity, intent, bundle);
    }

    public static void startWithCat(Activity activity, RecycleProductCat recycleProductCat) {
        Intent intent = new Intent();
        intent.setClass(activity, RecycleTabsActivity.class);
        intent.putExtra(EXTRA_SELECTED_TAB, recycleProductCat);
        activity.startActivity(intent);
    }

    /**
     * Starts the reward path; getBaseLayoutId reads the reward back under the same key.
     */
    public static void startWithReward(Activity activity, RecycleReward recycleReward) {
        Intent intent = new Intent(activity, RecycleTabsActivity.class);
        intent.putExtra("recycleRewardKey", recycleReward);
        activity.startActivity(intent);
    }

    /**
     * Starts the channel-gift path, whose flag and ids getBaseLayoutId reads back.
     */
    public static void startWithChannelGift(Activity activity, Integer productCatId, Integer rewardId) {
        Intent intent = new Intent(activity, RecycleTabsActivity.class);
        intent.putExtra("isFromChannelGiftKey", true);
        intent.putExtra("productCatIdKey", productCatId);
        intent.putExtra("rewardIdKey", rewardId);
        activity.startActivity(intent);
    }

    /**
     * Kept so that onDetachedFromWindow can remove the same instance.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    /**
     * 未完成的订单
     */
    ArrayList<NewRecycleOrder> orderList = new ArrayList<>();

    /**
     * 软键盘是否弹出
     */
    boolean hasWeightChanged = false;
    /**
     * 0 means the status bar height has not been read yet.
     */
    int statusBarHeight = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the welfare position, temporary cash item and rule into the layout once after
        // returning from the address page, then clears the temporary bean so it is not reused.
        if(needRefreshWelfare && lyRecycleWelfare != null){
            needRefreshWelfare = false;
            lyRecycleWelfare.setCashItem(processingData.getTempWelfareBean(), processingData.getSwitchSelectedWelfarePos());
            lyRecycleWelfare.selectItem(processingData.getSwitchSelectedWelfarePos());
            lyRecycleWelfare.setWelfareRule(processingData.getWelfareRuleBean());
            processingData.setTempWelfareBean(null);
        }
        // A city change seen while away brings up the change-area dialog now.
        if (cityChanged) {
            cityChanged = false;
            showChangeAreaDialog();
        }
    }

    @Override
    public void onWeightSelected(int weight, Integer minNum, Integer maxNum) {
        // Estimated-weight pick. For cash-reward categories whose cash data has loaded, it
        // refreshes cash support and welfare figures for the min–max range and saves that range
        // before the quote request.
        this.weightNum = weight;
        if (productCat.isOpenCashReward() && cashSupportDetail != null) {
            getPresenter().requestCashSupport(productCat.getId(), minNum, maxNum);
            lyRecycleWelfare.updateCashDetail(minNum, maxNum, processingData.getSelectedCityCode());
            processingData.setRecycleNum(minNum, maxNum);
        }
        refreshQuote(weightNum, orderIds);
    }

    @Override
    public void onRuleClick() {
        // Shows progress and asks the presenter for the rule data.
        showProgressDialog();
        getPresenter().loadInitialData();
    }

    @Override
    public void onHintIconClick() {
        // Opens the category description once; a tap while it is open does nothing.
        if (tipDialogUtils == null) {
            tipDialogUtils = new TipDialogUtils(this);
        }
        if (!tipDialogUtils.isCategoryDialogShowing()) {
            tipDialogUtils.showCategoryDescription(productCat);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the join prompt when the info asks for it. The flag is set
        // even when popupTips is null and no dialog appeared, so the next press leaves.
        if (joinActivityInfo != null && joinActivityInfo.isShowJoinActivityDialog() && !hasShownJoinDialog) {
            //弹出活动提示
            showJoinActivityDialog();
            hasShownJoinDialog = true;
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the keyboard listener once the window is gone, so it no longer runs for this
        // screen.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        // Clears the selections this screen wrote into the shared holder so they do not carry into
        // a later visit; the category and city are left as they are.
        if (processingData != null) {
            processingData.setTags(null);
            processingData.setSubType(null);
            processingData.setOrderIds(null);
            processingData.setSwitchSelectedWelfarePos(null);
            processingData.setWelfareRuleBean(null);
            processingData.setRecycleNum(null, null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Remembers the welfare position so that onResume can select it again.
        processingData.setSwitchSelectedWelfarePos(position);
    }


    @Override
    public void onGiftDetailLoaded(GiftDetail detail) {
        // Shows the detail block only when there is detail text.
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.getGiftDetail())) {
                showGiftDetail(detail);
            }
        }
    }

    private void showGiftDetail(GiftDetail detail) {
        // Builds the block once with a fixed id, placed between spaceRecycleWelfare and
        // space_bottom; later calls only load new content into it.
        if (goodsDetailLayout == null) {
            int marginLeft = ResourceUtils.getDimensionPixel(R.dimen.dp_10);
            goodsDetailLayout = new RecycleGoodsDetailLayout(this);
            goodsDetailLayout.setId(20230717);
            ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = marginLeft;
            layoutParams.rightMargin = marginLeft;
            lyContent.addView(goodsDetailLayout, layoutParams);

            ConstraintSet set = new ConstraintSet();
            set.clone(lyContent);
            set.connect(goodsDetailLayout.getId(), ConstraintSet.TOP, R.id.spaceRecycleWelfare, ConstraintSet.BOTTOM);
            set.connect(R.id.space_bottom, ConstraintSet.TOP, goodsDetailLayout.getId(), ConstraintSet.BOTTOM);
            set.applyTo(lyContent);
        }
        goodsDetailLayout.loadGiftDetail(detail);
    }

    /**
     * 计算view距离屏幕顶部距离
     */
    private int getViewTop(View view) {
        // Screen y from getLocationOnScreen, in the same frame as screenHeight and the keyboard
        // height it is compared with.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Replaces whole ids only: "11,22,33" with old "22" and new "25" gives "11,25,33". The -1
     * limit keeps empty pieces, so the joined text keeps all its commas.
     */
    private static String replaceAttrId(String ids, String oldId, String newId) {
        String[] parts = ids.split(",", -1);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals(oldId)) {
                parts[i] = newId;
            }
        }
        return TextUtils.join(",", parts);
    }

    @Override
    public void onOrdersLoaded(List<NewRecycleOrder> orders, boolean
            hasCancelRecycle) {
        // Replaces the pending order list that onSubmit checks.
        if (orderList.size() > 0) {
            orderList.clear();
        }
        orderList.addAll(orders);
    }

    @Override
    public void onCityLoaded(String virtualCode, String virtualName, String cityId) {
        // After a time change succeeds, sets the new booking date and time on currentOrder from
        // the stored date and slot and refreshes the tips dialog's list.
        hideProgressDialog();
        ToastUtils.showShortToast("修改成功");
        String format = editDate + " " + editTimeSlot;
        currentOrder.resetBookingDateTime(format);
        currentOrder.updateBookingDateTimeNumber();
        orderTipsDialog.refreshAdapter();
    }

    @Override
    public void onImageLoaded(ImageBean data, String adUrl) {
        // Sizes the gift banner to the image height before loading it; giftBannerView is looked up
        // in initBannerLayout, so this belongs to the reward path.
        giftBannerView.getLayoutParams().height = data.getImgHeight();
        giftBannerView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(giftBannerView, adUrl, R.drawable.shape_default_bg);
    }

    @Override
    public void onBeforeWeightsSet() {
        // Resets the amount to 0, the "nothing chosen" value that onSubmit rejects.
        weightNum = 0;
    }

    @Override
    public void onPairLoaded(String title, String content) {
        // Shows the rule and copies it into the shared holder, from which onResume puts it back.
        hideProgressDialog();
        this.lyRecycleWelfare.setRuleContent(title, content, true);
        processingData.setWelfareRuleBean(this.lyRecycleWelfare.getWelfareRuleBean());
    }

    @Override
    public void onOptionalRewardLoaded(OptionalRecycleReward resp) {
        if (lyRecycleWelfare != null) {
            lyRecycleWelfare.updateOptionalReward(resp);
        }
    }

    @Override
    public void onOptionalRewardFailed(int code, String message) {
        // Drops the optional reward entry from the welfare list.
        if (lyRecycleWelfare != null) {
            lyRecycleWelfare.removeOptionalItem();
        }
    }

    @Override
    public void onRecycleTypeSelected(Integer integer) {
        // Sets hasJoinInfo only after the submit call; see submitJoinActivityInfo for why that
        // ordering matters.
        this.userOrderNum = integer;
        submitJoinActivityInfo();
        hasJoinInfo = true;
    }

    private boolean hasJoinInfo = false;

    @Override
    public void onActivityInfoLoaded(JoinActivityInfo data) {
        this.joinActivityInfo = data;
        submitJoinActivityInfo();
        hasJoinInfo = true;
        // New users get the new-user source tag, which is passed to the address page.
        if (data != null && data.isNewUser()) {
            sourceTag = "xinrenli";//新人活动
        }
    }

    @Override
    public void onCashSupportLoaded(CashSupportDetail data) {
        // Makes the welfare block and its spacer visible with the city-specific cash figures.
        cashSupportDetail = data;
        ViewGroup lyRecycleWelfareLayout = lyRecycleWelfare;
        if (lyRecycleWelfareLayout != null) {
            lyRecycleWelfareLayout.setVisibility(View.VISIBLE);
            lyRecycleWelfare.updateCashReward(data, processingData.getSelectedCityCode());
        }
        Space spaceRecycleWelfareLayout = spaceRecycleWelfare;
        if (spaceRecycleWelfareLayout != null) {
            spaceRecycleWelfareLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCategoryMapLoaded(LinkedHashMap<String, ArrayList<String>> categories) {

    }

    /**
     * 加载错误页面
     */
    private void showRetryView(ViewStub stubView, View loadingView) {
        // Inflates the stub only the first time, since it has no parent afterwards. It then swaps
        // the spinner for the reload text, and a throttled tap shows the spinner again and reloads
        // the category for the selected city.
        if (stubView.getParent() != null) {
            stubView.inflate();
        }
        ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.loading);
        TextView textView = (TextView) loadingView.findViewById(R.id.reload);
        textView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        textView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                showLoading(stubView, loadingView);
                if (productCat != null) {
                    getPresenter().requestProductCat(productCat.getId(), processingData.getSelectedCityCode());
                }
            }
        });
    }

    private void showLoading(ViewStub stubView, View loadingView) {
        // Same one-time inflate, then the reverse of showRetryView: spinner on, reload text off.
        if (stubView.getParent() != null) {
            stubView.inflate();
        }
        ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.loading);
        TextView textView = (TextView) loadingView.findViewById(R.id.reload);
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    private void hideLoading(View loadingView) {
        ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.loading);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductCatLoaded(RecycleProductCat data) {
        // Binds the category only when it is non-null but always stores it as the selected one,
        // null included; refreshQuote returns early while that stays null.
        endLoading();
        productCat = data;
        if (data != null) {
            bindProductCat();
        }
        processingData.setCategorySelected(productCat);

    }

    @Override
    public void onSubTypesLoaded(ArrayList<RecycleCategorySubType> data) {
        // An empty list means the category cannot be recycled: it shows a toast, hides the detail
        // block and finishes after 1000 ms on a timer tied to the activity's disposables.
        if (data != null && data.isEmpty()) {
            ToastUtils.showShortToast("暂不支持回收此类型");
            detail_outer.setVisibility(View.GONE);
            hideLoading(detail_wrap);
            RxUtils.startTimer(1000L, () -> {
                finish();
            }, getDisposables());
            return;
        }
        detail_outer.setVisibility(View.VISIBLE);
        hideLoading(detail_wrap);
        subTypes.clear();
        subTypes.addAll(data);
        // A single sub-type that only repeats the category name gets no picker; it is selected
        // directly, and the full tag list is marked as not needed.
        if (subTypes.size() == 1) {
            RecycleCategorySubType recycleCategorySubType = data.get(0);
            if (recycleCategorySubType != null && recycleCategorySubType.getName().equals(productCat.getName())) {
                //只有一个与品类同名的子类时隐藏子类选择
                rvTopType.setVisibility(View.GONE);
                top_type_title.setVisibility(View.GONE);
                if (recycleCategorySubType.getTags() == null || recycleCategorySubType.getTags().size() == 0) {
                    auto_add_layout.setVisibility(View.GONE);
                }
                processingData.setNeedShowAllTags(false);
                chooseSubType(0);
                return;
            }
        }
        processingData.setNeedShowAllTags(true);
        // Otherwise a tag picker is shown and its first entry selected; each later pick resets the
        // summary head and calls chooseSubType.
        final TagAdapter<RecycleCategorySubType> adapter = new TagAdapter<>(RecycleTabsActivity.this, subTypes);
        rvTopType.setAdapter(adapter);
        tagsText = adapter.getSelectedName() + " | ";
        rvTopType.setVisibility(View.VISIBLE);
        top_type_title.setVisibility(View.VISIBLE);
        adapter.setListener(new TagSelectListener<RecycleCategorySubType>() {
            @Override
            public void onTagSelected(RecycleCategorySubType selected, RecycleCategorySubType newSelected, int selectedPos, int newPos) {
                tagsText = adapter.getSelectedName() + " | ";
                chooseSubType(newPos);
            }
        });
        if (subTypes.size() > 0) {
            chooseSubType(0);
        }
    }

    @Override
    public void onRewardLoaded(RecycleReward reward) {
        endLoading();
        recycleReward = reward;
        loadRewardData();
    }

    @Override
    public void onQuoteLoaded(RecycleOrderEasyQuotedPriceResp data) {
        // A quote with an offer shows its price, narrowed to int, and its carbon credit, and keeps
        // the product token. Without an offer, estimated-weight sub-types show the no-selection
        // state and the others show a zero price.
        if (data != null && data.getRecycleOffer() != null) {
            RecycleOrderEasyQuotedPriceResp.UsableOffer offer = data.getRecycleOffer();
            productToken = data.getProductToken();
            if (offer != null) {
                updateBottomPrice(true, (int) offer.getQuotedPrice(), offer.getCarbonCredit());
            } else {
                resetBottomPrice();
            }
        } else {

            if (currentSubType != null && currentSubType.isEstimatedWeight()) {
                updateBottomPrice(false, 0, 0);
            } else {
                resetBottomPrice();
            }
        }
    }

    @Override
    public void onQuoteFailed(int code, String message) {

    }

    @Override
    public void onCommonQuestionsLoaded(List<CommonQuestion> questions) {
        lyCommonQuestion.setQuestions(questions);
    }

    private void updateBottomPrice(boolean success, int price, float carbonCredit) {
        // A success shows price and credit; otherwise the bar shows its no-selection state.
        if (success) {
            lyTabsBottom.showSelection(price, carbonCredit);
        } else {
            lyTabsBottom.showNoSelection();
        }
    }


    @Override
    public void onTitleLoaded(String tips) {
        // Stores the leave-prompt text for showJoinActivityDialog.
        this.popupTips = tips;
    }

    public void refreshQuote(int count, String orderIds) {
        // Does nothing until a category is stored in the shared holder. It sends the sub-type,
        // category, city code (null with no city), channel code ("" with no channel), address,
        // count, attribute ids and reward id (null when there is none). It then shows the reward
        // tip and the unsupported dialog when they apply.
        RecycleProductCat selectedCat = processingData.getCategorySelected();
        if (selectedCat == null) {
            return;
        }
        ChannelDetailByChannelCode channelDetail = processingData.getChannelDetail();
        String channelCode = channelDetail != null ? channelDetail.getCode() : "";
        RecycleReward currentReward = recycleReward;
        Integer activityId = currentReward != null ? currentReward.getId() : null;
        getPresenter().requestQuote(subTypeId, productCat.getId(), processingData.getCitySelected() != null ?
                processingData.getSelectedCityCode() : null, channelCode, processingData.getUserAddressId(), count, orderIds, activityId);
        showRewardTip();
        showNoSupportDialog();
    }

    @Override
    public void onCreateOrder() {
        // Goes straight to the address page; the checks in onSubmit are not run on this path.
        goToAddressPage();
    }
}

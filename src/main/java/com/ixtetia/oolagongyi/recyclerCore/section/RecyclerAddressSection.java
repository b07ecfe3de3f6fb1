/*
 * Drives the pickup-address block of a recycling order form. In online mode it works out a city
 * from location, a city picker, the address manager or a city-change event, and shows the user's
 * saved or chosen address for that city. In offline mode it shows the chosen service point
 * instead. City, address id and channel live in the shared processingData, and a change of city or
 * address id asks the result section for a new quote. setCityChangeListener and
 * setOrderRefreshCallback must be called before setMode or any event can change the city or
 * address, since both are used without null checks; release ends the EventBus registration made in
 * initViews.
 */
package com.ixtetia.oolagongyi.recyclerCore.section;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.AddressManagerActivity;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.city.CitySelectListActivity;
import com.ixtetia.oolagongyi.comm.base.DataCallback;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.event.LoginTokenEvent;
import com.ixtetia.oolagongyi.event.OnUserAddressInfoChangedSuccessEvent;
import com.ixtetia.oolagongyi.frame.DexterCompat;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.permission.MultiPermissionResultListener;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.map.RecyclerServerLocationActivity;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.repository.RecycleDataSource;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.ContextUtils;
import com.ixtetia.oolagongyi.util.EmptyStrings;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.karumi.dexter.MultiplePermissionsReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户选择上门回收的地址
 */
@Deprecated
public class RecyclerAddressSection extends RecyclerSectionBase {

    /**
     * Values for mode. setMode compares only against STATE_ONLINE, so any other value acts as
     * offline.
     */
    public static final int STATE_OFFLINE = 0;
    public static final int STATE_ONLINE = 1;

    View offlineSection;

    View selectAddressButton;
    TextView addressPeopleText;
    TextView addressText;
    View selectCityButton; //选择城市按钮
    TextView localCityText;
    private int mode = STATE_ONLINE; //1:线上, 0:线下

    /**
     * Its loadCategories is called whenever updateCity takes a new city.
     */
    CategoryTabsView cityChangeListener;
    View onlineSection;
    /**
     * Receives requestQuote when the city or address id changes, and switchState(STATE_DEFAULT)
     * when logout or deletion clears the selected address.
     */
    RecycleResultSection orderRefreshCallback;


    /**
     * These stay null until a city is first set, and locateCity(false) uses that null to decide
     * whether to locate. resetLocation sets them to empty strings, so later updateCity calls treat
     * the city as unset while locateCity(false) no longer does.
     */
    private String cityName = null;
    private String cityCode = null;

    /**
     * savedAddress is the user's address as last loaded or updated; selectedAddress is the one
     * currently shown, whose id showAddress writes to processingData.
     */
    UserAddressInfo savedAddress = null; // 最新的地址
    UserAddressInfo selectedAddress = null;


    EditText remarkEdit;
    View dateTimePickerButton; // 时间选择按钮
    TextView addressTimeText;

    TextView recyclerNameText;
    TextView offAddressText;
    View channelDetailButton;
    ImageView recyclerHeadImage;
    EditText offRemarkEdit;

    /**
     * Views are not looked up here; initViews resolves them once bindView supplies a root.
     */
    public RecyclerAddressSection(RecycleDataSource lifecycle, RecycleProcessingData recyclerFindView, Context context) {
        super(lifecycle, recyclerFindView, context);
    }

    /**
     * Used when location gives no usable city and none is stored: the city becomes empty strings,
     * the label shows the locating text and processingData loses its city.
     */
    private void resetLocation() {
        cityName = "";
        cityCode = "";
        localCityText.setText("定位中");

        processingData.setCitySelected(null);
    }

    /**
     * 加载用户地址
     */
    private void loadUserAddress() {
        // Fetches the user's address through the data source. An address whose getModified() is 0
        // counts as unsaved and is ignored. Errors are dropped, leaving the shown address as it
        // was.
        lifecycle.requestUserAddress(new DataCallback<UserAddressInfo>() {
            @Override
            public void onSuccess(UserAddressInfo data) {
                if (data.getModified() != 0) {
                    savedAddress = data;
                    // Needs a current city. savedAddress is kept even when its city differs, so
                    // refreshAddress can show it after a switch to that city without another
                    // request.
                    if (!TextUtils.isEmpty(cityCode) && savedAddress.getCityCodeCompat().equals(cityCode)) {
                        selectedAddress = savedAddress;
                        if (TextUtils.isEmpty(selectedAddress.getPeople())) {
                            savedAddress.setPeople("");
                        }
                        // Names of up to 4 characters show whole; longer ones are cut to 3 plus an
                        // ellipsis, so a 5-character name becomes its first 3 characters followed
                        // by "...". The shortened name goes to addressPeopleText and the
                        // description to addressText.
                        showAddress(savedAddress.getPeople().length() <= 4 ? savedAddress.getPeople()
                                : savedAddress.getPeople().substring(0, 3) + "...", savedAddress.toDescription(), selectedAddress);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


    /**
     * Fills the offline service-point view from processingData's channel detail and wires its
     * click handlers. With no channel, it resets the head image, name and address text to
     * placeholders.
     */
    private void bindChannelDetail() {
        if (processingData.getChannelDetail() != null) {
            ChannelDetailByChannelCode channel = processingData.getChannelDetail();
            recyclerNameText.setText(channel.getName());
            Glide.with(context)
                    .load(channel.getImg())
                    .apply(RequestOptions.placeholderOf(R.mipmap.appointment_recycling_entrance))
                    .into(recyclerHeadImage);

            // Municipality channels are labelled province + city + address, others city +
            // getAreatName + address. Null pieces become empty, so no "null" text appears.
            if (LocationHelper.isMunicipalityCode(channel.getCity())) {
                offAddressText.setText(EmptyStrings.nullToEmpty(channel.getProvinceName())
                        + EmptyStrings.nullToEmpty(channel.getCityName())
                        + EmptyStrings.nullToEmpty(channel.getAddress()));
            } else {
                offAddressText.setText(EmptyStrings.nullToEmpty(channel.getCityName())
                        + EmptyStrings.nullToEmpty(channel.getAreatName())
                        + EmptyStrings.nullToEmpty(channel.getAddress()));
            }

            // The channel's own placeholder becomes the remark hint; an empty one falls back to
            // the default string.
            remarkEdit.setHint(TextUtils.isEmpty(channel.getPlaceholder()) ?
                    context.getString(R.string.recycler_order_cate_tip10_hint) : channel.getPlaceholder());
            offAddressText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    // Tapping the service-point address asks for coarse location, network state
                    // and phone state. The location page opens only when all three are granted and
                    // a channel is still set when the result arrives.
                    DexterCompat.requestPermissions(ContextUtils.Companion.getActivity(context))
                            .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.READ_PHONE_STATE)
                            .build(new MultiPermissionResultListener() {
                                @Override
                                public void handleReport(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        //选择机构地址
                                        if (processingData.getChannelDetail() != null) {
                                            RecyclerServerLocationActivity.startIfReady(context, processingData.getChannelDetail());
                                        }
                                    }
                                }

                                @Override
                                public void handlePermanentDenial(MultiplePermissionsReport report) {
                                    // On permanent denial, missing location or network permission
                                    // takes precedence and passes dialog code 2. Code 3 is used
                                    // only when those are held and phone state is missing.
                                    if (!DexterCompat.hasPermissions(context,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_NETWORK_STATE)) {
                                        TipDialogUtils.showPermissionDeniedDialog(context, 2, null, null);
                                    } else if (!DexterCompat.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                                        TipDialogUtils.showPermissionDeniedDialog(context, 3, null, null);
                                    }
                                }
                            })
                            .check();
                }
            });
            // Shows the channel dialog, or the channel-error toast when no channel is set at tap
            // time.
            channelDetailButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    if (processingData.getChannelDetail() == null) {
                        ToastUtils.showChannelErrorToast();
                        return;
                    }
                    ChannelDetailByChannelCode channelDetailByChannelCode = processingData.getChannelDetail();

                    if (channelDetailByChannelCode.isBusiness()) {
                        new TipDialogUtils(context).showOpenedChannelDialog(channelDetailByChannelCode);
                    } else {
                        new TipDialogUtils(context).showOpenedChannelDialog(channelDetailByChannelCode);
                    }
                }
            });

            // Caps the remark at 100 characters. setText re-enters afterTextChanged, which then
            // returns at the equality check because previous already holds that text; without the
            // check the watcher would call itself endlessly. The caret is moved to the end after
            // each reset.
            remarkEdit.addTextChangedListener(new TextWatcher() {
                private String previous;
                private int maxLength = 100;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().equals(previous)) {
                        return;
                    }
                    // For example, pasting 120 characters keeps only the first 100.
                    if (s.length() > maxLength) {
                        previous = s.toString().substring(0, maxLength);
                    } else {
                        previous = s.toString();
                    }

                    remarkEdit.setText(previous);
                    remarkEdit.setSelection(previous.length());
                }
            });
        } else {
            recyclerHeadImage.setImageResource(R.mipmap.appointment_recycling_entrance);
            recyclerNameText.setText("");
            recyclerNameText.setHint("服务点名称");
            addressText.setText("");
        }
    }


    /**
     * 控制刷新地址
     */
    private void refreshAddress() {
        //判断是否选城市了
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        // Addresses belong to the user, so nothing loads while logged out. The LoginTokenEvent
        // subscriber calls this again after login.
        if (UserHelper.isLoggedIn() == false) {
            return;
        }
        // A missing savedAddress, or one whose getModified() is 0, triggers a server load. A saved
        // one in the current city is shown at once, and one in another city leaves the view
        // unchanged.
        if (savedAddress == null || savedAddress.getModified() == 0) { //未保存地址
            loadUserAddress();
        } else if (savedAddress.getCityCodeCompat().equals(cityCode)) { //且地址在所选城市
            selectedAddress = savedAddress;
            if (TextUtils.isEmpty(selectedAddress.getPeople())) {
                savedAddress.setPeople("");
            }
            showAddress(savedAddress.getPeople().length() <= 4 ? savedAddress.getPeople()
                    : savedAddress.getPeople().substring(0, 3) + "...", savedAddress.toDescription(), selectedAddress);
        }
    }

    /**
     * Resets the service-point views to the same placeholders that bindChannelDetail uses when no
     * channel is set.
     */
    private void clearChannelInfo() {
        recyclerHeadImage.setImageResource(R.mipmap.appointment_recycling_entrance);
        recyclerNameText.setText("");
        recyclerNameText.setHint("服务点名称");
        addressText.setText("");
    }


    /**
     * Delivered on the main thread once initViews has registered this object with the default
     * EventBus. Clears both addresses and the address id, calls noRecyclerClean on processingData
     * and returns the result section to its default state before blanking the address views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        //退出登录后需清空地址
        selectedAddress = null;
        processingData.setUserAddressId(null);
        savedAddress = null;
        processingData.noRecyclerClean();
        orderRefreshCallback.switchState(RecycleResultSection.STATE_DEFAULT);
        showAddress("", "", selectedAddress);
    }


    /**
     * Logged-out users are sent to login, with a different tracking event for app_order mode.
     * Otherwise the address manager opens with the current city code and name, sub type id and
     * channel code, each passed as null when unset.
     */
    private void openAddressManager() {
        //选择预约地址
        if (!UserHelper.isLoggedIn()) {
            if (processingData.getMode() == RecyclerOderCoreView.MODE.app_order) {
                EventTracker.trackEvent(context, "click_recycling_adLogin");
            } else {
                EventTracker.trackEvent(context, "Click_oolaapp_adLogin");
            }
            LoginLauncher.startLogin(context);
        } else {
            AddressManagerActivity.launchForCity(
                    context,
                    (processingData.getCitySelected() == null ? null : processingData.getCitySelected().getCode()),
                    processingData.getCitySelected() == null ? null : processingData.getCitySelected().getName(),
                    null,
                    Integer.valueOf(2),
                    processingData.getSubType() == null ? null : processingData.getSubType().getId(),
                    processingData.getChannelDetail() == null ? null : processingData.getChannelDetail().getCode(),
                    new AddressManagerActivity.AddressSelectCallback() {
                        @Override
                        public void onAddressSelected(UserAddressInfo userAddressInfo) {
                            // A picked address whose getModified() is 0 only clears
                            // selectedAddress; the shown text and the address id in processingData
                            // stay as before.
                            if (userAddressInfo != null) {
                                if (userAddressInfo.getModified() == 0) { //未保存地址
                                    selectedAddress = null;
                                } else {
                                    selectedAddress = userAddressInfo;
                                    if (TextUtils.isEmpty(selectedAddress.getPeople())) {
                                        selectedAddress.setPeople("");
                                    }
                                    showAddress(selectedAddress.getPeople().length() <= 4 ? selectedAddress.getPeople()
                                            : selectedAddress.getPeople().substring(0, 3) + "...", selectedAddress.toDescription(), selectedAddress);
                                }
                            }
                        }

                        @Override
                        public void onCitySelected(String citySelected, String cityCode) {
                            // City and area picks both go through setCitySelection, so an area
                            // code becomes the current city code.
                            setCitySelection(cityCode, citySelected);
                        }

                        @Override
                        public void onAreaSelected(String areaSelected, String areaCode) {
                            setCitySelection(areaCode, areaSelected);
                        }
                    });
        }
    }

    public boolean isOnlineMode() {
        return mode == STATE_ONLINE;
    }

    /**
     * The isRegistered checks let repeated initViews or release calls run without registering or
     * unregistering twice; greenrobot EventBus throws when the same subscriber registers again.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    void initViews() {
        registerEventBus();
        selectAddressButton = findView(R.id.bt_selectAddress);
        selectCityButton = findView(R.id.bt_selectCity);
        onlineSection = findView(R.id.online_sec_outer);
        dateTimePickerButton = findView(R.id.bt_dateTimePicker); // 时间选择按钮
        addressPeopleText = findView(R.id.tv_addressPeople);
        addressText = findView(R.id.tv_address);
        localCityText = findView(R.id.tv_local_city); //定位城市
        addressTimeText = findView(R.id.tv_addressTime);
        remarkEdit = findView(R.id.tv_remark);

        offlineSection = findView(R.id.off_line_outer);
        channelDetailButton = findView(R.id.bt_goChanelDetail);
        recyclerHeadImage = findView(R.id.v_recyclerHeadPic);
        recyclerNameText = findView(R.id.tv_recyclerName);
        offAddressText = findView(R.id.tv_off_address);
        offRemarkEdit = findView(R.id.tv_off_remark);

        // 选择城市定位按钮
        selectCityButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the city list seeded with the current city. The pick is applied through
                // setCitySelection, which ignores empty values.
                CitySelectListActivity.start(context, cityName, cityCode,
                        (cityCode, citySelected) -> setCitySelection(cityCode, citySelected));

            }
        });
        //选择地址
        selectAddressButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {

                // Checks run in order: no channel shows the channel toast, tracking then fires by
                // mode, and a missing city shows the choose-city toast. Only after that does the
                // agreement dialog, when hasInstitution is true, gate opening the address manager.
                if (processingData.getChannelDetail() == null) {
                    ToastUtils.showChannelErrorToast();
                    return;
                }


                if (processingData.getMode() == RecyclerOderCoreView.MODE.app_home) {
                    EventTracker.trackEvent(context, "Click_oolaapp_add");
                } else {
                    EventTracker.trackEvent(context, "Click_Oolarecycling_add");
                }

                if (TextFormatUtils.isNullOrEmpty(cityCode)) {
                    //没有选择城市
                    ToastUtils.showResourceToastShort(R.string.recycler_order_checker_tip_2);
                    return;
                }

                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            openAddressManager();
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    openAddressManager();
                }
                // Tracked on every tap that passes the checks, whether or not the agreement is
                // later accepted.
                EventTracker.trackEventWithAttrs(context, "page_underbar_1", "click", "btn_recycle_address");
            }
        });

        //选择城市
        EventBusCompat.subscribe(context, CityChangedEvent.class, new EventBusCompat.Subscriber<CityChangedEvent>() {
            @Override
            protected void onEvent(CityChangedEvent event) {
                // Events without a city code are ignored. processingData gets the city again here
                // even when updateCity changed nothing because the code matched.
                if (event.getCityCode() != null) {
                    updateCity(event.getCityName(), event.getCityCode());
                    processingData.setCitySelected(new City(event.getCityCode(), event.getCityName()));
                }
            }
        });

        //登录事件
        EventBusCompat.subscribe(context, LoginTokenEvent.class, new EventBusCompat.Subscriber<LoginTokenEvent>() {
            @Override
            protected void onEvent(LoginTokenEvent event) {
                // After login, the user's address can be loaded for the current city.
                refreshAddress();
            }
        });

        //设置地址修改回调
        EventBusCompat.subscribe(context, OnUserAddressInfoChangedSuccessEvent.class, new EventBusCompat.Subscriber<OnUserAddressInfoChangedSuccessEvent>() {
            @Override
            protected void onEvent(OnUserAddressInfoChangedSuccessEvent onUserAddressInfoChangedSuccessEvent) {
                boolean addressFlag = onUserAddressInfoChangedSuccessEvent.getFlag();
                UserAddressInfo data = onUserAddressInfoChangedSuccessEvent.getAddressInfo();
                // On add, the address is reloaded from the server when the flag is set. On update,
                // a saved address with the flag set becomes both shown and saved. On delete,
                // deleting the shown address resets the selection, address id and result state,
                // and with the flag set savedAddress is dropped so the next refresh reloads.
                if (onUserAddressInfoChangedSuccessEvent.getType() == OnUserAddressInfoChangedSuccessEvent.TYPE.add) {
                    if (addressFlag) {
                        loadUserAddress();
                    }
                } else if (onUserAddressInfoChangedSuccessEvent.getType() == OnUserAddressInfoChangedSuccessEvent.TYPE.update) { //修改
                    if (data.getModified() != 0 && addressFlag) {
                        selectedAddress = data;
                        if (TextUtils.isEmpty(selectedAddress.getPeople())) {
                            selectedAddress.setPeople("");
                        }
                        showAddress(selectedAddress.getPeople().length() <= 4 ? selectedAddress.getPeople()
                                : selectedAddress.getPeople().substring(0, 3) + "...", selectedAddress.toDescription(), selectedAddress);
                        savedAddress = selectedAddress;
                    }
                } else if (onUserAddressInfoChangedSuccessEvent.getType() == OnUserAddressInfoChangedSuccessEvent.TYPE.delete) {
                    if (selectedAddress != null && data.getId() == selectedAddress.getId()) {
                        //删除的是当前选择的地址
                        selectedAddress = null;
                        processingData.setUserAddressId(null);
                        showAddress("", "", selectedAddress);
                        processingData.noRecyclerClean();
                        orderRefreshCallback.switchState(RecycleResultSection.STATE_DEFAULT);
                    }
                    if (addressFlag) {
                        savedAddress = null;
                    }
                }
            }
        });
    }

    /**
     * Applies a picked city only when both code and name are non-empty. Arguments here are code
     * then name, the reverse of updateCity.
     */
    private void setCitySelection(String cityCode, String cityName) {
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
            updateCity(cityName, cityCode);
            processingData.setCitySelected(new City(cityCode, cityName));
        }
    }

    private void locateCity(boolean fromFront) {
        // Locates only when no city has ever been set or the caller forces it. A result with both
        // an adcode-derived city code and a city name is applied. Otherwise the stored city for
        // app_order mode is used, and with none stored the city goes back to the locating state.
        // On a location error the stored city is used if there is one, and nothing changes if not.
        if (null == cityCode || fromFront) { //外部没有设置城市才开启定位
            LocationHelper.getLocation(new LocationHelper.LocationCallback() {
                @Override
                public void onLocate(BDLocation bdLocation) {
                    String code = LocationHelper.toCityCode(bdLocation.getAdCode());
                    String city = bdLocation.getCity();
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(city)) {
                        updateCity(city, code);
                    } else {
                        City storedCity = LocationHelper.getCityForMode(RecyclerOderCoreView.MODE.app_order);
                        if (storedCity != null) {
                            updateCity(storedCity.getName(), storedCity.getCode());
                        } else {
                            resetLocation();
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    City storedCity = LocationHelper.getCityForMode(RecyclerOderCoreView.MODE.app_order);
                    if (storedCity != null) {
                        updateCity(storedCity.getName(), storedCity.getCode());
                    }
                }
            });
        }
    }

    private void clearUnused() {
    }

    /**
     * Writes the first argument to addressPeopleText and the second to addressText, then syncs the
     * address id in processingData. A quote is requested only when the id changes: with no id set
     * and entity id 42, the id becomes "42" and a quote is requested, while showing 42 again
     * requests nothing. A null entity clears the id without a quote.
     */
    private void showAddress(String address, String person, @Nullable UserAddressInfo addressEntity) {
        addressPeopleText.setText(address);

        addressText.setText(person);
        if (null != addressEntity) {
            if (TextUtils.isEmpty(processingData.getUserAddressId())) {
                processingData.setUserAddressId(String.valueOf(addressEntity.getId()));
                orderRefreshCallback.requestQuote();
            } else {
                if (!processingData.getUserAddressId().equals(String.valueOf(addressEntity.getId()))) {
                    processingData.setUserAddressId(String.valueOf(addressEntity.getId()));
                    orderRefreshCallback.requestQuote();
                }
            }
            processingData.setUserAddressId(String.valueOf(addressEntity.getId()));
        } else {
            processingData.setUserAddressId(null);
        }
    }

    public void setCityChangeListener(CategoryTabsView cityChangeListener) {
        this.cityChangeListener = cityChangeListener;
    }

    public void setOrderRefreshCallback(RecycleResultSection orderRefreshCallback) {
        this.orderRefreshCallback = orderRefreshCallback;
    }

    /**
     * Online mode shows the online section and address button, then locates the city, always when
     * force is true. Any other value shows the offline section and binds the channel detail. Views
     * must already be bound.
     */
    public void setMode(int mode, boolean force) {
        this.mode = mode;
        if (mode == STATE_ONLINE) {
            onlineSection.setVisibility(View.VISIBLE);
            selectAddressButton.setVisibility(View.VISIBLE);

            offlineSection.setVisibility(View.GONE);
            // 定位一次
            locateCity(force);
        } else {
            offlineSection.setVisibility(View.VISIBLE);
            onlineSection.setVisibility(View.GONE);
            selectAddressButton.setVisibility(View.GONE);
            bindChannelDetail();
        }
    }

    /**
     * With no current city the new one is taken as is. A different code first clears the selected
     * address and flags a city switch in processingData. Both paths reload categories and request
     * a quote, while an equal code changes neither. The city is then stored locally, the address
     * refreshed and the label set from cityName.
     */
    private void updateCity(final String newCityName, String newCityCode) {
        // Empty also covers the empty strings set by resetLocation.
        if (TextUtils.isEmpty(cityCode)) { //未定位或外部未提供
            //直接赋值
            cityName = newCityName;
            cityCode = newCityCode;

            processingData.setCitySelected(new City(cityCode, cityName));
            cityChangeListener.loadCategories();
            orderRefreshCallback.requestQuote();
        } else if (!newCityCode.equals(cityCode)) {
            //新城市与旧城市不一致
            selectedAddress = null;
            showAddress("", "", null);
            cityName = newCityName;
            cityCode = newCityCode;
            processingData.setCitySelected(new City(cityCode, cityName));
            processingData.setSwitchCity(true);
            cityChangeListener.loadCategories();
            orderRefreshCallback.requestQuote();
        }

        if (!TextUtils.isEmpty(newCityCode) && !TextUtils.isEmpty(newCityName)) {
            //存储到本地
            MapLocationHelper.saveLatestCity(newCityCode, newCityName);
        }

        refreshAddress();

        localCityText.setText(cityName);
    }

    @Override
    void setupViews() {

    }

    /**
     * The base release clears the view reference and destroys the data source; the EventBus
     * registration from initViews is removed after that.
     */
    @Override
    public void release() {
        super.release();
        unregisterEventBus();
    }
}

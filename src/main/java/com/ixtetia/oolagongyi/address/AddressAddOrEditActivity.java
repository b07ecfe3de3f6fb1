/*
 * Form screen for adding a user address or editing an existing one, with a contact, phone, gender,
 * map-picked location, door number, tag and default flag. The intent's mode extra sets isEditMode.
 * In edit mode initData fills the form from the passed UserAddressInfo. A location picked on the
 * map screen comes back through onActivityResult into the shared locationAddress. submitAddress
 * validates the form, reverse-geocodes when the area code is missing, and passes the fields to the
 * presenter. The presenter answers through onLocationSaved, onAddressSaved or onAddressDeleted,
 * which rebuild userAddressInfo, post change events, run the static callback set by start and
 * finish the screen.
 */
package com.ixtetia.oolagongyi.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.address.map.MapAddressActivity;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.location.AreaAdInfo;
import com.ixtetia.oolagongyi.comm.beans.location.LocationAddress;
import com.ixtetia.oolagongyi.comm.event.AddressRefreshEvent;
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.event.OnUserAddressInfoChangedSuccessEvent;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址添加或修改
 */

public class AddressAddOrEditActivity extends BaseMvpActivity<AddressAddOrEditPresenter> implements
    AddressAddOrEditContract.View2 {

  /* ---------------------------------  常量  ---------------------------------*/

  public static final int REQUEST_CODE_ADD = 11;
  /**
   * Request code used by the edit overload of start, as REQUEST_CODE_ADD is by the add overload.
   */
  public static final int REQUEST_CODE_EDIT = 12;
  public static final int REQUEST_CODE_PICK_LOCATION = 99;
  /**
   * Extra key read in onActivityResult to pull the LocationAddress picked on the map screen.
   */
  public static final String KEY_SELECT_LOCATION_BACK = "select_location_back";
  /**
   * Holds the same string as KEY_SELECT_LOCATION_BACK, so either constant reads the same extra.
   */
  public static final String KEY_SELECT_LOCATION_RESULT = "select_location_back";
  private static final String EXTRA_MODE = "mode";
  private static final String EXTRA_USER_ADDRESS_INFO = "userAddressInfo";
  /**
   * Values for EXTRA_MODE; getTitleText treats a missing extra as MODE_EDIT.
   */
  private static final int MODE_ADD = 0;
  private static final int MODE_EDIT = 1;

  /* ---------------------------------  ui控件  ---------------------------------*/

  @BindView(R.id.tv_submit)
  TextView tvSubmit;
  @BindView(R.id.iv_man)
  ImageView mIvMan;
  @BindView(R.id.tv_man)
  TextView mTvMan;
  @BindView(R.id.iv_lady)
  ImageView mIvLady;
  @BindView(R.id.tv_lady)
  TextView mTvLady;
  @BindView(R.id.edit_contact)
  EditText mEditContact;
  @BindView(R.id.edit_number)
  EditText mEditNumber;
  @BindView(R.id.tvAreaTip)
  TextView tvAreaTip;
  @BindView(R.id.tv_area)
  TextView mTvArea;
  @BindView(R.id.edit_address)
  EditText mEditAddress;

  @BindView(R.id.tv_tag_1)
  TextView mTvTagCompany;
  @BindView(R.id.tv_tag_2)
  TextView mTvTagHome;
  @BindView(R.id.tv_tag_3)
  TextView mTvTagSchool;

  @BindView(R.id.switch_default)
  ImageView mSwitchDefault;

  @BindView(R.id.gp_tv_address_delete)
  TextView mTvAddressDelete;
  @BindView(R.id.gp_delete)
  Group mGroupDelete;

  @BindView(R.id.tvAddressTip)
  TextView tvAddressTip;

  private ImageView ivCustomerService;

  /* ---------------------------------  变量  ---------------------------------*/
  private boolean isEditMode;
  /**
   * Address being edited; in add mode it is null until onLocationSaved creates one, and
   * saveAddress and confirmDelete read it only in edit mode.
   */
  private UserAddressInfo userAddressInfo;

  /**
   * At most one of the three tag views is selected; null means no label is sent.
   */
  private TextView selectedTag; // 当前选中的标签
  /**
   * Last raw result of the input check, before gender is taken into account, so gender clicks can
   * re-evaluate the submit button.
   */
  private boolean canSubmit; // 是否可以提交

  /**
   * Static, so it outlives the instance and a later start call replaces it; the wrapper built in
   * start nulls it before running, so it runs at most once.
   */
  private static Runnable resultCallback;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK
        && data != null
        && data.hasExtra(KEY_SELECT_LOCATION_BACK)) {
      locationAddress = (LocationAddress) data.getSerializableExtra(KEY_SELECT_LOCATION_BACK);
      if (locationAddress != null) {
        mTvArea.setText(locationAddress.getLandmarkBuilding());
      }
    }
  }

  @OnClick({
      R.id.tv_submit, R.id.iv_man, R.id.tv_man, R.id.iv_lady,
      R.id.tv_lady, R.id.switch_default,
      R.id.gp_tv_address_delete, R.id.gp_iv_address_delete, R.id.tvLocation, R.id.tv_area,
      R.id.tv_tag_1, R.id.tv_tag_2, R.id.tv_tag_3, R.id.btn_save})
  public void onClick(View v) {
    // Gender clicks also call updateSubmitState with the stored input state, because gender is the
    // one requirement not covered by the text watchers.
    switch (v.getId()) {
      case R.id.iv_lady:
      case R.id.tv_lady:
        mIvLady.setImageResource(R.mipmap.icon_select_orange60);
        mIvMan.setImageResource(R.drawable.shape_corner_bg_ffffff_stroke_cccccc_360dp);
        mIvLady.setSelected(true);
        mIvMan.setSelected(false);
        updateSubmitState(canSubmit);
        break;
      case R.id.iv_man:
      case R.id.tv_man:
        mIvMan.setImageResource(R.mipmap.icon_select_orange60);
        mIvLady.setImageResource(R.drawable.shape_corner_bg_ffffff_stroke_cccccc_360dp);
        mIvMan.setSelected(true);
        mIvLady.setSelected(false);
        updateSubmitState(canSubmit);
        break;
      case R.id.btn_save:
      case R.id.tv_area:
      case R.id.tvLocation:
        selectLocation();
        break;
      case R.id.tv_submit:
        submitAddress();
        break;
      case R.id.switch_default: // 默认地址
        if (mSwitchDefault.isSelected()) {
          mSwitchDefault.setSelected(false);
          mSwitchDefault.setImageResource(R.drawable.shape_corner_bg_ffffff_stroke_cccccc_360dp);
        } else {
          mSwitchDefault.setSelected(true);
          mSwitchDefault.setImageResource(R.mipmap.icon_select_orange60);
        }
        break;
      case R.id.gp_tv_address_delete:
      case R.id.gp_iv_address_delete:       // 删除
        confirmDelete();
        break;
      case R.id.tv_tag_1:           // 公司
      case R.id.tv_tag_2:           // 家里
      case R.id.tv_tag_3:           // 学校
        selectTag(v.getId());
        break;
    }
  }

  /**
   * Opens the map picker only through the permission check; its result returns to
   * onActivityResult.
   */
  private void selectLocation() {
    MapLocationHelper.checkLocationPermission(this, () -> MapAddressActivity.start(this));
  }

  /**
   * Clicking the selected tag toggles it and clears selectedTag; clicking another tag deselects
   * the old one and selects the new one. For example, Home selected then Home clicked leaves no
   * tag, while Home selected then Company clicked leaves only Company selected.
   */
  private void selectTag(int id) {
    if (selectedTag != null) {
      if (selectedTag.getId() == id) {
        selectedTag.setSelected(!selectedTag.isSelected());
        selectedTag = null;
        return;
      }
      selectedTag.setSelected(false);
    }
    switch (id) {
      case R.id.tv_tag_1:
        selectedTag = mTvTagCompany;
        break;
      case R.id.tv_tag_2:
        selectedTag = mTvTagHome;
        break;
      case R.id.tv_tag_3:
        selectedTag = mTvTagSchool;
        break;
    }
    if (selectedTag != null) {
      selectedTag.setSelected(true);
    }
  }

  /**
   * Status is 2 for a default address and 1 otherwise, and gender is 1 for man and 2 for lady; the
   * default flag is also passed on its own. Edit mode uses saveAddressWithArea with the existing
   * id, so userAddressInfo must be set.
   */
  private void saveAddress(String contact, String number, String doorNumber) {
    boolean isDefault = mSwitchDefault.isSelected();
    String label = selectedTag == null ? null : selectedTag.getText().toString();
    if (!isEditMode) {
      getPresenter().saveAddress(
          locationAddress,
          contact, number, isDefault ? 2 : 1,
          mIvMan.isSelected() ? 1 : 2, label,
          doorNumber, isDefault);
    } else {
      getPresenter().saveAddressWithArea(
          userAddressInfo.getId(), locationAddress,
          contact, number, isDefault ? 2 : 1,
          mIvMan.isSelected() ? 1 : 2, label,
          doorNumber, isDefault);
    }
  }

  /* ---------------------------------  生命周期  ---------------------------------*/

  /**
   * 获取布局资源文件
   *
   * @return 资源id
   */
  @Override
  public int getLayoutResId() {
    return R.layout.activity_address_add_or_edit;
  }

  @Override
  public AddressAddOrEditPresenter createPresenter() {
    return new AddressAddOrEditPresenter();
  }

  @Override
  public void initListener() {
    ivCustomerService.setOnClickListener((view) -> CustomerServiceActivity.start(activity));
  }

  @Override
  public void initPresenterData() {
    // Uses isEditMode, which getTitleText sets, so it relies on the title having been requested
    // first.
    if (!isEditMode) {
      mEditContact.setSelection(mEditContact.getText().length());

      // 对于新增，延迟打开输入键盘, 如果mode=edit的话不需要, 于是这里就不打开编辑了
      handler.postDelayed(() -> KeyboardUtils.showKeyboard(mEditContact), 200);
    }
  }

  @Override
  public String getTitleText() {
    // Besides returning the title, sets isEditMode as a side effect that saveAddress and
    // initPresenterData depend on.
    int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_EDIT);
    if (mode == MODE_EDIT) {
      isEditMode = true;
      return ResourceUtils.getString(R.string.title_editAdress);
    } else {
      isEditMode = false;
      return ResourceUtils.getString(R.string.title_addAdress);
    }
  }

  @Override
  protected void onRetry() {

  }

  @Override
  protected void initData() {
    // The info extra, not the mode, decides whether the form is filled and the delete group shown.
    if (getIntent().hasExtra(EXTRA_USER_ADDRESS_INFO)) {
      userAddressInfo = (UserAddressInfo) getIntent().getSerializableExtra(EXTRA_USER_ADDRESS_INFO);
      if (userAddressInfo != null) {
        mEditContact.setText(userAddressInfo.getPeople());
        // Reuses the click handler so the gender icons, selection state and submit state update
        // exactly as for a user tap.
        onClick(userAddressInfo.getGender() == 1 ? mIvMan : mIvLady);
        mEditNumber.setText(userAddressInfo.getPhone());

        // When modified is 1 the area text prefers the landmark, then the address, then a
        // placeholder; otherwise the model's compat landmark is shown.
        if (userAddressInfo.getModified() == 1) {
          mTvArea.setText(getAreaDisplayText(userAddressInfo.getLandmarkBuilding(), userAddressInfo.getAddress()));
        } else {
          mTvArea.setText(userAddressInfo.getLandmarkBuildingCompat());
        }

        mEditAddress.setText(userAddressInfo.getDoorNumber());
        // The stored label is matched against the tag views' visible texts; a label matching none
        // leaves no tag selected.
        String label = userAddressInfo.getLabel();
        String s1 = mTvTagCompany.getText().toString();
        String s2 = mTvTagHome.getText().toString();
        String s3 = mTvTagSchool.getText().toString();
        if (TextUtils.equals(label, s1)) {
          selectTag(mTvTagCompany.getId());
        } else if (TextUtils.equals(label, s2)) {
          selectTag(mTvTagHome.getId());
        } else if (TextUtils.equals(label, s3)) {
          selectTag(mTvTagSchool.getId());
        }
        // Status 2 marks the default address, the same encoding saveAddress sends.
        if (userAddressInfo.getStatus() == 2) {
          mSwitchDefault.setSelected(true);
          mSwitchDefault.setImageResource(R.mipmap.icon_select_orange60);
        } else {
          mSwitchDefault.setSelected(false);
          mSwitchDefault.setImageResource(R.drawable.shape_corner_bg_ffffff_stroke_cccccc_360dp);
        }
        // Rebuilds the location from the stored coordinates so submit passes its lat/lng check
        // without a new map pick.
        locationAddress = new LocationAddress(userAddressInfo.getLatitude() + "",
            userAddressInfo.getLongitude() + "", userAddressInfo.getAddress(),
            userAddressInfo.getLandmarkBuilding(), null);
      }
      mGroupDelete.setVisibility(View.VISIBLE);
    } else {
      mGroupDelete.setVisibility(View.INVISIBLE);
      // For a new address the phone field is pre-filled with the logged-in user's telephone when
      // one is known.
      UserInfo userInfo = UserManager.getInstance().getUserInfo();
      if (userInfo != null && !TextUtils.isEmpty(userInfo.getTelephone())) {
        mEditNumber.setText(userInfo.getTelephone());
      }
    }
  }

  /**
   * Landmark wins when both are present; the placeholder appears only when both are empty.
   */
  private String getAreaDisplayText(String landmarkBuilding, String address) {
    if (!TextUtils.isEmpty(landmarkBuilding) || !TextUtils.isEmpty(address)) {
      if (!TextUtils.isEmpty(landmarkBuilding)) return landmarkBuilding;
      return address;
    }
    return "请选择地区";
  }

  @Override
  public void initView() {
    super.initView();
    // Found by hand rather than bound; initListener uses it, so initView must run before
    // initListener.
    ivCustomerService = findViewById(R.id.iv_customer_service);
    initInputWatchers();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the pending delayed keyboard task so it can't touch the view after destroy, then
    // frees the lazily created geocoder.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (geoCoder != null) {
      geoCoder.destroy();
      geoCoder = null;
    }
  }

  /**
   * Starts as a default instance in add mode; submitAddress refuses to save while its latitude or
   * longitude is empty.
   */
  private LocationAddress locationAddress = new LocationAddress();

  @Override
  public void showSaveError(int code, String message) {
    hideProgressDialog();
    // Errors are shown only when isNotBlocked accepts the code; the progress dialog is closed in
    // every case.
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message);
    }
  }

  @Override
  public void showDeleteError(int code, String message) {
    hideProgressDialog();
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message);
    }
  }

  private void initInputWatchers() {
    // Each observable registers its watcher only when subscribed, which happens through
    // combineLatest below; the watchers push text into the emitters.
    Observable<String> obeContactField = Observable.create((ObservableEmitter<String> e) -> {
      mEditContact.addTextChangedListener(new ContactTextWatcher(this, e));
    });
    Observable<String> obeNumberField = Observable.create((ObservableEmitter<String> e) -> {
      mEditNumber.addTextChangedListener(new NumberTextWatcher(this, e));
    });
    Observable<String> obeAreaField = Observable.create((ObservableEmitter<String> e) -> {
      mTvArea.addTextChangedListener(new AreaTextWatcher(this, e));
    });

    // Door number only toggles its hint and does not take part in the submit check.
    mEditAddress.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String string = s.toString().trim();
        if (string.length() > 0) {
          tvAddressTip.setVisibility(View.GONE);
        } else {
          tvAddressTip.setVisibility(View.VISIBLE);
        }
      }
    });

    // combineLatest emits nothing until each of the three sources has emitted at least once. Input
    // counts as complete when contact and area are non-empty and the number has at least 11
    // characters, for example an 11-digit number such as 13800000000.
    Observable.combineLatest(obeContactField, obeNumberField, obeAreaField,
        (value1, value2, value3) -> {
          if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2) && value2.length() >= 11 && !TextUtils.isEmpty(value3)) {
            return true;
          }
          return false;
        }
    ).subscribe(new Observer<Boolean>() {
      @Override
      public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
        // Adding the subscription to the shared disposables ties its life to the screen's.
        getDisposables().add(d);
      }

      @Override
      public void onNext(@io.reactivex.annotations.NonNull Boolean value) {
        updateSubmitState(value);
      }

      @Override
      public void onError(@io.reactivex.annotations.NonNull Throwable e) {
      }

      @Override
      public void onComplete() {
      }
    });
  }

  private void confirmDelete() {
    TipDialogUtils tipDialogUtils = new TipDialogUtils(this);
    // The progress dialog stays open until the presenter calls showDeleteError or
    // onAddressDeleted.
    tipDialogUtils.showCommonDialog("提示", "确定要删除地址吗？", () -> {
      showProgressDialog();
      getPresenter().deleteAddress(userAddressInfo);
    }, null);
  }

  private GeoCoder geoCoder;

  /**
   * The button is enabled only if the inputs are complete and a gender is chosen, with alpha 1
   * when enabled and 0.7 when not. For example, inputs complete but no gender leaves it disabled,
   * and tapping man then calls this with true and enables it.
   */
  private void updateSubmitState(boolean aCanSubmit) {
    // 需要满足输入框都有值 并且应该选择了地址和性别
    boolean canSubmit = aCanSubmit && (mIvMan.isSelected() || mIvLady.isSelected());
    if (canSubmit) {
      tvSubmit.setAlpha(1f);
    } else {
      tvSubmit.setAlpha(0.7f);
    }
    tvSubmit.setEnabled(canSubmit);
    // Stores the raw input state, not the combined one, so a later gender click can recompute with
    // it.
    this.canSubmit = aCanSubmit;
  }

  /**
   * Used for the delayed keyboard in add mode; onDestroy clears and nulls it.
   */
  private Handler handler = new Handler();

  /**
   * 保存地址
   */
  private void submitAddress() {
    // Checks run in order and stop at the first failure with a toast: contact, gender, phone
    // present, phone format, area text, coordinates.
    String contact = mEditContact.getText().toString().trim();

    if (TextUtils.isEmpty(contact)) {
      ToastUtils.showShortToast("请填写联系人!");
      return;
    }

    if (!mIvMan.isSelected() && !mIvLady.isSelected()) {
      ToastUtils.showShortToast("请选择性别!");
      return;
    }

    String number = mEditNumber.getText().toString().trim();

    if (TextUtils.isEmpty(number)) {
      ToastUtils.showShortToast("请输入手机号码!");
      return;
    }

    if (!TextFormatUtils.isMobileNumber(number)) {
      ToastUtils.showShortToast("请输入正确的手机号码!");
      return;
    }


    String area = mTvArea.getText().toString().trim();
    if (TextUtils.isEmpty(area)) {
      ToastUtils.showShortToast("请选择地址!");
      return;
    }

    if (TextUtils.isEmpty(locationAddress.getLat()) || TextUtils.isEmpty(locationAddress.getLng())) {
      ToastUtils.showShortToast("地址信息无效，请重新选择地址!");
      return;
    }


    String doorNumber = mEditAddress.getText().toString().trim();

    showProgressDialog();

    // With no area code the region is looked up from the coordinates first. The save still goes
    // ahead when the lookup returns null info, but a lookup error hides the progress dialog and
    // saves nothing.
    if (locationAddress.getAdCode() == null) {
      /*
      如果没有区域代码，则通过经纬度获取区域信息
       */
      initGeoCoder();
      MapLocationHelper.reverseGeocode(locationAddress.getLat(), locationAddress.getLng(), geoCoder, new MapLocationHelper.GeoCodeCallback() {
        @Override
        public void onSuccess(AreaAdInfo areaAdInfo) {
          if (areaAdInfo != null) {
            locationAddress.setAdCode(areaAdInfo.adCode);
            locationAddress.setAdInfo(areaAdInfo);
          }
          saveAddress(contact, number, doorNumber);
        }

        @Override
        public void onError(String errorMessage) {
          hideProgressDialog();
          ToastUtils.showShortToast(errorMessage);
        }
      });
    } else {
      saveAddress(contact, number, doorNumber);
    }
  }

  private void initGeoCoder() {
    // Created lazily on the first lookup and reused after that; onDestroy destroys it.
    if (geoCoder == null) geoCoder = GeoCoder.newInstance();
  }

  @Override
  public CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public void onAddressSaved(boolean isDefaultStatusNow, LocationAddress locationAddress, String contact, String number, int status, int sex, String label, String doorNumber) {
    // Edit-mode success: the callback runs first, then the existing userAddressInfo is updated in
    // place from the saved values before it is posted in events.
    hideProgressDialog();

    if (resultCallback != null) resultCallback.run();

    ToastUtils.showShortToast("修改成功");
    this.userAddressInfo.setAddress(locationAddress.getAddress());
    AreaAdInfo adInfo = locationAddress.getAdInfo();
    // Region codes and names are copied only when reverse geocoding filled adInfo; otherwise the
    // previous values stay.
    if (adInfo != null) {
      this.userAddressInfo.setProvince(adInfo.getCode1());
      this.userAddressInfo.setProvinceName(adInfo.province);
      this.userAddressInfo.setCity(adInfo.getCode2());
      this.userAddressInfo.setCityName(adInfo.city);
      this.userAddressInfo.setArea(adInfo.getCode3());
      this.userAddressInfo.setAreaName(adInfo.district);
    }
    // parseDouble relies on the coordinates being numeric, as submitAddress has already checked
    // that they are non-empty.
    this.userAddressInfo.setLatitude(Double.parseDouble(locationAddress.getLat()));
    this.userAddressInfo.setLongitude(Double.parseDouble(locationAddress.getLng()));
    this.userAddressInfo.setLandmarkBuilding(locationAddress.getLandmarkBuilding());
    this.userAddressInfo.setPeople(contact);
    this.userAddressInfo.setPhone(number);
    this.userAddressInfo.setGender(sex);
    this.userAddressInfo.setDoorNumber(doorNumber);
    this.userAddressInfo.setLabel(label);
    this.userAddressInfo.setStatus(status);

    // The same update event goes through EventBusCompat and the default EventBus, followed by a
    // refresh event.
    EventBusCompat.post(new OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE.update, userAddressInfo, isDefaultStatusNow));
    EventBus.getDefault().post(new OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE.update, userAddressInfo, isDefaultStatusNow));

    EventBus.getDefault().post(new AddressRefreshEvent());

    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void onAddressDeleted(UserAddressInfo userAddressInfo) {
    hideProgressDialog();
    ToastUtils.showShortToast("删除成功!");
    if (resultCallback != null) resultCallback.run();
    // The default flag reported with the delete is taken from the deleted address's status, 2
    // meaning default.
    EventBusCompat.post(new OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE.delete, userAddressInfo, userAddressInfo.getStatus() == 2));
    EventBus.getDefault().post(new OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE.delete, userAddressInfo, userAddressInfo.getStatus() == 2));
    setResult(Activity.RESULT_OK);
    finish();
  }

  /**
   * Add mode passes no address info, so initData hides delete and pre-fills the phone.
   */
  public static void start(Activity activity, Runnable runnable) {
    Intent intent = new Intent(activity, AddressAddOrEditActivity.class);
    intent.putExtra(EXTRA_MODE, MODE_ADD);
    resultCallback = () -> {
      resultCallback = null;
      if (runnable != null) runnable.run();
    };
    activity.startActivityForResult(intent, REQUEST_CODE_ADD);
  }

  public static void start(Activity activity, UserAddressInfo userAddressInfo, Runnable runnable) {
    Intent intent = new Intent(activity, AddressAddOrEditActivity.class);
    intent.putExtra(EXTRA_MODE, MODE_EDIT);
    intent.putExtra(EXTRA_USER_ADDRESS_INFO, userAddressInfo);
    // Replaces any earlier callback; because it is static, the newest start call decides which
    // runnable runs.
    resultCallback = () -> {
      resultCallback = null;
      if (runnable != null) runnable.run();
    };
    activity.startActivityForResult(intent, REQUEST_CODE_EDIT);
  }

  @Override
  public void onLocationSaved(LocationAddress locationAddress, String contact, String number, int status, int sex, String label, String doorNumber, boolean isDefaultStatusNow) {
    hideProgressDialog();
    if (resultCallback != null) resultCallback.run();
    ToastUtils.showShortToast("添加成功");

    userAddressInfo = new UserAddressInfo();
    userAddressInfo.setAddress(locationAddress.getAddress());
    AreaAdInfo adInfo = locationAddress.getAdInfo();
    if (adInfo != null) {
      userAddressInfo.setProvince(adInfo.getCode1());
      userAddressInfo.setProvinceName(adInfo.province);
      userAddressInfo.setCity(adInfo.getCode2());
      userAddressInfo.setCityName(adInfo.city);
      userAddressInfo.setArea(adInfo.getCode3());
      userAddressInfo.setAreaName(adInfo.district);
    }
    userAddressInfo.setLatitude(Double.parseDouble(locationAddress.getLat()));
    userAddressInfo.setLongitude(Double.parseDouble(locationAddress.getLng()));
    userAddressInfo.setLandmarkBuilding(locationAddress.getLandmarkBuilding());
    userAddressInfo.setPeople(contact);
    userAddressInfo.setPhone(number);
    userAddressInfo.setGender(sex);
    userAddressInfo.setDoorNumber(doorNumber);
    userAddressInfo.setLabel(label);
    userAddressInfo.setStatus(status);

    EventBusCompat.post(new OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE.add, userAddressInfo, isDefaultStatusNow));
    EventBus.getDefault().post(new OnUserAddressInfoChangedSuccessEvent(OnUserAddressInfoChangedSuccessEvent.TYPE.add, userAddressInfo, isDefaultStatusNow));
    EventBus.getDefault().post(new AddressRefreshEvent());

    setResult(Activity.RESULT_OK);
    finish();
  }
}

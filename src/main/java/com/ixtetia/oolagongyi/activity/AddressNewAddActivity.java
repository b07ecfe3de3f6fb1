/*
 * Collects and saves one contact address: contact person, phone, gender, a location picked in
 * LocationSelectorActivity, door number, a tag label and a default flag. A static starter stores a
 * one-shot finish callback and launches the screen with a mode plus either a city name or a
 * serialized UserAddressInfo. onCreate looks up the views, then bindData wires the listeners and
 * pre-fills edit data, and onActivityResult copies the picked location into the location fields.
 * Save validates the form, reverse-geocodes through LocationHelper with a lazily created GeoCoder,
 * then on the main thread calls AddressRepository to add or update, posts change events and
 * finishes; delete asks for confirmation first.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.location.AreaAdInfo;
import com.ixtetia.oolagongyi.comm.beans.location.LocationAddress;
import com.ixtetia.oolagongyi.comm.event.AddressSavedEvent;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.core.tencent_location.resp.GeocodeResultLocation;
import com.ixtetia.oolagongyi.event.OnUserAddressInfoChangedSuccessEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.main.recycle.view.SwitchView;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

/**
 * 新增地址
 */
@Deprecated
public class AddressNewAddActivity extends BaseActivity {

  /**
   * Intent extra holding MODE_ADD or MODE_EDIT; the two mode values also serve as request codes in
   * the for-result starters.
   */
  private static final String MODE_KEY = "mode";
  private static final String USER_ADDRESS_INFO_KEY = "userAddressInfo";
  public static final int MODE_ADD = 0;
  public static final int MODE_EDIT = 1;
  private static final String CITY_NAME_KEY = "cityName";
  public static final int REQUEST_CODE_UNUSED = 0x63;
  /**
   * Key of the serialized LocationAddress read back in onActivityResult when a picked location
   * returns.
   */
  public static final String SELECT_LOCATION_BACK_KEY = "select_location_back";
  /**
   * Static, so it is shared by every instance; each starter replaces it with a wrapper that clears
   * the field before running the caller's Runnable, so one launch fires it at most once and the
   * latest launch wins.
   */
  private static Runnable onFinishCallback;
  private TitleBar titleBar;
  private TextView manButton;
  private TextView womanButton;
  private View locationSelectorButton;
  private TextView landmarkTextView;
  private View saveButton;
  private SwitchView defaultSwitch;
  private TextView phoneTextView;
  private TextView peopleTextView;
  private TextView doorNumberTextView;
  private ViewGroup tagsContainer;
  private View deleteButton;
  /**
   * Filled either from the selector result or, in edit mode, from the passed address; coordinates
   * are kept as strings and parsed again only after an update succeeds.
   */
  private String longitude, latitude, address, landmarkBuilding, adCode;
  private String cityName;
  /**
   * Text of the selected tag; stays null until a tag is tapped or matched during edit pre-fill.
   */
  private String label;
  /**
   * Created on the first save by ensureGeoCoder and released in onDestroy.
   */
  private GeoCoder geoCoder;

  /**
   * Add mode carries only the city name, which bindData hands on to the location selector.
   */
  private static void startAdd(Context context, String cityName, Runnable onFinish) {

    Intent intent = new Intent(context, AddressNewAddActivity.class);
    intent.putExtra(CITY_NAME_KEY, cityName);
    intent.putExtra(MODE_KEY, MODE_ADD);
    // The wrapper nulls the static field before calling onFinish, so a screen launched from inside
    // onFinish can install its own callback without it being wiped.
    AddressNewAddActivity.onFinishCallback = new Runnable() {
      @Override
      public void run() {
        AddressNewAddActivity.onFinishCallback = null;
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };
    context.startActivity(intent);
  }

  /**
   * Same as startAdd, but the result returns to the caller with request code MODE_ADD (0).
   */
  private static void startAddForResult(Activity activity, String cityName, Runnable onFinish) {
    Intent intent = new Intent(activity, AddressNewAddActivity.class);
    intent.putExtra(CITY_NAME_KEY, cityName);
    intent.putExtra(MODE_KEY, MODE_ADD);
    AddressNewAddActivity.onFinishCallback = new Runnable() {
      @Override
      public void run() {
        AddressNewAddActivity.onFinishCallback = null;
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };
    activity.startActivityForResult(intent, MODE_ADD);
  }

  /**
   * Edit mode passes the whole address as a Serializable; bindData derives the city name and the
   * pre-filled fields from it.
   */
  private static void startEdit(Context context, UserAddressInfo userAddressInfo,
      Runnable onFinish) {
    Intent intent = new Intent(context, AddressNewAddActivity.class);
    intent.putExtra(MODE_KEY, MODE_EDIT);
    intent.putExtra(USER_ADDRESS_INFO_KEY, userAddressInfo);
    AddressNewAddActivity.onFinishCallback = new Runnable() {
      @Override
      public void run() {
        AddressNewAddActivity.onFinishCallback = null;
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };
    context.startActivity(intent);
  }

  /**
   * Result returns to the caller with request code MODE_EDIT (1).
   */
  private static void startEditForResult(Activity activity, UserAddressInfo userAddressInfo,
      Runnable onFinish) {
    Intent intent = new Intent(activity, AddressNewAddActivity.class);
    intent.putExtra(MODE_KEY, MODE_EDIT);
    intent.putExtra(USER_ADDRESS_INFO_KEY, userAddressInfo);
    AddressNewAddActivity.onFinishCallback = new Runnable() {
      @Override
      public void run() {
        AddressNewAddActivity.onFinishCallback = null;
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };
    activity.startActivityForResult(intent, MODE_EDIT);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any request code is accepted; only an OK result carrying the selector key changes state.
    if (resultCode == RESULT_OK) {
      if (data != null) {
        if (data.hasExtra(SELECT_LOCATION_BACK_KEY)) {
          LocationAddress locationAddress = (LocationAddress) data
              .getSerializableExtra(SELECT_LOCATION_BACK_KEY);
          this.latitude = locationAddress.getLat();
          this.longitude = locationAddress.getLng();
          this.address = locationAddress.getAddress();
          this.landmarkBuilding = locationAddress.getLandmarkBuilding();
          this.adCode = locationAddress.getAdCode();
          landmarkTextView.setText(landmarkBuilding);
          // Resets the colour to the normal subtitle colour, replacing the red that bindData
          // applies to addresses whose modified flag is 0.
          landmarkTextView.setTextColor(ContextCompat.getColor(getSelf(), R.color.colorTextSubTitle));
        }
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_new_add);
    // initView must run first because bindData dereferences every view field it assigns.
    initView();
    bindData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyGeoCoder();
  }

  private void destroyGeoCoder() {
    if (geoCoder != null) {
      geoCoder.destroy();
    }
  }

  private Drawable createSexDrawable() {

    // One drawable per call; explicit bounds are required because setCompoundDrawables draws with
    // the drawable's own bounds, here a dp_15 square.
    int sizeinPx = (int) getResources().getDimension(R.dimen.dp_15);
    Drawable drawable = getResources().getDrawable(R.drawable.select_sex);
    drawable.setBounds(0, 0, sizeinPx, sizeinPx);
    return drawable;
  }

  private void bindData() {

    // The title check defaults to edit when the mode extra is absent.
    if (getIntent().getIntExtra(MODE_KEY, MODE_EDIT) == MODE_EDIT) {
      titleBar.setTitle(R.string.title_editAdress);
    } else {
      titleBar.setTitle(R.string.title_addAdress);
    }

    if (getIntent().hasExtra(USER_ADDRESS_INFO_KEY)) {
      UserAddressInfo userAddressInfo = (UserAddressInfo) getIntent()
          .getSerializableExtra(USER_ADDRESS_INFO_KEY);
      // A modified flag of 0 paints the landmark red; any other value, or a null address, uses the
      // subtitle colour.
      if (userAddressInfo != null && userAddressInfo.getModified() == 0) {
        landmarkTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
      } else {
        landmarkTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextSubTitle));
      }

      if (userAddressInfo != null) {
        // For municipality province codes the province name acts as the city name; otherwise the
        // city name is used, and it is passed to the location selector.
        if (LocationHelper.isMunicipalityCode(userAddressInfo.getProvince())) {
          cityName = userAddressInfo.getProvinceName();
        } else {

          cityName = userAddressInfo.getCityName();
        }
      }
    } else {
      cityName = getIntent().getStringExtra(CITY_NAME_KEY);
    }

    // Checks run in order and each failure shows its message and returns before any network call:
    // contact, non-empty phone, phone format, landmark text, then the stored coordinates and
    // landmark.
    saveButton.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        if (TextFormatUtils.isNullOrEmpty(peopleTextView.getText().toString())) {
          getLoadingHelper().showError("请填写联系人!");
          return;
        }

        if (TextFormatUtils.isNullOrEmpty(phoneTextView.getText().toString())) {
          getLoadingHelper().showError("请输入正确的手机号码!");
          return;
        }

        if (!TextFormatUtils.isMobileNumber(phoneTextView.getText().toString())) {
          getLoadingHelper().showError("请输入正确的手机号码!");
          return;
        }

        if (TextFormatUtils.isNullOrEmpty(landmarkTextView.getText().toString())) {
          getLoadingHelper().showError("请选择地址!");
          return;
        }

        // The landmark text alone is not enough: the coordinate and landmark fields must also be
        // set, which in add mode happens only through a selector result.
        if (TextFormatUtils.isNullOrEmpty(latitude) || TextFormatUtils.isNullOrEmpty(longitude)
            || TextFormatUtils.isNullOrEmpty(landmarkBuilding)) {
          getLoadingHelper().showError("地址信息无效，请重新选择地址!");
          return;
        }

        getLoadingHelper().showLoading();

        ensureGeoCoder();
        // The stored coordinates are reverse-geocoded first so the region codes sent to the server
        // come from the geocoder rather than the form.
        LocationHelper.reverseGeocode(latitude, longitude, geoCoder,
            new LocationHelper.ResultCallback<GeocodeResultLocation>() {
              @Override
              public void onSuccess(GeocodeResultLocation result) {

                // The default flag is read once here and passed in the change events as
                // isDefaultAddress.
                final boolean isDefaultAddress = defaultSwitch.isOpened();

                // Skips all further work if the activity was destroyed while the geocode request
                // was pending.
                if (hasBeenDestroyed()) {
                  return;
                }
                // adCode changes only when both the result and its adInfo exist; otherwise the
                // value set by the selector result is sent, which stays null in edit mode when no
                // new location was picked.
                if (result != null) {
                  AreaAdInfo areaAdInfo = result.adInfo;
                  if (areaAdInfo != null) {
                    adCode = areaAdInfo.adCode;
                  }
                }
                // View reads and the repository call are run through App.runOnMainThread.
                App.runOnMainThread(new Runnable() {
                  @Override
                  public void run() {
                    // Encodings shared with the edit pre-fill: status 2 means default and 1 not
                    // default, gender 1 means the man button and 2 the woman button; e.g. an open
                    // switch with the woman button selected sends 2 and 2.
                    if (getIntent().getIntExtra(MODE_KEY, MODE_ADD) == MODE_ADD) {
                      new AddressRepository()
                          .saveAddress(adCode, address, peopleTextView.getText().toString(),
                              phoneTextView.getText().toString(), null,
                              defaultSwitch.isOpened() ? 2 : 1, manButton.isSelected() ? 1 : 2,
                              label,
                              longitude, latitude, doorNumberTextView.getText().toString(),
                              landmarkBuilding)
                          .subscribe(new ResultSubscriber<Object>(getDisposables()) {
                            @Override
                            protected void onSuccess(Object o) {
                              // On success the callback runs, add events go out on both event
                              // paths, and the launching intent comes back as an OK result before
                              // finish.
                              getLoadingHelper().showSuccess("添加成功");
                              if (onFinishCallback != null) {
                                onFinishCallback.run();
                              }
                              EventBusCompat.post(
                                  new OnUserAddressInfoChangedSuccessEvent(
                                      OnUserAddressInfoChangedSuccessEvent.TYPE.add, null,
                                      isDefaultAddress));
                              org.greenrobot.eventbus.EventBus.getDefault().post(new AddressSavedEvent());
                              setResult(RESULT_OK, getIntent());
                              finish();
                            }

                            @Override
                            protected void onError(int code, String msg) {
                              getLoadingHelper().showError(msg);
                            }
                          });
                    } else {

                      // The update needs the serialized address for its id; without that extra no
                      // request is sent.
                      if (getIntent().hasExtra(USER_ADDRESS_INFO_KEY)) {
                        final UserAddressInfo userAddressInfo = (UserAddressInfo) getIntent()
                            .getSerializableExtra(USER_ADDRESS_INFO_KEY);
                        // Province, city and area codes come from the geocoder's adInfo via
                        // getCode1, getCode2 and getCode3, and are sent as null when no adInfo was
                        // returned.
                        final AreaAdInfo resultAdInfo = result != null ? result.adInfo : null;
                        new AddressRepository()
                            .updateAddress(userAddressInfo.getId(), adCode,
                                resultAdInfo != null ? resultAdInfo.getCode1() : null,
                                resultAdInfo != null ? resultAdInfo.getCode2() : null,
                                resultAdInfo != null ? resultAdInfo.getCode3() : null,
                                address, peopleTextView.getText().toString(), phoneTextView.getText().toString(), null,
                                defaultSwitch.isOpened() ? 2 : 1, manButton.isSelected() ? 1 : 2,
                                label,
                            longitude, latitude, doorNumberTextView.getText().toString(), landmarkBuilding).subscribe(new ResultSubscriber<Object>(getDisposables()) {
                          @Override
                          protected void onSuccess(Object o) {

                            if (getIntent().hasExtra(USER_ADDRESS_INFO_KEY)) {
                              final UserAddressInfo userAddressInfo = (UserAddressInfo) getIntent()
                                  .getSerializableExtra(USER_ADDRESS_INFO_KEY);
                              if (userAddressInfo.getModified() == 0) {
                                getLoadingHelper().showSuccess("修改成功");
                              } else {
                                getLoadingHelper().showSuccess("修改成功");
                              }
                            }
                            if (onFinishCallback != null) {
                              onFinishCallback.run();
                            }

                            // The local copy is updated to mirror exactly what was sent, so
                            // listeners of the update event receive the new state without
                            // reloading.
                            userAddressInfo.setAddress(address);
                            if (resultAdInfo != null) {
                              userAddressInfo.setProvince(resultAdInfo.getCode1());
                              userAddressInfo.setProvinceName(resultAdInfo.province);
                              userAddressInfo.setCity(resultAdInfo.getCode2());
                              userAddressInfo.setCityName(resultAdInfo.city);
                              userAddressInfo.setArea(resultAdInfo.getCode3());
                              userAddressInfo.setAreaName(resultAdInfo.district);
                            }
                            // Round-trips the string coordinates, e.g. "39.9" becomes 39.9 again.
                            userAddressInfo.setLatitude(Double.parseDouble(latitude));
                            userAddressInfo.setLongitude(Double.parseDouble(longitude));
                            userAddressInfo.setLandmarkBuilding(landmarkBuilding);
                            userAddressInfo.setPeople(peopleTextView.getText().toString());
                            userAddressInfo.setPhone(phoneTextView.getText().toString());
                            userAddressInfo.setGender(manButton.isSelected() ? 1 : 2);
                            userAddressInfo.setDoorNumber(doorNumberTextView.getText().toString());
                            userAddressInfo.setLabel(label);
                            userAddressInfo.setStatus(defaultSwitch.isOpened() ? 2 : 1);

                            // The same update event is posted through EventBusCompat and through
                            // the default greenrobot EventBus.
                            EventBusCompat.post(
                                new OnUserAddressInfoChangedSuccessEvent(
                                    OnUserAddressInfoChangedSuccessEvent.TYPE.update,
                                    userAddressInfo, isDefaultAddress));
                            org.greenrobot.eventbus.EventBus.getDefault().post(
                                new OnUserAddressInfoChangedSuccessEvent(
                                    OnUserAddressInfoChangedSuccessEvent.TYPE.update,
                                    userAddressInfo, isDefaultAddress));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AddressSavedEvent());
                            setResult(RESULT_OK, getIntent());
                            finish();
                          }

                          @Override
                          protected void onError(int code, String msg) {
                            getLoadingHelper().showError(msg);
                          }
                        });
                      }
                    }
                  }
                });
              }

              @Override
              public void onFailure(String errorMessage) {
                // A geocode failure shows its message and sends nothing to the repository.
                getLoadingHelper().showError(errorMessage);
              }
            });

      }
    });

    // Keeps exactly one of the two gender buttons selected; tapping the current one again returns
    // early, so a selection can never be cleared.
    View.OnClickListener sexCheckListener = new View.OnClickListener() {
      private View lastSelected;

      @Override
      public void onClick(View v) {
        //防止重复选取
        if (lastSelected == v) {
          return;
        }
        //取消上一次的选取
        if (lastSelected != null) {
          lastSelected.setSelected(false);
        }
        //当前
        lastSelected = v;
        v.setSelected(true);
      }
    };

    womanButton.setOnClickListener(sexCheckListener);
    manButton.setOnClickListener(sexCheckListener);

    // Man is preselected; the edit pre-fill may switch it to woman.
    manButton.performClick();

    // Unlike the gender listener, tapping the current tag again keeps it selected and simply
    // re-reads its text into label.
    View.OnClickListener tagCheckListener = new View.OnClickListener() {
      TextView lastSelectedTag;

      @Override
      public void onClick(View v) {
        if (lastSelectedTag != null) {
          lastSelectedTag.setSelected(false);
        }
        lastSelectedTag = (TextView) v;
        lastSelectedTag.setSelected(true);
        label = lastSelectedTag.getText().toString();
      }
    };

    // Every child of the tag container gets the listener, and the listener casts each one to
    // TextView.
    for (int i = 0, tagCount = tagsContainer.getChildCount(); i < tagCount; i++) {
      tagsContainer.getChildAt(i).setOnClickListener(tagCheckListener);
    }

    locationSelectorButton.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        // The picked location comes back through onActivityResult under SELECT_LOCATION_BACK_KEY.
        LocationSelectorActivity.startSelectorForResult(AddressNewAddActivity.this, cityName);
      }
    });

    deleteButton.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        // The default flag is captured before the confirmation dialog opens and sent in the delete
        // events.
        final boolean isDefaultAddres = defaultSwitch.isOpened();
        new TipDialogUtils(getSelf())
            .showCommonDialog("提示", "确定要删除地址吗？", new Runnable() {
              @Override
              public void run() {
                getLoadingHelper().showLoading();
                if (getIntent().hasExtra(USER_ADDRESS_INFO_KEY)) {
                  final UserAddressInfo userAddressInfo = (UserAddressInfo) getIntent()
                      .getSerializableExtra(USER_ADDRESS_INFO_KEY);
                  // Deletes by the server id of the passed address; success runs the callback,
                  // posts delete events on both event paths and finishes without setting a result.
                  new AddressRepository().deleteAddress(userAddressInfo.getId())
                      .subscribe(new ResultSubscriber<Object>(getDisposables()) {
                        @Override
                        protected void onSuccess(Object o) {
                          getLoadingHelper().showSuccess("删除成功!");

                          if (onFinishCallback != null) {
                            onFinishCallback.run();
                          }

                          org.greenrobot.eventbus.EventBus.getDefault()
                              .post(new OnUserAddressInfoChangedSuccessEvent(
                                  OnUserAddressInfoChangedSuccessEvent.TYPE.delete,
                                  userAddressInfo, isDefaultAddres));
                          EventBusCompat.post(
                              new OnUserAddressInfoChangedSuccessEvent(
                                  OnUserAddressInfoChangedSuccessEvent.TYPE.delete,
                                  userAddressInfo, isDefaultAddres));
                          finish();
                        }

                        @Override
                        protected void onError(int code, String msg) {
                          getLoadingHelper().showError(msg);
                        }
                      });
                }
              }
            }, null);
      }
    });

    // The edit pre-fill repeats the mode check with the same edit default as the title.
    if (getIntent().getIntExtra(MODE_KEY, MODE_EDIT) == MODE_EDIT) {

      deleteButton.setVisibility(View.VISIBLE);

      if (getIntent().hasExtra(USER_ADDRESS_INFO_KEY)) {
        UserAddressInfo userAddressInfo = (UserAddressInfo) getIntent()
            .getSerializableExtra(USER_ADDRESS_INFO_KEY);
        peopleTextView.setText(userAddressInfo.getPeople());
        if (userAddressInfo.getGender() == 1) {
          manButton.performClick();
        } else {
          womanButton.performClick();
        }
        phoneTextView.setText(userAddressInfo.getPhone());
        // A modified flag of 1 shows the stored landmark; any other value shows
        // getLandmarkBuildingCompat instead.
        if (userAddressInfo.getModified() == 1) {
          landmarkTextView.setText(userAddressInfo.getLandmarkBuilding());
        } else {
          landmarkTextView.setText(userAddressInfo.getLandmarkBuildingCompat());
        }
        doorNumberTextView.setText(userAddressInfo.getDoorNumber());

        // Clicks the first tag whose text equals the stored label, which selects it and sets label
        // through the tag listener.
        for (int i = 0, count = tagsContainer.getChildCount(); i < count; i++) {
          View tag = tagsContainer.getChildAt(i);
          if (tag instanceof TextView) {
            TextView tagTextView = (TextView) tag;
            if (tagTextView.getText().equals(userAddressInfo.getLabel())) {
              tagTextView.performClick();
              break;
            }
          }
        }

        // Status 2 opens the default switch, matching the 2/1 encoding used when saving.
        defaultSwitch.setOpened(userAddressInfo.getStatus() == 2);

        // String concatenation turns the stored doubles into the string form that the save path
        // checks and later parses back.
        latitude = userAddressInfo.getLatitude() + "";
        longitude = userAddressInfo.getLongitude() + "";
        address = userAddressInfo.getAddress();
        landmarkBuilding = userAddressInfo.getLandmarkBuilding();
        // Assigned directly as well, so the stored label is kept even when no tag text matches it.
        label = userAddressInfo.getLabel();
      }
    } else {
      deleteButton.setVisibility(View.GONE);
    }

    // An empty contact field gets focus, and the keyboard is shown after a delay when a
    // pageTracker exists.
    if (TextFormatUtils.isNullOrEmpty(peopleTextView.getText().toString())) {
      peopleTextView.requestFocus();
      if (pageTracker != null) {
        pageTracker.showKeyboardDelayed();
      }
    }

    // Add mode only: the phone field is filled from the fetched user info when that telephone is
    // non-empty.
    if (getIntent().getIntExtra(MODE_KEY, MODE_EDIT) == MODE_ADD) {
      UserHelper.fetchUserInfo(new UserHelper.OnUserInfoListener() {
        @Override
        public void onUserInfoLoaded(UserInfo userInfo) {
          if (!TextFormatUtils.isNullOrEmpty(userInfo.getTelephone())) {
            phoneTextView.setText(userInfo.getTelephone());
          }
        }
      }, getDisposables());
    }
  }

  /**
   * Lazily creates one GeoCoder that later saves reuse until onDestroy releases it.
   */
  private void ensureGeoCoder() {

    if (geoCoder == null) {
      geoCoder = GeoCoder.newInstance();
    }
  }

  private void initView() {
    titleBar = (TitleBar) findViewById(R.id.v_titleBar);
    manButton = (TextView) findViewById(R.id.v_sex_man);
    womanButton = (TextView) findViewById(R.id.v_sex_woman);
    // Both gender buttons get their own selector drawable on the left with dp_5 padding.
    manButton.setCompoundDrawables(createSexDrawable(), null, null, null);
    int paddingInDp = (int) getResources().getDimension(R.dimen.dp_5);
    manButton.setCompoundDrawablePadding(paddingInDp);
    womanButton.setCompoundDrawables(createSexDrawable(), null, null, null);
    womanButton.setCompoundDrawablePadding(paddingInDp);
    locationSelectorButton = findViewById(R.id.bt_goLocationSelector);
    landmarkTextView = (TextView) findViewById(R.id.tv_address);
    saveButton = findViewById(R.id.bt_newAdd);
    defaultSwitch = (SwitchView) findViewById(R.id.v_isDefault);
    phoneTextView = (TextView) findViewById(R.id.tv_phone);
    peopleTextView = (TextView) findViewById(R.id.tv_people);
    doorNumberTextView = (TextView) findViewById(R.id.tv_doorNumber);
    tagsContainer = (ViewGroup) findViewById(R.id.v_tags);
    deleteButton = findViewById(R.id.bt_delete);
  }
}

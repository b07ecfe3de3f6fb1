/*
 * Shows a gift order passed in the intent (name, picture, credit cost and total) and submits the
 * exchange to a chosen delivery address. The address starts as the account's default and is
 * replaced either by a pick from the address manager or by address-change events. addressId holds
 * the shown address's id, or -1 when there is none, and an order is sent only when it is positive.
 * On success the screen opens the success page, finishes and posts OrderPlacedEvent.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.api.GiftApi;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.beans.GiftOrder;
import com.ixtetia.oolagongyi.comm.event.OrderPlacedEvent;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.event.OnUserAddressInfoChangedSuccessEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoveGiftPlaceOrderActivity extends BaseActivity implements View.OnClickListener {
  private static final String EXTRA_GIFT_ID = "giftId";
  private static final String EXTRA_GIFT_ORDER = "giftOrder";

  private TitleBar titleBar;
  private Button placeOrderButton;
  private View addressRow;
  private EditText remarksEdit;

  private GiftOrder giftOrder;

  /**
   * -1 means no address is shown. loadUserAddress and showAddress reset it to -1 when there is
   * none.
   */
  private int addressId = -1;

  /**
   * Expects the order extra that startPlaceOrder puts in the intent.
   */
  private void initData() {

    giftOrder = (GiftOrder) getIntent().getSerializableExtra(EXTRA_GIFT_ORDER);
    ((TextView) findViewById(R.id.tv_name)).setText(giftOrder.getGiftName());
    Glide.with(this).load(giftOrder.getGiftPic()).into(((ImageView) findViewById(R.id.iv_logo)));

    String costFormat = "<font color='#9D9DA5'>消耗：</font><font color='#FFB717'>%s</font><font color='#9D9DA5'>噢啦豆</font>";

    ((TextView) findViewById(R.id.tv_oolanum)).setText(Html.fromHtml(String.format(costFormat, giftOrder.getNeedCredit() + "")));

    // The quantity is fixed at 1 and the total comes from getTotalPoint, apart from the per-item
    // credit.
    String totalFormat = "<font color='#FFB717'>1</font><font color='#0D000F'>件商品  共</font><font color='#FFB717'>%s</font><font color='#0D000F'>噢啦豆</font>";
    ((TextView) findViewById(R.id.tv_ordertotal)).setText(Html.fromHtml(String.format(totalFormat, giftOrder.getTotalPoint() + "")));


    //用户地址
    loadUserAddress();

  }

  private void initViews() {
    titleBar = findViewById(R.id.v_titleBar);
    titleBar.setTitleRes(R.string.place_order).setBackVisible(true);
    placeOrderButton = findViewById(R.id.bn_place_order);
    addressRow = findViewById(R.id.rl_address);
    remarksEdit = findViewById(R.id.et_remarks);

    // Both views go through the throttle before reaching onClick.
    placeOrderButton.setOnClickListener(new ThrottledClickListener(this));
    addressRow.setOnClickListener(new ThrottledClickListener(this));
  }

  private void loadUserAddress() {
    new AddressRepository().getDefaultAddress().subscribe(new ResultSubscriber<UserAddressInfo>(getDisposables()) {
      @Override
      protected void onSuccess(UserAddressInfo info) {
        // A default address with no city code counts as none. Otherwise showAddress can still
        // reject it when getModified is not 1.
        if (info == null || info.getCityCodeCompat() == null) {
          findViewById(R.id.tv_chooseaddress).setVisibility(View.VISIBLE);
          findViewById(R.id.ll_address).setVisibility(View.GONE);
          addressId = -1;
        } else {
          showAddress(info);

        }

      }

      @Override
      protected void onFailure(int code, String message) {
        ToastUtils.showShortToast(message);
      }
    });
  }

  /**
   * True only after a pick from the address manager. The update-event handling then refreshes just
   * that address and no longer falls back to the default.
   */
  private boolean addressSelected = false;

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bn_place_order:
        // Only a positive addressId passes, so the -1 from a missing address shows the prompt.
        if (TextFormatUtils.isNullOrEmpty(addressId + "") || addressId <= 0) {
          ToastUtils.showShortToast("请选择收货地址");
        } else {
          new GiftApi().queryExchangeCount(giftOrder.getId(), addressId, remarksEdit.getText().toString(), giftOrder.getExchangeOrderToken()).subscribe(new ResultSubscriber<Integer>(getDisposables()) {
            @Override
            protected void onSuccess(Integer messageCode) {
              LoveGiftPlaceOrderSuccessActivity.start(LoveGiftPlaceOrderActivity.this, messageCode);
              finish();
              EventBus.getDefault().post(new OrderPlacedEvent());
            }

            @Override
            protected void onFailure(int code, String message) {
              ToastUtils.showShortToast(message);
            }
          });
        }
        // Tracked on every tap of the button, whether or not an order was sent. The gift id is 0
        // if the extra is missing.
        EventTracker.trackEvent(this, EXTRA_GIFT_ID, getIntent().getIntExtra(EXTRA_GIFT_ID, 0) + "", "Click_Oolalove_loveGift_giftRedeem_giftDispButton");
        break;
      case R.id.rl_address:
        // 选择地址
        AddressManagerActivity.launchForCallback(this, new AddressManagerActivity.AddressSelectCallback() {
          @Override
          public void onAddressSelected(UserAddressInfo info) {
            findViewById(R.id.tv_chooseaddress).setVisibility(View.GONE);
            findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_address_name)).setText(info.getPeople());
            ((TextView) findViewById(R.id.tv_address_phone)).setText(info.getPhone());
            ((TextView) findViewById(R.id.tv_address)).setText(info.toDescription());
            addressId = info.getId();
            addressSelected = true;
          }

          @Override
          public void onAreaSelected(String s, String s1) {

          }

          @Override
          public void onCitySelected(String s, String s1) {

          }
        });


        break;
      default:
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_love_gift_place_order);
    initViews();
    initData();
    // Tied to the lifecycle, so the subscription ends with the screen. Add reloads the default
    // address. Update refreshes only the picked address when the user chose one. Otherwise, status
    // 2 on the shown or unset address shows it, any other status reloads the default, and status 2
    // on a different address also reloads it. Deleting the shown address reloads the default.
    EventBusCompat.subscribe(getLifecycle(), OnUserAddressInfoChangedSuccessEvent.class, new EventBusCompat.Subscriber<OnUserAddressInfoChangedSuccessEvent>() {
      @Override
      protected void onEvent(OnUserAddressInfoChangedSuccessEvent event) {
        if (event.getType() == OnUserAddressInfoChangedSuccessEvent.TYPE.add) {
          loadUserAddress();
        } else if (event.getType() == OnUserAddressInfoChangedSuccessEvent.TYPE.update) {
          if (addressSelected) {
            if (addressId == event.getAddressInfo().getId()) {
              showAddress(event.getAddressInfo());
            }
          } else {
            if (addressId == -1) {
              if (event.getAddressInfo().getStatus() == 2) {
                showAddress(event.getAddressInfo());
              } else {
                addressSelected = false;
                loadUserAddress();
              }
            } else {
              if (addressId == event.getAddressInfo().getId()) {
                if (event.getAddressInfo().getStatus() == 2) {
                  showAddress(event.getAddressInfo());
                } else {
                  addressSelected = false;
                  loadUserAddress();
                }
              } else {
                if (event.getAddressInfo().getStatus() == 2) {
                  addressSelected = false;
                  loadUserAddress();
                }
              }
            }
          }


        } else if (event.getType() == OnUserAddressInfoChangedSuccessEvent.TYPE.delete) {
          if (addressId == event.getAddressInfo().getId()) {
            addressSelected = false;
            loadUserAddress();
          }
        }

      }
    });

  }

  /**
   * Fills the address block only when getModified is 1; a null or other value shows the prompt and
   * clears addressId.
   */
  private void showAddress(UserAddressInfo info) {
    if (info != null && info.getModified() == 1) {
      findViewById(R.id.tv_chooseaddress).setVisibility(View.GONE);
      findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.tv_address_name)).setText(info.getPeople());
      ((TextView) findViewById(R.id.tv_address_phone)).setText(info.getPhone());
      ((TextView) findViewById(R.id.tv_address)).setText(info.toDescription());
      addressId = info.getId();
    } else {
      findViewById(R.id.tv_chooseaddress).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_address).setVisibility(View.GONE);
      addressId = -1;
    }
  }

  /**
   * The gift id is used only for tracking; initData reads the order.
   */
  public static void startPlaceOrder(Context context, int giftId, GiftOrder giftOrder) {
    Intent intent = new Intent(context, LoveGiftPlaceOrderActivity.class);
    intent.putExtra(EXTRA_GIFT_ID, giftId);
    intent.putExtra(EXTRA_GIFT_ORDER, giftOrder);
    context.startActivity(intent);
  }
}

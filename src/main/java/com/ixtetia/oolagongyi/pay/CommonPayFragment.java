/*
 * Shows one order's items and total, lets the user toggle the single payment option and pay, then
 * reports the outcome and closes the host activity. initView reads the pay ID from the arguments
 * and asks CommonPayPresenter for the order, which answers through showOrder or showError. Payment
 * results arrive from the presenter's failure callback or as a CounterHolder event, and both paths
 * end in onPaySuccess, onPayFail or onOrderIncomplete. The option's on/off state is kept as a
 * Boolean in pay_select_img's tag.
 */
package com.ixtetia.oolagongyi.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.event.CounterHolder;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.event.FlagHolder;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.pay.bean.OderInfo;
import com.ixtetia.oolagongyi.pay.bean.Order;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonPayFragment extends LanLoadBaseFragment<CommonPayPresenter> implements
    PayContract.PayView,
    View.OnClickListener {

  @BindView(R.id.price)
  TextView price;
  @BindView(R.id.list)
  LinearLayout list;
  @BindView(R.id.wx_pay_outer)
  RelativeLayout wx_pay_outer;
  @BindView(R.id.pay_select_img)
  ImageView pay_select_img;
  @BindView(R.id.btn_pay)
  Button btn_pay;
  @BindView(R.id.loadingView)
  LoadingView loadingView;
  @BindView(R.id.nothing_outer)
  LinearLayout nothing_outer;
  @BindView(R.id.error_tip)
  TextView v_tip;
  @BindView(R.id.error_reload)
  View bt_reload;
  @BindView(R.id.scroll)
  NestedScrollView scroll;

  private String payId;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering here lets onWxPayResult receive CounterHolder events.
    registerEventBus();
  }

  @Override
  protected void initView(View view) {
    // Starting at true counts the option as chosen. onClick casts this tag to boolean, so it must
    // be set before any click.
    pay_select_img.setTag(true);

    Bundle bundle = getArguments();
    if (bundle != null) {
      payId = bundle.getString(CommonPayActivity.PAY_ID_EXTRA);
      initBlockDialog();
    }
  }

  /**
   * Shows only the loading view until showOrder or showError answers. payId must be decimal
   * integer text, since createOrder parses it with Integer.valueOf.
   */
  private void initBlockDialog() {
    loadingView.setVisibility(View.VISIBLE);
    btn_pay.setVisibility(View.GONE);
    scroll.setVisibility(View.GONE);
    getPresenter().createOrder(payId);
  }

  /**
   * Sums item prices over every addOrderItems call and is never reset in this class.
   */
  private double totalPrice = 0;

  private void addOrderItems(LinearLayout list, List<Order> orderItems) {
    if (orderItems == null || orderItems.size() == 0) {
      return;
    }

    LayoutInflater inflater = getLayoutInflater();
    for (int i = 0; i < orderItems.size(); i++) {
      Order orderItem = orderItems.get(i);
      View view = inflater.inflate(R.layout.item_product, list, false);
      TextView itemNameTextView = view.findViewById(R.id.product_name);
      // Name and price sit in separate try blocks. A failing name still leaves the price set, and
      // a failing price keeps the row but leaves it out of totalPrice.
      try {
        itemNameTextView.setText(orderItem.getProductName() + " × " + orderItem.getQua());
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        // Going through Double.toString keeps the written decimal digits: unit price 0.1 times
        // quantity 3 gives exactly 0.3, shown as 0.30, where plain double multiplication gives
        // 0.30000000000000004.
        BigDecimal temp = new BigDecimal(Double.toString(orderItem.getUnitPrice()))
            .multiply(new BigDecimal(Integer.toString(orderItem.getQua())));
        double itemPriceMultiOpt = temp.doubleValue();
        String itemPriceMultiOptStrWithTwoTail = String.format("%.2f", itemPriceMultiOpt);
        TextView itemPriceTextView = view.findViewById(R.id.price);
        itemPriceTextView.setText(itemPriceMultiOptStrWithTwoTail);

        totalPrice += itemPriceMultiOpt;
      } catch (Exception e) {
        e.printStackTrace();
      }

      list.addView(view);
    }
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initListener() {
  }

  @Override
  protected void onRetryClick() {
  }

  @Override
  protected int getLayoutId() {
    setUserVisibleHint(true);
    return R.layout.fragment_common_pay;
  }

  @OnClick({
      R.id.wx_pay_outer,
      R.id.btn_pay,
      R.id.error_reload})
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.error_reload:
        if (!TextUtils.isEmpty(payId)) {
          initBlockDialog();
        }
        break;
      case R.id.btn_pay:
        // With the option switched off the user only gets a toast, and no payment request is made.
        boolean isSelect = (boolean) pay_select_img.getTag();
        if (!isSelect) {
          ToastUtils.showShortToast("请至少选择一种支付方式");
          return;
        }
        getPresenter().pay(payId);
        break;
      case R.id.wx_pay_outer:
        boolean flag = (boolean) pay_select_img.getTag();
        if (!flag) {
          pay_select_img.setBackgroundResource(R.mipmap.pay_sed);
        } else {
          pay_select_img.setBackgroundResource(R.mipmap.pay_s);
        }
        pay_select_img.setTag(!flag);
        break;
      default:
        break;
    }
  }

  @Override
  public CommonPayPresenter createPresenter() {
    return new CommonPayPresenter();
  }


  @Override
  public void onPaySuccess() {
    dismissLoadingDialog();
    ToastUtils.showShortToast("支付成功");
    EventBus.getDefault().post(new FlagHolder(true));
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onPayFail(int code, String message) {
    dismissLoadingDialog();
    // isNotBlocked only decides whether the message is shown; the FlagHolder(false) post and the
    // finish happen either way.
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message);
    }
    EventBus.getDefault().post(new FlagHolder(false));
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onOrderIncomplete() {
    // Unlike success and failure, this keeps the screen open so the user can pay again.
    dismissLoadingDialog();
    ToastUtils.showShortToast("订单未完成，请重新支付");
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public boolean isActive() {
    return isAdded();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWxPayResult(CounterHolder counterHolder) {
    dismissLoadingDialog();
    // A value of 0 counts as success, -2 leaves the order open for another attempt, and any other
    // value fails with code 404 and a generic message.
    switch (counterHolder.getValue()) {
      case 0:
        LogUtils.debug("微信支付回调成功");
        onPaySuccess();
        break;
      case -2:
        onOrderIncomplete();
        break;
      default:
        onPayFail(404, "支付失败");
        break;
    }
  }

  @Override
  public void showOrder(OderInfo oderInfo) {
    loadingView.setVisibility(View.GONE);
    nothing_outer.setVisibility(View.GONE);
    btn_pay.setVisibility(View.VISIBLE);
    scroll.setVisibility(View.VISIBLE);
    // Clearing this also removes the debounced listener the view binding installed, so reload taps
    // do nothing while an order is shown.
    bt_reload.setOnClickListener(null);

    addOrderItems(this.list, oderInfo.getItemList());
    // The total shown is the order's payFee, not totalPrice.
    price.setText(oderInfo.getPayFee());
  }

  @Override
  public void showError(int errorCode, String message) {
    loadingView.setVisibility(View.GONE);
    nothing_outer.setVisibility(View.VISIBLE);
    btn_pay.setVisibility(View.GONE);
    scroll.setVisibility(View.GONE);
    // Points reload straight at onClick, replacing the binding's listener, so a tap reloads the
    // order.
    bt_reload.setOnClickListener(this);
  }
}

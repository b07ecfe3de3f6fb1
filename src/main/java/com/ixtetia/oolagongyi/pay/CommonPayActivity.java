/*
 * Hosts the payment screen: start() launches it for a result with a title and a pay ID,
 * onLayoutInflated reads both extras back, and initPresenterData hands the pay ID to a
 * CommonPayFragment placed in fl_container. The activity has no presenter of its own, so loading
 * the order, paying and finishing the activity all happen in the fragment.
 */
package com.ixtetia.oolagongyi.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils;
import com.ixtetia.oolagongyi.pay.bean.Product;

import java.util.ArrayList;

/**
 * 通用 支付 架子 页面
 */
public class CommonPayActivity extends BaseMvpActivity {

  public static final int REQUEST_CODE_PAY = 0x111;
  public static final int REQUEST_CODE_PAY_SECOND = 0x112;
  public static final int REQUEST_CODE_PAY_THIRD = 0x113;
  public static final String TITLE_EXTRA = "title";
  public static final String ALL_LIST_EXTRA = "all_list";//确认支付的列表
  public static final String PAY_ID_EXTRA = "pay_id";//支付ID
  private String title = "";
  private ArrayList<Product> products;
  private String payId;
  private CommonPayFragment payFragment;

  /**
   * The result reaches the caller's onActivityResult under REQUEST_CODE_PAY. The pay ID is stored
   * with putSerializable, but it is a String, so getStringExtra in onLayoutInflated reads it back
   * unchanged.
   */
  public static void start(Activity context, String title, String payId) {
    Intent starter = new Intent(context, CommonPayActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(TITLE_EXTRA, title);
    bundle.putSerializable(PAY_ID_EXTRA, payId);
    starter.putExtras(bundle);
    context.startActivityForResult(starter, REQUEST_CODE_PAY);
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_common_pay;
  }

  @Override
  protected void initData() {
  }

  @Override
  public void initPresenterData() {
    // payId must already have been set by onLayoutInflated. Otherwise the fragment receives a null
    // ID, which createOrder cannot parse as an integer.
    Bundle bundle = new Bundle();
    bundle.putSerializable(PAY_ID_EXTRA, payId);
    payFragment = (CommonPayFragment) LanLoadBaseFragment
        .createFragment(CommonPayFragment.class, bundle);
    FragmentUtils.addFragment(getSupportFragmentManager(), payFragment, R.id.fl_container, null);
  }

  @Override
  protected void onRetry() {
  }

  @Override
  public void initListener() {
  }

  @Override
  public String getTitleText() {
    return title;
  }

  @Override
  public void onLayoutInflated() {
    Intent extras = getIntent();
    title = extras.getStringExtra(TITLE_EXTRA);
    payId = extras.getStringExtra(PAY_ID_EXTRA);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}

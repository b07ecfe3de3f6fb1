/*
 * Hosts the address management list. It embeds an AddressManagerListFragment and forwards the
 * "isSelect" and "cateId" launch extras to it, plus a fixed "orderBy" value, as fragment
 * arguments. The activity has no presenter of its own. Its add-address button hands control to the
 * fragment, which decides whether to open the add screen. The fragment calls back into
 * ensureBlockDialog after each list load so the button is visible again.
 */
package com.ixtetia.oolagongyi.address.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils;

public class AddressManagerListActivity extends BaseMvpActivity {

  private AddressManagerListFragment addressListFragment;

  @BindView(R.id.btnAddAddress)
  AddAddressButtonLayout btnAddAddress;

  /**
   * Opens the list in select mode, where tapping an address returns it instead of only managing
   * it.
   */
  public static void startForSelect(Context context) {
    start(context, true);
  }

  @Override
  public void initPresenterData() {
    Bundle bundle = new Bundle();
    // The extras are copied into fragment arguments here, because the fragment reads isSelect from
    // getArguments() rather than from the intent. cateId falls back to -1 when absent; start()
    // never sets it.
    bundle.putBoolean("isSelect", getIntent().getBooleanExtra("isSelect", false));
    bundle.putInt("cateId", getIntent().getIntExtra("cateId", -1));
    bundle.putString("orderBy", "sort,id desc");
    // The fragment has to be created here, before initListener runs, because the button's click
    // handler refers to addressListFragment.
    addressListFragment = (AddressManagerListFragment) LanLoadBaseFragment.createFragment(
        AddressManagerListFragment.class, bundle);
    FragmentUtils.addFragment(getSupportFragmentManager(), addressListFragment,
        R.id.fl_container, null);
  }

  /**
   * 添加地址按钮被隐藏时重新显示
   */
  public void ensureBlockDialog() {
    // Checks btnAddAddress for null because the fragment can call this method after a load, and
    // the check guards the case where the view is not bound.
    if (null != btnAddAddress && btnAddAddress.getVisibility() == View.GONE) {
      btnAddAddress.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void initListener() {
    // The fragment enforces the address limit, so the activity does no checking itself.
    btnAddAddress.setOnClickListener(view -> addressListFragment.openAddAddress());
  }

  /**
   * 打开地址管理
   *
   * @param context context
   * @param isSelect 选择地址
   */
  public static void start(Context context, boolean isSelect) {
    // Only isSelect is put on the intent, so a screen started this way has cateId -1 in its
    // fragment arguments.
    Intent intent = new Intent(context, AddressManagerListActivity.class);
    intent.putExtra("isSelect", isSelect);
    context.startActivity(intent);
  }

  @Override
  protected void onRetry() {

  }

  @Override
  protected void initData() {

  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_address_manager_list;
  }

  @Override
  public String getTitleText() {
    return "地址管理";
  }

}

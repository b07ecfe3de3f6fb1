/*
 * Shows the user's addresses as a refreshable list without load-more, backed by addressList, which
 * the adapter shares. The presenter loads the data and calls back showAddressList or
 * showLoadError. A null is appended after the loaded items to draw the end tip. Taps either return
 * an address through EventBus in select mode or open the edit screen. The add and edit screens get
 * a callback that reloads the list.
 */
package com.ixtetia.oolagongyi.address.manager;

import android.view.View;
import android.widget.FrameLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.AddressAddOrEditActivity;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.event.AddressHolder;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressManagerListFragment extends LanLoadBaseListFragment implements
    AddressManagerListContract.View2 {

  private FrameLayout fragmentContainer;

  /**
   * This list is the same instance the adapter renders. It is cleared and refilled in place, never
   * replaced.
   */
  private List<UserAddressInfo> addressList = new ArrayList<>();
  private AddressManagerListPresenter addressListPresenter;

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    return new AddressManagerListAdapter(activity, addressList);
  }

  @Override
  public void showLoadError(int code, String msg) {
    hideLoading();
    refreshLayout.finishRefresh();
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(msg);
    }
    // The full error page appears only when there is nothing to display. A failed refresh over
    // existing data keeps the list and only toasts.
    if (null == addressList || addressList.isEmpty()) {
      if (code == ResponseError.NETWORK_BUSY.getCode()) {
        handleError(1028, msg);
      } else {
        handleError(1024, msg);
      }
    }
  }

  @Override
  protected boolean isLoadMoreEnabled() {
    return false;
  }

  @Override
  protected void loadData() {
    // addressListPresenter is only set by createPresenter(), so this does nothing before that
    // call.
    if (null != addressListPresenter) {
      addressListPresenter.loadAddresses();
    }
  }

  /**
   * 添加地址
   */
  public void openAddAddress() {
    // With 10 or more addresses in addressList (the end marker not counted), a toast replaces the
    // add screen. After a save there, the list reloads.
    if (null != addressList && addressList.size() - (addressList.contains(null) ? 1 : 0) >= 10) {
      ToastUtils.showResourceToastShort(R.string.addressManager_checker_tip_0);
    } else {
      AddressAddOrEditActivity.start(activity, () -> loadData());
    }
  }

  @Override
  public BasePresenter createPresenter() {
    addressListPresenter = new AddressManagerListPresenter();
    return addressListPresenter;
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public void initView(View v) {
    super.initView(v);
    fragmentContainer = v.findViewById(R.id.fl_container);
    fragmentContainer.setBackgroundResource(R.color.color_F5F5F5);
  }

  @Override
  public int getLayoutId() {

    // setUserVisibleHint(true) is set here, before the base class inflates the layout.
    setUserVisibleHint(true);
    return super.getLayoutId();
  }

  @Override
  public void showAddressList(List<UserAddressInfo> addresses) {
    hideLoading();
    refreshLayout.finishRefresh();
    // If addresses is null, the list ends up empty and gets no end marker, so the empty case is
    // left to the adapter's empty view.
    addressList.clear();
    if (null != addresses) {
      addressList.addAll(addresses);
      // 添加底部
      addressList.add(null);
    }
    adapter.notifyDataSetChanged();
    // Each successful load makes the host activity show its add button again.
    if (activity instanceof AddressManagerListActivity) {
      ((AddressManagerListActivity) activity).ensureBlockDialog();
    }
  }

  @Override
  protected void initData() {
    onRetryClick();
  }

  @Override
  public void initListener() {
    super.initListener();
    // In select mode, tapping a row posts the chosen address as an AddressHolder event and closes
    // the host activity. Any exception from finish() is caught and printed.
    if (getArguments().getBoolean("isSelect")) {
      adapter.setOnItemClickListener((view, holder, position) -> {
        EventBus.getDefault().post(new AddressHolder(addressList.get(position)));
        try {
          getActivity().finish();
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }

    adapter.setOnItemChildClickListener((view, holder, position) -> {
      if (view.getId() == R.id.tvEdit) {
        // The edit screen receives the tapped address and a callback that reloads this list.
        AddressAddOrEditActivity.start(activity, addressList.get(position), () -> loadData());
      }
    });
  }

  @Override
  protected void onRetryClick() {
    showLoading();
    loadData();
  }
}

/*
 * Bottom-sheet dialog that lists the user's addresses for a region, city and district and lets
 * them pick, edit or add one. A caller invokes showAddresses, which stores the query and asks
 * SelectAddressPresenterImpl to load, and the presenter answers through onAddressesLoaded or
 * onLoadFailed. Loaded addresses are split into two groups joined by a title row, handed to
 * SelectAddressAdapter, and the list scrolls to the previously selected id. Picking an address
 * posts an AddressEvent on the default EventBus and closes the dialog, while adding or editing
 * opens AddressAddOrEditActivity.
 */
package com.ixtetia.oolagongyi.main.recycle_address.dialog.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.AddressAddOrEditActivity;
import com.ixtetia.oolagongyi.address.manager.AddAddressButtonLayout;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogUnDragDismissFragment;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.event.AddressEvent;
import com.ixtetia.oolagongyi.main.recycle_address.adapter.SelectAddressAdapter;
import com.ixtetia.oolagongyi.main.recycle_address.listener.AddressSelectListener;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SelectAddressDialogFragment extends BaseBottomSheetDialogUnDragDismissFragment<SelectAddressPresenterImpl> implements
    SelectAddressContract.SelectAddressView, AddressSelectListener {

  RecyclerView addressList;
  View emptyView;
  Drawable emptyIcon;
  CharSequence emptyMessage;
  ImageView closeButton;
  AddAddressButtonLayout addAddressButton;
  /**
   * Rows given to the adapter: modified addresses, an optional title row, then the rest; rebuilt
   * from the two group lists on every non-empty load.
   */
  ArrayList<UserAddressInfo> allAddresses;
  ArrayList<UserAddressInfo> modifiedAddresses;
  ArrayList<UserAddressInfo> otherAddresses;
  LoadingView loadingView;
  RecycleProcessingData processingData;
  SelectAddressAdapter addressAdapter;
  Context context;
  io.reactivex.disposables.CompositeDisposable subscriber;
  boolean viewCreated = false;
  boolean requesting = false;
  Integer lastSelectedId;
  Integer lastSelectedCount;
  /**
   * Query saved by showAddresses so the retry tap in showNetworkError can repeat the same request.
   */
  Integer regionId;
  String cityName;
  String districtName;
  int selectedAddressId;

  /**
   * Replaces the list, add button and spinner with the empty view showing the no-network icon and
   * message; only when retry is true does tapping it hide the message, show the spinner and reload
   * with the saved query.
   */
  private void showNetworkError(boolean retry) {
    loadingView.setVisibility(View.GONE);
    addAddressButton.setVisibility(View.INVISIBLE);
    addressList.setVisibility(View.INVISIBLE);
    emptyView.setVisibility(View.VISIBLE);
    ImageView icon = this.emptyView.findViewById(R.id.img);
    TextView message = this.emptyView.findViewById(R.id.content_title);
    icon.setImageResource(R.mipmap.mine_no_net);
    message.setText("网络连接失败，请点击重试！");
    if (retry) {
      emptyView.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
          super.onThrottledClick(v);
          emptyView.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
          getPresenter().loadAddresses(regionId,cityName,districtName);
        }
      });
    }
  }

  @Override
  public void onLoadFailed(int code, String message) {
    // The code and message are ignored; every presenter failure shows the retryable error.
    showNetworkError(true);
  }


  @Override
  public void onDismiss2() {
    dismiss();
  }

   /**
    * Forwards straight to the adapter, so bindViews must already have created it, which only
    * happens with a non-null context.
    */
   public void setProcessingData(RecycleProcessingData data) {
    this.processingData = data;
    this.addressAdapter.setProcessingData(data);
  }

  @Override
  public void onAddressEdit(int position, UserAddressInfo address) {
      AddressAddOrEditActivity.start(getActivity(), address, null);
  }

  @Override
  public void onAddressesLoaded(ArrayList<UserAddressInfo> addresses) {
    loadingView.setVisibility(View.GONE);
    addAddressButton.setVisibility(View.VISIBLE);
    // Reapplies the data set by showAddresses, which replaced the holder instance that bindViews
    // gave the adapter.
    setProcessingData(processingData);
    requesting=false;
    if (addresses != null) {
      // Empty list: restore the icon and text the layout defined, saved in bindViews, and drop any
      // retry listener so tapping the empty view does not reload.
      if (addresses.size() == 0) {
        addressList.setVisibility(View.INVISIBLE);
        ((ImageView) emptyView.findViewById(R.id.img)).setImageDrawable(emptyIcon);
        ((TextView) emptyView.findViewById(R.id.content_title)).setText(emptyMessage);
        emptyView.setOnClickListener(null);
        emptyView.setVisibility(View.VISIBLE);
      } else {
        addressList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        addAddressButton.setVisibility(View.VISIBLE);

        // The three lists are reused across loads, so they are cleared first to keep earlier
        // results from piling up.
        allAddresses.clear();
        otherAddresses.clear();
        modifiedAddresses.clear();
        for (int i = 0; i < addresses.size(); i++) {
          UserAddressInfo address = addresses.get(i);
          // An address joins the first group only when both flags are non-zero; either flag at
          // zero puts it in the other group. With two such addresses and three others the adapter
          // gets six rows, with the title at index 2.
          if (address.getRecyclerSupport()==0 || address.getModified()==0)
            otherAddresses.add(address);
          else
            modifiedAddresses.add(address);
        }

        allAddresses.addAll(modifiedAddresses);
        // title row separating the two groups
        if (modifiedAddresses.size() > 0 && otherAddresses.size() > 0) {
          UserAddressInfo splitter = new UserAddressInfo();
          splitter.setTitle(true);
          allAddresses.add(splitter);
        }
        allAddresses.addAll(otherAddresses);
        addressAdapter.setAddresses(allAddresses);
        // Picks the last row whose id matches selectedAddressId and keeps 0 when none does, so a
        // match at index 4 scrolls to row 4 and no match scrolls to the top.
        int selected=0;
        for (int i = 0; i < allAddresses.size(); i++) {
          UserAddressInfo address = allAddresses.get(i);
          if (selectedAddressId==address.getId()){
            selected = i;
          }
        }
        addressList.scrollToPosition(selected);
      }
    } else {
      // A null list counts as a network failure but offers no retry.
      showNetworkError(false);
    }

  }


  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    // One container for every request, so onDestroy disposes them all.
    if (subscriber == null) {
      subscriber = new io.reactivex.disposables.CompositeDisposable();
    }
    return subscriber;
  }

  @Override
  public boolean isActive() {
    return isAdded();
  }

  @Override
  protected void bindViews(View v) {

    addressList = v.findViewById(R.id.content);
    addressList.setLayoutManager(new LinearLayoutManager(getContext()));
    emptyView = v.findViewById(R.id.empty);
    emptyIcon = ((ImageView) emptyView.findViewById(R.id.img)).getDrawable();
    emptyMessage = ((TextView) emptyView.findViewById(R.id.content_title)).getText();
    loadingView = v.findViewById(R.id.loading);
    allAddresses = new ArrayList<>();
    modifiedAddresses = new ArrayList<>();
    otherAddresses = new ArrayList<>();
    closeButton = v.findViewById(R.id.close);
    addAddressButton = v.findViewById(R.id.lyAddAddress);
    addAddressButton.setVisibility(View.INVISIBLE);
    // Opening the add screen passes no address and closes the dialog right away.
    addAddressButton.setOnClickListener(v1 -> {
      AddressAddOrEditActivity.start(getActivity(), null);
      dismiss();
    });
    RecycleProcessingData data = processingData = RecycleProcessingDataHolder.getInstance();
    // The null check keeps an existing adapter if bindViews runs again; without a context none is
    // created.
    if (addressAdapter == null && context != null) {
      addressAdapter = new SelectAddressAdapter(context, data);
      addressAdapter.setListener(this);
    }
    addressList.setAdapter(addressAdapter);

  }

  @Override
  protected void setupData() {
    closeButton.setOnClickListener((view) -> {
      this.dismiss();
    });
  }

  @Override
  protected void setupViews() {
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_recycle_select_address;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewCreated = true;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposes pending requests and clears the field so a later getSubscriber builds a fresh
    // container.
    if (subscriber != null) {
      subscriber.dispose();
      subscriber = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewCreated = false;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // After detach, bindViews skips creating the adapter until onAttach sets the context again.
    context = null;
  }


  @Override
  public SelectAddressPresenterImpl createPresenter() {
    return new SelectAddressPresenterImpl();
  }

  /**
   * The query and selection are stored before the request is sent because the retry handler and
   * onAddressesLoaded read them later.
   */
  public void showAddresses(Integer regionId, String cityName,
      RecycleProcessingData processingData, int selectedAddressId, String districtName) {
    this.processingData = processingData;
    this.regionId = regionId;
    this.cityName = cityName;
    this.selectedAddressId = selectedAddressId;
    this.districtName = districtName;
    getPresenter().loadAddresses(regionId,cityName,districtName);
  }

  @Override
  public void onAddressSelected(int position, UserAddressInfo address) {
    // Subscribers to AddressEvent receive the chosen address; the dialog is dismissed after
    // posting.
    EventBus.getDefault().post(new AddressEvent(address));
    dismiss();
  }
}

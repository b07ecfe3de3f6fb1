/*
 * Lists the user's saved addresses and lets the user manage them, pick one, or pick a city,
 * depending on the mode carried in the launch intent. Results go back through the static
 * sCallback, which each of the three launchers sets or clears before starting the activity, so a
 * later launch replaces the listener of an earlier one. onCreate reads the mode, finds the views,
 * configures them in setupViews and then requests the list. loadAddresses runs again on
 * pull-to-refresh, on the no-network retry, and from the callback handed to the add/edit screen.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.LocationManagerAreaAdapter;
import com.ixtetia.oolagongyi.address.AddressAddOrEditActivity;
import com.ixtetia.oolagongyi.api.AddressRepository;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.comm.view.refresh.CustomRefreshFooter;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

@Deprecated
public class AddressManagerActivity extends BaseActivity {
  private static final String               KEY_CHANNEL_CODE   = "channelCode";
  private static final String               KEY_CITY_CODE      = "cityCode";
  private static final String               KEY_CITY_NAME      = "cityName";
  private static final String               KEY_PRODUCT_ID     = "productId";
  private static final String               KEY_RECYCLER_ID    = "recyclerId";
  private static final String               KEY_RECYCLER_TYPE  = "recyclerType";
  private static final String               KEY_LAUNCHER_MODE  = "INTENT_LAUNCHER_MODE";
  /**
   * Mode values stored under KEY_LAUNCHER_MODE. onCreate falls back to MODE_SELECT when the extra
   * is absent, which overrides the MODE_MANAGE set by the instance initializer.
   */
  public static final  int                  MODE_SELECT        = 2;
  public static final  int                  MODE_PICK_CITY     = 1;
  public static final  int                  MODE_MANAGE        = 0;
  /**
   * Static, so the static launchers can set it before any instance exists; every instance of this
   * screen reads the same listener.
   */
  private static       AddressSelectCallback sCallback;

  private String                   cityName;
  private AddressSelectCallback    callback;
  private TitleBar                 titleBar;
  private SmartRefreshLayout       refreshLayout;
  private View                     addButton;
  private RecyclerView             recyclerView;
  private VirtualLayoutManager     layoutManager;
  private LoadingLayout            loadingLayout;
  private LocationManagerAreaAdapter areaAdapter;
  private int                      mode;

  {
    // Runs before onCreate, so the adapter is built before any view exists. Its listener reads
    // mode only when an event fires, so it sees the value that onCreate set.
    layoutManager = new VirtualLayoutManager(this);
    areaAdapter = new LocationManagerAreaAdapter(layoutManager, this,
        new LocationManagerAreaAdapter.AddressListener() {
          @Override
          public void onAddressSelected(UserAddressInfo address) {
            // In select and city-pick modes a tap always closes the screen, with or without a
            // listener. In manage mode it closes only when a listener is present; otherwise it
            // opens the address for editing.
            if (mode == MODE_SELECT || mode == MODE_PICK_CITY) {
              if (sCallback != null) {
                sCallback.onAddressSelected(address);
              }
              finish();
            } else {
              if (sCallback != null) {
                sCallback.onAddressSelected(address);
                //传递值后返回
                finish();
              } else {
                onAddressEdited(address);
              }
            }
          }

          @Override
          public void onAddressEdited(UserAddressInfo address) {
            // The reload lambda is passed to the edit screen so the list is fetched again when
            // that screen calls back.
            AddressAddOrEditActivity.start(AddressManagerActivity.this, address,
                () -> loadAddresses());
          }

          @Override
          public void onCityChanged(String cityCode, String cityName) {
            AddressManagerActivity.this.cityName = cityCode;
            if (AddressManagerActivity.sCallback != null) {
              AddressManagerActivity.sCallback.onCitySelected(cityCode, cityName);
            }
          }

          @Override
          public void onCityLocated(String cityCode, String cityName) {
            // A located city is reported to the listener through onAreaSelected, not
            // onCitySelected.
            if (sCallback != null) {
              sCallback.onAreaSelected(cityCode, cityName);
            }
          }
        });
    mode = MODE_MANAGE;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface MODE {}

  /**
   * 启动管理模式
   */
  @Deprecated
  public static void launchManager(Context context) {
    Intent intent = new Intent(context, AddressManagerActivity.class);
    intent.putExtra(KEY_LAUNCHER_MODE, MODE_MANAGE);
    // Clearing the static listener keeps a callback left by an earlier select or city launch from
    // receiving taps on this manage screen.
    sCallback = null;
    context.startActivity(intent);
  }

  @Deprecated
  public static void launchForCity(Context context, String cityCode,
      String cityName, @Nullable Integer recyclerId, @Nullable Integer recyclerType,
      @Nullable Integer productId, @NonNull String channelCode,AddressSelectCallback callback) {
    Intent intent = new Intent(context, AddressManagerActivity.class);
    intent.putExtra(KEY_LAUNCHER_MODE, MODE_PICK_CITY);

    // Missing ids are stored as -1 because an int extra cannot hold null; loadAddresses turns any
    // negative value back into null.
    recyclerId = recyclerId == null ? -1 : recyclerId;
    recyclerType = recyclerType == null ? -1 : recyclerType;
    productId = productId == null ? -1 : productId;

    intent.putExtra(KEY_PRODUCT_ID, productId);
    intent.putExtra(KEY_RECYCLER_ID, recyclerId);
    intent.putExtra(KEY_RECYCLER_TYPE, recyclerType);
    intent.putExtra(KEY_CITY_NAME, cityName);
    intent.putExtra(KEY_CITY_CODE, cityCode);
    intent.putExtra(KEY_CHANNEL_CODE, channelCode);

    // Wraps the caller's callback. The address branch clears sCallback before forwarding, so one
    // selection is delivered, while city and area events can fire any number of times.
    sCallback = new AddressSelectCallback() {
      @Override
      public void onAddressSelected(UserAddressInfo address) {
        sCallback = null;
        if (callback != null) {
          callback.onAddressSelected(address);
        }
      }

      @Override
      public void onCitySelected(String cityCode, String cityName) {
        if (callback != null) {
          callback.onCitySelected(cityCode, cityName);
        }
      }

      @Override
      public void onAreaSelected(String areaCode, String areaName) {
        if (callback != null) {
          callback.onAreaSelected(areaCode, areaName);
        }
      }
    };

    context.startActivity(intent);

  }

  /**
   * 启动监听模式，选中地址后可以获取选中地址
   */
  @Deprecated
  public static void launchForCallback(Context context, AddressSelectCallback callback) {
    Intent intent = new Intent(context, AddressManagerActivity.class);
    intent.putExtra(KEY_LAUNCHER_MODE, MODE_SELECT);
    // Stores the caller's callback directly, without the wrapper that launchForCity uses.
    sCallback = callback;
    context.startActivity(intent);
  }

  private void setupViews() {
    // The screen starts in the loading state, which loadAddresses later hides or replaces with the
    // empty or no-network view.
    loadingLayout.showLoading();
    // The list is not paged, so load-more is turned off; the load-more listener below only marks
    // that there is no more data.
    refreshLayout.setEnableLoadMore(false);

    //TitleBar
    if (mode == MODE_PICK_CITY) {
      titleBar.setTitleRes(R.string.addressManager_title1);
    } else if (mode == MODE_SELECT) {
      titleBar.setTitleRes(R.string.addressManager_title);
    } else if (mode == MODE_MANAGE) {
      titleBar.setTitleRes(R.string.addressManager_title);
    }

    titleBar.setBackVisible(true);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadAddresses();
      }
    });

    addButton.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        // Adding is refused once the adapter holds 10 or more addresses. For example, with 10
        // saved the button shows the limit toast and does not open the add screen.
        if (areaAdapter.getAddresses().size() >= 10) {
          ToastUtils.showResourceToastShort(R.string.addressManager_checker_tip_0);
          return;
        }
        AddressAddOrEditActivity
            .start(AddressManagerActivity.this, () -> loadAddresses());
      }
    });

    // The cast is guarded because only the app's custom footer takes a no-more-data message.
    if (refreshLayout.getRefreshFooter() instanceof CustomRefreshFooter) {
      ((CustomRefreshFooter) refreshLayout.getRefreshFooter())
          .setNoMoreDataTip(getString(R.string.noMoreData_tip_default));
    }

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMoreWithNoMoreData();
      }
    });

    // The city name is read from the intent, so it is null in modes launched without it. It
    // reaches the adapter, together with the city code, only in city-pick mode.
    cityName = getIntent().getStringExtra(KEY_CITY_NAME);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(areaAdapter);
    areaAdapter.setViewMode(mode);
    if (mode == MODE_PICK_CITY) {
      areaAdapter.setCity(getIntent().getStringExtra(KEY_CITY_CODE), cityName);
    }
  }

  private void loadAddresses() {
    // Any negative id becomes null before the request, which covers both the -1 default and the -1
    // stored for a missing value. For example, recyclerId -1 becomes null, while 7 stays 7.
    Integer recyclerId = getIntent().getIntExtra(KEY_RECYCLER_ID, -1);
    recyclerId = recyclerId < 0 ? null : recyclerId;
    Integer recyclerType = getIntent().getIntExtra(KEY_RECYCLER_TYPE, -1);
    recyclerType = recyclerType < 0 ? null : recyclerType;
    Integer productId = getIntent().getIntExtra(KEY_PRODUCT_ID, -1);
    productId = productId < 0 ? null : productId;
    // The channel code is null unless the launch put it, and only launchForCity does.
    String channelCode = getIntent().hasExtra(KEY_CHANNEL_CODE) ? getIntent()
        .getStringExtra(KEY_CHANNEL_CODE) : null;
    AddressRepository repository = new AddressRepository();
    repository
        .getAddresses(recyclerId, recyclerType, productId, channelCode, null)
        .subscribe(new ResultSubscriber<ArrayList<UserAddressInfo>>(getDisposables()) {

          @Override
          protected void onSuccess(ArrayList<UserAddressInfo> userAddressInfos) {
            // A null or empty list shows the empty state, and the refresh is finished inside the
            // consumer that fills in the empty-state text.
            if (userAddressInfos == null || userAddressInfos.size() == 0) {

              loadingLayout.showNothing(new ViewConsumer<TextView>() {
                @Override
                public void accept(TextView host) {
                  refreshLayout.finishRefresh();
                  host.setText(getResources().getString(R.string.load_no_data));
                }
              });
              //加载空页面

            } else {
              // The loading helper, refresh and loading layout are stopped in the Runnable handed
              // to setAddresses rather than right away.
              areaAdapter.setAddresses(userAddressInfos, new Runnable() {
                @Override
                public void run() {
                  getLoadingHelper().dismiss();
                  refreshLayout.finishRefresh();
                  loadingLayout.hideLoading();
                }
              });
            }
          }

          @Override
          protected void onFailure(int code, String msg) {
            // Every failure shows the message and stops the refresh. The NETWORK_BUSY code also
            // switches to the no-network view, whose retry shows loading and requests the list
            // again.
            getLoadingHelper().showError(msg);
            refreshLayout.finishRefresh();
            loadingLayout.hideLoading();
            if (code == ResponseError.NETWORK_BUSY.getCode()) {
              // 加载无网络页面
              loadingLayout.showNoNet(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                  super.onThrottledClick(v);
                  loadingLayout.showLoading();
                  loadAddresses();
                }
              });
            }
          }
        });
  }


  private void initView() {
    titleBar = findViewById(R.id.v_titleBar);
    refreshLayout = findViewById(R.id.v_refreshLayout);
    addButton = findViewById(R.id.bt_newAdd);
    recyclerView = findViewById(R.id.v_addressList);
    loadingLayout = findViewById(R.id.v_loadingLayout);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters here: mode is read first, initView must run before setupViews, which uses the
    // found views, and the request comes last so its callbacks find the views already configured.
    mode = getIntent().getIntExtra(KEY_LAUNCHER_MODE, MODE_SELECT);
    setContentView(R.layout.activity_address_manager);
    initView();
    setupViews();//初始化数据
    loadAddresses();//初始化完成后请求
  }

  /**
   * Receives results: taps that close the screen use onAddressSelected, the adapter's city change
   * uses onCitySelected, and a located city uses onAreaSelected.
   */
  public interface AddressSelectCallback {
    /**
     * 地址选中
     */
    void onAddressSelected(UserAddressInfo address);

    /**
     * 市级选中
     */
    void onCitySelected(String cityCode, String cityName);

    /**
     * 区县级选中
     */
    void onAreaSelected(String areaCode, String areaName);
  }
}

/*
 * Lets the user pick a city, then an area or a keyword-searched point of interest in it, and hands
 * back the chosen address. A ViewFlipper shows one of three lists (nearby areas, the city list
 * with a letter index, or search results), chosen by the selected state of the city button and of
 * the search field, which updateViewState reads. Typed keywords pass through a 500 ms debounce
 * into searchPois and doSearch, which add pages of results to the search adapter. A pick from the
 * area or search list ends in addressCallback, which notifies any listener from startSelector,
 * sets the activity result and finishes.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.LocationSelectorAreaAdapter;
import com.ixtetia.oolagongyi.adapter.LocationSelectorAreaSearchAdapter;
import com.ixtetia.oolagongyi.adapter.LocationSelectorCitiesAdapter;
import com.ixtetia.oolagongyi.api.CityRepository;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.comm.beans.location.LocationAddress;
import com.ixtetia.oolagongyi.comm.beans.location.SearchAreaData;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.view.LetterListView;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.d_2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.z0.e_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

@Deprecated
public class LocationSelectorActivity extends BaseActivity implements LocationSelectorAreaSearchAdapter.OnLoadMoreListener {
  private static final String CITY_NAME_EXTRA = "cityName";

  /**
   * Holds the debounce subscription. onDestroy disposes it and sets it to null, so a later
   * onSubscribe skips adding to it.
   */
  @Nullable
  private CompositeDisposable searchDisposables = new CompositeDisposable();
  private AddressSelectListener selectListener;
  /**
   * Hand-off slot between startSelector and the next instance created. onCreate moves it into
   * selectListener and clears it.
   */
  private static AddressSelectListener pendingSelectListener;
  private VirtualLayoutManager citiesLayoutManager = new VirtualLayoutManager(this);
  private VirtualLayoutManager areasLayoutManager = new VirtualLayoutManager(this);
  /**
   * A chosen city sets the shown name and the ad code. performClick then toggles the city button,
   * so from the city list this switches back to the area list.
   */
  private LocationSelectorCitiesAdapter citiesAdapter = new LocationSelectorCitiesAdapter(citiesLayoutManager, this, new LocationSelectorCitiesAdapter.OnCitySelectedListener() {
    @Override
    public void onCityChosen(@NonNull String cityName, @NonNull String cityCode) {
      cityNameText.setText(cityName);
      selectedCity = cityName;
      selectedAdCode = cityCode;
      selectCityButton.performClick();
    }

    @Override
    public void onCurrentCityChosen(@NonNull String cityCode, @NonNull String cityName) {
      if (TextUtils.isEmpty(selectedCity)) {
        selectedCity = cityName;
      }
      cityNameText.setText(selectedCity);
      selectedAdCode = cityCode;
      EventBusCompat.post(new CityChangedEvent(cityCode, cityName));
    }
  });
  /**
   * Shared by the area and search adapters, so both lists end here. The address is both passed to
   * the listener (startSelector) and returned under "select_location_back" with RESULT_OK
   * (startSelectorForResult), then the screen closes.
   */
  private AddressSelectListener addressCallback = (lat, lng, address, landmarkBuilding, adCode) -> {
    LocationAddress locationAddress = new LocationAddress();
    locationAddress.setLat(lat);
    locationAddress.setLng(lng);
    locationAddress.setAddress(address);
    locationAddress.setLandmarkBuilding(landmarkBuilding);
    locationAddress.setAdCode(adCode);
    if (selectListener != null) {
      selectListener.onAddressSelected(lat, lng, address, landmarkBuilding, adCode);
    }
    Intent data = new Intent();
    data.putExtra("select_location_back", locationAddress);
    setResult(RESULT_OK, data);
    finish();
  };
  private LocationSelectorAreaAdapter areasAdapter = new LocationSelectorAreaAdapter(areasLayoutManager, this, addressCallback);
  private LocationSelectorAreaSearchAdapter searchAdapter = new LocationSelectorAreaSearchAdapter(addressCallback);
  private TitleBar titleBar;
  private TextView cityNameText;
  private ImageView cityArrowImage;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView citiesRecycler;
  private RecyclerView areasRecycler;
  private RecyclerView searchAreasRecycler;
  private View selectCityButton;
  private ViewFlipper switcher;
  private EditText searchEdit;
  private View searchClearButton;
  private PoiSearch poiSearch;
  private String selectedCity = null;
  /**
   * Must be non-empty before any keyword search runs; searchPois checks it.
   */
  private String selectedAdCode = null;
  /**
   * True while a search request is outstanding; doSearch drops calls made during that time.
   */
  private boolean searching;
  private String lastKeyword;
  /**
   * The page to ask for next. It is advanced only on success, so onLoadMore retries the same page
   * after a failure.
   */
  private int lastPage;

  private LetterListView letterView;

  /**
   * Receives each non-empty trimmed edit of the search field; setupSearchDebounce subscribes to
   * it.
   */
  private e_2 searchSubject = e_2.f();

  /**
   * Reads the views found by initView, so it must run after it.
   */
  private void initListeners() {
    selectedCity = getIntent().getStringExtra(CITY_NAME_EXTRA);
    if (!TextUtils.isEmpty(selectedCity)) {
      cityNameText.setText(selectedCity);
    }
    titleBar.setTitleRes(R.string.addressManager_title2);
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An empty field shows a message and consumes the action by returning true. Otherwise the
        // search runs at once, without waiting for the debounce.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String text = searchEdit.getText().toString();
          if (TextFormatUtils.isNullOrEmpty(text)) {
            getLoadingHelper().showMessage("请输入关键字进行搜索!");
            return true;
          }
          if (pageTracker != null) {
            pageTracker.track();
          }
          searchPois(text);
        }
        return false;
      }
    });

    searchClearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchEdit.setText("");
      }
    });

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        boolean nonEmpty = text.length() > 0;
        // The field's selected state holds the previous emptiness, so visibility changes only when
        // it flips. Typing a second character leaves it true and does nothing here.
        if (searchEdit.isSelected() != nonEmpty) {
          if (nonEmpty) {
            searchClearButton.setVisibility(View.VISIBLE);
          } else {
            searchClearButton.setVisibility(View.GONE);
          }
        }
        // A selected search field marks search mode, which updateViewState and the refresh handler
        // check first.
        searchEdit.setSelected(nonEmpty);
        updateViewState();

        // Clearing the field leaves search mode but sends nothing, so no empty search is
        // debounced.
        if (nonEmpty && searchSubject != null) {
          searchSubject.onNext(text);
        }
      }
    });


    LocationHelper.getLocation(new LocationHelper.LocationCallback() {
      @Override
      public void onLocate(@NonNull BDLocation location) {
        String city = location.getCity();
        // The located city only supplies the name when none was set. The ad code is taken from
        // the location fix only when none was chosen and the shown city is the located one.
        if (TextUtils.isEmpty(selectedCity)) {
          selectedCity = city;
        }
        if (TextUtils.isEmpty(selectedAdCode) && TextUtils.equals(selectedCity, city)) {
          selectedAdCode = LocationHelper.toCityCode(location.getAdCode());
        }
        cityNameText.setText(selectedCity);
        // The current-city entry always shows the located city, whatever name the user has picked.
        citiesAdapter.setCurrentCity(LocationHelper.toCityCode(location.getAdCode()), location.getCity());
      }

      @Override
      public void onError(@NonNull String errorMessage) {
        citiesAdapter.setLocateState(-2);
      }
    });


    selectCityButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggles city mode and always leaves search mode, so a tap while searching opens the city
        // list.
        selectCityButton.setSelected(!view.isSelected());
        searchEdit.setSelected(false);
        updateViewState();
      }
    });
    refreshLayout.a(new d_2() {
      @Override
      public void b(@NonNull j refreshLayout) {
        // Reloads whichever list is showing, in the same priority as updateViewState: search text
        // first, then the city list, then areas.
        if (searchEdit.isSelected()) {
          String text = searchEdit.getText().toString();
          searchPois(text);
        } else if (selectCityButton.isSelected()) {
          loadCities();
        } else {
          loadAreas();
        }
      }
    });
    refreshLayout.n(false);

    citiesRecycler.setLayoutManager(citiesLayoutManager);
    areasRecycler.setLayoutManager(areasLayoutManager);

    citiesRecycler.setAdapter(citiesAdapter);
    areasRecycler.setAdapter(areasAdapter);
    searchAreasRecycler.setLayoutManager(new LinearLayoutManager(this));
    searchAreasRecycler.setAdapter(searchAdapter);
    searchAdapter.setOnSearchAreaListener(this);

    areasAdapter.locate(getDisposables());
  }

  /**
   * Only the last text typed before a 500 ms pause reaches searchPois, and it is handled on the
   * main thread. The subscription goes into searchDisposables so that onDestroy ends it.
   */
  private void setupSearchDebounce() {
    // 输入后500毫秒内没有再调用的话，调用方法获取数据
    searchSubject
        .debounce(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
      @Override
      public void onSubscribe(Disposable d) {
        if (searchDisposables != null) {
          searchDisposables.add(d);
        }
      }

      @Override
      public void onNext(String keyword) {
        LogUtils.errorTagged("view", keyword);
        searchPois(keyword);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  private void loadAreas() {
    // refreshLayout is null-checked because this completion callback can run after the activity is
    // gone.
    areasAdapter.locateWithListener(getSelf(), () -> {
      if (refreshLayout != null) {
        refreshLayout.a();
      }
    });
  }

  /**
   * Sends two independent requests. The first builds the letter-indexed list shown in city mode;
   * the second passes the full city set to setCities. Only the first ends the refresh state on
   * failure.
   */
  private void loadCities() {
    new CityRepository().getCityAreas().subscribe(new ResultSubscriber<ArrayList<AreaCheckableCity>>(getDisposables()) {
      @Override
      protected void onSuccess(final ArrayList<AreaCheckableCity> cities) {
        RxUtils.requestData(new ValueHolder<LinkedHashMap>() {
          @Override
          public void clear() {
            refreshLayout.a();
          }

          @Override
          public LinkedHashMap getValue() {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            String initial = "";
            // 每个首字母第一次出现时，在其前面插入一个字母标题项
            for (int i = 0; i < cities.size(); i++) {
              AreaCheckableCity city = cities.get(i);
              initial = city.getPinyin().substring(0, 1).toUpperCase();
              if (!linkedHashMap.containsKey(initial)) {
                linkedHashMap.put(initial, i);
                final String finalInitial = initial;
                cities.add(i, new AreaCheckableCity() {
                  @Override
                  public String toString() {
                    return finalInitial;
                  }
                });
                // After the insert, i points at the city that just shifted right. This skip plus
                // the loop step move past it, so the header is never read as a city.
                i++;
              }
            }
            return linkedHashMap;
          }

          @Override
          public void setValue(LinkedHashMap value) {
            // cities already holds the inserted headers, which the map's indexes refer to.
            citiesAdapter.setCityData(value, cities);
            letterView.setLetters(new ArrayList<>(value.keySet()))
                .setOnTouchingLetterChangedListener((letter, exist) -> {
                  if (exist) {
                    // A touched letter scrolls its header to the top; letters with no cities are
                    // ignored.
                    citiesLayoutManager.scrollToPositionWithOffset(citiesAdapter.indexOfCity(letter), 0);
                  }
                });
            refreshLayout.a();
          }
        }, getDisposables());
      }

      @Override
      protected void onFailure(int code, String message) {
        getLoadingHelper().showMessage(message);
        refreshLayout.a();
      }
    });
    new CityRepository().getCityAreasAll().subscribe(new ResultSubscriber<ArrayList<AreaCheckableCity>>(getDisposables()) {
      @Override
      protected void onSuccess(ArrayList<AreaCheckableCity> cities) {
        citiesAdapter.setCities(cities);
      }

      @Override
      protected void onFailure(int code, String message) {
        getLoadingHelper().showMessage(message);
      }
    });
  }

  /**
   * Search mode wins over city mode when both are selected. Child 2 holds search results, child 1
   * the cities, and child 0 the areas. The letter index shows only with the city list.
   */
  private void updateViewState() {
    cityArrowImage.setImageResource(selectCityButton.isSelected() ?
        R.mipmap.search_address_down_more : R.mipmap.base_instructions_window_closed);
    if (searchEdit.isSelected()) {
      refreshLayout.a();
      refreshLayout.s(false);
      switcher.setDisplayedChild(2);
      letterView.setVisibility(View.GONE);
    } else if (selectCityButton.isSelected()) {
      refreshLayout.a();
      refreshLayout.s(true);
      switcher.setDisplayedChild(1);
      letterView.setVisibility(View.VISIBLE);
    } else {
      refreshLayout.a();
      refreshLayout.s(true);
      switcher.setDisplayedChild(0);
      letterView.setVisibility(View.GONE);
    }
  }

  private void initView() {
    titleBar = findViewById(R.id.v_titleBar);
    citiesRecycler = findViewById(R.id.v_checkableCities);
    areasRecycler = findViewById(R.id.v_checkableAreas);
    refreshLayout = findViewById(R.id.v_refreshLayout);
    cityNameText = findViewById(R.id.tv_cityName);
    cityArrowImage = findViewById(R.id.v_cityNameSelectorTag);
    selectCityButton = findViewById(R.id.bt_selectCity);
    switcher = findViewById(R.id.v_switcher);
    searchAreasRecycler = findViewById(R.id.v_searchAreas);
    searchEdit = findViewById(R.id.tv_search);
    searchClearButton = findViewById(R.id.bt_search_clear);
    letterView = findViewById(R.id.letter_view);
  }

  /**
   * A new keyword always starts from page 0. Without a city ad code it only shows a toast, since
   * the search is bound to that city.
   */
  private void searchPois(String keyword) {
    if (TextFormatUtils.isNullOrEmpty(keyword)) {
      refreshLayout.a();
      return;
    }
    if (TextFormatUtils.isNullOrEmpty(selectedAdCode)) {
      ToastUtils.showShortToast("请先选择城市！");
      return;
    }
    if (poiSearch == null) {
      // Created on first use; onDestroy destroys it if it exists.
      poiSearch = PoiSearch.newInstance();
    }
    doSearch(keyword, 0);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_selector);
    // Takes the listener left by startSelector before anything can call addressCallback.
    selectListener = pendingSelectListener;
    pendingSelectListener = null;
    initView();
    initListeners();
    loadCities();
    loadAreas();
    setupSearchDebounce();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (searchDisposables != null) {
      searchDisposables.dispose();
      searchDisposables = null;
    }
    if (poiSearch != null) {
      poiSearch.destroy();
    }
    areasAdapter.release();
  }

  /**
   * Repeats the last keyword with lastPage, which the last successful page advanced.
   */
  @Override
  public void onLoadMore() {
    doSearch(lastKeyword, lastPage);
  }

  /**
   * A call made while another is outstanding is dropped, even one with a new keyword. After page 0
   * succeeds, lastPage becomes 1, so the next onLoadMore asks for page 1. The search uses the
   * displayed city name along with the ad code.
   */
  private void doSearch(String keyword, int page) {
    if (searching) return;
    lastKeyword = keyword;
    searching = true;
    lastPage = page;
    LocationHelper.searchPoiInCity(keyword, selectedAdCode, cityNameText.getText().toString(), new LocationHelper.ResultCallback<ArrayList<SearchAreaData>>() {
      @Override
      public void onSuccess(ArrayList<SearchAreaData> result) {
        searching = false;
        refreshLayout.a();
        // Uses the page captured for this request, not lastPage, which a later call may have
        // changed.
        searchAdapter.addResults(result, page);
        lastPage++;
      }

      @Override
      public void onFailure(String errorMessage) {
        searching = false;
        refreshLayout.a();
        if (!TextUtils.isEmpty(errorMessage)) {
          ToastUtils.showShortToast(errorMessage);
        }
      }
    }, poiSearch, getDisposables(), page);
  }

  /**
   * The callback travels through a static field because an Intent cannot carry it; onCreate picks
   * it up.
   */
  public static void startSelector(Context context, String cityName, AddressSelectListener callback) {
    Intent intent = new Intent(context, LocationSelectorActivity.class);
    intent.putExtra(CITY_NAME_EXTRA, cityName);
    pendingSelectListener = callback;
    context.startActivity(intent);
  }

  /**
   * The caller gets the LocationAddress under "select_location_back" in onActivityResult with
   * request code 99.
   */
  public static void startSelectorForResult(Activity mActivity, String cityName) {
    Intent intent = new Intent(mActivity, LocationSelectorActivity.class);
    intent.putExtra(CITY_NAME_EXTRA, cityName);
    mActivity.startActivityForResult(intent, 99);
  }

  public interface AddressSelectListener {
    void onAddressSelected(String lat, String lng, String address, String landmarkBuilding, String adCode);
  }
}

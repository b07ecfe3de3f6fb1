/*
 * Shows a city picker as two pages in a ViewFlipper. One page is a letter-indexed list grouped by
 * area, with the current city on top. The other lists search results and is shown while the search
 * box holds text. Pull to refresh reloads the grouped list only while the first page is showing,
 * and the keyboard search action queries the repository with the typed text. Picks go to the
 * static sPendingCallback set by startWithCallback, and a current-city pick also posts a
 * CityChangedEvent. A list or search pick closes the page. The current city comes from launch
 * extras when present, otherwise from a location lookup.
 */
package com.ixtetia.oolagongyi.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.location.BDLocation;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.LocationSelectorCitiesAdapter;
import com.ixtetia.oolagongyi.api.CityRepository;
import com.ixtetia.oolagongyi.city.adapter.CitySelectorCitiesAdapter;
import com.ixtetia.oolagongyi.city.adapter.CitySelectorSearchAdapter;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.view.LetterListView;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Deprecated
public class CitySelectorActivity extends BaseActivity {

  /**
   * Intent extra keys; the code and name extras are written together, and only when both are
   * non-null.
   */
  private static final String EXTRA_CITY_CODE = "cityCode";
  private static final String EXTRA_CITY_NAME = "cityName";
  private static final String EXTRA_FORCE_ALWAYS = "isForceAlways";

  public interface CityPickListener extends LocationSelectorCitiesAdapter.OnCitySelectedListener {
  }

  /**
   * This is static, so it outlives the activity and is shared by every instance. It is cleared
   * when its own onCityChosen runs, and by a plain start(), so an earlier caller's callback does
   * not get that launch's pick.
   */
  private static CityPickListener sPendingCallback;

  /**
   * Set in onCreate and read by the list adapter's current-city callback when a pick happens.
   */
  private CityPickListener mEventCallback;

  private TitleBar mTitleBar;
  private ViewFlipper mSwitcher;
  private EditText mSearchInput;
  private RecyclerView mCheckableCityList;
  private RecyclerView mSearchResultList;
  private SmartRefreshLayout mRefreshLayout;
  private View mNoDataTip;
  private LetterListView mLetterView;

  /**
   * These initialisers run before onCreate; the listeners read mEventCallback, sPendingCallback
   * and the intent only when a pick happens, after onCreate has set things up.
   */
  private VirtualLayoutManager mCheckableLayoutManager = new VirtualLayoutManager(this);
  private CitySelectorCitiesAdapter mCheckableCitiesAdapter =
      new CitySelectorCitiesAdapter(mCheckableLayoutManager, this,
          new LocationSelectorCitiesAdapter.OnCitySelectedListener() {

            @Override
            public void onCurrentCityChosen(String cityCode, String cityName) {
              if (mEventCallback != null) {
                mEventCallback.onCurrentCityChosen(cityCode, cityName);
              }
              if (sPendingCallback != null) {
                sPendingCallback.onCurrentCityChosen(cityCode, cityName);
              }
            }

            @Override
            public void onCityChosen(String code, String cityName) {
              // With the forceAlways extra, a list pick goes to the pending callback's
              // onCurrentCityChosen, which leaves sPendingCallback in place; otherwise
              // onCityChosen is used, which clears it.
              if (getIntent().getBooleanExtra(EXTRA_FORCE_ALWAYS, false)) {
                if (sPendingCallback != null) {
                  sPendingCallback.onCurrentCityChosen(cityName, code);
                }
              } else {
                if (sPendingCallback != null) {
                  sPendingCallback.onCityChosen(cityName, code);
                }
              }
              // The page closes after every list pick, whether or not a callback was waiting.
              finish();
            }
          });

  /**
   * Search picks reach only the pending callback's onCityChosen, post no CityChangedEvent, and
   * close the page.
   */
  private CitySelectorSearchAdapter mSearchAdapter = new CitySelectorSearchAdapter(
      new CityPickListener() {
        @Override
        public void onCurrentCityChosen(String code, String cityName) {
          //nothing to do
        }

        @Override
        public void onCityChosen(String code, String cityName) {
          // 搜索的回调
          if (sPendingCallback != null) {
            sPendingCallback.onCityChosen(code, cityName);
          }
          finish();
        }
      });

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_city_selector);

    //mEventCallback 通过EventBus发送城市变更事件
    mEventCallback = new CityPickListener() {
      @Override
      public void onCurrentCityChosen(String code, String cityName) {
        EventBusCompat.post(new CityChangedEvent(code, cityName));
      }

      @Override
      public void onCityChosen(String code, String cityName) {
        EventBusCompat.post(new CityChangedEvent(code, cityName));
      }
    };

    // initView must come first, since setupViews uses the views it looks up.
    initView();
    setupViews();
  }

  private void setupViews() {
    mTitleBar.setTitleRes(R.string.addressManager_choose_city);
    mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
    mSearchResultList.setAdapter(mSearchAdapter);

    mCheckableCityList.setLayoutManager(mCheckableLayoutManager);
    mCheckableCityList.setAdapter(mCheckableCitiesAdapter);

    mRefreshLayout.setEnableLoadMore(false);

    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadData();
      }
    });
    mSearchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing to do
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing to do
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Typing only flips pages, to the results page when the box has text and back to the
        // grouped list when it is empty; the search itself waits for the keyboard action.
        updateSwitcher();
      }
    });
    mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; other actions return false so their default handling
        // still runs.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
          if (TextFormatUtils.isNullOrEmpty(mSearchInput.getText().toString())) {
            getLoadingHelper().showMessage("请输入关键字进行搜索!");
          } else {
            getLoadingHelper().showLoading("正在搜索...");
            searchCities();
            if (pageTracker != null) {
              pageTracker.hideKeyboard();
            }
          }
          return true;
        }
        return false;
      }
    });

    // Takes the same path as pull to refresh, so data loads only if the first page is the one
    // shown.
    reloadData();
    LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
      @Override
      public void onLocate(BDLocation location) {
        mCheckableCitiesAdapter
            .setCurrentCity(LocationHelper.toCityCode(location.getAdCode()), location.getCity());
      }

      @Override
      public void onError(String message) {
      }
    };
    // Launch extras take priority, and only without them is the device located; the adapter then
    // gets the code derived from the location's adCode and its city name, while a failed lookup
    // leaves the current city as the adapter had it.
    if (getIntent().hasExtra(EXTRA_CITY_CODE)) {
      mCheckableCitiesAdapter.setCurrentCity(getIntent().getStringExtra(EXTRA_CITY_CODE),
          getIntent().getStringExtra(EXTRA_CITY_NAME));
    } else {
      LocationHelper.getLocation(locationCallback);
    }
  }

  private void reloadData() {
    if (mSwitcher.getDisplayedChild() == 0) {
      //已字母索引方式展示
      loadCityData();
    }
    // Ends the refresh indicator after 1000 ms even when nothing was reloaded, as on the search
    // page; the load callbacks can end it sooner.
    mRefreshLayout.finishRefresh(1000);
  }

  private void loadCityData() {
    // Two requests to getCityAreas run here: this one adds letter headers and builds the index,
    // and the second gives its plain result to setCities.
    new CityRepository().getCityAreas().subscribe(new ResultSubscriber<ArrayList<AreaCheckableCity>>(
        getDisposables()) {
      @Override
      protected void onSuccess(ArrayList<AreaCheckableCity> cities) {
        RxUtils
            .requestData(new ValueHolder<LinkedHashMap>() {
              @Override
              public LinkedHashMap getValue() {
                // At the first city of each new upper-cased pinyin initial, inserts a header whose
                // toString is that letter and records the header's index, and the extra i++ skips
                // the city that moved down; e.g. [Anqing, Beijing, Baoding] becomes [A, Anqing, B,
                // Beijing, Baoding] with A -> 0 and B -> 2, and every city needs a non-empty
                // pinyin. Cities sharing an initial must sit next to each other, because a letter
                // met again later gets no new header.
                LinkedHashMap map = new LinkedHashMap<>();
                int i = 0;
                while (i < cities.size()) {
                  String letter = cities.get(i).getPinyin().substring(0, 1).toUpperCase();
                  if (!map.containsKey(letter)) {
                    map.put(letter, i);
                    cities.add(i, new AreaCheckableCity() {
                      @Override
                      public String toString() {
                        return letter;
                      }
                    });
                    i++;
                  }
                  i++;
                }
                return map;
              }

              @Override
              public void setValue(LinkedHashMap map) {
                // Hands over the same list that getValue grew with headers, together with the
                // letter-to-index map built alongside it.
                mCheckableCitiesAdapter.setCityData(map, cities);

                // The letter bar follows the map's insertion order, which is list order; while a
                // letter is being touched, the list scrolls so that letter's entry from
                // indexOfCity sits at the top.
                mLetterView.setLetters(new ArrayList<>(map.keySet()))
                    .setOnTouchingLetterChangedListener((letter, show) -> {
                      if (show) {
                        mCheckableLayoutManager.
                            scrollToPositionWithOffset(mCheckableCitiesAdapter.indexOfCity(letter),
                                0);
                      }
                    });

                mRefreshLayout.finishRefresh();
              }

              @Override
              public void clear() {
                // clear also ends the refresh, so the indicator is released on that path too.
                mRefreshLayout.finishRefresh();
              }
            }, getDisposables());
      }

      @Override
      protected void onError(int errorCode, String msg) {
        getLoadingHelper().showMessage(msg);
        mRefreshLayout.finishRefresh();
      }
    });

    // This result goes to setCities on its own; if it fails, a message is shown but the refresh is
    // left to the other callbacks and the delayed finish.
    new CityRepository().getCityAreas().subscribe(new ResultSubscriber<ArrayList<AreaCheckableCity>>(
        getDisposables()) {
      @Override
      protected void onSuccess(ArrayList<AreaCheckableCity> areas) {
        mCheckableCitiesAdapter.setCities(areas);
      }

      @Override
      protected void onError(int errorCode, String msg) {
        getLoadingHelper().showMessage(msg);
      }
    });
  }

  private void updateSwitcher() {
    if (TextFormatUtils.isNullOrEmpty(mSearchInput.getText().toString())) {
      mSwitcher.setDisplayedChild(0);
    } else {
      mSwitcher.setDisplayedChild(1);
    }
  }

  private void searchCities() {
    // Repeats the editor's empty check, so an empty box only stops the refresh.
    if (TextFormatUtils.isNullOrEmpty(mSearchInput.getText().toString())) {
      mRefreshLayout.finishRefresh();
      return;
    }

    new CityRepository().getCityAreasByCode(mSearchInput.getText().toString())
        .subscribe(new ResultSubscriber<ArrayList<AreaCheckableCity>>(getDisposables()) {
          @Override
          protected void onSuccess(ArrayList<AreaCheckableCity> areas) {
            mRefreshLayout.finishRefresh();
            // A null or empty result shows the no-data tip, and the adapter receives the result
            // either way, null included.
            if (areas == null || areas.size() == 0) {
              mNoDataTip.setVisibility(View.VISIBLE);
            } else {
              mNoDataTip.setVisibility(View.GONE);
            }
            mSearchAdapter.setCities(areas);
            getLoadingHelper().dismissLoading();
          }

          @Override
          protected void onError(int errorCode, String msg) {
            mRefreshLayout.finishRefresh();
            getLoadingHelper().showMessage(msg);
          }
        });
  }

  private void initView() {
    mTitleBar = findViewById(R.id.v_titleBar);
    mSwitcher = findViewById(R.id.v_switcher);
    mSearchInput = findViewById(R.id.tv_search);
    mCheckableCityList = findViewById(R.id.v_checkableCities);
    mRefreshLayout = findViewById(R.id.v_refreshLayout);
    mNoDataTip = findViewById(R.id.v_tip_noData);
    mSearchResultList = findViewById(R.id.v_searchCities);
    mLetterView = findViewById(R.id.letter_view);
  }

  /**
   * 带回调启动城市选择页
   *
   * @param forceAlways 选择列表中的城市时是否回调onCurrentCityChosen
   * @param callback    回调
   */
  public static void startWithCallback(Context context, String cityName, String cityCode,
      boolean forceAlways, CityPickListener callback) {
    Intent intent = new Intent(context, CitySelectorActivity.class);
    // If either value is null neither extra is sent, so the opened page falls back to locating the
    // device.
    if (cityCode != null && cityName != null) {
      intent.putExtra(EXTRA_CITY_NAME, cityName);
      intent.putExtra(EXTRA_CITY_CODE, cityCode);
    }
    intent.putExtra(EXTRA_FORCE_ALWAYS, forceAlways);
    context.startActivity(intent);

    // The wrapper clears the static field on its first onCityChosen, so later launches do not
    // report to this caller; onCurrentCityChosen leaves it in place, so current-city picks can
    // repeat.
    sPendingCallback = new CityPickListener() {
      @Override
      public void onCityChosen(String code, String cityName) {
        sPendingCallback = null;
        if (callback != null) {
          callback.onCityChosen(code, cityName);
        }
      }

      @Override
      public void onCurrentCityChosen(String code, String cityName) {
        if (callback != null) {
          callback.onCurrentCityChosen(code, cityName);
        }
      }
    };
  }

  /**
   * Opens the same page without a callback; a current-city pick there still posts a
   * CityChangedEvent through mEventCallback.
   */
  public static void start(Context context, String cityName, String cityCode,
      boolean forceAlways) {
    Intent intent = new Intent(context, CitySelectorActivity.class);
    if (cityCode != null && cityName != null) {
      intent.putExtra(EXTRA_CITY_NAME, cityName);
      intent.putExtra(EXTRA_CITY_CODE, cityCode);
    }
    intent.putExtra(EXTRA_FORCE_ALWAYS, forceAlways);
    context.startActivity(intent);
    sPendingCallback = null;
  }
}

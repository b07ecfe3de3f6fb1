/*
 * Hosts two fragments in fl_container: the full city list and the search results, switched by the
 * top search layout. start() launches it with an optional preselected city and installs a static
 * one-shot pick callback that the fragments call before finishing. initData shows the list
 * fragment first; the search fragment is created on the first search and gets the list fragment's
 * cities as its search source. Fragments are hidden and shown, not replaced, so each keeps its
 * state, and currentFragment tracks the one in view.
 */
package com.ixtetia.oolagongyi.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils;
import com.ixtetia.oolagongyi.views.CityListTopSearchLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.List;

/**
 * Desc: 全部城市列表、搜索城市界面
 */
public class CitySelectListActivity extends BaseMvpActivity implements CitySelectListFragment.OnCityListListener {

    /**
     * Intent extra keys; createFragment copies the name and code into the list fragment's
     * arguments under the same keys.
     */
    public static final String EXTRA_CITY_NAME = "cityName";
    public static final String EXTRA_CITY_CODE = "cityCode";
    public static final String EXTRA_CITY_LIST = "cityList";
    /**
     * Static and shared with both fragments; the wrapper installed by start() sets it back to null
     * on the first pick.
     */
    public static CityPickCallback cityPickCallback;

    /**
     * Index 0 is the full list and index 1 the search results; the strings are also the fragment
     * manager tags.
     */
    private static final String[] fragmentTags = new String[]{"TAG_FRAGMENT_CITY_LIST", "TAG_FRAGMENT_SEARCH_LIST"};

    @BindView(R.id.ll_top_search)
    CityListTopSearchLayout mLayoutCitySearch;

    private CitySelectListFragment listFragment;
    private CitySearchListFragment searchFragment;
    private Fragment currentFragment;
    /**
     * Shared with the search layout; it is disposed when the search is cleared, and disposed and
     * nulled in onDestroy.
     */
    private CompositeDisposable searchDisposables = new CompositeDisposable();

    public interface CityPickCallback {
        void onCityPicked(String cityCode, String cityName);
    }

    public static void start(
            Context context,
            String cityName,
            String cityCode,
            CityPickCallback callback) {
        Intent intent = new Intent(context, CitySelectListActivity.class);
        // Extras are added only when both name and code are present; without them the list
        // fragment falls back to location.
        if (cityCode != null && cityName != null) {
            intent.putExtra(EXTRA_CITY_NAME, cityName);
            intent.putExtra(EXTRA_CITY_CODE, cityCode);
        }
        context.startActivity(intent);
        // The wrapper clears the static field before forwarding, so only the first pick reaches
        // the caller's callback.
        cityPickCallback = (code, name) -> {
            cityPickCallback = null;
            if (callback != null) {
                callback.onCityPicked(code, name);
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city_select_list;
    }

    @Override
    protected void initData() {
        showFragment(fragmentTags[0]);
    }

    @Override
    protected void onRetry() {
        // Retry applies to the list fragment only; search errors are retried inside the search
        // fragment.
        if (listFragment != null) {
            listFragment.onRetryClick();
        }
    }

    @Override
    public void initListener() {
        // Tapping the title bar scrolls the full list back to the top.
        titleBar.setOnClickListener(view -> {
            if (listFragment != null) {
                listFragment.scrollToTop2();
            }
        });
        mLayoutCitySearch.setCompositeDisposable(searchDisposables);
        mLayoutCitySearch.setOnTopSearchLayoutListener(new CityListTopSearchLayout.OnSearchLayoutListener() {
            @Override
            public void onSearchStarted(View view) {
                // The first call creates the search fragment; later calls only show it again.
                showFragment(fragmentTags[1]);
            }

            @Override
            public void onSearchCleared(View view) {
                if (searchDisposables != null) {
                    searchDisposables.dispose();
                }
                showFragment(fragmentTags[0]);
                KeyboardUtils.hideKeyboard(view);
            }

            @Override
            public void onSearchQueryChanged(String keyword) {
                // Null until the search fragment has been created by the first onSearchStarted.
                if (searchFragment != null) {
                    searchFragment.search(keyword);
                }
            }
        });
    }

    @Override
    public String getTitleText() {
        return "选择城市";
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null because each fragment creates its own presenter.
        return null;
    }

    @Override
    public void initPresenterData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled so that the null checks elsewhere skip the disposed instance.
        if (searchDisposables != null) {
            searchDisposables.dispose();
            searchDisposables = null;
        }
    }

    private Fragment createFragment(String tag) {
        Fragment fragment;
        // 全部城市列表
        if (tag.equals(fragmentTags[0])) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_CITY_CODE, getIntent().getStringExtra(EXTRA_CITY_CODE));
            bundle.putString(EXTRA_CITY_NAME, getIntent().getStringExtra(EXTRA_CITY_NAME));
            // The list fragment reads these arguments under "cityCode" and "cityName", which equal
            // the EXTRA constants.
            fragment = LanLoadBaseFragment.createFragment(CitySelectListFragment.class, bundle);
            listFragment = (CitySelectListFragment) fragment;
            listFragment.setOnCityListListener(this);
        } else {
            // The cities are taken from the list fragment at the moment the search fragment is
            // first created; stays null if the list fragment does not exist yet.
            List<CityBean> cityList = null;
            if (listFragment != null) {
                cityList = listFragment.getCities();
            }
            Bundle bundle = new Bundle();
            // The cast to Serializable holds for the ArrayList that getCities returns.
            bundle.putSerializable(EXTRA_CITY_LIST, (Serializable) cityList);
            fragment = LanLoadBaseFragment.createFragment(CitySearchListFragment.class, bundle);
            searchFragment = (CitySearchListFragment) fragment;
        }
        return fragment;
    }

    private void showFragment(String tag) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        // Switching to the fragment already in view does nothing, and no transaction is committed.
        if ((currentFragment != null) && (fragment == currentFragment)) {
            return;
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // A fragment already added is shown again; otherwise it is created if missing and added
        // with its tag, so later findFragmentByTag calls find it.
        if (fragment != null && fragment.isAdded()) {
            ft.show(fragment);
        } else {
            if (fragment == null) {
                fragment = createFragment(tag);
            }
            ft.add(R.id.fl_container, fragment, tag);
        }
        currentFragment = fragment;
        // commitAllowingStateLoss lets the switch run even after the activity state is saved,
        // without throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onListLoaded() {
        showContent();
    }

    @Override
    public void onListError(int code, String msg) {
        // Busy-network errors and all other errors map to two different state codes for showState.
        if (code == ResponseError.NETWORK_BUSY.getCode()) {
            showState(4096, msg);
        } else {
            showState(2457, msg);
        }
    }
}

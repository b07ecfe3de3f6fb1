/*
 * A full-screen map page for one recycling channel's location. onCreate inflates the layout,
 * builds the MapView in code and runs setupMap, which reads the channel from the intent, wires the
 * buttons, geocodes the channel's address to centre the map, and starts device location. The map
 * view follows the activity's pause, resume and destroy. The static sdkReleasing flag is false
 * while an instance exists and true again after onDestroy, and it gates startIfReady. In this
 * class, only the geocode callbacks hide the loading overlay shown in setupMap.
 */
package com.ixtetia.oolagongyi.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.location.LocationLatLng;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.tencent_location.resp.GeocodeResultAddress;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.Logger;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.map.config.MapViewConfig;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

public class RecyclerServerLocationActivity extends BaseActivity {
    private static final String TAG = "RecyclerServerLocationA";

    /**
     * True before any instance is created and after onDestroy; startIfReady opens the page only
     * while it is true.
     */
    private static boolean sdkReleasing = true;

    private static final String EXTRA_CHANNEL_DETAIL = "channelDetail";

    private View goBackButton;
    private MapView mapView;
    private TextView addressDescView;
    private View navButton;
    private View relocationButton;
    private View targetButton;
    private MapViewConfig mapViewConfig;
    private LoadingLayout loadingLayout;
    private ViewFlipper contentFlipper;
    private TextView addressTitleView;
    private LatLng location;
    private ChannelDetailByChannelCode channel;

    private GeoCoder geoCoder;
    private boolean locating = false;

    /**
     * Creates one GeoCoder per activity on first use; it is reused across calls and destroyed in
     * onDestroy.
     */
    private void initGeoCoder() {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
    }

    private void showAddressAndLocate() {
        if (channel != null) {
            addressTitleView.setText(channel.getAddress());
            // For municipality codes the description reads province, city, address; otherwise it
            // reads city name, area name, address.
            if (LocationHelper.isMunicipalityCode(channel.getCity())) {
                addressDescView.setText(TextFormatUtils.defaultIfEmptyToBlank(channel.getProvinceName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channel.getCityName())
                            + TextFormatUtils.defaultIfEmptyToBlank(channel.getAddress()));
            } else {
                addressDescView.setText(TextFormatUtils.defaultIfEmptyToBlank(channel.getCityName())
                        + TextFormatUtils.defaultIfEmptyToBlank(channel.getAreatName())
                        + TextFormatUtils.defaultIfEmptyToBlank(channel.getAddress()));
            }

            // The same check chooses the geocode city and district: for a municipality, the
            // province name serves as the city and the city name as the district.
            String city = LocationHelper.isMunicipalityCode(channel.getCity()) ? channel.getProvinceName() : channel.getCityName();
            String district = LocationHelper.isMunicipalityCode(channel.getCity()) ? channel.getCityName() : channel.getAreatName();

            initGeoCoder();
            ToastUtils.showShortToast(ResourceUtils.getString(com.ixtetia.oolagongyi.R.string.string_get_location_info_tip));
            // The first argument is the city, and the second is the full query made of city,
            // district and address joined together.
            LocationHelper.geocodeAddress(TextFormatUtils.defaultIfEmptyToBlank(city),
                    TextFormatUtils.defaultIfEmptyToBlank(city)
                            + TextFormatUtils.defaultIfEmptyToBlank(district)
                            + channel.getAddress(),
                    new LocationHelper.ResultCallback<GeocodeResultAddress>() {
                        @Override public void onSuccess(GeocodeResultAddress result) {
                            LocationLatLng latLng = result.location;
                            // Stores the geocoded point in location and centres the map on it
                            // through mapViewConfig.
                            location = new LatLng(latLng.lat, latLng.lng);
                            mapViewConfig.showPosition(location);
                            loadingLayout.hideLoading();
                        }

                        // On failure only the overlay is removed and the map is not moved.
                        @Override public void onError(String message) {
                            loadingLayout.hideLoading();
                        }
                    }, geoCoder);
        }
    }

    private void initView() {
        FrameLayout fyMapContainer = findViewById(R.id.fyMapContainer);
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        // The MapView is built in code so that BaiduMapOptions (zoom controls off) can be passed.
        // It is added at index 0, so the container's other children draw above it.
        mapView = new MapView(this, options);
        mapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fyMapContainer.addView(mapView, 0);

        addressDescView = findViewById(R.id.tv_addressDesc);
        addressTitleView = findViewById(R.id.tv_addressTitle);
        navButton = findViewById(R.id.bt_navOptions);
        relocationButton = findViewById(R.id.bt_relocation);
        contentFlipper = findViewById(R.id.v_contentContainer);
        goBackButton = findViewById(com.ixtetia.oolagongyi.R.id.bt_goBack);
        targetButton = findViewById(R.id.bt_targetLocation);
        loadingLayout = findViewById(R.id.v_loadingLayout);
    }

    @Override public void onBackPressed() {
        finish();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.youngfeng.snake.Snake.enableDragToClose(this, false);
        // Marks an instance as alive before any setup, so startIfReady refuses while this page
        // exists.
        sdkReleasing = false;
        setContentView(R.layout.activity_recycler_server_location);
        // Map SDK setup runs before initView constructs the MapView.
        MapLocationHelper.initSdk();
        initView();
        // setupMap needs the views found in initView, because it sets their listeners and passes
        // mapView to MapViewConfig.
        setupMap(savedInstanceState);
    }

    @Override protected void onDestroy() {
        // Map teardown errors are printed and ignored, so super.onDestroy, the flag reset and the
        // geocoder cleanup still run.
        try {
            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // The flag turns true only after super.onDestroy, which allows startIfReady again.
        sdkReleasing = true;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapViewConfig is created in onCreate, so it exists whenever state is saved.
        mapViewConfig.saveState(outState);
    }

    /**
     * Unlike startIfReady, launch ignores sdkReleasing and adds FLAG_ACTIVITY_NEW_TASK, so a
     * context that is not an activity can start the page.
     */
    public static void launch(Context context, ChannelDetailByChannelCode channelDetail) {
        Intent it = new Intent(context, RecyclerServerLocationActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(EXTRA_CHANNEL_DETAIL, channelDetail);
        context.startActivity(it);
    }

    /**
     * Opens the page only when sdkReleasing is true, meaning no instance is between onCreate and
     * onDestroy; otherwise it only logs an error. It adds no NEW_TASK flag.
     */
    public static void startIfReady(Context context, ChannelDetailByChannelCode channelDetail) {
        if (sdkReleasing) {
            Intent intent  = new Intent(context, RecyclerServerLocationActivity.class);
            intent.putExtra(EXTRA_CHANNEL_DETAIL, channelDetail);
            context.startActivity(intent);
        } else {
            Logger.error(TAG, "街景sdk资源正在释放!请稍候再次尝试访问！");
        }
    }

    private void setupMap(Bundle savedInstanceState) {
        // The channel is null if the extra is missing, and showAddressAndLocate then does nothing.
        channel = ( ChannelDetailByChannelCode ) getIntent().getSerializableExtra(EXTRA_CHANNEL_DETAIL);
        mapViewConfig = MapViewConfig.create(this, mapView);
        // Passes the saved state, which is null on a first start, to the map config.
        mapViewConfig.saveInstanceState(savedInstanceState);
        loadingLayout.showLoading();
        // The relocate button reruns device location with locate(true), unlike the locate(false)
        // call at the end of setup.
        relocationButton.setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                mapViewConfig.locate(true);
            }
        });
        goBackButton.setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                finish();
            }
        });
        // Navigation uses the title and description currently shown, which showAddressAndLocate
        // filled from the channel.
        navButton.setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                mapViewConfig.openNavigation(
                        addressTitleView.getText().toString(),
                        addressDescView.getText().toString()
                        );
            }
        });
        showAddressAndLocate();
        // Device location starts after the geocode request is sent, and the two run independently
        // here.
        mapViewConfig.locate(false);
    }
}

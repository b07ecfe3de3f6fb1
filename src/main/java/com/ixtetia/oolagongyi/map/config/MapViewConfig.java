/*
 * Wraps a Baidu MapView for one activity: it ties the view's resume, pause and destroy calls to
 * the activity lifecycle, centres the map on a point with a direction marker, and places a
 * position marker from a location fix. The two marker option objects are state shared across
 * calls. showPosition and locate store coordinates in them, and openNavigation opens the
 * navigation dialog only once both markers have a position, starting from the direction marker's
 * coordinates. Instances come only from create, which runs the constructor and so registers the
 * lifecycle observer straight away.
 */
package com.ixtetia.oolagongyi.map.config;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.util.MapNavigator;

public class MapViewConfig {

    /**
     * Marker size converted once from 43 dp to pixels for the current screen density.
     */
    private final int markerSize;

    private final MapView mapView;
    /**
     * Taken from mapView once in the constructor; every camera change and overlay in this class
     * goes through it.
     */
    private final BaiduMap baiduMap;
    private final AppCompatActivity activity;

    /**
     * 表示手机朝向图标
     */
    private MarkerOptions directionMarker;

    /**
     * 定位图标
     */
    private MarkerOptions positionMarker;

    /**
     * Loads both marker icons from mipmap resources. A marker whose descriptor comes back null
     * stays null, which openNavigation and locate check before use.
     */
    private MapViewConfig(AppCompatActivity activity, MapView mapView) {
        this.mapView = mapView;
        this.activity = activity;
        this.baiduMap = mapView.getMap();

        markerSize = ScreenUtils.dpToPx(43.0F);
        BitmapDescriptor directionBr = BitmapDescriptorFactory.fromResource(R.mipmap.map_direction);
        if (directionBr != null) {
            directionMarker = new MarkerOptions().icon(directionBr);
        }
        BitmapDescriptor positionBr = BitmapDescriptorFactory.fromResource(R.mipmap.map_positioning);
        if (positionBr != null) {
            positionMarker = new MarkerOptions().icon(positionBr);
        }

        // 管理生命周期
        activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Forwards each activity event to the matching MapView call so callers need not do
                // it themselves. On destroy the observer removes itself, so it gets no further
                // events from this lifecycle.
                if (event == Lifecycle.Event.ON_RESUME) {
                    mapView.onResume();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    mapView.onPause();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    mapView.onDestroy();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public static MapViewConfig create(AppCompatActivity activity, MapView mapView) {
        return new MapViewConfig(activity, mapView);
    }

    /**
     * Passes the bundle to MapView.onSaveInstanceState only when it is non-null; saveInstanceState
     * below does the same under another name.
     */
    public void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.mapView.onSaveInstanceState(savedInstanceState);
        }
    }

    public void saveInstanceState(Bundle outState) {
        if (outState != null) {
            this.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Moves the camera to the point at zoom level 18, then adds the direction marker there. The
     * position stored in directionMarker is what openNavigation later uses as the route start.
     */
    public void showPosition(LatLng currentLocation) {
        // 更新位置以后
        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
        mapStatusBuilder.zoom(18.0F);
        mapStatusBuilder.target(currentLocation);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));

        // 绘制指定位置的标识
        directionMarker.position(currentLocation);
        baiduMap.addOverlay(directionMarker);
    }


    /**
     * Does nothing unless both markers exist and both have been given a position, for example
     * after showPosition and a received location fix. The start coordinates come from the
     * direction marker, while the two strings pass straight to the navigation dialog.
     */
    public void openNavigation(String detailAddress, String addr) {
        if (positionMarker != null && positionMarker.getPosition() != null
                && directionMarker != null && directionMarker.getPosition() != null) {
            LatLng start = this.directionMarker.getPosition();
            MapNavigator.showNavigationDialog(activity, start.latitude, start.longitude, detailAddress, addr);
        }
    }

    /**
     * 查询当前当前位置
     */
    public void locate(final boolean animate) {
        // Shows a hint before asking for permission; the location itself arrives asynchronously in
        // one of the callbacks below.
        ToastUtils.showShortToast(ResourceUtils.getString(com.ixtetia.oolagongyi.map.R.string.string_get_location_info_tip));
        MapLocationHelper.requestLocationPermission(activity, new MapLocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation bdLocation) {
                // 当前位置
                LatLng currentPosition = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // The position marker's coordinates are stored even when animate is false, so
                // openNavigation's check can pass without the camera moving.
                if (positionMarker != null) {
                    positionMarker.position(currentPosition);
                }
                // 更新位置以后
                if (animate) {
                    // Unlike showPosition, only the target is set on this builder and no zoom is
                    // given.
                    MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
                    mapStatusBuilder.target(currentPosition);
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));
                }

                // Adds the position marker as an overlay on each fix received.
                if (positionMarker != null) {
                    baiduMap.addOverlay(positionMarker);
                }
            }

            @Override
            public void onLocationFailed() {
                ToastUtils.showShortToast("定位失败");
            }
        });
    }
}

/*
 * Wraps the Baidu map and location SDK for address picking. It covers one-shot positioning,
 * permission and location-service checks, and a dialog that routes to vendor or system settings.
 * It also reverse-geocodes a coordinate into province, city, district and area code, draws a
 * marker, and reports touch-driven map moves. City and nearby POI searches are converted into
 * SearchAreaData lists. The permission flow runs checkLocationPermission, then either
 * requestLocation (which calls initSdk first) or showPermissionDialog. Each LocationClient,
 * GeoCoder and PoiSearch is stopped or destroyed inside its own first result callback.
 */
package com.ixtetia.oolagongyi.address.map;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.City;
import com.ixtetia.oolagongyi.comm.beans.location.AreaAdInfo;
import com.ixtetia.oolagongyi.comm.beans.location.LocationLatLng;
import com.ixtetia.oolagongyi.comm.beans.location.SearchAreaData;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.core.LocationHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用百度地图定位的地址
 */
public class MapLocationHelper {

  /**
   * Privacy consent is set before initialize. The flag is set after the try block, so a
   * BaiduMapSDKException is only logged, and later calls skip setup instead of retrying.
   */
  public static void initSdk() {
    if (!sdkInitialized) {
      SDKInitializer.setAgreePrivacy(AppHolder.getApplication(), true);
      try {
        SDKInitializer.initialize(AppHolder.getApplication());
        LocationClient.setAgreePrivacy(true);
      } catch (BaiduMapSDKException e) {
        e.printStackTrace();
      }
      sdkInitialized = true;
    }
  }

  /**
   * Proceeds only when fine-location permission is already granted; otherwise it reports
   * onNoPermission and returns without asking. With permission it still goes through
   * checkLocationPermission, so a disabled location service shows the settings dialog instead of
   * locating. The same callback also receives the position result as a LocationCallback.
   */
  public static void requireLocation(Activity activity,
      LocationFailureCallback locationFailureCallback) {
    if (!hasLocationPermission(activity)) {
      if (locationFailureCallback != null) {
        locationFailureCallback.onNoPermission();
      }
      return;
    }
    checkLocationPermission(activity,
        () -> requestLocation(locationFailureCallback));
  }

  /**
   * 发起定位
   *
   * @param locationCallback 定位回调
   */
  public static void requestLocation(LocationCallback locationCallback) {
    // The SDK must be set up before a LocationClient is created.
    initSdk();
    final LocationClientOption option = new LocationClientOption();
    option.setIsNeedAddress(true);
    option.setOpenGps(true);
    // Asks for gcj02 coordinates with address detail. The 1000 ms scan span would give repeated
    // fixes, but the listener stops the client on the first one, so each call yields a single fix.
    option.setCoorType("gcj02");
    option.setScanSpan(1000);
    try {
      final LocationClient locationClient = new LocationClient(
          AppHolder.getApplication());
      locationClient.setLocOption(option);
      locationClient.registerLocationListener(new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
          // Stopping on the first delivery keeps the request one-shot. A null location is reported
          // as onLocationFailed.
          locationClient.stop();
          if (bdLocation != null && locationCallback != null) {
            locationCallback.onLocationReceived(bdLocation);
          } else if (locationCallback != null) {
            locationCallback.onLocationFailed();
          }
        }
      });
      locationClient.start();
    } catch (Exception e) {
      e.printStackTrace();
      if (locationCallback != null) {
        locationCallback.onLocationFailed();
      }
    }
  }

  /**
   * 检测位置服务是否可用
   *
   * @return true, 可用
   */
  public static boolean isLocationServiceEnabled() {
    // True when either the GPS or the network provider is enabled; a missing LocationManager
    // counts as disabled.
    LocationManager locationManager = (LocationManager) AppHolder.getApplication()
        .getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return false;
    }
    boolean isGpsProvider = locationManager.isProviderEnabled(
        LocationManager.GPS_PROVIDER);
    boolean isNetWorkProvider = locationManager
        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    return isGpsProvider || isNetWorkProvider;
  }

  /**
   * Unlike requireLocation, this runs the permission request flow instead of failing fast when the
   * permission is missing.
   */
  public static void requestLocationPermission(Activity activity, LocationCallback callback) {
    checkLocationPermission(activity, () -> requestLocation(callback));
  }

  public static boolean hasLocationPermission(Context context) {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 检测定位权限
   *
   * @param activity 页面
   * @param callback 有权限后，调用了callback
   */
  public static void checkLocationPermission(Activity activity,
      PermissionResultCallback callback) {
    // Requests the location permission group with a rationale text. On grant the location service
    // is also checked, so callback runs only when both the permission and the service are
    // available.
    PermissionRequest.of(activity)
        .setPermissions(PermissionGroups.LOCATION_PERMISSIONS)
        .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
        .setCallback(new DialogPermissionListener() {

          @Override
          public void onGranted() {
            if (!isLocationServiceEnabled()) {
              // Passing true makes the dialog's settings button open the location-source settings.
              showPermissionDialog(activity, true);
            } else if (callback != null) {
              callback.onComplete();
            }
          }

          @Override
          public void onDenied() {
            // Passing false makes the settings button open the app permission page through
            // openPermissionSettings.
            showPermissionDialog(activity, false);
          }
        }).request();
  }

  public static void openPermissionSettings(Activity activity) {
    // Build.BRAND is matched exactly and case-sensitively, so a brand such as "Xiaomi" or "honor"
    // falls through to the default app details page. Each vendor page falls back to
    // openAppSettings if starting it throws.
    switch (Build.BRAND) {
      case "HUAWEI":
      case "Huawei":
      case "HONOR":
        openHuaweiPermissionPage(activity);
        break;
      case "xiaomi":
        openMiuiPermissionPage(activity);
        break;
      case "Meizu":
        openMeizuPermissionPage(activity);
        break;
      default:
        openAppSettings(activity);
    }
  }

  /**
   * 跳转小米的管理页面
   */
  private static void openMiuiPermissionPage(Activity activity) {
    // Targets the security center's permission editor and passes this app's package name as an
    // extra.
    Intent appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
    appIntent.setComponent(new ComponentName("com.miui.securitycenter",
        "com.miui.permcenter.permissions.PermissionsEditorActivity"));
    appIntent.putExtra("extra_pkgname", App.getApplication().getPackageName());
    try {
      activity.startActivity(appIntent);
    } catch (Exception e) {
      e.printStackTrace();
      openAppSettings(activity);
    }
  }

  /**
   * 华为的管理页面
   */
  private static void openHuaweiPermissionPage(Activity activity) {
    try {
      // Opens the system manager's permission screen with a new-task flag; unlike the other vendor
      // pages, no package extra is passed.
      Intent intent = new Intent();
      intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
      ComponentName comp = new ComponentName("com.huawei.systemmanager",
          "com.huawei.permissionmanager.ui.MainActivity");
      intent.setComponent(comp);
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      openAppSettings(activity);
    }
  }

  /**
   * 魅族的管理页面
   */
  private static void openMeizuPermissionPage(Activity activity) {
    // Uses the app security action with this package name as an extra; if it cannot start, the app
    // details page is opened instead.
    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("packageName", App.getApplication().getPackageName());
    try {
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      openAppSettings(activity);
    }
  }

  /**
   * 代码中是否显示定位权限的解释
   */
  private static boolean shouldShowLocationRationale(Activity activity) {
    return ActivityCompat.shouldShowRequestPermissionRationale(activity,
        Manifest.permission.ACCESS_FINE_LOCATION);
  }


  private static void openAppSettings(Activity activity) {
    // The common fallback for every vendor page; it opens the app-details screen for this package
    // and does not catch startActivity exceptions itself.
    Intent intent = new Intent();
    intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", App.getApplication().getPackageName(), null);
    intent.setData(uri);
    activity.startActivity(intent);
  }

  /**
   * 保证获取权限的回调
   */
  public interface PermissionResultCallback {

    void onComplete();
  }

  /**
   * 显示打开权限和定位的弹窗
   *
   * @param activity 页面
   */
  public static void showPermissionDialog(Activity activity, boolean isAccessEnable) {
    // Shows the same dialog without a finish callback.
    showPermissionDialogWithCallback(activity, isAccessEnable, null);
  }

  /**
   * 显示打开权限和定位的弹窗
   */
  public static void showPermissionDialogWithCallback(Activity activity, boolean isAccessEnable,
      OnFinishCallback onFinishCallback) {
    AlertDialog.Builder builder = buildLocationDialog(activity);
    if (builder == null) {
      return;
    }
    // The negative button carries the settings label and opens the screen chosen by
    // isAccessEnable. onFinishCallback runs only from this button, after the launch; the cancel
    // button and dialog cancel never call it.
    builder.setNegativeButton("设置", (dialog, id) -> {
      if (isAccessEnable) {
        openLocationSettings(activity);
      } else {
        openPermissionSettings(activity);
      }
      if (onFinishCallback != null) {
        onFinishCallback.onFinish();
      }
    });
    builder.show();
  }

  /**
   * 打开位置服务的设置界面
   *
   * @param context context
   */
  private static void openLocationSettings(Context context) {
    // A failure to open the location-source settings is only logged, with no fallback.
    try {
      Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static AlertDialog.Builder buildLocationDialog(Activity activity) {
    // Builds the themed dialog with its message and a cancel button; the cancel click and cancel
    // listeners do nothing, and the settings button is left for the caller to add.
    return new AlertDialog.Builder(activity, R.style.OOLaTheme_Dialog_Alert)
        .setMessage("打开“定位服务”来允许“示例应用”\n帮你确定预约地址")
        .setPositiveButton("取消", (dialog, which) -> {

        }).setOnCancelListener(dialog -> {

        });
  }

  /**
   * Reverse-geocodes decimal-degree strings within a 500 m radius. The listener is installed
   * before the request, and the GeoCoder is destroyed on its first reverse result, so a passed-in
   * instance serves one request only. Unparseable lat or lng throws NumberFormatException from
   * parseDouble before any request is sent.
   */
  public static void reverseGeocode(String lat, String lng, GeoCoder geoCoder,
      GeoCodeCallback callback) {
    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Destroyed before the result is handed off, whatever the outcome.
        geoCoder.destroy();
        if (result == null || result.error != ERRORNO.NO_ERROR) {
          callback.onError("逆地理编码失败");
        } else {
          ReverseGeoCodeResult.AddressComponent addData = result.getAddressDetail();
          // adInfo stays null when the result has no address detail, so onSuccess may receive
          // null.
          AreaAdInfo adInfo = null;
          if (addData != null) {
            adInfo = new AreaAdInfo();
            // The numeric adcode is stored as its decimal string, the form toCityCode and
            // toProvinceCode expect.
            adInfo.adCode = String.valueOf(addData.adcode);
            adInfo.province = addData.province;
            adInfo.city = addData.city;
            adInfo.district = addData.district;
          }

          callback.onSuccess(adInfo);
        }
      }
    });
    geoCoder.reverseGeoCode(
        new ReverseGeoCodeOption()
            .location(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
            .newVersion(1).radius(500));
  }

  /**
   * Keeps the first four characters of a six-character adcode and pads with "00", e.g. "123456"
   * becomes "123400". Null or any other length gives null.
   */
  public static String toCityCode(String adCode) {
    if (adCode == null || adCode.length() != 6) {
      return null;
    }
    return adCode.substring(0, 4) + "00";
  }

  /**
   * Keeps the first two characters and pads with "0000", e.g. "123456" becomes "120000". It
   * follows the same length rule as toCityCode.
   */
  public static String toProvinceCode(String adCode) {
    if (adCode == null || adCode.length() != 6) {
      return null;
    }
    return adCode.substring(0, 2) + "0000";
  }

  public interface LocationCallback {
    void onLocationReceived(BDLocation bdLocation);

    void onLocationFailed();
  }

  /**
   * Adds the no-permission case, which only requireLocation reports.
   */
  public interface LocationFailureCallback extends LocationCallback {

    void onNoPermission();
  }

  public interface GeoCodeCallback {

    /**
     * adInfo may be null when the geocode result carried no address detail.
     */
    void onSuccess(AreaAdInfo adInfo);

    void onError(String msg);
  }

  public interface OnFinishCallback {

    void onFinish();
  }

  /**
   * Reports the map centre only when a status change finishes after a user touch. The touch
   * listener raises the flag and the finish handler consumes it, so moves with no prior touch
   * produce no callback.
   */
  public static void listenMapStatus(BaiduMap baiduMap, MapMoveCallback callback) {
    AtomicBoolean isTouch = new AtomicBoolean(false);
    baiduMap.setOnMapTouchListener(event -> isTouch.set(true));
    baiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus) {
        // ignore
      }

      @Override
      public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        // ignore
      }

      @Override
      public void onMapStatusChange(MapStatus mapStatus) {
        // ignore
      }

      @Override
      public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Resetting the flag here means one touch yields at most one callback.
        if (isTouch.get()) {
          isTouch.set(false);
        } else {
          return;
        }
        if (callback != null && mapStatus != null) {
          callback.onMapStatusIdle(mapStatus.target);
        }
      }
    });
  }

  public interface MapMoveCallback {

    void onMapStatusIdle(LatLng latLng);
  }

  /**
   * Clears every overlay before adding the marker, so only the latest location is shown. With
   * isNeedMove the map recentres on it at zoom 18; that move triggers listenMapStatus only if a
   * touch had already set its flag.
   */
  public static void showLocationMarker(LatLng latLng, BaiduMap baiduMap, boolean isNeedMove) {
    if (latLng == null || baiduMap == null) {
      return;
    }
    baiduMap.clear();
    //默认中心点
    LatLng llA = new LatLng(latLng.latitude, latLng.longitude);
    BitmapDescriptor bitmap = BitmapDescriptorFactory
        .fromResource(R.mipmap.icon_location_orange60);
    //构建MarkerOption，用于在地图上添加Marker
    OverlayOptions option = new MarkerOptions()
        .position(llA)
        .icon(bitmap);
    //在地图上添加Marker，并显示
    baiduMap.addOverlay(option);
    if (isNeedMove) {
      baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
          new MapStatus.Builder().zoom(18f).target(llA).build()));
    }
  }


  /**
   * Searches by keyword with the adcode passed as the city; cityLimit(false) lets results outside
   * that city appear, and pageIndex selects the result page.
   */
  public static void searchPoiInCity(String keyword, String adCode, int pageIndex,
      CitySearchCallback callback,
      CompositeDisposable compositeDisposable) {
    final PoiSearch poiSearch = PoiSearch.newInstance();
    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        // Each PoiSearch serves one request and is destroyed on its first result.
        poiSearch.destroy();
        if (poiResult == null) {
          callback.onError("检索失败");
        } else if (poiResult.error == ERRORNO.NO_ERROR) {
          convertPoiResults(poiResult, callback, compositeDisposable);
        } else if (poiResult.error == ERRORNO.RESULT_NOT_FOUND) {
          // A null message signals "no results", as distinct from the failure message used for
          // other errors.
          callback.onError(null);
        } else {
          callback.onError("检索失败");
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

      }

      @Override
      public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

      }
    });
    PoiCitySearchOption poiCitySearchOption =
        new PoiCitySearchOption().city(adCode).cityLimit(false)
            .keyword(keyword).pageNum(pageIndex);
    poiCitySearchOption.isExtendAdcode();

    poiSearch.searchInCity(poiCitySearchOption);
  }

  /**
   * Searches the first page of POIs matching a fixed keyword within 1000 m of location, with the
   * same result handling as searchPoiInCity.
   */
  public static void searchNearbyPois(LatLng location,
      NearbySearchCallback callback,
      CompositeDisposable composite) {
    final PoiSearch poiSearch = PoiSearch.newInstance();

    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        poiSearch.destroy();
        if (poiResult == null) {
          callback.onError("检索失败");
          return;
        }
        if (poiResult.error == ERRORNO.NO_ERROR) {
          convertPoiResults(poiResult, callback, composite);
        } else if (poiResult.error == ERRORNO.RESULT_NOT_FOUND) {
          callback.onError(null);
        } else {
          callback.onError("检索失败");
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

      }

      @Override
      public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

      }
    });
    PoiNearbySearchOption poiNearbySearchOption =
        new PoiNearbySearchOption().location(location)
            .radius(1000)
            .keyword("大厦").pageNum(0);
    poiNearbySearchOption.isExtendAdcode();
    poiSearch.searchNearby(poiNearbySearchOption);
  }

  /**
   * Common parent that lets convertPoiResults accept either search callback; since it is private,
   * only the two public sub-interfaces reach that method.
   */
  private interface PoiCallback {

  }

  public interface CitySearchCallback extends PoiCallback {

    void onSuccess(List<SearchAreaData> areaAddressList);

    void onError(String msg);

  }

  public interface NearbySearchCallback extends PoiCallback {

    void onSuccess(List<SearchAreaData> areaAddressList);

    void onError(String msg);

  }

  /**
   * Dispatches by type: a NearbySearchCallback gets the nearby results, and anything else is cast
   * to CitySearchCallback.
   */
  private static void convertPoiResults(PoiResult poiResult, PoiCallback callback,
      CompositeDisposable compositeDisposable) {
    final List<PoiInfo> poiInfos = poiResult.getAllPoi();
    // A result without a POI list is reported like not found, with a null message.
    if (poiInfos == null) {
      if (callback instanceof NearbySearchCallback) {
        ((NearbySearchCallback) callback).onError(null);
      } else {
        ((CitySearchCallback) callback).onError(null);
      }
      return;
    }
    // Conversion runs in getValue and delivery in setValue; both are handed, with the given
    // CompositeDisposable, to RxUtils.requestData.
    RxUtils.requestData(new ValueHolder<ArrayList<SearchAreaData>>() {

      @Override
      public ArrayList<SearchAreaData> getValue() {
        final ArrayList<SearchAreaData> results = new ArrayList<>();
        for (PoiInfo poiInfo : poiInfos) {
          final SearchAreaData searchAreaItem = new SearchAreaData();
          searchAreaItem.title = poiInfo.getName();
          searchAreaItem.address = poiInfo.address;
          LatLng location = poiInfo.getLocation();
          // The location stays null for POIs without coordinates.
          if (location != null) {
            final LocationLatLng locationLatLng = new LocationLatLng();
            locationLatLng.lng = location.longitude;
            locationLatLng.lat = location.latitude;
            searchAreaItem.location = locationLatLng;
          }
          final AreaAdInfo areaAdInfo = new AreaAdInfo();
          areaAdInfo.adCode = String.valueOf(poiInfo.getAdCode());
          areaAdInfo.province = poiInfo.province;
          areaAdInfo.city = poiInfo.city;
          // The POI's area field fills the district, matching the layout of reverseGeocode's
          // AreaAdInfo.
          areaAdInfo.district = poiInfo.area;
          searchAreaItem.adInfo = areaAdInfo;
          results.add(searchAreaItem);
        }
        return results;
      }

      @Override
      public void setValue(ArrayList<SearchAreaData> results) {
        if (callback instanceof NearbySearchCallback) {
          ((NearbySearchCallback) callback).onSuccess(results);
        } else {
          ((CitySearchCallback) callback).onSuccess(results);
        }
      }

      @Override
      public void clear() {
        // ignore
      }
    }, compositeDisposable);
  }

  private static final String REJECT_LOCATION_TIME_KEY = "last_time_reject_location";

  /**
   * Both keys are used as written, placeholder included, with no formatting.
   */
  private static final String LATEST_CITY_CODE_KEY = "%s_latestCityCode";
  private static final String LATEST_NAME_CODE_KEY = "%s_latestNameCode";

  /**
   * Writes both values into the preferences file named after LocationHelper's class name; apply()
   * stores them asynchronously.
   */
  public static void saveLatestCity(String cityCode, String nameCode) {
    App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE)
        .edit()
        .putString(LATEST_CITY_CODE_KEY, cityCode)
        .putString(LATEST_NAME_CODE_KEY, nameCode)
        .apply();
  }

  public static City loadLatestCity() {
    SharedPreferences sp = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    // Both keys must be present; if either is missing no City is built and null is returned.
    boolean hasCityCode = sp.contains(LATEST_CITY_CODE_KEY);
    boolean hasNameCode = sp.contains(LATEST_NAME_CODE_KEY);
    if (!hasCityCode || !hasNameCode) {
      return null;
    }
    String latestCityCode = sp.getString(LATEST_CITY_CODE_KEY, "");
    String latestNameCode = sp.getString(LATEST_NAME_CODE_KEY, "");
    if (latestCityCode == null || latestNameCode == null) {
      return null;
    }
    return new City(latestCityCode, latestNameCode);
  }

  /**
   * Set by initSdk even when initialize throws, which stops later calls from repeating setup.
   */
  private static boolean sdkInitialized = false;
}

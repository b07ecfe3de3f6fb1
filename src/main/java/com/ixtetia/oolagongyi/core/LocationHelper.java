/*
 * Wraps the Baidu location and search SDKs for the app. A location request goes through
 * requestLocation, an optional agreement dialog, then locateInternal. locateInternal either
 * collects location permission and the location service first, or starts a one-shot
 * LocationClient. The client posts a LocationResult into the shared static resultHolder, and the
 * listener for that request turns it into a LocationCallback call. SharedPreferences under this
 * class's name hold the last city and the last permission-rejection time. The search half wraps
 * POI search, geocoding and reverse geocoding and maps their results into the app's
 * SearchAreaData, GeocodeResultAddress and GeocodeResultLocation beans.
 */
package com.ixtetia.oolagongyi.core;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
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
import com.ixtetia.oolagongyi.comm.permission.RationaleDialog;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.core.tencent_location.resp.GeocodeResultAddress;
import com.ixtetia.oolagongyi.core.tencent_location.resp.GeocodeResultLocation;
import com.ixtetia.oolagongyi.frame.DexterCompat;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.frame.ValueListener;
import com.ixtetia.oolagongyi.frame.ValueSubject;
import com.ixtetia.oolagongyi.frame.permission.SinglePermissionResultListener;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.ContextUtils;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationHelper implements PermissionBuilder {

  /**
   * Keys are six-digit region codes. isMunicipalityCode compares only their first two characters,
   * so the names serve as labels for lookups by full code.
   */
  public static final HashMap<String, String> MUNICIPALITY_NAMES = new HashMap<String, String>() {
    {
      put("310000", "上海市");
      put("120000", "天津市");
      put("110000", "北京市");
      put("500000", "重庆市");
    }
  };

  /**
   * These patterns take a mode name in saveCityForMode and getCityForMode. saveCity and
   * getCachedCity use the unformatted pattern strings themselves as keys, so the plain city entry
   * and each per-mode entry are stored apart.
   */
  private static final String CITY_CODE_KEY_FORMAT = "%s_latestCityCode";
  private static final String NAME_CODE_KEY_FORMAT = "%s_latestNameCode";
  /**
   * Holds the epoch-millisecond time of the last denial from the permission flow.
   * getLastRejectTime returns -1 when this entry is absent.
   */
  private static final String KEY_LAST_REJECT_TIME = "last_time_reject_location";
  /**
   * 两次申请权限拒绝后，可以申请权限的间隔时间
   */
  private static final int REJECT_INTERVAL_MS = 1000 * 60;
  /**
   * Carries the result of each LocationClient run to the listener that locateInternal registered
   * for that request. The listener detaches itself on its first delivery.
   */
  private static ValueSubject<LocationResult> resultHolder = new ValueSubject<>();
  /**
   * Filled only by requests made with needCache. getLocation reads it and clearCachedLocation
   * empties it.
   */
  private static ValueSubject<BDLocation> locationHolder = new ValueSubject<>();

  /**
   * Matches on the two-digit prefix of each municipality key. For example, "310115" starts with
   * "31", taken from "310000", so it returns true. "320100" matches no prefix and returns false.
   */
  public static boolean isMunicipalityCode(String code) {
    if (code == null) {
      return false;
    }
    for (String key : MUNICIPALITY_NAMES.keySet()) {
      if (code.startsWith(key.substring(0, 2))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns -1 when no denial has been saved, and locateInternal treats -1 as a first request.
   */
  public static long getLastRejectTime() {
    SharedPreferences pref = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    return pref.contains(KEY_LAST_REJECT_TIME) ? pref.getLong(KEY_LAST_REJECT_TIME, -1) : -1;
  }

  /**
   * Needs both the code entry and the name entry, which saveCity writes together. With either one
   * missing it returns null.
   */
  public static City getCachedCity() {
    SharedPreferences pref = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    if (pref.contains(CITY_CODE_KEY_FORMAT) && pref.contains(NAME_CODE_KEY_FORMAT)) {
      String code = pref.getString(CITY_CODE_KEY_FORMAT, "");
      String name = pref.getString(NAME_CODE_KEY_FORMAT, "");
      if (code != null && name != null) {
        return new City(code, name);
      }
    }
    return null;
  }

  /**
   * Marks privacy consent and initializes the map SDK on every location attempt. An initialization
   * exception is printed and swallowed, so locating carries on.
   */
  private static void initBaiduSdk() {
    SDKInitializer.setAgreePrivacy(AppHolder.getApplication(), true);
    try {
      SDKInitializer.initialize(AppHolder.getApplication());
    } catch (BaiduMapSDKException e) {
      e.printStackTrace();

    }
  }

  /**
   * True when either the GPS provider or the network provider is enabled, because a network-only
   * fix is also acceptable.
   */
  public static boolean isLocationServiceEnabled(Context context) {
    LocationManager locationManager = (LocationManager) context
        .getSystemService(Context.LOCATION_SERVICE);
    boolean locationNetwork = locationManager
        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    boolean locationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    return locationGPS || locationNetwork;
  }

  /**
   * needCache decides whether a successful fix is also kept in locationHolder for getLocation.
   */
  public static void requestLocation(Context context, boolean needCache,
      LocationCallback callback) {

    // When this check holds, locating waits for the agreement dialog. Accepting runs
    // locateInternal, and refusing ends in callback.onError without any locate attempt.
    if (UserAgreementHelper.hasInstitution()) {

      UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
        @Override
        public void onAccepted() {
          LocationHelper.locateInternal(context, needCache, callback);
        }

        @Override
        public void onRefused() {
          callback.onError("隐私协议不通过");
        }
      });

    } else {
      LocationHelper.locateInternal(context, needCache, callback);
    }

  }

  /**
   * Opens a dedicated permission editor for this package. If the component cannot be started, the
   * exception is caught and the generic app details screen opens instead.
   */
  private static void openMiuiPermissionSettings(Activity activity) {
    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
    ComponentName componentName = new ComponentName("com.miui.securitycenter",
        "com.miui.permcenter.permissions.PermissionsEditorActivity");
    intent.setComponent(componentName);
    intent.putExtra("extra_pkgname", "com.ixtetia.oolagongyi");
    try {
      activity.startActivity(intent);
    } catch (Exception e1) {
      e1.printStackTrace();
      openAppDetailsSettings(activity);
    }
  }

  /**
   * Checks only ACCESS_FINE_LOCATION. Both the entry checks and the checks after settings depend
   * on this one permission.
   */
  public static boolean hasLocationPermission(Context context) {
    return ContextCompat
        .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Either sends the user into the permission or settings flow, or starts one SDK location run
   * whose result comes back through resultHolder.
   */
  private static void locateInternal(final Context context, final boolean needCache,
      final LocationCallback callback) {
    initBaiduSdk();
    // A missing permission and a disabled location service take the same branch, because either
    // one blocks a fix.
    if (!hasLocationPermission(context) || !isLocationServiceEnabled(context)) {
      // Chooses by rejection history. A past denial with no rationale allowed goes straight to the
      // settings dialog. A first request, or one at least REJECT_INTERVAL_MS (60000 ms) after the
      // last denial, shows the rationale and asks again. A denial 30000 ms ago with the rationale
      // still allowed falls into the last branch, because 30000 < 60000.
      long lastTimeReject = getLastRejectTime();
      if (lastTimeReject != -1
          && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
          Manifest.permission.ACCESS_FINE_LOCATION)) {
        // reject for twice and no hints
        showPermissionDialog((Activity) context, callback);
      } else if (lastTimeReject == -1
          || System.currentTimeMillis() - lastTimeReject >= REJECT_INTERVAL_MS) {
        // first request or can ask
        RationaleDialog rationaleDialog = new RationaleDialog(context);
        rationaleDialog.show();
        // The rationale dialog stays up during the system request, and each listener outcome
        // dismisses it.
        requestPermissionWithDexter(context, callback, rationaleDialog);
      } else {
        showPermissionDialog((Activity) context, callback);
      }
    } else {
      // The listener and the LocationClient are set up only when the context resolves to an
      // Activity.
      Activity activity = ContextUtils.getActivity(context);
      if (activity != null) {
        // Registered before the client starts so that no result posted by the SDK callbacks is
        // missed.
        resultHolder.addListener(new ValueListener<LocationResult>() {
          @Override
          public void onValueChanged(ValueSubject<LocationResult> resultValueSubject,
              LocationResult locationResult) {
            // Detaches before any other work, so each request consumes only one result even though
            // resultHolder is shared.
            resultValueSubject.removeListener(this);
            // Drops the result when the requesting activity is already destroyed, so no callback
            // reaches a dead screen.
            if (ContextUtils.isActivityDestroyed(context)) {
              return;
            }
            if (locationResult.status == LocationResult.STATUS_SUCCESS) {
              if (needCache) {
                locationHolder.setInitialValue(locationResult.location);
                locationHolder.setValue(locationResult.location);
              }
              // Runs for every success, whether or not needCache is set, so getCachedCity always
              // reflects the latest fix.
              saveCity(locationResult.location.getAdCode(), locationResult.location.getCity());
              callback.onLocate(locationResult.location);
            } else {
              callback.onError(locationResult.message);
            }
          }
        });

        //声明LocationClient类
        LocationClient mLocationClient = null;
        // The client is created inside a try block. On failure mLocationClient stays null and the
        // else branch reports a failure.
        LocationClient.setAgreePrivacy(true);
        try {
          mLocationClient = new LocationClient(AppHolder.getApplication());
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (mLocationClient != null) {
          LocationClientOption option = new LocationClientOption();
          option.setIsNeedAddress(true);
          option.setOpenGps(true);
          option.setCoorType("gcj02");
          // A 1000 ms scan span would repeat fixes, but both listener methods stop the client on
          // their first call, making this a single fix.
          option.setScanSpan(1000);
          option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
          final LocationClient finalMLocationClient = mLocationClient;
          mLocationClient.setLocOption(option);
          mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onLocDiagnosticMessage(int i, int i1, String s) {
              super.onLocDiagnosticMessage(i, i1, s);
              // A diagnostic message from the SDK also ends the run and counts as a failure.
              finalMLocationClient.stop();
              resultHolder
                  .setValue(new LocationResult(null, LocationResult.STATUS_FAILURE, "定位失败"));
            }

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
              // Stops the client before checking the fix, so even a rejected fix ends the periodic
              // scan.
              finalMLocationClient.stop();
              // Only GPS, network, offline and cache fix types count as success. A null location
              // or any other type is reported as failure.
              if (bdLocation == null
                  || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                  && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                  && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                  && bdLocation.getLocType() != BDLocation.TypeCacheLocation)) {
                resultHolder
                    .setValue(new LocationResult(null, LocationResult.STATUS_FAILURE, "定位失败"));
                return;
              }
              resultHolder.setValue(new LocationResult(bdLocation, LocationResult.STATUS_SUCCESS,
                  null));
            }
          });
          mLocationClient.start();
        } else {
          resultHolder.setValue(new LocationResult(null, LocationResult.STATUS_FAILURE, "定位失败"));
        }
      }
    }
  }

  /**
   * Always caches the fix. Both settings-return paths retry through this method.
   */
  public static void locate(Context context, LocationCallback callback) {
    requestLocation(context, true, callback);
  }

  /**
   * Clears the initial value and resets the holder, so getLocation reports an error until a later
   * cached request succeeds.
   */
  public static void clearCachedLocation() {
    locationHolder.setInitialValue(null);
    locationHolder.reset();
  }

  /**
   * Build.BRAND is matched exactly and with case sensitivity. Any other value, including other
   * casings of the lowercase entry, opens the generic app details screen.
   */
  public static void openPermissionSettingsByBrand(Activity activity) {
    switch (Build.BRAND) {
      case "Huawei":
      case "HUAWEI":
      case "HONOR":
        openHuaweiPermissionManager(activity);
        break;
      case "xiaomi":
        openMiuiPermissionSettings(activity);
        break;
      case "Meizu":
        openMeizuSecurity(activity);
        break;
      default:
        openAppDetailsSettings(activity);
        break;
    }
  }

  /**
   * Reads only the cached fix and never starts locating. With nothing cached it calls onError with
   * an empty message.
   */
  public static void getLocation(LocationCallback callback) {
    if (locationHolder.hasValue()) {
      callback.onLocate(locationHolder.getValue());
    } else {
      callback.onError("");
    }
  }

  /**
   * Opens a vendor security screen for this package. If it cannot be started, the exception is
   * caught and the generic app details screen opens instead.
   */
  private static void openMeizuSecurity(Activity activity) {
    Intent i = new Intent("com.meizu.safe.security.SHOW_APPSEC");
    i.addCategory(Intent.CATEGORY_DEFAULT);
    i.putExtra("packageName", "com.ixtetia.oolagongyi");
    try {
      activity.startActivity(i);
    } catch (Exception e1) {
      e1.printStackTrace();
      openAppDetailsSettings(activity);
    }
  }

  /**
   * Stores the city under keys built from mode.name(), for example "X_latestCityCode" for a mode
   * named X. getCityForMode reads the same keys back.
   */
  @Deprecated
  public static void saveCityForMode(RecyclerOderCoreView.MODE mode, String code, String name) {
    SharedPreferences pref = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    // apply() writes the preferences asynchronously. The two entries are committed together in one
    // edit.
    pref.edit()
        .putString(String.format(CITY_CODE_KEY_FORMAT, mode.name()), code)
        .putString(String.format(NAME_CODE_KEY_FORMAT, mode.name()), name)
        .apply();
  }

  /**
   * Records the denial time that the interval check in locateInternal compares against.
   */
  public static void saveRejectTime(long time) {
    SharedPreferences pref = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    pref.edit()
        .putLong(KEY_LAST_REJECT_TIME, time)
        .apply();
  }

  /**
   * Writes code and name in a single edit, because getCachedCity needs both entries present.
   */
  public static void saveCity(String code, String name) {
    SharedPreferences pref = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    pref.edit()
        .putString(CITY_CODE_KEY_FORMAT, code)
        .putString(NAME_CODE_KEY_FORMAT, name)
        .apply();
  }

  /**
   * Returns null unless both per-mode entries exist.
   */
  public static City getCityForMode(RecyclerOderCoreView.MODE mode) {
    SharedPreferences pref = App.getApplication()
        .getSharedPreferences(LocationHelper.class.getName(), Context.MODE_PRIVATE);
    final String codeKey = String.format(CITY_CODE_KEY_FORMAT, mode.name());
    final String nameKey = String.format(NAME_CODE_KEY_FORMAT, mode.name());
    if (pref.contains(codeKey) && pref.contains(nameKey)) {
      return new City(
          pref.getString(codeKey, null),
          pref.getString(nameKey, null));
    }
    return null;
  }

  /**
   * The last fallback for every settings opener. It has no try block of its own, so a failure to
   * start it propagates to the caller.
   */
  private static void openAppDetailsSettings(Activity activity) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    Uri uri = Uri.fromParts("package", "com.ixtetia.oolagongyi", null);
    intent.setData(uri);
    activity.startActivity(intent);
  }

  /**
   * Each button and the cancel action end in exactly one callback outcome. The settings button
   * defers that outcome until the user returns.
   */
  static void showPermissionDialog(Activity activity, LocationCallback callback) {
    new AlertDialog.Builder(activity, R.style.OOLaTheme_Dialog_Alert)
        .setMessage("打开“定位服务”来允许“噢啦”\n帮你确定预约地址")
        .setNegativeButton("设置", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(new GenericLifecycleObserver() {

              // Set on ON_PAUSE, so only a resume that follows leaving the screen, typically for
              // settings, triggers the re-check.
              private boolean paused;

              @Override
              public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                  paused = true;
                } else if (event == Lifecycle.Event.ON_RESUME) {
                  // Removes itself on the first qualifying resume so that later resumes cannot
                  // retry again. It then re-checks both permission and service, and locates only
                  // if both are now fine.
                  if (paused) {
                    source.getLifecycle().removeObserver(this);
                    if (hasLocationPermission(activity) && isLocationServiceEnabled(
                        activity)) {
                      locate(activity, callback);
                    } else {
                      callback.onError("定位失败");
                    }
                  }
                }

              }
            });
            openPermissionSettingsByBrand(activity);
          }
        })
        .setPositiveButton("取消", (dialog, which) -> callback.onError("定位失败"))
        .setOnCancelListener((dialog) -> {
          callback.onError("定位失败");
        })
        .show();
  }

  /**
   * Runs the runtime request only when the context resolves to an AppCompatActivity, because the
   * lifecycle observers below cast to that type.
   */
  private static void requestPermissionWithDexter(Context context, LocationCallback callback,
      RationaleDialog rationaleDialog) {
    final Activity activity = ContextUtils.getActivity(context);
    if (activity instanceof AppCompatActivity) {
      DexterCompat.requestPermissions(activity)
          .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
          .build(
              new SinglePermissionResultListener() {

                // A denial with rationale records the time for the interval check and fails at
                // once.
                @Override
                public void handleRationaleDenied(PermissionDeniedResponse response) {
                  saveRejectTime(System.currentTimeMillis());
                  callback.onError("定位失败");
                  if (rationaleDialog != null) {
                    rationaleDialog.dismiss();
                  }
                }

                @Override
                public void handleDenied(PermissionDeniedResponse response) {
                  if (rationaleDialog != null) {
                    rationaleDialog.dismiss();
                  }
                  saveRejectTime(System.currentTimeMillis());
                  TipDialogUtils.showPermissionDeniedDialog(activity, 2,
                      new Runnable() {
                        @Override
                        public void run() {
                          if (activity instanceof AppCompatActivity) {
                            final AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                            appCompatActivity.getLifecycle()
                                .addObserver(new GenericLifecycleObserver() {
                                  // Same pause-then-resume guard as in showPermissionDialog. Only
                                  // returning after leaving the screen re-checks and possibly
                                  // locates.
                                  private boolean paused;

                                  @Override
                                  public void onStateChanged(LifecycleOwner source,
                                      Lifecycle.Event event) {
                                    if (event == Lifecycle.Event.ON_PAUSE) {
                                      paused = true;
                                    } else if (event == Lifecycle.Event.ON_RESUME) {
                                      if (paused) {
                                        source.getLifecycle().removeObserver(this);
                                        if (hasLocationPermission(context) && isLocationServiceEnabled(
                                            context)) {
                                          locate(context, callback);
                                        } else {
                                          callback.onError("定位失败");
                                        }
                                      }
                                    }

                                  }
                                });
                          }
                        }
                      }, new Runnable() {
                        @Override
                        public void run() {
                          callback.onError("定位失败");
                        }
                      }
                  );
                }

                // Used when the permission is granted but the location service is off, so the user
                // is still sent to settings.
                private void dismissAndShowPermissionDialog() {
                  if (rationaleDialog != null) {
                    rationaleDialog.dismiss();
                  }
                  showPermissionDialog((Activity) context, callback);
                }

                @Override
                public void handleGranted(PermissionGrantedResponse response) {
                  // Permission and service both available means locate. Service off goes to the
                  // settings dialog, and any other state fails. The rationale dialog is dismissed
                  // afterwards in every case.
                  if (hasLocationPermission(context) && isLocationServiceEnabled(context)) {
                    locate(context, callback);
                  } else if (!isLocationServiceEnabled(context)) {
                    dismissAndShowPermissionDialog();
                  } else {
                    callback.onError("定位失败");
                  }
                  if (rationaleDialog != null) {
                    rationaleDialog.dismiss();
                  }
                }

              }).check();
    }
  }

  /**
   * Opens a vendor permission manager in a new task. If it cannot be started, the exception is
   * caught and the generic app details screen opens instead.
   */
  private static void openHuaweiPermissionManager(Activity activity) {
    Intent intent;
    try {
      intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ComponentName componentName = new ComponentName("com.huawei.systemmanager",
          "com.huawei.permissionmanager.ui.MainActivity");
      intent.setComponent(componentName);
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      openAppDetailsSettings(activity);
    }
  }

  /**
   * Generic outcome for the search and geocode helpers. A null message from POI search means no
   * results, not a failure.
   */
  public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(String msg);
  }

  /**
   * Outcome of a location request. Each path in the flows above ends in one of the two methods.
   */
  public interface LocationCallback {

    void onLocate(BDLocation bdLocation);

    void onError(String msg);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface STATUS {

  }

  /**
   * Internal message through resultHolder. location is set only when status is STATUS_SUCCESS, and
   * message only on failure.
   */
  private static class LocationResult {

    public static int STATUS_SUCCESS = 0;
    public static int STATUS_FAILURE = 1;

    BDLocation location;
    @STATUS
    int status;
    String message;

    public LocationResult(BDLocation location, int status, String message) {
      this.location = location;
      this.status = status;
      this.message = message;
    }
  }

  public static final int STATUS_UNKNOWN = -2;
  public static final int STATUS_PENDING = 2;
  public static final int STATUS_OK = 1;

  ///////////////////////////////
  //        搜索地址相关
  ///////////////////////////////

  public static void searchNearbyPoi(double latitude, double longitude, final String adCode,
      @NonNull PoiSearch poiSearch, @NonNull final ResultCallback<ArrayList<SearchAreaData>> callback,
      final CompositeDisposable compositeDisposable) {
    // Sets the result listener before starting the search, so the reply for this query reaches
    // this callback.
    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        // NO_ERROR converts the POIs. RESULT_NOT_FOUND reports onError(null) so callers can show
        // an empty state. Any other error or a null result reports a failure message.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
          convertPoiResults(poiResult, adCode, callback, compositeDisposable);
        } else if (poiResult != null && poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
          callback.onError(null);
        } else {
          callback.onError("搜索失败");
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {
      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
      }
    });
    // Searches the first page, pageNum 0, within radius 1000 of the point, using a fixed keyword.
    poiSearch.searchNearby(new PoiNearbySearchOption()
        .location(new LatLng(latitude, longitude))
        .radius(1000).keyword("大厦").pageNum(0));
  }

  /**
   * Same result handling as searchNearbyPoi, but a keyword search limited to the given city, with
   * paging controlled by the caller.
   */
  public static void searchPoiInCity(@NonNull final String keyword, final String adCode,
      @NonNull final String city,
      @NonNull final ResultCallback<ArrayList<SearchAreaData>> callback,
      PoiSearch poiSearch, final CompositeDisposable compositeDisposable, final int pageNum) {
    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
          convertPoiResults(poiResult, adCode, callback, compositeDisposable);
        } else if (poiResult != null && poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
          callback.onError(null);
        } else {
          callback.onError("搜索失败");
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {
      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
      }
    });
    poiSearch.searchInCity(new PoiCitySearchOption()
        .city(city).keyword(keyword).pageNum(pageNum));
  }

  /**
   * The caller's adCode is stamped on every item, in place of any per-POI region code.
   */
  private static void convertPoiResults(PoiResult poiResult, final String adCode,
      @NonNull final ResultCallback<ArrayList<SearchAreaData>> callback,
      final CompositeDisposable compositeDisposable) {
    List<PoiInfo> pois = poiResult.getAllPoi();
    // A null POI list produces neither onSuccess nor onError.
    if (pois != null) {
      final List<PoiInfo> finalPois = pois;
      // getValue builds the list and setValue forwards it to onSuccess. RxUtils.requestData drives
      // both and ties the work to compositeDisposable.
      ValueHolder<ArrayList<SearchAreaData>> requestValueHolder = new ValueHolder<ArrayList<SearchAreaData>>() {
        @Override
        public void setValue(ArrayList<SearchAreaData> results) {
          callback.onSuccess(results);
        }

        @Override
        public ArrayList<SearchAreaData> getValue() {
          ArrayList<SearchAreaData> searchAreaData = new ArrayList<>();
          for (PoiInfo poiInfo : finalPois) {
            SearchAreaData areaData = new SearchAreaData();
            areaData.title = poiInfo.getName();
            areaData.address = poiInfo.address;
            LatLng location = poiInfo.getLocation();
            // A POI without coordinates keeps a null location field, but its title, address and
            // region data are still filled.
            if (location != null) {
              LocationLatLng locationLatLng = new LocationLatLng();
              locationLatLng.lng = location.longitude;
              locationLatLng.lat = location.latitude;
              areaData.location = locationLatLng;
            }
            AreaAdInfo adInfo = new AreaAdInfo();
            adInfo.adCode = adCode;
            adInfo.province = poiInfo.province;
            adInfo.city = poiInfo.city;
            adInfo.district = poiInfo.area;
            areaData.adInfo = adInfo;
            searchAreaData.add(areaData);
          }
          return searchAreaData;
        }

        @Override
        public void clear() {
        }
      };
      // Passing compositeDisposable lets the caller dispose the pending conversion together with
      // its other work.
      RxUtils.requestData(requestValueHolder, compositeDisposable);
    }
  }

  /**
   * Keeps the two-digit province prefix. For example, "310115" becomes "310000". Null or any
   * length other than six returns null.
   */
  public static String toProvinceCode(String cityCode) {
    if (cityCode == null || cityCode.length() != 6) {
      return null;
    }
    return cityCode.substring(0, 2) + "0000";
  }

  /**
   * Keeps the four-digit city prefix. For example, "310115" becomes "310100". Null or any length
   * other than six returns null.
   */
  public static String toCityCode(String cityCode) {
    if (cityCode != null && cityCode.length() == 6) {
      return cityCode.substring(0, 4) + "00";
    }
    return null;
  }

  /**
   * Forward geocoding. Only the coordinates of the result are copied into GeocodeResultAddress.
   */
  public static void geocodeAddress(String city, String address,
      final ResultCallback<GeocodeResultAddress> callback, GeoCoder geoCoder) {
    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null) {
          if (geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Copies latitude and longitude into the app's LocationLatLng bean.
            LatLng location = geoCodeResult.getLocation();
            GeocodeResultAddress result = new GeocodeResultAddress();
            LocationLatLng latLng = new LocationLatLng();
            latLng.lat = location.latitude;
            latLng.lng = location.longitude;
            result.location = latLng;
            callback.onSuccess(result);
          } else {
            callback.onError("地理编码失败");
          }
        } else {
          callback.onError("地理编码失败");
        }

      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

      }
    });

    geoCoder.geocode((new GeoCodeOption().city(city)
        .address(address)));
  }

  /**
   * Coordinates arrive as strings and are parsed before the request is sent, so a malformed value
   * throws NumberFormatException immediately.
   */
  public static void reverseGeocode(@NonNull String latitude, @NonNull String longitude,
      GeoCoder geoCoder, @NonNull final ResultCallback<GeocodeResultLocation> callback) {
    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
      @Override
      public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

      }

      @Override
      public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null) {
          if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            GeocodeResultLocation result = new GeocodeResultLocation();
            ReverseGeoCodeResult.AddressComponent address = reverseGeoCodeResult
                .getAddressDetail();
            // Success is reported even without address details. In that case adInfo stays unset.
            if (address != null) {
              AreaAdInfo adInfo = new AreaAdInfo();
              // The SDK gives adcode as an int, converted here to the string form that AreaAdInfo
              // uses.
              adInfo.adCode = String.valueOf(address.adcode);
              adInfo.province = address.province;
              adInfo.city = address.city;
              adInfo.district = address.district;
              result.adInfo = adInfo;
            }
            callback.onSuccess(result);
          } else {
            callback.onError("逆地理编码失败");
          }
        } else {
          callback.onError("逆地理编码失败");
        }
      }
    });
    // Requests the newer result format with radius 500 around the parsed point.
    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
        .location(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
        .newVersion(1).radius(500));

  }
}

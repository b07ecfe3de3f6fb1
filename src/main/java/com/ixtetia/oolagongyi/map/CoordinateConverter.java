package com.ixtetia.oolagongyi.map;

import java.util.Locale;

/**
 * Converts between WGS-84, GCJ-02 and BD-09. Every array is ordered [lat, lng].
 */
public class CoordinateConverter {
  public static double PI = 3.14159265358979324;
  public static double BD_OFFSET = 52.35987755982988; // 3000 * PI / 180
  public static double EARTH_RADIUS = (6378245.0);
  public static double ECCENTRICITY_SQ = 0.00669342162296594323;//eccentricity_sq 椭球的偏心率的平方

  /**
   * 判断是否在国内，不在国内则不做偏移
   */
  public static boolean outOfChina(double lat, double lng) {
    // Plain rectangle test on degrees, so parts of neighbouring countries count as inside.
    return (lng < 72.004 || lng > 137.8347) || ((lat < 0.8293 || lat > 55.8271));
  }

  /**
   * 纬度
   */
  public static double transformLat(double x, double y) {
    // x and y are degrees relative to (lng 105, lat 35). The result is an offset in metres,
    // converted to degrees by the callers.
    double dlat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
    dlat += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
    dlat += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
    dlat += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
    return dlat;
  }

  /**
   * 经度
   */
  public static double transformLng(double x, double y) {
    double dlng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
    dlng += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
    dlng += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
    dlng += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
    return dlng;
  }

  /**
   * 将 BD-09 坐标系转换成 GCJ-02 坐标系
   *
   * @param bdLat 百度坐标系纬度
   * @param bdLng 百度坐标系经度
   * @return 火星坐标数组
   */
  public static double[] bd09ToGcj02(double bdLat, double bdLng) {
    // Removes the fixed BD-09 shift first, then undoes the polar perturbation applied by
    // gcj02ToBd09.
    double x = bdLng - 0.0065;
    double y = bdLat - 0.006;
    double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BD_OFFSET);
    double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * BD_OFFSET);

    double gg_lng = z * Math.cos(theta);
    double gg_lat = z * Math.sin(theta);
    return new double[]{gg_lat, gg_lng};
  }

  /**
   * 将 GCJ-02 坐标系转换成 BD-09 坐标系
   *
   * @param lat 火星坐标系纬度
   * @param lng 火星坐标系经度
   * @return 百度坐标数组
   */
  public static double[] gcj02ToBd09(double lat, double lng) {
    // Inverse of bd09ToGcj02: perturbs radius and angle, then adds the 0.0065 / 0.006 shift.
    double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * BD_OFFSET);
    double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * BD_OFFSET);

    double bd_lng = z * Math.cos(theta) + 0.0065;
    double bd_lat = z * Math.sin(theta) + 0.006;
    return new double[]{bd_lat, bd_lng};
  }

  /**
   * WGS84转GCj02
   *
   * @param lat 纬度
   * @param lng 经度
   * @return GCj-02 [纬度,经度]
   */
  public static double[] wgs84ToGcj02(double lat, double lng) {
    if (outOfChina(lat, lng)) {
      return new double[]{lat, lng};
    } else {
      double dlat = transformLat(lng - 105.0, lat - 35.0);
      double dlng = transformLng(lng - 105.0, lat - 35.0);

      double radlat = lat / 180.0 * PI;
      double magic = Math.sin(radlat);
      // magic = 1 - e²·sin²(lat), used for the ellipsoid radii of curvature below.
      magic = 1 - ECCENTRICITY_SQ * magic * magic;

      double sqrtmagic = Math.sqrt(magic);
      // Metres to degrees of latitude: divide by the meridian radius a(1 - e²)/magic^1.5, times
      // PI/180.
      dlat = (dlat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtmagic) * PI);
      // Metres to degrees of longitude: divide by the parallel radius a/sqrt(magic)·cos(lat),
      // times PI/180.
      dlng = (dlng * 180.0) / (EARTH_RADIUS / sqrtmagic * Math.cos(radlat) * PI);

      return new double[]{lat + dlat, lng + dlng};
    }
  }

  /**
   * GCj02 转 WGS84
   *
   * @param lat 纬度
   * @param lng 精度
   * @return wgs84 [纬度,经度]
   */
  public static double[] gcj02ToWgs84(double lat, double lng) {
    // 反推：[纬度, 经度] = 2 * 输入坐标 - 偏移后的坐标
    double[] mercator = wgs84Offset(lat, lng);
    // The offset is taken at the GCJ-02 point rather than the unknown WGS-84 one. Because the
    // offset varies slowly, one step lands close.
    return new double[]{lat * 2 - mercator[0], lng * 2 - mercator[1]};
  }

  /**
   * 将 WGS-84 转为 BD-09
   *
   * @param lat 纬度
   * @param lng 经度
   * @return BD-09 [纬度,经度]
   */
  public static double[] wgs84ToBd09(double lat, double lng) {
    double[] gcj = wgs84ToGcj02(lat, lng);
    return gcj02ToBd09(gcj[0], gcj[1]);
  }

  /**
   * 将 BD-09 转为 WGS-84
   *
   * @param lat 纬度
   * @param lng 经度
   * @return wgs-84 [纬度,经度]
   */
  public static double[] bd09ToWgs84(double lat, double lng) {
    double[] gcj = bd09ToGcj02(lat, lng);
    double[] wgs84 = gcj02ToWgs84(gcj[0], gcj[1]);
    // Only this conversion rounds. Example: 23.1234567 becomes 23.123457.
    wgs84[0] = round6(wgs84[0]);
    wgs84[1] = round6(wgs84[1]);
    return wgs84;
  }

  /**
   * WGS84精度偏移
   *
   * @param lat 纬度
   * @param lng 经度
   * @return 纬度,经度
   */
  public static double[] wgs84Offset(double lat, double lng) {
    if (outOfChina(lat, lng)) {
      return new double[]{lat, lng};
    } else {
      double dlat = transformLat(lng - 105.0, lat - 35.0);
      double dlng = transformLng(lng - 105.0, lat - 35.0);
      double radlat = lat / 180.0 * PI;
      double magic = Math.sin(radlat);
      magic = 1 - ECCENTRICITY_SQ * magic * magic;
      double sqrtmagic = Math.sqrt(magic);
      dlat = (dlat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtmagic) * PI);
      dlng = (dlng * 180.0) / (EARTH_RADIUS / sqrtmagic * Math.cos(radlat) * PI);
      return new double[]{lat + dlat, lng + dlng};
    }
  }

  private static double round6(double raw) {
    // Locale.US forces a '.' decimal point, so Double.valueOf can parse it under any default
    // locale.
    String val = String.format(Locale.US, "%.6f", raw);
    return Double.valueOf(val);
  }
}

/*
 * Reads Wi-Fi, mobile-network, ARP and hotspot details through the system services of the Context
 * passed to the constructor. Most getters start from getWifiInfo, and both IP getters pass a
 * packed int through formatIpAddress. Hotspot state is read by reflection and mapped to the
 * HOTSPOT enum, which isHotspotEnabled compares against.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NetworkInformation {

  Context context;

  public NetworkInformation(Context cx) {
    context = cx;
  }

  /**
   * Wi-Fi状态信息
   */
  public WifiInfo getWifiInfo() {
    WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    return wifiManager.getConnectionInfo();
  }

  /**
   * arp硬件地址的缓存表,非常有用的工具 可以看出同一网络内的设备 arp -a 获取arp缓存连接设备
   */
  public ArrayList<String> getArpClients() {
    ArrayList<String> Ips = new ArrayList<>();
    String s = null;
    try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
      while ((s = br.readLine()) != null) {
        // Columns are split on runs of spaces. Lines with at least four fields keep their first
        // column, the IP address.
        String[] array = s.split(" +");
        if (array != null && array.length >= 4) {
          Ips.add(array[0]);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 去掉表头行
    if (!Ips.isEmpty()) {
      Ips.remove(0);
    }
    return Ips;
  }

  /**
   * Wi-Fi IP地址
   */
  public String getIpAddress() {
    WifiInfo wifiInfo = getWifiInfo();
    return formatIpAddress(wifiInfo.getIpAddress());
  }

  /**
   * 网络类型
   */
  public String getNetworkType() {
    String netType = "NONE";
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    networkInfo = connectivityManager.getActiveNetworkInfo();
    // With no active network the result stays "NONE".
    if (networkInfo == null) {
      return netType;
    }
    int nType = networkInfo.getType();
    if (nType == ConnectivityManager.TYPE_MOBILE) {
      int nSubType = networkInfo.getSubtype();
      TelephonyManager mTelephony = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      // LTE while roaming matches none of the later lists, so it ends as "NO DISPLAY". Network
      // types other than mobile and Wi-Fi return "NONE".
      if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
          && !mTelephony.isNetworkRoaming()) {
        netType = "4G";
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
          || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
          || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
          && !mTelephony.isNetworkRoaming()) {
        netType = "3G";
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
          || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
          || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
          && !mTelephony.isNetworkRoaming()) {
        netType = "2G";
      } else {
        netType = "NO DISPLAY";
      }
    } else if (nType == ConnectivityManager.TYPE_WIFI) {
      netType = "WIFI";
    }
    return netType;
  }

  /**
   * DHCP服务器地址，Wi-Fi未开启时先开启
   */
  public String getHotspotServerIp() {
    WifiManager wifi_service = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    // Side effect: Wi-Fi is switched on if it was off before the DHCP info is read.
    if (!wifi_service.isWifiEnabled()) {
      wifi_service.setWifiEnabled(true);
    }
    DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
    return formatIpAddress(dhcpInfo.serverAddress);
  }

  /**
   * 热点状态
   */
  public NetworkInformation.HOTSPOT getHotspotState() {
    WifiManager wifi_service = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    try {
      // getWifiApState is not public on WifiManager, so it is looked up by name. Any failure, such
      // as the method being absent, maps to WIFI_AP_STATE_FAILED.
      Method method = wifi_service.getClass().getMethod("getWifiApState");
      int state = (Integer) method.invoke(wifi_service);
      // An int with no matching constant makes getType return null.
      return NetworkInformation.HOTSPOT.getType(state);
    } catch (Exception e) {
      return NetworkInformation.HOTSPOT.WIFI_AP_STATE_FAILED;
    }
  }

  //获取wifi的bssid
  public String getBssid() {
    return getWifiInfo().getBSSID();
  }

  //获取wifi的mac地址
  public String getMacAddress() {
    return getWifiInfo().getMacAddress();
  }

  //获取wifi的ssid
  public String getSsid() {
    // SSIDs are reported in double quotes, so the quotes are stripped. For example, "home" becomes
    // home.
    return getWifiInfo().getSSID().replace("\"", "");
  }

  //获取wifi的rssi
  public int getRssi() {
    return getWifiInfo().getRssi();
  }


  /**
   * 热点是否已开启
   */
  public boolean isHotspotEnabled() {
    return getHotspotState() == NetworkInformation.HOTSPOT.WIFI_AP_STATE_ENABLED;
  }

  private String formatIpAddress(int ipAdress) {
    // The int holds the address with its first octet in the lowest byte. For example, 0x0101A8C0
    // gives 192.168.1.1.
    return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "."
        + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
  }


  public static enum HOTSPOT {

    WIFI_AP_STATE_DISABLING(10), WIFI_AP_STATE_DISABLED(11), WIFI_AP_STATE_ENABLING(
        12), WIFI_AP_STATE_ENABLED(13), WIFI_AP_STATE_FAILED(14);
    private int value;

    HOTSPOT(int value) {
      this.value = value;
    }


    /**
     * Compares value against each constant's value in turn and returns null when none is equal.
     */
    public static NetworkInformation.HOTSPOT getType(int value) {
      for (NetworkInformation.HOTSPOT state : NetworkInformation.HOTSPOT.values()) {
        if (state.getValue() == value) {
          return state;
        }
      }
      return null;
    }

    public int getValue() {
      return value;
    }

    public void setValue(int value) {
      this.value = value;
    }
  }
}

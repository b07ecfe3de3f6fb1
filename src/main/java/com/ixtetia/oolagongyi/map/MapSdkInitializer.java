/*
 * Starts the Baidu Map SDK only when the caller passes consent. It records privacy agreement
 * first, then initialises with the application context and sets GCJ-02 as the coordinate type.
 * Initialisation errors are printed and swallowed, so the caller is not told of them.
 */
package com.ixtetia.oolagongyi.map;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;

public class MapSdkInitializer {

    public static void init(boolean hasAllowFlag) {
        if (hasAllowFlag) {
            SDKInitializer.setAgreePrivacy(AppHolder.getApplication(), true);
            try {
                SDKInitializer.initialize(AppHolder.getApplication());
                SDKInitializer.setCoordType(CoordType.GCJ02);
            } catch (BaiduMapSDKException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Plain data holder with public fields for a textual location description and its
 * administrative-division details.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

import com.ixtetia.oolagongyi.comm.beans.location.AreaAdInfo;

public class GeocodeResultLocation {

    /**
     * 位置的描述
     */
    public String address;

    /**
     * 行政区划信息
     */
    public AreaAdInfo adInfo;
}

/*
 * Holds one administrative area's names, codes and coordinates and exposes a four-level code
 * chain. getCode3 returns adcode, getCode2 passes that through LocationHelper.toCityCode, getCode1
 * passes the result through toProvinceCode, and getCode0 returns nation_code.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

import com.ixtetia.oolagongyi.core.LocationHelper;

public class TencentAreaAd_info {
	public String nation;
	public String province;
	public String city;
	public String district;
	public String adcode;
	public String nation_code;
	public String city_code;
	public String name;
	public TencentAreaLocation location;
	
	public String getCode0() {
		return nation_code;
	}

	public String getCode1() {
		return LocationHelper.toProvinceCode(getCode2());
	}

	public String getCode2() {
		return LocationHelper.toCityCode(getCode3());
	}

	public String getCode3() {
		return adcode;
	}
}

/*
 * A latitude and longitude pair stored as doubles; both read 0.0 when never set.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentAreaLocation {
	public double lat;
	public double lng;
}

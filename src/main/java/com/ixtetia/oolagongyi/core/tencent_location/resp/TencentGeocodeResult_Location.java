/*
 * Formatted and raw address, components, nearby places with their count, administrative info and
 * reference places; the pois list starts empty when constructed.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

import java.util.ArrayList;

public class TencentGeocodeResult_Location {
	public TencentFormattedAddress formatted_addresses;
	public TencentAddressComponent address_component;
	public String address;
	public int poi_count;
	public ArrayList<TencentPOI> pois = new ArrayList<TencentPOI>();
	public TencentAreaAd_info ad_info;
	public TencentAddressReference address_reference;
}

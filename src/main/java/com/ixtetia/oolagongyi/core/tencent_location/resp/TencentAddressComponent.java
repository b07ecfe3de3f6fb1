/*
 * Address parts as nullable strings, from nation down to street number.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentAddressComponent {
	public String street_number;
	public String street;
	public String nation;
	public String province;
	public String city;
	public String district;
}

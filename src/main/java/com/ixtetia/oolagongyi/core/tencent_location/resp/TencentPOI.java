/*
 * One nearby place; unlike TencentArea, its distance is held as a String, not a number.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentPOI {
	public String id;
	public String address;
	public String category;
	public String title;
	public String _distance;
	public TencentAreaLocation location;
}

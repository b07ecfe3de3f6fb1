/*
 * Groups eight reference places near a position, each a TencentArea with title, distance,
 * direction and coordinates; any of them may be null.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentAddressReference {
	public TencentArea landmark_l2;
	public TencentArea water;
	public TencentArea town;
	public TencentArea landmark_l1;
	public TencentArea crossroad;
	public TencentArea street_number;
	public TencentArea street;
	public TencentArea famous_area;
}

/*
 * One named reference place; its distance is a double that reads 0.0 when unset.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentArea {
	public String title;
	public double _distance;
	public String _dir_desc;
	public TencentAreaLocation location;
}

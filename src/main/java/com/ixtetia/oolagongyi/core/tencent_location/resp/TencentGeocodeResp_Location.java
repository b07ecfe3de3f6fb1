/*
 * Response wrapper pairing a numeric status and message with a result that describes an address.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentGeocodeResp_Location {
	public int status;
	public String message;
	public TencentGeocodeResult_Location result;
}

/*
 * Response wrapper pairing a numeric status and message with a result that holds coordinates and
 * components.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentGeocodeResp_Address {
    public int status;
    public String message;
    public TencentGeocodeResult_Address result;
}

/*
 * Two alternative formatted address strings, recommend and rough, either of which may be null.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class TencentFormattedAddress {
    public String recommend;
    public String rough;
}

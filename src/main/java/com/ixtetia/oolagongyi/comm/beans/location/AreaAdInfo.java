package com.ixtetia.oolagongyi.comm.beans.location;

import java.io.Serializable;

/**
 * The administrative area of a place; adCode is its six-digit district code.
 */
public class AreaAdInfo implements Serializable {
    public String province;
    public String city;
    public String district;
    public String adCode;

    /**
     * The province code, e.g. "440106" gives "440000"; null unless adCode has six digits.
     */
    public String getCode1() {
        return adCode != null && adCode.length() == 6 ? adCode.substring(0, 2) + "0000" : null;
    }

    /**
     * The city code, e.g. "440106" gives "440100"; null unless adCode has six digits.
     */
    public String getCode2() {
        return adCode != null && adCode.length() == 6 ? adCode.substring(0, 4) + "00" : null;
    }

    /**
     * The district code.
     */
    public String getCode3() {
        return adCode;
    }
}

/*
 * Wrapper for a place list with status, message and count; the list starts empty when constructed.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

import java.util.ArrayList;

public class SearchAreaInCityResp {
	public int status;
	public String message;
	public int count;
	public ArrayList<SearchAreaData> data = new ArrayList<SearchAreaData>();
}

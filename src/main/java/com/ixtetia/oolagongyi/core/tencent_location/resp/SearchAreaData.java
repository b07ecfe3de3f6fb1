/*
 * Public-field record for one place entry: identity, texts, category, coordinates and
 * administrative-area details.
 */
package com.ixtetia.oolagongyi.core.tencent_location.resp;

public class SearchAreaData {
	public String id;
	public String title;
	public String address;
	public String tel;
	public String category;
	public String type;
	public TencentAreaLocation location;
	public TencentAreaAd_info ad_info;
}

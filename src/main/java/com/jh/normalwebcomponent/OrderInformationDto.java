/*
 * Holds an order's ids, goods name and picture; it has getters only, with no setters or value
 * constructor.
 */
package com.jh.normalwebcomponent;

/** The goods a page tells of through tw.setOrderInformation. */
public class OrderInformationDto {
	private String orderId;
	private String appId;
	private String commodityName;
	private String commodityId;
	private String pic;

	public String getOrderId() {
		return orderId;
	}

	public String getAppId() {
		return appId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public String getPic() {
		return pic;
	}
}

/*
 * Holds an app id that can be read through its getter; this class has no setter for it.
 */
package com.jh.paymentcomponentinterface.model;

public class StorePayData {
	private String appId;

	public String getAppId() {
		return appId;
	}
}

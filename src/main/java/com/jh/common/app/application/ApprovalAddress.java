/*
 * Holds the approval service address, read from the ApprovalAddress key when init runs; it is
 * empty before that.
 */
package com.jh.common.app.application;

import android.content.Context;

/** Address of the approval service, from assets/ipfile.xml. */
public class ApprovalAddress {
	private static final ApprovalAddress instance = new ApprovalAddress();
	private String address = "";

	public static ApprovalAddress getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Empty when ipfile.xml or the key is missing, since readXMLFromAssets returns "".
		address = AddressConfig.getInstance().getAddress("ApprovalAddress");
	}
}

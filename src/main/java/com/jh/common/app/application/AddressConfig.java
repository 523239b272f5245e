package com.jh.common.app.application;

import android.content.Context;
import android.net.Uri;

/** Server base addresses, from assets/ipfile.xml. */
public class AddressConfig {
	private static final AddressConfig instance = new AddressConfig();

	public static AddressConfig getInstance() {
		return instance;
	}

	/** Reads the addresses once; AppSystem keeps them. */
	public void init(Context context) {
		getAddress("");
	}

	public String getAddress(String key) {
		return AppSystem.getInstance().readXMLFromAssets("ipfile.xml", key);
	}

	/** Host of the message-center socket service. */
	public String getMessageAddress() {
		return Uri.parse(getAddress("MessageAddress")).getHost();
	}
}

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

	/** Whether the url is on the host of one of the addresses, a server of the app's own. */
	public boolean isOwnAddress(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		for (String address : AppSystem.getInstance().readXMLValuesFromAssets("ipfile.xml")) {
			if (host != null && host.equalsIgnoreCase(Uri.parse(address).getHost())) {
				return true;
			}
		}
		return false;
	}

	/** Host of the message-center socket service. */
	public String getMessageAddress() {
		return Uri.parse(getAddress("MessageAddress")).getHost();
	}
}

package com.jh.common.app.application;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Server base addresses, from assets/ipfile.xml. */
public class AddressConfig {
	private static final AddressConfig instance = new AddressConfig();
	private Map<String, String> addresses = new HashMap<String, String>();

	public static AddressConfig getInstance() {
		return instance;
	}

	public void init(Context context) {
		AppSystem.getInstance().setContext(context.getApplicationContext());
		addresses = AppSystem.getInstance().readFlatXml("ipfile.xml");
	}

	public String getAddress(String key) {
		String address = addresses.get(key);
		return address == null ? "" : address;
	}

	/** Host of the message-center socket service. */
	public String getMessageAddress() {
		return Uri.parse(getAddress("MessageAddress")).getHost();
	}
}

/*
 * Registers the shared ContactReceiver for the login local broadcast when the component starts.
 */
package com.jh.ccp;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.ccp.receiver.ContactReceiver;
import com.jh.component.AppInit;

/** The contacts component's start: its receiver follows sign-ins and logouts. */
public class ContactComponentInit implements AppInit {
	public void initApp(Context context) {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		// Unregistering first keeps repeated initApp calls from registering the same receiver
		// twice.
		manager.unregisterReceiver(ContactReceiver.getInstance());
		manager.registerReceiver(ContactReceiver.getInstance(), new IntentFilter("com.jh.login.broadcast"));
	}
}

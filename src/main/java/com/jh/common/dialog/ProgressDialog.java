/*
 * The platform progress dialog, plus a constructor that sets the message and cancelability at
 * once.
 */
package com.jh.common.dialog;

import android.content.Context;

/** The app's waiting dialog. */
public class ProgressDialog extends android.app.ProgressDialog {
	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}

	public void setMessage(String message) {
		super.setMessage(message);
	}
}

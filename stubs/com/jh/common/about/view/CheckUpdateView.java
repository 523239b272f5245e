package com.jh.common.about.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the app-update service's check (this app only uses the service; there is no update server here):
 * building it would start the check, which this stand-in leaves out.
 */
public class CheckUpdateView extends View {
	public CheckUpdateView(Context context) {
		super(context);
	}
}

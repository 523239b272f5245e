/*
 * Base activity that keeps one lazily made ProgressDialog for loading and a pause flag for
 * IActivityPause.
 */
package com.jh.common.appmanager;

import android.support.v4.app.FragmentActivity;

import com.jh.common.collect.IActivityPause;
import com.jh.common.dialog.ProgressDialog;

/** Root of the app's screens: a loading dialog, and whether the screen is paused. */
public class BaseRootActivity extends FragmentActivity implements IActivityPause {
	private ProgressDialog loading;
	private boolean pause;

	public void showLoading(String message) {
		// Created once and reused, so repeated showLoading calls only change the message.
		if (loading == null) {
			loading = new ProgressDialog(this);
		}
		loading.setMessage(message);
		loading.show();
	}

	public void hideLoading() {
		// Does nothing if the dialog was never made or is already hidden.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on resume and set on pause, so isPause is false only between the two.
		pause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause = true;
	}

	public boolean isPause() {
		return pause;
	}
}

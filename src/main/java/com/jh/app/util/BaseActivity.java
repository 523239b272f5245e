package com.jh.app.util;

import android.support.v4.app.FragmentActivity;

import com.jh.common.dialog.ProgressDialog;

/** Base of the app's screens: a loading dialog. */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog loading;

	public void showLoading(String message) {
		if (loading == null) {
			loading = new ProgressDialog(this);
		}
		loading.setMessage(message);
		loading.show();
	}

	public void hideLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
}

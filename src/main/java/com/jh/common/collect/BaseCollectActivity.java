package com.jh.common.collect;

import android.widget.Toast;

import com.jh.common.appmanager.BaseRootActivity;

/** Base of the app's plain activities. */
public class BaseCollectActivity extends BaseRootActivity {
	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}

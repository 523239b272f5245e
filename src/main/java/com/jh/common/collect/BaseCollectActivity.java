package com.jh.common.collect;

import android.app.Activity;
import android.widget.Toast;

/** Base of the app's plain activities. */
public class BaseCollectActivity extends Activity {
	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}

package com.jh.common.collect;

import android.app.Activity;
import android.widget.Toast;

/** Base of the app's plain activities. */
public class BaseCollectActivity extends Activity implements IActivityPause {
	private boolean pause;

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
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

package com.jh.common.collect;

import android.support.v4.app.FragmentActivity;

/** Base of the app's fragment activities. */
public class BaseCollectFragmentActivity extends FragmentActivity {
}

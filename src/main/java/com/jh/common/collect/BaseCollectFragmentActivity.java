package com.jh.common.collect;

import com.jh.common.appmanager.BaseRootActivity;

/** Base of the app's fragment activities. */
public class BaseCollectFragmentActivity extends BaseRootActivity {
}

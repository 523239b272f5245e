package com.jh.app.util;

import com.jh.common.appmanager.BaseRootActivity;

/** Base of the app's screens: a loading dialog. */
public class BaseActivity extends BaseRootActivity {
}

package com.jh.multidex;

import android.app.Application;

/**
 * Base application. The app is built as a single dex here, so nothing has to be installed.
 */
public class MultiDexApplication extends Application {
}

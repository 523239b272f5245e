package com.jh.component;

import android.content.Context;

/** A component's start, named in the component registry. */
public interface AppInit {
	void initApp(Context context);
}

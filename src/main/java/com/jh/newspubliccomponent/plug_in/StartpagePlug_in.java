/*
 * Resolves the app's launcher activity class through the package manager, using one eagerly
 * created instance.
 */
package com.jh.newspubliccomponent.plug_in;

import com.jh.common.app.application.AppSystem;

public class StartpagePlug_in {
	private static final StartpagePlug_in instance = new StartpagePlug_in();

	public static StartpagePlug_in getInstance() {
		return instance;
	}

	/** The app's launcher activity. */
	public Class<?> getStartActivity() {
		try {
			String name = AppSystem.getInstance().getContext().getPackageManager()
					.getLaunchIntentForPackage(AppSystem.getInstance().getPackageName()).getComponent().getClassName();
			return Class.forName(name);
		} catch (Exception e) {
			// Any failure ends here as IllegalStateException. That includes a NullPointerException
			// when the package has no launch intent, or a class that cannot be loaded.
			throw new IllegalStateException("no launcher activity", e);
		}
	}
}

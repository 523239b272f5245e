/*
 * Tells whether the component registry lists a component by the given name.
 */
package com.jh.component;

import com.jh.common.app.application.AppSystem;

public class Components {
	public static boolean hasComponent(String name) {
		return Configuration.getInstance(AppSystem.getInstance().getContext()).getComponentByName(name) != null;
	}
}

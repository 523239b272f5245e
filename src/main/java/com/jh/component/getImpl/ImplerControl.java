package com.jh.component.getImpl;

import com.jh.common.app.application.AppSystem;
import com.jh.component.Configuration;

/** A component's implementation of an interface, as the component registry lists it. */
public class ImplerControl {
	private static final ImplerControl instance = new ImplerControl();

	public static ImplerControl getInstance() {
		return instance;
	}

	/** A new instance of the listed class, or null when the component or the entry is absent. */
	public Object getImpl(String componentName, String interfaceName, Object args) {
		Configuration.Component component = Configuration.getInstance(AppSystem.getInstance().getContext())
				.getComponentByName(componentName);
		String implClass = component == null ? null : component.getImplClass(interfaceName);
		if (implClass == null) {
			return null;
		}
		try {
			return Class.forName(implClass).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

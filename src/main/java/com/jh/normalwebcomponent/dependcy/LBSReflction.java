/*
 * Fetches the location component's cached city through ImplerControl and DependencyManage
 * reflection, copying only its code into a local CityInfo.
 */
package com.jh.normalwebcomponent.dependcy;

import com.jh.component.getImpl.ImplerControl;
import com.jh.dependencyManage.DependencyManage;

/** The location component's chosen city, by reflection; null when the app holds no location component. */
public class LBSReflction {
	public static class CityInfo {
		private String code;

		public String getCode() {
			return code;
		}
	}

	public static CityInfo getCacheCityInfo() {
		// null means no implementation was found, and the method then returns null.
		Object manager = ImplerControl.getInstance().getImpl("lbscomponent", "ILBSInterfaceManager", null);
		if (manager == null) {
			return null;
		}
		DependencyManage dm = DependencyManage.newInstance();
		// The method is looked up by name on the implementation's own class, so a name change
		// there breaks this call.
		Object city = dm.execute(manager, dm.getMethod(manager.getClass().getName(), "getCacheCityInfo"));
		if (city == null) {
			return null;
		}
		CityInfo info = new CityInfo();
		// The reflected result is cast to String.
		info.code = (String) dm.execute(city, dm.getMethod(city.getClass().getName(), "getCode"));
		return info;
	}
}

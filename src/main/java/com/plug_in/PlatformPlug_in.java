/*
 * Process-wide singleton that reports the registered app id from AppSystem and opens a link in the
 * HTML web activity, passing the link and button name wrapped in a CusTomTable.
 */
package com.plug_in;

import android.content.Context;

import com.DependencyManage.NormalWebComponentReflection;
import com.jh.common.app.application.AppSystem;
import com.jh.paymentcomponentinterface.model.CusTomTable;

public class PlatformPlug_in {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final PlatformPlug_in instance = new PlatformPlug_in();

	public static PlatformPlug_in getInstance() {
		return instance;
	}

	public String getRegisterAppId() {
		return AppSystem.getInstance().getAppId();
	}

	/** Opens the enterprise office page on the web page. */
	public void internalOffice(Context context, String link, String btnName, int themeIndex) {
		CusTomTable table = new CusTomTable();
		table.setHrefUrl(link);
		table.setName(btnName);
		NormalWebComponentReflection.executeStartHtmlActivity(context, table);
	}
}

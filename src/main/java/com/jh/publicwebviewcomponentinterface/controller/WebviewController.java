/*
 * Opens a URL in a web page through reflection. It wraps the title and URL in a CusTomTable and
 * invokes NormalWebActivity's static startNormalActivityNew, so this class needs no compile-time
 * link to that activity.
 */
package com.jh.publicwebviewcomponentinterface.controller;

import android.content.Context;

import com.jh.paymentcomponentinterface.model.CusTomTable;

/** Opens a URL in the web page component, found by its class name. */
public class WebviewController {
	private static final WebviewController instance = new WebviewController();

	public static WebviewController getInstance() {
		return instance;
	}

	public void startJHWebview(Context context, String title, String url, boolean startNew) {
		CusTomTable table = new CusTomTable();
		table.setName(title);
		table.setHrefUrl(url);
		try {
			// If the class or method is absent, the exception is printed and nothing opens.
			Class.forName("com.jh.normalwebcomponent.NormalWebActivity")
					.getMethod("startNormalActivityNew", Context.class, CusTomTable.class, boolean.class)
					.invoke(null, context, table, startNew);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

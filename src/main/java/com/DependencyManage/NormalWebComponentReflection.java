package com.DependencyManage;

import android.content.Context;

import com.jh.dependencyManage.DependencyManage;
import com.jh.paymentcomponentinterface.model.CusTomTable;

import java.lang.reflect.Method;

/** Opens a page on the web page component (NormalWebActivity), reached by name; nothing when it is absent. */
public class NormalWebComponentReflection {
	private static final String WEB = "com.jh.normalwebcomponent.NormalWebActivity";

	public static void executeStartHtmlActivity(Context context, CusTomTable table) {
		Method method = DependencyManage.newInstance().getMethod(WEB, "startNormalActivity", Context.class,
				CusTomTable.class);
		if (method != null) {
			DependencyManage.newInstance().execute(null, method, context, table);
		}
	}
}

/*
 * Drives the share panel through reflection, so this module compiles without the share component.
 * getShareView obtains the panel from ShareReflectionNormal. Each setter calls a named method on
 * the panel's runtime class through DependencyManage.
 */
package com.jh.redpaper.reflect;

import android.content.Context;
import android.view.View;

import com.jh.dependencyManage.DependencyManage;
import com.jh.normalwebcomponent.ShareReflectionNormal;
import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;

/** The share component's panel, by reflection; this app does not hold it, so there is no panel. */
public class RedpaperReflectManager {
	public static IshareView getShareView(Context context) {
		return ShareReflectionNormal.reflectShareView(context);
	}

	/**
	 * Looks the method up by the view's runtime class name and the parameter types, then invokes
	 * it on the view with args.
	 */
	private static Object call(View view, String name, Class<?>[] types, Object... args) {
		DependencyManage dm = DependencyManage.newInstance();
		return dm.execute(view, dm.getMethod(view.getClass().getName(), name, types), args);
	}

	public static void setGridView(View shareView, int numColumns, int spacing) {
		call(shareView, "setGridView", new Class<?>[] { int.class, int.class }, numColumns, spacing);
	}

	public static void setShareViewCancelButton(View shareView, cancleButton button) {
		call(shareView, "setCancleButton", new Class<?>[] { cancleButton.class }, button);
	}

	public static void setShareContentEvent(View shareView, ShareContentEvent event) {
		call(shareView, "setShareContentEvent", new Class<?>[] { ShareContentEvent.class }, event);
	}

	/** Whether an app that can share is installed; null when unknown. */
	public static Object getShareSupportStatus(View shareView) {
		// Passes null parameter types to look up the no-argument method; the result is returned
		// untyped.
		return call(shareView, "checkSupportShare", null);
	}
}

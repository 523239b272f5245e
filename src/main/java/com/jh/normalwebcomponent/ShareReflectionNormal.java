package com.jh.normalwebcomponent;

import android.content.Context;

import com.jh.dependencyManage.DependencyManage;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * The share component, reached by reflection. This app does not hold it: there is no share panel, and each call
 * gives null (false for the support check).
 */
public class ShareReflectionNormal {
	private static final String VIEW = "com.jh.publicshare.view.ShareView";
	private static final String UTIL = "com.jh.publicshare.util.ShareContentUtil";

	private static Object call(Object target, String className, String name, Class<?>[] types, Object... args) {
		DependencyManage dm = DependencyManage.newInstance();
		return dm.execute(target, dm.getMethod(className, name, types), args);
	}

	public static IshareView reflectShareView(Context context) {
		Constructor<?> constructor = DependencyManage.newInstance().getConstructor(VIEW, Context.class);
		return (IshareView) DependencyManage.newInstance().getInstance(constructor, context);
	}

	public static void executeSetGridViewAndSetCancleButton(IshareView view, cancleButton button) {
		call(view, VIEW, "setCancleButton", new Class<?>[] { cancleButton.class }, button);
	}

	public static void setShareDes(Context context, IshareView view) {
		call(view, VIEW, "setShareDes", new Class<?>[] { Context.class }, context);
	}

	public static boolean executeCheckSupportShare(IshareView view) {
		return Boolean.TRUE.equals(call(view, VIEW, "checkSupportShare", null));
	}

	public static String getShareContentStrByShareIdForBtp(String content, String shortUrl, String shareTitle,
			String shareContent, String shareMessage, String shareAppName, int shareId) {
		return (String) call(null, UTIL, "getShareContentStrByShareIdForBtp", new Class<?>[] { String.class,
				String.class, String.class, String.class, String.class, String.class, int.class }, content, shortUrl,
				shareTitle, shareContent, shareMessage, shareAppName, shareId);
	}

	public static void setShareSquareUrl(IshareView view, String url) {
		call(view, VIEW, "setShareSquareUrl", new Class<?>[] { String.class }, url);
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Integer, String> executeGetShareContentForNews(String url, String title, String content,
			String message, String actionName) {
		return (HashMap<Integer, String>) call(null, UTIL, "getShareContentForNews", new Class<?>[] { String.class,
				String.class, String.class, String.class, String.class }, url, title, content, message, actionName);
	}

	public static void executeSetShareContentMap(IshareView view, String url, String title,
			HashMap<Integer, String> contentMap, String imgUrl, String message, String actionName, int sourceType,
			int shareType) {
		call(view, VIEW, "setShareContentMap", new Class<?>[] { String.class, String.class, HashMap.class,
				String.class, String.class, String.class, int.class, int.class }, url, title, contentMap, imgUrl,
				message, actionName, sourceType, shareType);
	}
}

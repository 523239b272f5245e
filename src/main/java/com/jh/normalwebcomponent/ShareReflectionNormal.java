package com.jh.normalwebcomponent;

import android.content.Context;

import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;

import java.util.HashMap;

/**
 * Stand-in for the share component, which the original reaches by reflection. This app does not hold it: there is
 * no share panel, and each call gives null (false for the support check).
 */
public class ShareReflectionNormal {
	public static IshareView reflectShareView(Context context) {
		return null;
	}

	public static void executeSetGridViewAndSetCancleButton(IshareView view, cancleButton button) {
	}

	public static void setShareDes(Context context, IshareView view) {
	}

	public static boolean executeCheckSupportShare(IshareView view) {
		return false;
	}

	public static String getShareContentStrByShareIdForBtp(String content, String shortUrl, String shareTitle,
			String shareContent, String shareMessage, String shareAppName, int shareId) {
		return null;
	}

	public static void setShareSquareUrl(IshareView view, String url) {
	}

	public static HashMap<Integer, String> executeGetShareContentForNews(String url, String title, String content,
			String message, String actionName) {
		return null;
	}

	public static void executeSetShareContentMap(IshareView view, String url, String title,
			HashMap<Integer, String> contentMap, String imgUrl, String message, String actionName, int sourceType,
			int shareType) {
	}
}

package com.jh.placerTemplateTwoStage.utils;

import android.content.Context;

public class Util {
	/** Opens the second-level page of a parent menu item. */
	public static void goRectangleTwoStage(Context context, String itemId) {
	}
}

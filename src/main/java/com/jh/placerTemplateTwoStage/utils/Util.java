package com.jh.placerTemplateTwoStage.utils;

import android.content.Context;
import android.content.Intent;

import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;

public class Util {
	/** Opens the second-level page of a parent menu item. */
	public static void goRectangleTwoStage(Context context, String itemId) {
		context.startActivity(new Intent(context, RectangleTwoStageActivity.class).putExtra("id", itemId));
	}
}

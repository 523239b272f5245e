package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseToastV;
import com.jh.publicwebviewcomponentinterface.controller.WebviewController;
import com.jh.templateinterface.model.SideiItemDto;

/** A tap on a menu item: an item with a URL opens it in the web page; true = handled. */
public class DefaultMenuClickHandler {
	public boolean click(Context context, JHMenuItem item) {
		if (!TextUtils.isEmpty(item.getURL().trim())) {
			WebviewController.getInstance().startJHWebview(context, item.getName(), item.getURL(), false);
			return true;
		}
		BaseToastV.getInstance(context).showToastShort("没有集成相关组件");
		return false;
	}

	public boolean click(Context context, SideiItemDto item) {
		return false;
	}
}

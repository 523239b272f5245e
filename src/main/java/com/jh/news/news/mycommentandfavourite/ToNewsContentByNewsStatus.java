package com.jh.news.news.mycommentandfavourite;

import android.app.Activity;

import com.jh.news.com.utils.NewsApplication;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.util.GsonUtil;

public class ToNewsContentByNewsStatus {
	/** Opens the page for the news item's state: the atlas or the news page. */
	public static void gotoContentWithMessage(Activity activity, ReturnNewsDTO news, PartDTO part) {
		NewsApplication.gotoNewsNewsContent(activity, GsonUtil.format(news), 0, part.getPartName(), "fromNote", null,
				"");
	}
}

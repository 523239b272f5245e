package com.jh.common.utils;

import com.jh.component.Components;

/** Whether an element (a component) is open to this app. */
public class ElementJudgeUtil {
	public static final int SHARE = 1;

	public interface IElementJudgeBack {
		void success();

		void faild(int elementType, String msg);
	}

	/** Share is open when the app holds the share component. */
	public static void shareElement(IElementJudgeBack back) {
		if (Components.hasComponent("ShareComponent")) {
			back.success();
		} else {
			back.faild(SHARE, "未开通分享");
		}
	}
}

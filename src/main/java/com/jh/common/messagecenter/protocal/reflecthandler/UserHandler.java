/*
 * Singleton that only holds a context and an IFeedbackCallback, each set by its own setter;
 * nothing in the class reads either.
 */
package com.jh.common.messagecenter.protocal.reflecthandler;

import android.content.Context;

import com.jh.common.messagecenter.IFeedbackCallback;

public class UserHandler {
	private static final UserHandler instance = new UserHandler();
	private Context context;
	private IFeedbackCallback feedbackCallback;

	public static UserHandler getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setFeedbackCallback(IFeedbackCallback feedbackCallback) {
		this.feedbackCallback = feedbackCallback;
	}
}

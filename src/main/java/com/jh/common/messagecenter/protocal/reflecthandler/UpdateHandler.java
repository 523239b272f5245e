package com.jh.common.messagecenter.protocal.reflecthandler;

import android.content.Context;

public class UpdateHandler {
	private static final UpdateHandler instance = new UpdateHandler();
	private Context context;

	public static UpdateHandler getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}

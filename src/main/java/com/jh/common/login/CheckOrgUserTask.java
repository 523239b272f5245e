/*
 * Posts the dto as JSON to the org-membership URL on a worker and reads the isMember boolean from
 * the answer. It then passes that value, or the error text, to the callback on the main thread.
 */
package com.jh.common.login;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.common.login.bean.CheckOrgUserDto;
import com.jh.common.login.callback.ICallBack;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

/** Asks the platform whether the user belongs to the org; the callback gets the answer on the main thread. */
public class CheckOrgUserTask extends BaseTask {
	private final CheckOrgUserDto dto;
	private final ICallBack<String> callBack;
	/**
	 * Written by doTask on the worker and read by success afterwards on the main thread.
	 */
	private boolean member;

	public CheckOrgUserTask(CheckOrgUserDto dto, ICallBack<String> callBack) {
		this.dto = dto;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		String answer = new JHHttpClient().request(PublicUrls.checkOrgUser(), GsonUtil.format(dto));
		// A missing isMember field makes get return null and throw, which ConcurrenceExcutor turns
		// into fail.
		member = GsonUtil.parseMessage(answer, JsonObject.class).get("isMember").getAsBoolean();
	}

	@Override
	public void success() {
		callBack.success(member);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}
}

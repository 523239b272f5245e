/*
 * Posts the signed-in user's id and the app id as JSON to the platform's user-groups address. It
 * then parses the reply into a group list and stores the group ids for that user. doTask does the
 * network call and the saving; success and fail only pass the result on to the callback.
 * setCallback must be called before either outcome, since both use callback without a null check.
 */
package com.jh.templateinterface.limit.task;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.templateinterface.limit.callback.IGetUserGroupDataCallback;
import com.jh.templateinterface.limit.dto.ReturnAppGroupDTO;
import com.jh.templateinterface.limit.util.OrgAuthPreferencesManger;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.List;

/** Fetches the signed-in user's groups of the app and keeps them (OrgAuthPreferencesManger). */
public class GetUserGroupDataTask extends BaseTask {
	private IGetUserGroupDataCallback callback;
	private List<ReturnAppGroupDTO> groups;

	public void setCallback(IGetUserGroupDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		JsonObject request = new JsonObject();
		request.addProperty("userId", ILoginService.getIntance().getLoginUserId());
		request.addProperty("appId", AppSystem.getInstance().getAppId());
		// A reply Gson can't parse becomes a JHException inside GsonUtil, so in that case the save
		// below never runs.
		groups = GsonUtil.parseList(new JHHttpClient().request(PublicUrls.getUserGroups(), request.toString()),
				ReturnAppGroupDTO.class);
		// Replaces any earlier set stored under the current user's id, so isOrgAuthObtain turns
		// true even when the list is empty.
		OrgAuthPreferencesManger.getInstances().saveOrgAuth(AppSystem.getInstance().getContext(), groups);
	}

	@Override
	public void success() {
		callback.onSucess(groups);
	}

	@Override
	public void fail(String errorMessage) {
		callback.onFail();
	}
}

/*
 * Posts the request as JSON to the department-and-user URL on a ConcurrenceExcutor worker and
 * parses the answer into GetDeptUserInfoDTO. It then hands that result, or the error text, to the
 * callback on the main thread.
 */
package com.jh.ccp.dao.task;

import com.jh.app.util.BaseTask;
import com.jh.ccp.bean.DeptAndUserInfoReqDTO;
import com.jh.ccp.bean.GetDeptUserInfoDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

/** Fetches the org's departments with their users. */
public class DeptAndUserInfoTask extends BaseTask {
	private final DeptAndUserInfoReqDTO request;
	private final ITaskCallBack callBack;
	/**
	 * Set by doTask on the worker and read afterwards by success on the main thread.
	 */
	private GetDeptUserInfoDTO result;

	public DeptAndUserInfoTask(DeptAndUserInfoReqDTO request, ITaskCallBack callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		String answer = new JHHttpClient().request(PublicUrls.getDeptAndUserInfo(), GsonUtil.format(request));
		result = GsonUtil.parseMessage(answer, GetDeptUserInfoDTO.class);
	}

	@Override
	public void success() {
		// Passes on whatever parseMessage returned, without checking it.
		callBack.success(result);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}
}

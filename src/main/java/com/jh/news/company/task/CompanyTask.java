/*
 * Runs one company lookup as a BaseTask: doTask posts the request as JSON and parses the answer
 * into a CompanyRes. success then hands that result to the callback, and fail passes the error
 * message on.
 */
package com.jh.news.company.task;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.news.company.bean.CompanyRes;
import com.jh.news.company.bean.ReqCompanyDTO;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

/** Fetches the enterprise of an app. */
public class CompanyTask extends BaseTask {
	private final ReqCompanyDTO request;
	private final ITaskCallBack callBack;
	private CompanyRes company;

	public CompanyTask(ReqCompanyDTO request, ITaskCallBack callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		// company is set only here, so success passes null unless this call returned normally
		// first.
		company = GsonUtil.parseMessage(new JHHttpClient().request(PublicUrls.getCompanyInfo(), GsonUtil.format(request)),
				CompanyRes.class);
	}

	@Override
	public void success() {
		callBack.success(company);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}
}

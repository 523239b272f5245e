/*
 * One login record for CollectService, with the login details under ai and the common fields under
 * bi.
 */
package com.jh.common.collect.db.task.bean.userinfo;

import com.jh.common.collect.db.task.bean.CollectUpLoadContentBase;

public class UpLoadDataForLoginContentBody {
	private UpLoadDataForLoginContentAi ai;
	private CollectUpLoadContentBase bi;

	public void setAi(UpLoadDataForLoginContentAi ai) {
		this.ai = ai;
	}

	public void setBi(CollectUpLoadContentBase bi) {
		this.bi = bi;
	}
}

/*
 * Sends the login records as one JSON array to the login upload URL; the answer is not read.
 */
package com.jh.common.collect;

import com.jh.common.collect.db.task.bean.userinfo.UpLoadDataForLoginContentBody;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.List;

public class CollectService {
	public static void uploadDataForLogin(List<UpLoadDataForLoginContentBody> bodys) {
		new JHHttpClient().request(PublicUrls.uploadLoginData(), GsonUtil.format(bodys));
	}
}

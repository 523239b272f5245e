package com.jh.common.collect.db.task;

import android.content.Context;

import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.common.collect.CollectConfig;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.utils.PublicUrls;

/** Asks the server for the address it sees this device under and keeps it for collection. */
public class GetIPAddressTaskNew extends JHBaseTask {
	public GetIPAddressTaskNew(Context context) {
	}

	public void doTask() throws JHException {
		CollectConfig.setIPAddress(new JHHttpClient().request(PublicUrls.getIPAddress(), "").trim());
	}
}

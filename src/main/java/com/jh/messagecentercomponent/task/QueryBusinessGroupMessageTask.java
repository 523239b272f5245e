package com.jh.messagecentercomponent.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.messagecentercomponent.database.BusinessGroupMessageDBHelper;
import com.jh.messagecentercomponent.interfaces.ICallBack;
import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;

import java.util.List;

/** Loads the signed-in user's message-center rows for the view of this code. */
public class QueryBusinessGroupMessageTask extends BaseTask {
	private final Context context;
	private final ICallBack<List<BusinessGroupMessageDTO>> callBack;
	private List<BusinessGroupMessageDTO> rows;

	public QueryBusinessGroupMessageTask(Context context, String code, ICallBack<List<BusinessGroupMessageDTO>> callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		String userId = ContextDTO.getCurrentUserId();
		rows = BusinessGroupMessageDBHelper.getInstance(context).queryBusinessGroupMessages(userId == null ? "" : userId);
	}

	@Override
	public void success() {
		callBack.success(rows);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(null);
	}
}

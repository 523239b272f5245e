package com.jh.messagecentercomponent;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.AppInit;
import com.jh.messagecentercomponent.utils.MCGlobalVariable;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.util.GsonUtil;

import java.io.IOException;
import java.util.Scanner;

/**
 * The message-center component's start: its business groups from assets/mcgroups.json, and the socket for the
 * signed-in user, opened again after each sign-in.
 */
public class MessageCenterInit implements AppInit {
	public void initApp(final Context context) {
		try {
			Scanner groups = new Scanner(context.getAssets().open("mcgroups.json"), "UTF-8").useDelimiter("\\A");
			for (BusinessGroupDTO group : GsonUtil.parseList(groups.next(), BusinessGroupDTO.class)) {
				MCGlobalVariable.map.put(group.getMsgCode(), group);
				if (!MCGlobalVariable.msgCodeList.contains(group.getMsgCode())) {
					MCGlobalVariable.msgCodeList.add(group.getMsgCode());
				}
			}
			groups.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ILoginService.getIntance().isUserLogin()) {
			SocketApi.getInstance(context).openSocket(AppSystem.getInstance().getAppId());
		}
		LoginReceiver.registerCallBack(context, new LoginCallback() {
			public void login(String userId, boolean isAnon) {
				SocketApi.getInstance(context).openSocket(AppSystem.getInstance().getAppId());
			}

			public void logout(String userId) {
			}
		});
	}
}

package com.jh.messagecentercomponent;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.AppInit;

/** The message-center component's start: the socket for the signed-in user, opened again after each sign-in. */
public class MessageCenterInit implements AppInit {
	public void initApp(final Context context) {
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

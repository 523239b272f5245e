/*
 * Reports the signed-in user from the in-memory ContextDTO, falling back to the session string
 * stored by SharedPreferencesUtil, and empties both on logout. isUserLogin parses the stored
 * session only when the context is not yet set; getLoginUserId builds on it; reAnonymousLogin
 * clears the context and stored session before any logout notice and callback.
 */
package com.jh.common.login;

import android.content.Context;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.util.GsonUtil;

/** Answers who is signed in. */
public class ILoginService {
	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	/** A real, not anonymous, user is signed in. */
	public boolean isUserLogin() {
		if (!ContextDTO.contextInit()) {
			String session = SharedPreferencesUtil.getInstance().getSession();
			// An empty or absent session means nobody is signed in, so no parse is tried.
			if (session == null || session.length() == 0) {
				return false;
			}
			// The returned value is dropped; the context check below decides the answer after this
			// parse.
			GsonUtil.parseMessage(session, ContextDTO.ReturnInfo.class).getContextDTO();
		}
		return ContextDTO.contextInit() && !ContextDTO.isAnonymous();
	}

	public String getLoginUserId() {
		return isUserLogin() ? ContextDTO.getUserId() : "";
	}

	/** Drops the signed-in user and goes on anonymously. */
	public void reAnonymousLogin(Context context, boolean notify, String userId, AnonyLoginCallBack callBack) {
		ContextDTO.clear();
		SharedPreferencesUtil.getInstance().doClearSession();
		if (notify) {
			LoginReceiver.notifyLogout(context, userId);
		}
		if (callBack != null) {
			// Only success is ever called here; this path has no failure branch.
			callBack.success();
		}
	}

	public interface AnonyLoginCallBack {
		void success();

		void fail();
	}
}

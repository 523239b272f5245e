package com.jh.templateinterface.limit;

import android.content.Context;
import android.text.TextUtils;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.templateinterface.model.SideiItemDto;

/** Whether a column is closed to the current user: one with authority groups needs a signed-in user. */
public class GetAuthority {
	private final Context context;

	private GetAuthority(Context context) {
		this.context = context;
	}

	public static GetAuthority getInstance(Context context) {
		return new GetAuthority(context);
	}

	/** true = closed (with prompt, sign-in opens). */
	public boolean getAuthority(Object item, boolean prompt) {
		if (!(item instanceof SideiItemDto) || TextUtils.isEmpty(((SideiItemDto) item).getAuthorityGroup())
				|| ILoginService.getIntance().isUserLogin()) {
			return false;
		}
		if (prompt) {
			LoginActivity.startLogin(context);
		}
		return true;
	}
}

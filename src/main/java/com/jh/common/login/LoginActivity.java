/*
 * Signs a user in by account name alone. The click handler checks the typed account, then a task
 * queued on ConcurrenceExcutor posts it as JSON to the login URL and keeps the server's reply,
 * minus its code field, as the session string. On success the session, the account and a login
 * flag are stored through SharedPreferencesUtil, the session is parsed into ContextDTO,
 * LoginReceiver announces the user as not anonymous, and the screen closes; on failure a toast
 * shows the error text.
 */
package com.jh.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

/**
 * Stand-in sign-in screen: the sign-in service is outside this app. One account field and one button; the
 * stand-in server signs known accounts in.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	EditText account;

	public static void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// A non-Activity context, such as the application, has no task to start into, so Android
		// requires FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * isDefault is ignored; both overloads open the same screen.
	 */
	public static void startLogin(Context context, boolean isDefault) {
		startLogin(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		account = new EditText(this);
		account.setHint("账号");
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(this);
		root.addView(account);
		root.addView(login);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		final String name = account.getText().toString().trim();
		// After trimming, an input of only spaces counts as empty and no request is sent.
		if (name.length() == 0) {
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			return;
		}
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			// Set by doTask and read by success.
			String session;

			@Override
			public void doTask() throws JHException {
				JsonObject request = new JsonObject();
				request.addProperty("account", name);
				String answer = new JHHttpClient().request(PublicUrls.login(), request.toString());
				JsonObject result = GsonUtil.parseMessage(answer, JsonObject.class);
				// Any code other than 1 is a refusal, thrown with the server's message text.
				if (result.get("code").getAsInt() != 1) {
					throw new JHException(result.get("message").getAsString());
				}
				// The rest of the reply becomes the session, e.g. {"code":1,"user":"u"} is stored
				// as {"user":"u"}.
				result.remove("code");
				session = result.toString();
			}

			@Override
			public void success() {
				SharedPreferencesUtil.getInstance().saveSession(session);
				SharedPreferencesUtil.getInstance().saveAccount(name);
				SharedPreferencesUtil.getInstance().saveLoginTag(true);
				// The same parse isUserLogin applies to a stored session, done before getUserId is
				// read for the login notice.
				GsonUtil.parseMessage(session, ContextDTO.ReturnInfo.class).getContextDTO();
				LoginReceiver.notifyLogin(LoginActivity.this, ContextDTO.getUserId(), false);
				finish();
			}

			@Override
			public void fail(String errorMessage) {
				Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

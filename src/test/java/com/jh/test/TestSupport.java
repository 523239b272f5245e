package com.jh.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;

import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Test helpers: the stand-in server, waiting on background work, and signing in as a person would. */
public class TestSupport {
	public static StandInServer server() throws Exception {
		return StandInServer.start();
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Types the account into LoginActivity and taps its button; gives the activity. */
	public static LoginActivity signIn(String account) {
		ContextDTO.clear();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(account);
		form.getChildAt(1).performClick();
		return activity;
	}
}

/*
 * Robolectric tests of PublicApplication's start-up and sign-in handling against the test server.
 * They check that the default process sets up AppSystem, the configured addresses, location
 * updates and the collect settings. They also check that other named processes start no tasks,
 * that signing in through LoginActivity stores the session and fires both the LoginCallback and
 * the login broadcast, and that onTerminate stops the login data upload.
 */
package com.jh.common.app.application;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.location.JHLocationService;
import com.jh.test.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JHApplicationTest {
	static StandInServer server;
	PublicApplication app = (PublicApplication) RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.server();
	}

	@Test
	public void startFetchesCollectSettingsAndUploadsLoginDataAfterSignIn() throws Exception {
		final SharedPreferences collect = app.getSharedPreferences("collect", Context.MODE_PRIVATE);
		// These checks rely on the application's own onCreate having run when Robolectric built
		// it.
		assertEquals(app, AppSystem.getInstance().getContext());
		assertEquals("http://127.0.0.1:18123/platform/", AddressConfig.getInstance().getAddress("PlatformAddress"));
		// The location service's distance and the stored collect distance are separate values,
		// here 100 and 200.
		assertEquals(100, JHLocationService.mDistance);
		final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Location updates start in the background, so the test waits for a listener before
		// reading the preferences written at start.
		await(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertEquals("127.0.0.1", collect.getString("ip", ""));
		assertEquals(200, collect.getInt("locationDistance", 0));
		assertEquals(60, collect.getInt("locationFrequency", 0));

		// Only uploads after this count are examined, so uploads from earlier tests don't matter.
		final int uploads = server.bodies("collect/login").size();
		TestSupport.signIn("zhangsan");
		await(() -> server.bodies("collect/login").size() > uploads);
		String upload = server.bodies("collect/login").get(uploads);
		// The upload must pair the user id u1 with the account name used to sign in.
		assertTrue(upload, upload.contains("\"realuserid\":\"u1\"") && upload.contains("\"iuaccount\":\"zhangsan\""));
	}

	@Test
	public void otherProcessesStartNoTasks() throws Exception {
		final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		await(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		for (String process : new String[] { ":GuardService", ":NewsContentActivity_forVideo" }) {
			// Makes the current pid report as the named secondary process, so onCreate sees
			// isDefaultProcess as false.
			shadowOf(manager).setProcesses(Collections.singletonList(
					new ActivityManager.RunningAppProcessInfo(app.getPackageName() + process, Process.myPid(), null)));
			// -1 works as a marker: a default start would overwrite it, as the first test shows
			// with 100.
			JHLocationService.mDistance = -1;
			int requests = server.requests.size();
			app.onCreate();
			// The sleep gives any background task time to send; the request count must still be
			// unchanged.
			Thread.sleep(1500);
			assertFalse(app.isDefaultProcess());
			assertEquals(-1, JHLocationService.mDistance);
			assertEquals(requests, server.requests.size());
			// only the video process starts a listed component: the contacts one follows sign-ins
			int contacts = server.bodies("contacts/deptusers").size();
			LocalBroadcastManager.getInstance(app)
					.sendBroadcast(new Intent("com.jh.login.broadcast").putExtra("login_content", 1));
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(500);
			// Only the :NewsContentActivity_forVideo process answers the sign-in broadcast, with
			// one contacts request; :GuardService adds none.
			assertEquals(contacts + (process.endsWith("Video") ? 1 : 0), server.bodies("contacts/deptusers").size());
		}
	}

	@Test
	public void signInStoresTheSessionAndTellsTheApp() throws Exception {
		final List<String> logins = new ArrayList<String>();
		LoginCallback callback = new LoginCallback() {
			public void login(String userId, boolean isAnon) {
				logins.add(userId + isAnon);
			}

			public void logout(String userId) {
			}
		};
		// The callback records user id and anonymous flag joined, for example u2false.
		LoginReceiver.registerCallBack(app, callback);
		final List<Integer> broadcasts = new ArrayList<Integer>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getIntExtra("login_content", -1));
			}
		}, new IntentFilter("com.jh.login.broadcast"));

		// A blank account is rejected at once: the toast is already shown without waiting and the
		// activity stays open.
		LoginActivity empty = TestSupport.signIn(" ");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
		// An unknown account fails only after the server answers, so the toast is awaited; nothing
		// is stored and the last user id stays empty.
		final LoginActivity unknown = TestSupport.signIn("nobody");
		await(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.isFinishing());
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertEquals("", app.getLastUserId());

		final LoginActivity known = TestSupport.signIn("lisi");
		await(() -> known.isFinishing() && !broadcasts.isEmpty());
		// The user name is asserted after ContextDTO.clear, so it must survive that clear.
		LoginReceiver.unregisterCallBack(app, callback);
		ContextDTO.clear();
		assertTrue(ILoginService.getIntance().isUserLogin());
		assertEquals("u2", app.getLastUserId());
		assertEquals("lisi", ContextDTO.getUserName());
		assertEquals("[u2false]", logins.toString());
		// The successful sign-in produces exactly one login callback and one broadcast with code
		// 1.
		assertEquals("[1]", broadcasts.toString());
	}

	@Test
	public void terminateStopsTheLoginUpload() throws Exception {
		// After onTerminate a full sign-in must leave the upload count unchanged; the sleep lets a
		// late upload show up before the count is compared.
		app.onTerminate();
		int uploads = server.bodies("collect/login").size();
		final LoginActivity known = TestSupport.signIn("wangwu");
		await(() -> known.isFinishing());
		Thread.sleep(300);
		assertEquals(uploads, server.bodies("collect/login").size());
	}
}

/*
 * Robolectric tests of how the app reacts to the local login broadcast and its login_content code.
 * They drive the app through send, watch the test server's request bodies and message center, and
 * read the contacts database directly through rows. One test covers the contact download on
 * sign-in for a matching and a non-matching organisation. Another covers code 3 taking the socket
 * user offline, and a third covers codes 2 and 4 clearing a notification and two menu red points,
 * while no code or code 5 changes nothing.
 */
package com.jh.ccp.receiver;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.test.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.MessageCenterService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactReceiverTest {
	static StandInServer server;
	Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.server();
	}

	/**
	 * Sends the broadcast the app listens for, then drains the main looper so receivers have run
	 * before send returns; null sends no extra at all.
	 */
	void send(Integer content) {
		Intent intent = new Intent("com.jh.login.broadcast");
		if (content != null) {
			intent.putExtra("login_content", content);
		}
		LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first column of each row as a list string such as [d1, d2], and [] when the
	 * table is missing; the open itself is outside the try, so callers check that the file exists
	 * first.
	 */
	String rows(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("contacts.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				rows.add(cursor.getString(0));
			}
			cursor.close();
		} catch (SQLiteException e) {
			// not created yet
		}
		db.close();
		return rows.toString();
	}

	@Test
	public void signInStoresTheOrgsDepartmentsAndUsers() throws Exception {
		// Counts earlier department requests so the checks below hold whatever other tests in the
		// class have already sent.
		final int requests = server.bodies("contacts/deptusers").size();
		JsonObject org = server.data.getAsJsonObject("org");
		// With a non-matching orgId the request is still made, but no database file may appear.
		org.addProperty("orgId", "another");
		send(1);
		await(() -> server.bodies("contacts/deptusers").size() == requests + 1);
		// The sleep and the looper drain give any late write a chance to land before the file is
		// checked as absent.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!app.getDatabasePath("contacts.db").exists());
		org.addProperty("orgId", "b2a4c6d8-1e3f-4a5b-8c7d-9e0f1a2b3c01");
		send(1);
		await(() -> app.getDatabasePath("contacts.db").exists() && rows("SELECT userId FROM user").contains("u3"));
		// The request after the first counted one is the second sign-in, and it must carry the
		// matching org id.
		assertTrue(server.bodies("contacts/deptusers").get(requests + 1).contains("b2a4c6d8-1e3f-4a5b-8c7d-9e0f1a2b3c01"));
		assertEquals("[d1, d2]", rows("SELECT deptId FROM dept ORDER BY deptId"));
		assertEquals("[u1, u2, u3]", rows("SELECT userId FROM user ORDER BY userId"));

		// An empty department list from the server must leave the stored departments as they were;
		// the finally puts the list back for later tests.
		JsonElement departments = server.data.remove("departments");
		server.data.add("departments", new JsonArray());
		try {
			send(1);
			// requests + 3 means one request for each of the three sign-in broadcasts sent in this
			// test.
			await(() -> server.bodies("contacts/deptusers").size() == requests + 3);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[d1, d2]", rows("SELECT deptId FROM dept ORDER BY deptId"));
		} finally {
			server.data.add("departments", departments);
		}
	}

	@Test
	public void contentThreeLogsTheSocketUserOut() throws Exception {
		final String appId = AppSystem.getInstance().getAppId();
		final MessageCenterService center = server.messageCenter;
		TestSupport.signIn("lisi");
		await(() -> center.online(appId).contains("u2"));
		send(3);
		await(() -> !center.online(appId).contains("u2"));
		// Code 3 must also clear the user id stored for the socket.
		assertEquals("", SocketApi.getInstance(app).getUserIdFromSF());
		// Clearing the session and closing every socket keeps this sign-in from reaching later
		// tests.
		ContextDTO.clear();
		SocketApi.closeAllSocket();
	}

	/**
	 * Event bus subscriber that records each red point as id, flag and unread count joined, for
	 * example contactmenufalse0.
	 */
	public static class RedPoints {
		final List<String> points = new ArrayList<String>();

		public void onEvent(RedPointEvent event) {
			points.add(event.getId() + event.isRedpoint() + event.getNoReadCount());
		}
	}

	@Test
	public void logoutClearsContactNotificationsAndRedPoints() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(app).setSmallIcon(android.R.drawable.star_on).build();
		RedPoints subscriber = new RedPoints();
		List<String> points = subscriber.points;
		EventControler.getDefault().register(subscriber);
		try {
			for (int content : new int[] { 2, 4 }) {
				points.clear();
				// One notification is tagged and one is not; a count of 1 after the broadcast
				// shows that exactly one of the two was cleared.
				manager.notify("ccp", 7, notification);
				manager.notify(8, notification);
				send(content);
				assertEquals(1, shadowOf(manager).size());
				assertEquals("[contactmenufalse0, weichatmenufalse0]", points.toString());
			}
			points.clear();
			manager.notify("ccp", 7, notification);
			// Neither a broadcast without the extra nor code 5 may act: both notifications stay
			// and no red point is posted.
			send(null);
			send(5);
			assertEquals(2, shadowOf(manager).size());
			assertEquals("[]", points.toString());
		} finally {
			EventControler.getDefault().unregister(subscriber);
		}
	}
}

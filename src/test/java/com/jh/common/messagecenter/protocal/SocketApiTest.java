/*
 * Robolectric tests of SocketApi against the test server's message center, which tracks
 * connections, online users per app and each received packet as a map of fields. setUp replaces
 * the app's singleton with a fresh instance. MessageSpy takes over the MessageCenterComponent's
 * handler so delivered messages can be compared as strings. The tests cover opening and replacing
 * the user's socket, sending and receiving chat messages, handling pushed messages, the online
 * count, duplicate registration, and logout.
 */
package com.jh.common.messagecenter.protocal;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.component.MessageSpy;
import com.jh.net.JHHttpClient;
import com.jh.test.TestSupport;
import com.jh.utils.FileService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import standin.MessageCenterService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocketApiTest {
	static MessageCenterService center;
	PublicApplication app = (PublicApplication) RuntimeEnvironment.getApplication();
	String appId = AppSystem.getInstance().getAppId();
	/**
	 * Created for each test and restored in tearDown; it also adds USER_MSG to the types that
	 * component receives.
	 */
	MessageSpy spy = new MessageSpy(app, "MessageCenterComponent", "USER_MSG");
	SocketApi api;

	@BeforeClass
	public static void startServer() throws Exception {
		center = TestSupport.server().messageCenter;
	}

	/** A SocketApi of this test's Application, with no connection left from the app's start. */
	@Before
	public void setUp() throws Exception {
		SocketApi started = SocketApi.getInstance(app);
		// If the app's start already opened a socket, wait until the server lists that user, so
		// closing it drops a live connection.
		if (started.isHasInit()) {
			await(() -> center.online(appId).contains(started.getSocketUserId()));
		}
		started.closeSocket();
		SocketApi.removeInstance(started);
		// Clears the private static instance by reflection so getInstance builds a new SocketApi
		// instead of returning the closed one.
		Field instance = SocketApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		api = SocketApi.getInstance(app);
		// Waits for every connection to close and empties received, so packet counts start at
		// zero.
		await(() -> center.connections() == 0);
		center.received.clear();
	}

	@After
	public void tearDown() throws Exception {
		spy.restore();
		ContextDTO.clear();
		SocketApi.closeAllSocket();
	}

	void signIn(String account, String userId) throws Exception {
		TestSupport.signIn(account);
		// A sign-in counts as complete only once the server lists the user online and this
		// SocketApi reports it has initialised.
		await(() -> center.online(appId).contains(userId) && api.isHasInit());
	}

	/** The packets the stand-in received with this command from the user. */
	int received(String cmd, String userId, String msgId) {
		int count = 0;
		// Iterates over an array snapshot, since the server may add packets while the count runs.
		for (Map<String, String> packet : center.received.toArray(new Map[0])) {
			// A null msgId matches any message id.
			if (cmd.equals(packet.get("cmd")) && userId.equals(packet.get("fromuid"))
					&& (msgId == null || msgId.equals(packet.get("msgid")))) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void startAndSignInOpenTheSocketForTheUserAndAnotherUserReplacesIt() throws Exception {
		signIn("zhangsan", "u1");
		assertEquals(Arrays.asList("u1"), center.online(appId));
		signIn("lisi", "u2");
		// After the second sign-in the server ends with one connection and only u2 online.
		await(() -> center.connections() == 1);
		assertEquals(Arrays.asList("u2"), center.online(appId));
		api.closeSocket();
		await(() -> center.connections() == 0);
		// Running onCreate again reopens the socket for the last signed-in user, u2.
		app.onCreate();
		await(() -> center.online(appId).equals(Arrays.asList("u2")) && api.isHasInit());
	}

	@Test
	public void sentMessageReachesTheReceiverAndEmptyIdsSendNothing() throws Exception {
		signIn("zhangsan", "u1");
		SocketApi receiver = SocketApi.newInstance(app);
		receiver.initSocket(appId, "u2");
		await(() -> center.online(appId).contains("u2"));
		// An empty sender id or app id sends nothing: only g3 reaches the server, which the zero
		// count of SEND_MSG packets for g1 and g2 checks below.
		api.sendMessage("", "x", "u2", appId, "g1");
		api.sendMessage("u1", "x", "u2", "", "g2");
		api.sendMessage("u1", "你好", "u2", appId, "g3");
		await(() -> received("PUSH_MSG", "u2", "g3") == 1 && !spy.calls.isEmpty());
		SocketApi.removeInstance(receiver);
		assertEquals(0, received("SEND_MSG", "u1", "g1") + received("SEND_MSG", "u1", "g2"));
		// The spy line reads msgIds, msgs, appId, msgType, reback, xns, cmd, productType and
		// productSecondType; the last two are null for a chat message.
		assertEquals("[[g3] [[你好]] " + appId + " USER_MSG 1 XNS_CHAT_MSG PUSH_MSG null null]", spy.calls.toString());
	}

	/**
	 * Posts a business message for u1 to the platform's message/push address; msgId and msg are
	 * pasted into the JSON text as they are, so their quotes must arrive already escaped.
	 */
	void push(String msgId, String msg) {
		new JHHttpClient().request(AddressConfig.getInstance().getAddress("PlatformAddress") + "message/push",
				"{\"userId\":\"u1\",\"appId\":\"" + appId + "\",\"msgtype\":\"BUSI_MSG\",\"ProductType\":\"5\","
						+ "\"ProductSecondType\":\"6\",\"msgid\":\"" + msgId + "\",\"msg\":\"" + msg + "\"}");
	}

	@Test
	public void pushedMessagesAreAcknowledgedLoggedParsedAndHandedOn() throws Exception {
		signIn("zhangsan", "u1");
		// A message id holding a JSON array is split into its ids, and a msg holding an array of
		// arrays becomes that nested list, as the first expected line shows.
		push("[\\\"a\\\",\\\"b\\\"]", "[[\\\"x\\\"],[\\\"y\\\"]]");
		push("m2", "[\\\"p\\\",\\\"q\\\"]");
		push("m3", "hello");
		// Each push is answered with a PUSH_MSG packet from u1 carrying its msgid.
		await(() -> spy.calls.size() == 3 && received("PUSH_MSG", "u1", "m3") == 1);
		String tail = " " + appId + " BUSI_MSG 1 XNS_CHAT_MSG PUSH_MSG 5 6";
		assertEquals(Arrays.asList("[a, b] [[x], [y]]" + tail, "[m2] [[p, q]]" + tail, "[m3] [[hello]]" + tail),
				spy.calls);
		assertEquals(1, received("PUSH_MSG", "u1", "m2"));
		// The socket log file in the external files directory must hold a line for the plain-text
		// push.
		String log = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), FileService.SOCKET_INFOS)
				.toPath()), "UTF-8");
		assertTrue(log, log.contains("sXns:XNS_CHAT_MSG;sCmd:PUSH_MSG;ret:0;reback:1;msgType:BUSI_MSG;sData:hello;CurUserId:u1;"));
	}

	@Test
	public void onlineCountComesBackToTheMessageHandlers() throws Exception {
		signIn("zhangsan", "u1");
		api.GetOnLineNumberOfPeople("u1", appId);
		await(() -> !spy.calls.isEmpty());
		assertEquals(1, received("GET_ONLINE_USER", "u1", null));
		// The msgs part is [[1]], the number of users online while only u1 is signed in.
		assertTrue(spy.calls.get(0), spy.calls.get(0).matches("\\[.+\\] \\[\\[1\\]\\] " + appId + " USER_MSG null XNS_CHAT_MSG GET_ONLINE_USER null null"));
	}

	@Test
	public void registeringTheSameUserElsewhereClosesTheFirstSocket() throws Exception {
		signIn("zhangsan", "u1");
		SocketApi other = SocketApi.newInstance(app);
		other.initSocket(appId, "u1");
		// Two REGISTER_CLIENT packets for u1 but a single remaining connection show that the
		// second registration closed the first socket.
		await(() -> received("REGISTER_CLIENT", "u1", null) == 2 && center.connections() == 1);
		SocketApi.removeInstance(other);
		assertEquals(Collections.singletonList("u1"), center.online(appId));
	}

	@Test
	public void logoutRemovesTheUserAndCloseAllClosesEverySocket() throws Exception {
		signIn("zhangsan", "u1");
		SharedPreferences sp = app.getSharedPreferences("rootbroadreceiver", Context.MODE_PRIVATE);
		// Seeds the stored app id and user id so that the logout below can be seen clearing them.
		sp.edit().putString("rootbc_appId", appId).putString("rootbc_userId", "u1").commit();
		assertEquals("u1", api.getUserIdFromSF());
		api.logoutUser();
		await(() -> center.online(appId).isEmpty());
		// Joining the four values into one string asserts that all of them are empty at once.
		assertEquals("", api.getAppId() + api.getSocketUserId() + api.getAppIdFromSF() + api.getUserIdFromSF());
		assertFalse(api.isHasInit());
		SocketApi.closeAllSocket();
		await(() -> center.connections() == 0);
	}
}

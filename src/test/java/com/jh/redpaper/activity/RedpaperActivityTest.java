/*
 * Tests of the red-packet web page. Before each test, setUp starts the test server, clears the
 * context and fakes one running task that holds two activities. open() then builds
 * RedpaperActivity from url, name and from extras and keeps its web view and shadow. The tests
 * feed URLs to the shadow's WebViewClient and press back, and they call the JavaScript interfaces
 * the page registers. From these they check the loaded address and headers, the error view, the
 * back behaviour for each origin and task size, and the activities started. tearDown closes all
 * sockets.
 */
package com.jh.redpaper.activity;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.redpaper.jsinterface.GotoLocalGoldMain;
import com.jh.redpaper.jsinterface.GotoLocalLoginPage;
import com.jh.redpaper.jsinterface.ShowRedpaper2Share;
import com.jh.test.TestSupport;
import com.jh.util.view.PublicClientWebView;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RedpaperActivityTest {
	Application app;
	String wallet;
	RedpaperActivity activity;
	PublicClientWebView web;
	ShadowWebView shadowWeb;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Base address of the wallet pages, taken from the configured "Advertisement" address.
		wallet = AddressConfig.getInstance().getAddress("Advertisement") + "Wallet/";
		ContextDTO.clear();
		// By default the fake task holds two activities; back tests drop it to one to change the
		// outcome.
		tasks(2);
	}

	@After
	public void tearDown() {
		SocketApi.closeAllSocket();
	}

	/**
	 * Replaces the ActivityManager task list with one task of the given activity count.
	 */
	private void tasks(int activities) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = activities;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/**
	 * The "from" extra records where the page was opened from; back handling depends on it.
	 */
	private void open(String url, String from) {
		Intent intent = new Intent(app, RedpaperActivity.class).putExtra("url", url).putExtra("name", "红包")
				.putExtra("from", from);
		activity = Robolectric.buildActivity(RedpaperActivity.class, intent).setup().get();
		web = activity.findViewById(R.id.redpaper_webview);
		shadowWeb = shadowOf(web);
	}

	/**
	 * Reports the URL as loaded through the client so the activity knows the current page, then
	 * sends a back key down.
	 */
	private void backFrom(String url) {
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, url);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Consumes the next started intent and returns it, or null if nothing was started.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensTheUrlWithTheParametersItListsUnderItsName() throws Exception {
		LoginActivity login = TestSupport.signIn("zhangsan");
		await(login::isFinishing);
		// jhParams names the parameters to fill; the activity replaces it with their values.
		open(wallet + "Index?jhParams=userId,appId,orgId,sessionId", "web");
		String org = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
		// Expected address: each listed parameter with its value, and orgId also adds changeOrg
		// and curChangeOrg with the same organisation value.
		String url = wallet + "Index?userId=u1&appId=" + AppSystem.getInstance().getAppId() + "&orgId=" + org
				+ "&changeOrg=" + org + "&curChangeOrg=" + org + "&sessionId=" + ContextDTO.getCurrentSessionId();
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		// The encoded context is sent in the ApplicationContext header.
		assertEquals(ContextDTO.getEncodedString(), shadowWeb.getLastAdditionalHttpHeaders().get("ApplicationContext"));
		assertEquals("红包", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

		// A load error shows the failure view; tapping it hides the view, shows the web view and
		// reloads the same address even after another page was loaded.
		shadowWeb.getWebViewClient().onReceivedError(web, -2, "net::ERR", url);
		View failed = activity.findViewById(R.id.redpaper_content_loading_faild);
		assertEquals(View.VISIBLE, failed.getVisibility());
		web.loadUrl("about:blank");
		failed.performClick();
		assertEquals(View.GONE, failed.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		RedpaperActivity.GetUserIdAndSessionId ids = (RedpaperActivity.GetUserIdAndSessionId) shadowWeb
				.getJavascriptInterface("getUserIdAndSessionId");
		// On a wallet page the interface returns the user id and session id joined by a comma.
		assertEquals("u1," + ContextDTO.getCurrentSessionId(), ids.getUserIdAndSessionId());
		// After an address on another host, the interface returns an empty string.
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/Wallet/Index");
		assertEquals("", ids.getUserIdAndSessionId());
	}

	@Test
	public void backFollowsWhereThePageWasOpenedFromAndWhereItIs() throws Exception {
		// Opened from "notice", back on RemindWallet or WalletDetail finishes the page and starts
		// nothing.
		open(wallet + "Index", "notice");
		backFrom(wallet + "RemindWallet?id=1");
		assertTrue(activity.isFinishing());
		assertNull(started());
		open(wallet + "Index", "notice");
		backFrom(wallet + "WalletDetail?id=1");
		assertTrue(activity.isFinishing());

		open(wallet + "Index", "web");
		// Opened from "web" with history, back goes back in the web view; once the history is
		// empty, back on RemindWallet finishes the page.
		shadowWeb.setCanGoBack(true);
		backFrom(wallet + "List");
		backFrom(wallet + "RemindWallet?id=1");
		assertEquals(2, shadowWeb.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowWeb.setCanGoBack(false);
		backFrom(wallet + "RemindWallet?id=1");
		assertTrue(activity.isFinishing());

		open(wallet + "Index", "web");
		// Opened from "web", back on WalletDetail finishes the page and reopens it on WalletList
		// with the same origin.
		backFrom(wallet + "WalletDetail?id=1");
		assertTrue(activity.isFinishing());
		Intent again = started();
		assertEquals(RedpaperActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(wallet + "WalletList?", again.getStringExtra("url"));
		assertEquals("web", again.getStringExtra("from"));

		open(wallet + "Index", null);
		// With no origin and alone in its task, back on WalletDetail still reopens WalletList, and
		// it starts only that one activity.
		tasks(1);
		backFrom(wallet + "WalletDetail?id=1");
		assertEquals(wallet + "WalletList?", started().getStringExtra("url"));
		assertNull(started());
		tasks(2);

		open(wallet + "Index", "web");
		// Alone in its task on Index, back starts the app's launch activity with CLEAR_TOP.
		tasks(1);
		backFrom(wallet + "Index");
		Intent launcher = started();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				launcher.getComponent());
		assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void javascriptInterfacesGiveTheSessionSignInOpenGoldAndShare() throws Exception {
		open(wallet + "Index", "web");
		// While signed out, the session interface returns an empty string and the login screen is
		// started; the redpaper_login call starts it as well.
		assertEquals("", ((RedpaperActivity.GetUserIdAndSessionId) shadowWeb
				.getJavascriptInterface("getUserIdAndSessionId")).getUserIdAndSessionId());
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		((GotoLocalLoginPage) shadowWeb.getJavascriptInterface("redpaper_login")).gotoLogin();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		((GotoLocalGoldMain) shadowWeb.getJavascriptInterface("redpaper_gold")).gotoGoldMain();
		// redpaper_gold opens the web activity at the configured GoldAddress.
		Intent gold = started();
		assertEquals(NormalWebActivity.class.getName(), gold.getComponent().getClassName());
		assertEquals(AddressConfig.getInstance().getAddress("GoldAddress"),
				((CusTomTable) gold.getSerializableExtra("custom")).getHrefUrl());
		((ShowRedpaper2Share) shadowWeb.getJavascriptInterface("redpaper")).showShare();
		// The redpaper share call only shows a toast.
		assertEquals("暂不支持分享", ShadowToast.getTextOfLatestToast());
	}
}

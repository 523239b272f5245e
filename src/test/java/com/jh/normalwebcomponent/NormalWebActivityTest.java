/*
 * Robolectric tests of NormalWebActivity, the web screen opened for a CusTomTable. They cover the
 * start-intent URL rewriting, the request header, the back key on history and payment pages, the
 * JavaScript bridges, picture upload, and login and logout notices sent to the page. open() starts
 * the screen through startNormalActivity from a host activity and builds it from the intent that
 * call produced. finishPage feeds URLs to the WebViewClient by hand, and the shadow's last loaded
 * URL is the main result the tests check. setUp clears ContextDTO so every test starts signed out,
 * and tearDown closes the sockets that sign-in opened.
 */
package com.jh.normalwebcomponent;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.event.LogoutReAnonymousLoginEvent;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.eventControler.EventControler;
import com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.publicwebviewcomponentinterface.event.WebViewPlatFormUrlEvent;
import com.jh.publicwebviewcomponentinterface.event.WebViewUrlEvent;
import com.jh.templateinterface.event.ShareInfoEvent;
import com.jh.test.TestSupport;
import com.jh.util.GsonUtil;
import com.jh.util.view.PublicClientWebView;
import com.jh.webviewcomponent.event.WebEvent;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NormalWebActivityTest {
	static final String PAGE = "http://127.0.0.1:18123/page/index.html";
	StandInServer server;
	Application app;
	ActivityController<NormalWebActivity> controller;
	NormalWebActivity activity;
	PublicClientWebView web;
	ShadowWebView shadowWeb;
	/**
	 * Counts LogoutReAnonymousLoginEvent deliveries while this instance is registered.
	 */
	int logoutEvents;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// Each test starts signed out.
		ContextDTO.clear();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// Sign-in opens message-center sockets, which would otherwise stay open into the next
		// test.
		SocketApi.closeAllSocket();
	}

	private void open(String url) {
		CusTomTable table = new CusTomTable();
		table.setHrefUrl(url);
		table.setName("活动");
		Activity host = Robolectric.setupActivity(Activity.class);
		NormalWebActivity.startNormalActivity(host, table);
		// The screen is built from the intent startNormalActivity fired, so it receives the same
		// extras a real start would.
		controller = Robolectric.buildActivity(NormalWebActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		activity = controller.get();
		// Lets work posted during creation run before the views are read.
		idle(200);
		web = activity.findViewById(R.id.custom_webview);
		shadowWeb = shadowOf(web);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void signIn(String account) throws Exception {
		LoginActivity login = TestSupport.signIn(account);
		// The login screen finishing marks the sign-in as complete.
		await(login::isFinishing);
	}

	private void finishPage(String url) {
		// ShadowWebView does not load pages, so the client callback is invoked directly to set
		// which address the screen treats as current.
		shadowWeb.getWebViewClient().onPageFinished(web, url);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String startedClass(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void opensTheTablesPageWithTheSessionAndTellsThePageTheUser() throws Exception {
		signIn("zhangsan");
		open(PAGE);
		assertEquals(PAGE, shadowWeb.getLastLoadedUrl());
		assertEquals(ContextDTO.getEncodedString(), shadowWeb.getLastAdditionalHttpHeaders().get("ApplicationContext"));
		assertEquals("活动", text(R.id.custom_title));
		finishPage(PAGE);
		// After a page finishes, the screen calls GetAppUserInfo with the app id, the user id and
		// "1".
		assertEquals("javascript:GetAppUserInfo(\"" + AppSystem.getInstance().getAppId() + "\",\"u1\",\"1\")",
				shadowWeb.getLastLoadedUrl());

		// An error code of -2 shows the failure view; tapping it hides the view and reloads PAGE.
		shadowWeb.getWebViewClient().onReceivedError(web, -2, "net::ERR", PAGE);
		View failed = activity.findViewById(R.id.custom_content_loading_faild);
		assertEquals(View.VISIBLE, failed.getVisibility());
		failed.performClick();
		assertEquals(View.GONE, failed.getVisibility());
		assertEquals(PAGE, shadowWeb.getLastLoadedUrl());
	}

	private String intentUrl(String url) {
		CusTomTable table = new CusTomTable();
		table.setHrefUrl(url);
		Intent intent = NormalWebActivity.getStartWebActivityIntent(app, table);
		// null means no intent was built for the table.
		return intent == null ? null : ((CusTomTable) intent.getSerializableExtra("custom")).getHrefUrl();
	}

	@Test
	public void startIntentAddsWhatEachKindOfUrlAsksFor() throws Exception {
		assertNull(intentUrl(PAGE + "?jhWebView=1&needLogin=1"));
		// needLogin while signed out gives no intent and starts the login screen from the
		// application context.
		assertEquals(LoginActivity.class.getName(), startedClass(shadowOf(app).getNextStartedActivity()));

		signIn("zhangsan");
		String org = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
		String appId = AppSystem.getInstance().getAppId();
		String session = ContextDTO.getCurrentSessionId();
		// jhParams is removed, each name it lists is appended with its value, and isLogin=1 is
		// added.
		assertEquals(PAGE + "?jhWebView=1&needLogin=1&userId=u1&orgId=" + org + "&sessionId=" + session + "&isLogin=1",
				intentUrl(PAGE + "?jhWebView=1&jhParams=userId,orgId,sessionId&needLogin=1"));
		String btp = AddressConfig.getInstance().getAddress("BTPAddress") + "Mobile/List?a=1";
		// A BTP address gets the user id, the session and changeOrg, with no jhParams needed.
		assertEquals(btp + "&userId=u1&sessionId=" + session + "&changeOrg=" + org, intentUrl(btp));
		// A user name the code has no value for is appended empty.
		assertEquals(PAGE + "?jhCordova=1&userName=&isLogin=1", intentUrl(PAGE + "?jhCordova=1&jhParams=userName"));
		String lables = AddressConfig.getInstance().getAddress("AppLableSet") + "set";
		assertEquals(lables + "?UserId=u1&AppId=" + appId, intentUrl(lables));
		String vip = AddressConfig.getInstance().getAddress("GetVIPInfoWebAddress");
		assertEquals(vip + "apply/pages/index.html?changeOrg=" + org + "&appId=" + appId + "&userId=u1&sessionId="
				+ session, intentUrl(vip));
	}

	private void back() {
		// onKeyDown is called directly so the screen's own back handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backGoesBackInHistoryAsksOnPaymentPagesAndCloses() throws Exception {
		open(PAGE);
		finishPage(PAGE);
		shadowWeb.setCanGoBack(true);
		back();
		// When the history can go back, back calls goBack once.
		assertEquals(1, shadowWeb.getGoBackInvocations());

		finishPage(AddressConfig.getInstance().getAddress("BTPAddress") + "Mobile/Payment?orderId=1");
		back();
		// On a BTP payment page, back asks for confirmation with a dialog instead of going back.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("确定要放弃支付吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		finishPage(AddressConfig.getInstance().getAddress("GoldAddress") + "Pay/Success");
		back();
		// On a payment-success page, back runs GotoBtp, and the goBack count stays at 1.
		assertEquals("javascript:GotoBtp()", shadowWeb.getLastLoadedUrl());
		assertEquals(1, shadowWeb.getGoBackInvocations());

		finishPage(PAGE);
		shadowWeb.setCanGoBack(false);
		back();
		// With no history left, back closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backBeforeThePageHasAnAddressCloses() {
		// Built without an intent, so no address has loaded.
		controller = Robolectric.buildActivity(NormalWebActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.custom_return).performClick();
		assertTrue(activity.isFinishing());
		// Back after the screen is already finishing must not throw.
		back();
	}

	@Test
	public void backOnABanksPaymentPageOpensTheOrderList() throws Exception {
		open(PAGE);
		finishPage("https://ibsbjstar.ccb.com.cn/CCBIS/B2CMainPlat");
		back();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(ModifyServiceOrderActivity.class.getName(), startedClass(list));
		assertEquals(0, list.getIntExtra("paycode", -1));
		assertNotNull(app.getPackageManager().resolveActivity(list, 0));
		// On a payment page at a bank's host, back opens the order list with paycode 0, which the
		// manifest must resolve, and then closes.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void javascriptInterfacesGiveTheSessionKeepTheOrderSetTheTitleAndOfferPictures() throws Exception {
		open(PAGE);
		((NormalWebActivity.WebTitleNotify) shadowWeb.getJavascriptInterface("webTitleNotify")).titleNotify();
		// titleNotify copies the WebView's title into the title bar.
		assertEquals(web.getTitle(), text(R.id.custom_title));
		((NormalWebActivity.JavascriptInterfaceOrder) shadowWeb.getJavascriptInterface("tw"))
				.setOrderInformation("{\"orderId\":\"o1\",\"commodityName\":\"茶\"}");
		// The order JSON is kept in the private field dto.
		assertEquals("o1", ((OrderInformationDto) ReflectionHelpers.getField(activity, "dto")).getOrderId());
		((NormalWebActivity.UploadPic) shadowWeb.getJavascriptInterface("uploadPicand")).addPicand();
		assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SelectPicPopupWindow);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

		NormalWebActivity.GetUserIdAndSessionId ids = (NormalWebActivity.GetUserIdAndSessionId) shadowWeb
				.getJavascriptInterface("getUserIdAndSessionId");
		// Signed out, the bridge returns an empty string and starts the login screen.
		assertEquals("", ids.getUserIdAndSessionId());
		assertEquals(LoginActivity.class.getName(), startedClass(shadowOf(activity).getNextStartedActivity()));
		signIn("lisi");
		assertEquals("u2," + ContextDTO.getCurrentSessionId(), ids.getUserIdAndSessionId());
		finishPage("http://other.example/page");
		// Once a page at another host has finished, the user id and session are withheld again.
		assertEquals("", ids.getUserIdAndSessionId());

		shadowOf(app).getLatestPopupWindow().dismiss();
		FutureTask<Void> bridge = new FutureTask<Void>(
				((NormalWebActivity.UploadPic) shadowWeb.getJavascriptInterface("uploadPicand"))::addPicand, null);
		new Thread(bridge).start();
		// The bridge call runs on a separate thread and finishes before the popup shows.
		bridge.get();
		idle(10);
		// The popup appears only after the main looper runs, so the bridge passes the work to the
		// main thread.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	private void pickFromGallery(File picture) {
		((NormalWebActivity.UploadPic) shadowWeb.getJavascriptInterface("uploadPicand")).addPicand();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo)
				.performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the gallery request with a file URI, as a picker would.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void aGalleryPictureIsCompressedUploadedAndHandedToThePage() throws Exception {
		open(PAGE);
		File picture = new File(app.getFilesDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pickFromGallery(picture);
		// While signed out, the upload fails with this toast.
		await(() -> "上传失败 请确保网络畅通".equals(ShadowToast.getTextOfLatestToast()));

		signIn("zhangsan");
		pickFromGallery(picture);
		await(() -> shadowWeb.getLastLoadedUrl().startsWith("javascript:uploadPic('"));
		String script = shadowWeb.getLastLoadedUrl();
		// "javascript:uploadPic('" is 22 characters, and the final two characters close the call,
		// so the substring is the JSON argument.
		JsonObject sent = GsonUtil.parseMessage(script.substring(22, script.length() - 2), JsonObject.class);
		String name = sent.get("name").getAsString();
		String url = sent.get("url").getAsString();
		assertTrue(url, url.startsWith("http://127.0.0.1:18123/platform/files/") && url.endsWith("/" + name));
		File stored = new File(new File(app.getCacheDir(), "image"), name);
		assertArrayEquals(Files.readAllBytes(stored.toPath()),
				server.files.get(url.substring("http://127.0.0.1:18123/platform/".length())));
	}

	public void onEventMainThread(LogoutReAnonymousLoginEvent event) {
		logoutEvents++;
	}

	@Test
	public void signInTellsThePageAndTheLogoutUrlSignsOutAndOpensSignIn() throws Exception {
		open(PAGE);
		finishPage("http://other.example/page");
		signIn("lisi");
		// While the page is at another host, sign-in is not reported to it.
		assertFalse(shadowWeb.getLastLoadedUrl().startsWith("javascript:LoginNotifyJSNew('"));
		finishPage(PAGE);
		signIn("wangwu");
		String appId = AppSystem.getInstance().getAppId();
		// The notice and u3 coming online can happen in either order, so both are awaited
		// together.
		await(() -> shadowWeb.getLastLoadedUrl().startsWith("javascript:LoginNotifyJSNew('")
				&& server.messageCenter.online(appId).contains("u3"));
		String notice = shadowWeb.getLastLoadedUrl();
		assertTrue(notice, notice.contains("\"userId\":\"u3\"") && notice.contains("\"account\":\"wangwu\"")
				&& notice.contains("\"isLogin\":1"));

		EventControler.getDefault().register(this);
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web,
				"http://btp.mall-host.example/mobile/?btploginout=btploginout");
		await(() -> "javascript:clearUserInfo()".equals(shadowWeb.getLastLoadedUrl())
				&& !server.messageCenter.online(appId).contains("u3"));
		EventControler.getDefault().unregister(this);
		// The logout posts the anonymous-login event exactly once.
		assertEquals(1, logoutEvents);
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertEquals(LoginActivity.class.getName(), startedClass(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void eventsRunScriptsLoadUrlsAndKeepTheShareInfo() throws Exception {
		open(PAGE);
		EventControler.getDefault().post(new WebViewUrlEvent("javascript:later()"));
		idle(1500);
		// A script event is not run while the page has not finished, even after 1.5 s.
		assertEquals(PAGE, shadowWeb.getLastLoadedUrl());
		EventControler.getDefault().post(new ShareInfoEvent("{\"shareUrl\":\"" + PAGE + "\"}"));
		finishPage(PAGE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_share).getVisibility());
		// After the page finishes, the held script runs on a delay shorter than 1 s.
		idle(1000);
		assertEquals("javascript:later()", shadowWeb.getLastLoadedUrl());

		EventControler.getDefault().post(new WebEvent("javascript:now()"));
		// WebEvent loads its URL at once, without idling the looper.
		assertEquals("javascript:now()", shadowWeb.getLastLoadedUrl());
		EventControler.getDefault().post(new WebViewPlatFormUrlEvent(true, PAGE + "?from=platform"));
		idle(10);
		assertEquals(PAGE + "?from=platform", shadowWeb.getLastLoadedUrl());
		EventControler.getDefault().post(new WebViewPlatFormUrlEvent(false, null));
		// A platform-URL event with false and no URL shows the failure view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_content_loading_faild).getVisibility());
	}
}

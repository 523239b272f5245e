package com.template;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jh.app.util.BaseActivity;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.LoginActivity;
import com.jh.eventControler.EventControler;
import com.jh.news.com.utils.NewsApplication;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.test.TestSupport;
import com.jh.util.GsonUtil;
import com.jinher.commonlib.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SideiItemDtoClickImplTest {
	static StandInServer server;
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh BaseActivity, which
	 * every click uses as its context and whose shadow records the activities started.
	 */
	BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

	@BeforeClass
	public static void startServer() throws Exception {
		// StandInServer.start() builds the server at most once per JVM, so every test class shares
		// the same server and the same request log.
		server = TestSupport.server();
	}

	/** Taps the item as MainActivity posts it; gives the activity started, if any. */
	Intent click(Object item) {
		ClickEvent event = new ClickEvent("", 0);
		event.setContext(activity);
		event.setObject(item);
		event.setClas(Activity.class);
		EventControler.getDefault().post(event);
		// Gives and removes the next started intent, or null when the click only showed a toast or
		// a dialog.
		return shadowOf(activity).getNextStartedActivity();
	}

	Object menu(String id) {
		return MenuControllerImpl.getInstance().getMainMenu().get(id);
	}

	/**
	 * The values are spliced into the JSON unescaped, so partName and linkUrl must not contain
	 * quotes or backslashes.
	 */
	static SideiItemDto link(String partName, String linkUrl) {
		return GsonUtil.parseMessage("{\"partName\":\"" + partName + "\",\"linkUrl\":\"" + linkUrl + "\"}",
				SideiItemDto.class);
	}

	void signIn(String account) throws Exception {
		LoginActivity login = TestSupport.signIn(account);
		// Sign-in runs in the background; the main looper is idled until LoginActivity finishes,
		// for at most 10 s.
		await(() -> login.isFinishing());
	}

	@Test
	public void anUnknownColumnShowsItsNoteAndAKnownOneOpens() {
		assertNull(click(menu("shop")));
		assertEquals("商城暂未开放", ShadowToast.getTextOfLatestToast());
		assertNull(click(menu("video")));
		assertEquals("您没有权限查看此栏目", ShadowToast.getTextOfLatestToast());
		Intent intent = click(menu("news"));
		assertEquals(menu("news"), intent.getSerializableExtra("fragment"));
		// The first log entry under this tag in the test is compared exactly, so any earlier entry
		// under the same tag would make this fail.
		assertEquals("0x0006:c1", ShadowLog.getLogsForTag("DataCollectManager").get(0).msg);
	}

	@Test
	public void aColumnWithGroupsOpensForItsMembersOnly() throws Exception {
		ContextDTO.clear();
		assertNull(click(menu("inner")));
		assertEquals("您没有权限查看此栏目", ShadowToast.getTextOfLatestToast());

		signIn("zhangsan");
		// The count is taken first so that index `requests` picks out this click's body among
		// those from earlier tests and earlier sign-ins.
		int requests = server.bodies("limit/usergroups").size();
		click(menu("inner"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The peek leaves the intent in place, so it can still be taken at 184.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("{\"userId\":\"u1\",\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}",
				server.bodies("limit/usergroups").get(requests));
		assertEquals(menu("inner"), shadowOf(activity).getNextStartedActivity().getSerializableExtra("fragment"));
		assertEquals(menu("inner"), click(menu("inner")).getSerializableExtra("fragment"));
		// Exactly one new request after two clicks shows that the second click reuses the group
		// answer for the same user.
		assertEquals(requests + 1, server.bodies("limit/usergroups").size());

		signIn("lisi");
		click(menu("inner"));
		await(() -> "您无权限查看此栏目".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// isOwner is static and is set back at once so that it cannot leak into later tests;
		// owning opens the column even though lisi is in no group.
		NewsApplication.isOwner = true;
		Intent intent = click(menu("inner"));
		NewsApplication.isOwner = false;
		assertEquals(menu("inner"), intent.getSerializableExtra("fragment"));
	}

	String web(Intent intent) {
		CusTomTable table = (CusTomTable) intent.getSerializableExtra("custom");
		return intent.getComponent().getClassName() + " " + table.getName() + " " + table.getHrefUrl();
	}

	@Test
	public void linksOpenTheWebPageOrTheItem() throws Exception {
		ContextDTO.clear();
		String appId = AppSystem.getInstance().getAppId();
		String chat = "http://127.0.0.1:18123/web/chat?state=STATE#JHChat_redirect";
		String params = "http://127.0.0.1:18123/web/p?a=1&jhparams=needLogin,userId,appId,changeOrg,sessionId";
		assertEquals(LoginActivity.class.getName(), click(link("聊天", chat)).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), click(link("参数", params)).getComponent().getClassName());
		SideiItemDto module = link("待办", "http://?moduleType=wftodo");
		assertEquals(module, click(module).getSerializableExtra("fragment"));

		signIn("zhangsan");
		String web = "com.jh.normalwebcomponent.NormalWebActivity ";
		assertEquals(web + "聊天 " + chat, web(click(link("聊天", chat))));
		// For a mall link the name is empty (hence the two spaces), and type, user, SrcType and
		// SrcTagId are appended after the link's own query.
		assertEquals(web + " http://127.0.0.1:18123/mall?linkmall=1&type=tuwen&user=u1&SrcType=35&SrcTagId=" + appId,
				web(click(link("商城", "http://127.0.0.1:18123/mall?linkmall=1"))));
		assertEquals(web + "产品营销 http://127.0.0.1:18123/p?x=1&type=tuwen&user=u1&SrcType=35&SrcTagId=" + appId,
				web(click(link("产品营销", "http://127.0.0.1:18123/p?x=1"))));
		// jhparams is dropped and each name it lists except needLogin is appended with its value,
		// so "p?a=1&jhparams=needLogin,userId,..." becomes
		// "p?a=1&userId=u1&appId=...&changeOrg=...&sessionId=...".
		assertEquals(web + "参数 http://127.0.0.1:18123/web/p?a=1&userId=u1&appId=" + appId + "&changeOrg="
				+ AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId") + "&sessionId="
				+ ContextDTO.getCurrentSessionId(), web(click(link("参数", params))));
	}

	@Test
	public void aChatColumnLoadsTheAddressTheSignInServiceAnswersOrShowsTheFailure() throws Exception {
		signIn("zhangsan");
		Intent intent = click(link("聊天", "http://127.0.0.1:18123/platform/oauth/authorize?redirect_uri="
				+ "http%3A%2F%2F127.0.0.1%3A18123%2Fweb%2Fchat%3Froom%3D7%26lang%3Dzh&state=STATE#JHChat_redirect"));
		ActivityController<NormalWebActivity> page = Robolectric.buildActivity(NormalWebActivity.class, intent)
				.setup();
		ShadowWebView web = shadowOf((WebView) page.get().findViewById(R.id.custom_webview));
		// The server decodes redirect_uri to ".../web/chat?room=7&lang=zh"; because that address
		// already has a "?", "&code=<word characters>&state=STATE" is appended to it.
		await(() -> String.valueOf(web.getLastLoadedUrl())
				.matches("http://127.0.0.1:18123/web/chat\\?room=7&lang=zh&code=\\w+&state=STATE"));
		// The first page is shut down before the second is built from the same intent.
		page.pause().stop().destroy();

		// Once signed out, the authorise call is refused, so the page shows its failure view and
		// hides the loading view.
		ContextDTO.clear();
		ActivityController<NormalWebActivity> refused = Robolectric.buildActivity(NormalWebActivity.class, intent)
				.setup();
		View failed = refused.get().findViewById(R.id.custom_content_loading_faild);
		await(() -> failed.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, refused.get().findViewById(R.id.custom_content_loading).getVisibility());
		refused.pause().stop().destroy();
	}
}

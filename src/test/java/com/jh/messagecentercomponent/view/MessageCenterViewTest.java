/*
 * Robolectric tests drive the message center list as the main screen's tab shows it, feeding it
 * pushes sent through the local server's message/push endpoint. open() mounts the fragment in a
 * fresh FragmentActivity, and rows() renders each adapter row into a "name|content[|new][|top]"
 * string so whole lists can be compared. Pushes reach the view asynchronously over the signed-in
 * user's socket, so each step waits with await before it asserts. Tests register this instance
 * with EventControler only while they check events, and close() destroys every activity that
 * open() or a test recorded.
 */
package com.jh.messagecentercomponent.view;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponent.activity.GroupMessageActivity;
import com.jh.messagecentercomponent.database.BusinessMessageDBHelper;
import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.net.JHHttpClient;
import com.jh.publiccomtactinterface.event.NotifyExitGruoupEvent;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.test.TestSupport;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.SubscriberExceptionEvent;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterViewTest {
	/**
	 * Shared by every test in the class; set once in startServer before any test runs.
	 */
	static StandInServer server;
	/**
	 * Read when the instance is created; signIn waits until the server lists u1 online under this
	 * id.
	 */
	String appId = AppSystem.getInstance().getAppId();
	/**
	 * Filled by open() and by tests that build their own activities, so close() can destroy every
	 * one of them.
	 */
	List<ActivityController<?>> activities = new ArrayList<ActivityController<?>>();
	/**
	 * JSON payloads of BusinessMessageClickEvent, in arrival order; entries are added only while
	 * this instance is registered.
	 */
	List<String> clicks = new ArrayList<String>();
	/**
	 * Holds the throwable of any SubscriberExceptionEvent, so a failing subscriber turns into a
	 * visible assertion instead of a log line.
	 */
	List<Throwable> failures = new ArrayList<Throwable>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.server();
	}

	@Before
	public void signIn() throws Exception {
		TestSupport.signIn("zhangsan");
		// Pushes go to u1 over its socket, so a push sent before the server lists u1 online for
		// this app could be lost.
		await(() -> ContextDTO.contextInit() && server.messageCenter.online(appId).contains("u1"));
	}

	@After
	public void close() {
		for (ActivityController<?> activity : activities) {
			activity.destroy();
		}
		// Some tests register partway through a run; unregistering here stops events from reaching
		// this instance after the test ends.
		EventControler.getDefault().unregister(this);
	}

	/**
	 * Called through EventControler by parameter type while this instance is registered; the
	 * payload is later compared with the JSON that busi returned.
	 */
	public void onEvent(BusinessMessageClickEvent event) {
		clicks.add(event.getJson());
	}

	/**
	 * Greenrobot's EventBus posts SubscriberExceptionEvent when a subscriber throws, so recording
	 * it catches exceptions raised inside other components' handlers.
	 */
	public void onEvent(SubscriberExceptionEvent event) {
		failures.add(event.throwable);
	}

	/** Pushes a message to zhangsan through the stand-in; gives its answer. */
	public static String push(String msgType, String msgId, String msg) {
		JsonObject request = new JsonObject();
		request.addProperty("userId", "u1");
		request.addProperty("appId", AppSystem.getInstance().getAppId());
		request.addProperty("msgtype", msgType);
		request.addProperty("msgid", msgId);
		request.addProperty("msg", msg);
		// The server forwards msg unchanged under msgtype to u1; the returned text is the server's
		// response.
		return new JHHttpClient().request(AddressConfig.getInstance().getAddress("PlatformAddress") + "message/push",
				request.toString());
	}

	String busi(String msgId, String code, String title, String content) {
		// The values are concatenated without escaping, so they must not contain quotes or
		// backslashes. For example, busi("m1","oacode","会议","明天开会") sends
		// {"code":"oacode","title":"会议","content":"明天开会"} as a BUSI_MSG.
		String json = "{\"code\":\"" + code + "\",\"title\":\"" + title + "\",\"content\":\"" + content + "\"}";
		push("BUSI_MSG", msgId, json);
		// The returned JSON is what a tap on the row is expected to pass on in
		// BusinessMessageClickEvent.
		return json;
	}

	/** The message center as the main screen's tab shows it. */
	MessageCenterView open() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activities.add(controller);
		// The fragment is fetched through the component and interface names with the "homepage"
		// argument, the same lookup the main screen uses, rather than built from its class.
		Fragment fragment = ((IShowFragment) ImplerControl.getInstance().getImpl("MessageCenterComponent",
				"IShowFragment", null)).getFragment("homepage");
		// commitNow attaches the fragment synchronously, so getView is non-null on the next line;
		// the cast assumes the fragment's root view is the MessageCenterView.
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return (MessageCenterView) fragment.getView();
	}

	static ListView list(View view) {
		return (ListView) view.findViewById(R.id.message_center_view_lv);
	}

	/** The rows as the user sees them: name|content, then |new for a red point and |top for a pinned mark. */
	static List<String> rows(View view, int id) {
		ListView list = (ListView) view.findViewById(id);
		List<String> rows = new ArrayList<String>();
		// Visibility is checked on every pass, so a hidden list yields no rows even if its adapter
		// still holds items. getView(i, null, list) inflates a fresh row each time, so rows
		// scrolled off screen are included too.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.mc_item_name)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.mc_item_content)).getText()
					+ (row.findViewById(R.id.mc_item_red_point).getVisibility() == View.VISIBLE ? "|new" : "")
					+ (row.findViewById(R.id.mc_item_top).getVisibility() == View.VISIBLE ? "|top" : ""));
		}
		return rows;
	}

	static List<String> rows(View view) {
		return rows(view, R.id.message_center_view_lv);
	}

	static int row(View view, String name) {
		// Each pass re-renders the rows and matches the name plus "|", so "公告" does not match
		// "公告栏". The result is -1 when no row has that name.
		for (int i = 0; i < rows(view).size(); i++) {
			if (rows(view).get(i).startsWith(name + "|")) {
				return i;
			}
		}
		return -1;
	}

	static void dialog(int id) {
		// Acts on the most recently shown dialog, so the long press that opens it must come just
		// before.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void pushedMessagesShowAsRowsAndAreListedFromTheDatabase() throws Exception {
		MessageCenterView view = open();
		// Before any push, the empty-state layout must be showing.
		await(() -> view.findViewById(R.id.rl_no_message).getVisibility() == View.VISIBLE);
		EventControler.getDefault().register(this);
		// A MessageNotifyEvent with an empty list must not make any subscriber throw; failures
		// would then be non-empty.
		EventControler.getDefault().post(new MessageNotifyEvent("oacode", new ArrayList<BusinessMessageDTO>()));
		assertEquals("[]", failures.toString());
		busi("m1", "oacode", "会议", "明天开会");
		await(() -> rows(view).size() == 1);
		busi("m2", "systemcode", "公告", "放假");
		await(() -> rows(view).size() == 2);
		// A code that no group claims still gets its own row, titled by the message's title.
		busi("m3", "nocode", "其他", "未登记");
		await(() -> rows(view).size() == 3);
		push("UP_MSG", "m4", "新版本2.0");
		await(() -> rows(view).size() == 4);
		// Newest first (m4, m3, m2, m1). The oacode message appears under the group name "办公通知"
		// rather than its own title, and the UP_MSG push appears as "版本更新".
		assertEquals(Arrays.asList("版本更新|新版本2.0|new", "其他|未登记|new", "公告|放假|new", "办公通知|明天开会|new"),
				rows(view));
		// No push happens after this open, so the second view's rows can only come from the
		// database.
		MessageCenterView reopened = open();
		await(() -> rows(reopened).equals(rows(view)));
		TestSupport.signIn("lisi");
		// After another account signs in, the list falls back to the empty state: stored rows are
		// kept per user.
		await(() -> reopened.findViewById(R.id.rl_no_message).getVisibility() == View.VISIBLE);
	}

	@Test
	public void eachRowShowsItsHead() throws Exception {
		busi("m1", "oacode", "会议", "明天开会");
		MessageCenterView view = open();
		await(() -> rows(view).size() == 1);
		busi("m2", "nocode", "其他", "未登记");
		await(() -> rows(view).size() == 2);
		for (int i = 0; i < 2; i++) {
			ImageView head = (ImageView) list(view).getAdapter().getView(i, null, list(view)).findViewById(R.id.mc_item_head);
			// Both the grouped oacode row and the unclaimed nocode row use the same gp head
			// drawable.
			assertEquals(R.drawable.gp, shadowOf(head.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tappingARowMarksItReadAndPassesItOnOrOpensItsGroup() throws Exception {
		String json = busi("m1", "systemcode", "公告", "放假");
		busi("m2", "oacode", "会议", "明天开会");
		push("UP_MSG", "m3", "新版本2.0");
		MessageCenterView view = open();
		await(() -> rows(view).size() == 3);
		EventControler.getDefault().register(this);
		// Row indexes are looked up by name because the list order follows arrival order.
		list(view).performItemClick(null, row(view, "公告"), 0);
		list(view).performItemClick(null, row(view, "版本更新"), 0);
		// The systemcode row passes its own JSON on, and the update row passes the fixed string
		// "updatemessage".
		assertEquals(Arrays.asList(json, "updatemessage"), clicks);
		// The tapped rows lose their red point (no "|new"), so the tap marks them read.
		assertTrue(rows(view).containsAll(Arrays.asList("公告|放假", "版本更新|新版本2.0")));
		EventControler.getDefault().unregister(this);
		list(view).performItemClick(null, row(view, "公告"), 0);
		// With no subscriber left for BusinessMessageClickEvent, the same tap shows this toast
		// instead.
		assertEquals("没有集成相关组件", ShadowToast.getTextOfLatestToast());
		list(view).performItemClick(null, row(view, "办公通知"), 0);
		// The oacode row does not post a click; it starts GroupMessageActivity for the group whose
		// message id is "oagroup".
		Intent next = shadowOf(activities.get(0).get()).getNextStartedActivity();
		assertEquals(GroupMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("oagroup", ((BusinessGroupMessageDTO) next.getSerializableExtra("businessGroupDto")).getMessageId());
	}

	@Test
	public void longPressPinsUnpinsAndDeletesARow() throws Exception {
		busi("m1", "oacode", "会议", "明天开会");
		busi("m2", "systemcode", "公告", "放假");
		MessageCenterView view = open();
		await(() -> rows(view).size() == 2);
		// The listener method is called directly; it opens the dialog whose tv_top and tv_delete
		// views dialog() clicks.
		view.onItemLongClick(list(view), null, row(view, "办公通知"), 0);
		dialog(R.id.tv_top);
		assertEquals("已置顶", ShadowToast.getTextOfLatestToast());
		MessageCenterView reopened = open();
		// The pin survives into a new view: the older oacode row now comes first and carries
		// "|top".
		await(() -> rows(reopened).equals(Arrays.asList("办公通知|明天开会|new|top", "公告|放假|new")));
		// Index 0 is the pinned row, and tapping tv_top again unpins it.
		reopened.onItemLongClick(list(reopened), null, 0, 0);
		dialog(R.id.tv_top);
		assertEquals("已取消置顶", ShadowToast.getTextOfLatestToast());
		// Unpinning can change the order, so the row is looked up by name again.
		reopened.onItemLongClick(list(reopened), null, row(reopened, "办公通知"), 0);
		dialog(R.id.tv_delete);
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("公告|放假|new"), rows(reopened));
		// Deleting the group row removes that group's stored messages for u1, not only the list
		// row.
		assertTrue(BusinessMessageDBHelper.getInstance(view.getContext()).queryBusinessMessages("u1", "oagroup").isEmpty());
		MessageCenterView third = open();
		await(() -> rows(third).equals(Arrays.asList("公告|放假|new")));
	}

	@Test
	public void loginBroadcastsAndLeavingAGroupChangeTheRows() throws Exception {
		busi("m1", "oacode", "会议", "明天开会");
		busi("m2", "systemcode", "公告", "放假");
		MessageCenterView view = open();
		await(() -> rows(view).size() == 2);
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext());
		ViewGroup parent = (ViewGroup) view.getParent();
		// While the view is detached, a synchronous login broadcast with type 2 leaves the adapter
		// untouched, as the next assertion shows.
		parent.removeView(view);
		broadcasts.sendBroadcastSync(new Intent("com.jh.login.broadcast").putExtra("login_content", 2));
		assertEquals(2, list(view).getAdapter().getCount());
		parent.addView(view);
		// Types 2 and 4 both empty the list, and type 1 reloads the same two rows each time.
		for (int type : new int[] { 2, 4 }) {
			broadcasts.sendBroadcast(new Intent("com.jh.login.broadcast").putExtra("login_content", type));
			await(() -> list(view).getAdapter().getCount() == 0);
			broadcasts.sendBroadcast(new Intent("com.jh.login.broadcast").putExtra("login_content", 1));
			await(() -> rows(view).size() == 2);
		}
		EventControler.getDefault().post(new NotifyExitGruoupEvent("oagroup", "u1", "weiChatGroupMsg"));
		EventControler.getDefault().post(new NotifyExitGruoupEvent("m2", "u1", ""));
		// The event naming m2 removes the 公告 row, while the one naming oagroup keeps the group's
		// row but shows it as "未命名".
		await(() -> rows(view).equals(Arrays.asList("未命名|明天开会|new")));
		MessageCenterView reopened = open();
		await(() -> rows(reopened).equals(Arrays.asList("未命名|明天开会|new")));
	}

	@Test
	public void groupMessagesAreReadPinnedAndDeletedAndTheRowFollows() throws Exception {
		String first = busi("m1", "oacode", "会议", "第一");
		// Waiting for m1 to be stored before pushing m2 fixes the arrival order that the list
		// order depends on.
		await(() -> !BusinessMessageDBHelper.getInstance(AppSystem.getInstance().getContext())
				.queryBusinessMessages("u1", "oagroup").isEmpty());
		String second = busi("m2", "oacode", "培训", "第二");
		MessageCenterView view = open();
		// The group takes a single row on the main list, showing the newest message's content.
		await(() -> rows(view).equals(Arrays.asList("办公通知|第二|new")));
		list(view).performItemClick(null, 0, 0);
		Intent intent = shadowOf(activities.get(0).get()).getNextStartedActivity();
		// The activity is built from the intent the tap started, so it receives the same
		// businessGroupDto extra.
		ActivityController<GroupMessageActivity> controller = Robolectric.buildActivity(GroupMessageActivity.class, intent).setup();
		activities.add(controller);
		GroupMessageActivity group = controller.get();
		assertEquals("办公通知", ((TextView) group.findViewById(R.id.group_message_tile)).getText());
		View root = group.findViewById(android.R.id.content);
		assertEquals(Arrays.asList("培训|第二|new", "会议|第一|new"), rows(root, R.id.group_message_view_lv));
		EventControler.getDefault().register(this);
		ListView messages = (ListView) group.findViewById(R.id.group_message_view_lv);
		// Index 1 is the older message (会议); tapping it passes its JSON on just as the main list
		// does.
		messages.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList(first), clicks);
		group.onItemLongClick(messages, null, 1, 0);
		dialog(R.id.tv_top);
		// The pinned message moves to the top, and it has no red point because the tap above
		// marked it read.
		assertEquals(Arrays.asList("会议|第一|top", "培训|第二|new"), rows(root, R.id.group_message_view_lv));
		group.onItemLongClick(messages, null, 1, 0);
		// After pinning, index 1 is 培训, so this deletes it; the main row then shows the remaining
		// message, which is already read.
		dialog(R.id.tv_delete);
		assertEquals(Arrays.asList("办公通知|第一"), rows(view));
		busi("m3", "oacode", "通知", "第三");
		await(() -> rows(view).equals(Arrays.asList("办公通知|第三|new"))
				&& rows(root, R.id.group_message_view_lv).contains("通知|第三|new"));
		group.findViewById(R.id.group_message_return).performClick();
		// Leaving the group screen clears the group row's red point on the main list, even though
		// the group list still marked 第三 as new.
		assertEquals(Arrays.asList("办公通知|第三"), rows(view));

		ActivityController<GroupMessageActivity> again = Robolectric.buildActivity(GroupMessageActivity.class, intent).setup();
		activities.add(again);
		ListView left = (ListView) again.get().findViewById(R.id.group_message_view_lv);
		for (int i = 0; i < 2; i++) {
			// Index 0 is deleted twice, which removes both remaining messages, and the main list
			// then drops the group's row.
			again.get().onItemLongClick(left, null, 0, 0);
			dialog(R.id.tv_delete);
		}
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(view).size());
		View emptied = again.get().findViewById(android.R.id.content);
		busi("m4", "systemcode", "公告", "放假");
		await(() -> rows(view).size() == 1);
		// A systemcode push adds a main-list row but nothing to the emptied group list.
		assertEquals(0, left.getAdapter().getCount());
		busi("m5", "oacode", "通知", "第五");
		// A later oacode push still reaches the already-emptied group screen.
		await(() -> rows(emptied, R.id.group_message_view_lv).equals(Arrays.asList("通知|第五|new")));
	}
}

/*
 * Robolectric tests of how NewsApplication handles SYS_MSG pushes from the local server's message
 * center. For each appType the tests check the notification posted under a fixed NOTIFY_ID_* id,
 * the RedPointEvent and LevelOneReqEvent posts, dialogs, and red points on the home grid. setUp
 * resets the NewsApplication singleton, makes sure u1's socket is online, puts another package on
 * top so the app counts as backgrounded, and clears the saved news-dialog time. shown() reduces a
 * notification to "title|text|target", and later() moves the main looper clock forward so that
 * delayed work runs.
 */
package com.jh.news.com.utils;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.google.gson.JsonObject;
import com.jh.eventControler.EventControler;
import com.jh.net.JHHttpClient;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.newui.CustomShared;
import com.jh.placerTemplate.activity.MainActivity;
import com.jh.placerTemplate.activity.MainActivityTest;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.widget.gridView.SonGridView;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.MessageCenterService;

@RunWith(RobolectricTestRunner.class)
public class NewsApplicationTest {
	Context app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Copy-on-write because events can be added off the test thread while await keeps reading the
	 * list.
	 */
	List<String> events = new CopyOnWriteArrayList<String>();
	static MessageCenterService center;
	/**
	 * Set only by home(); tearDown closes it when it is non-null.
	 */
	ActivityController<MainActivity> main;

	@BeforeClass
	public static void startServer() throws Exception {
		center = TestSupport.server().messageCenter;
	}

	/** A NewsApplication of this test's Application; zhangsan's socket open; the app in the background. */
	@Before
	public void setUp() throws Exception {
		Field instance = NewsApplication.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// Clearing the private static mInstance makes each test get a new NewsApplication instead
		// of one holding state from an earlier test.
		instance.set(null, null);
		// The socket can stay open from an earlier test, so sign-in happens only when u1 is not
		// online yet.
		if (!center.online(AppSystem.getInstance().getAppId()).contains("u1")) {
			TestSupport.signIn("zhangsan");
			await(() -> center.online(AppSystem.getInstance().getAppId()).contains("u1"));
		}
		// With another package's task on top, the app counts as backgrounded; tests call
		// top(app.getPackageName()) to bring it to the front.
		top("com.android.launcher");
		// Resets the stored time used for the news dialog, so the first foreground push in a test
		// can show the dialog.
		CustomShared.getIntance(app).saveLong("toastnewsdialog", 0);
		EventControler.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventControler.getDefault().unregister(this);
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	public void onEvent(RedPointEvent event) {
		events.add(event.getId());
	}

	public void onEvent(LevelOneReqEvent event) {
		events.add("levelOne");
	}

	void top(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, "Top");
		// setTasks replaces the running-task list the shadow reports with this single task; the
		// class name "Top" is not checked.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Pushes the message to zhangsan through the stand-in's message center, as the platform would. */
	void push(String json, String productType, String productSecondType) {
		JsonObject push = new JsonObject();
		push.addProperty("userId", "u1");
		push.addProperty("appId", AppSystem.getInstance().getAppId());
		push.addProperty("msgtype", "SYS_MSG");
		// ProductType and ProductSecondType travel beside msg; "5" with second types 5, 6 and 7
		// selects the merged notifications.
		push.addProperty("ProductType", productType);
		push.addProperty("ProductSecondType", productSecondType);
		push.addProperty("msg", json);
		new JHHttpClient().request(AddressConfig.getInstance().getAddress("PlatformAddress") + "message/push",
				push.toString());
	}

	void pushNews(String fields) {
		// fields is spliced in after the base keys and must be JSON members with no leading comma.
		// Tests pass keys such as firstPartId or partId here to change the news being pushed.
		push("{\"appType\":1,\"isShow\":true,\"firstPartId\":\"c1\",\"partId\":\"p1\",\"bizId\":\"n1\",\"title\":\"标题\","
				+ "\"detailUrl\":\"http://127.0.0.1:18123/news/n1\"," + fields + "}", "0", "0");
	}

	void later() {
		// Runs main-looper tasks posted up to 5 seconds ahead; this is what releases the paced
		// notifications.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** The notification's title, text and the intent its tap starts. */
	String shown(int id) {
		Notification notification = shadowOf(notifications).getNotification(id);
		if (notification == null) {
			return null;
		}
		// With no contentIntent the target part is the string "null".
		Intent intent = notification.contentIntent == null ? null
				: shadowOf(notification.contentIntent).getSavedIntent();
		return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "|"
				+ notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "|"
				+ (intent == null ? null : intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
						: intent.getComponent().getClassName());
	}

	/** Waits until the news component has handled the news of column partId (its red point is saved). */
	void handled(String partId) throws Exception {
		// The red point for column c1 stores the latest partId under key "c1", so the given partId
		// appearing there marks that push as handled.
		await(() -> partId.equals(app.getSharedPreferences("newsRedPoint", Context.MODE_PRIVATE).getString("c1", null)));
	}

	@Test
	public void newsOfAVisibleColumnIsNotifiedPacedOrShownInTheDialog() throws Exception {
		pushNews("\"firstPartId\":\"nowhere\"");
		// The first push goes to an unknown column "nowhere"; the newsType 2 push is notified with
		// the atlas screen as its target.
		pushNews("\"newsType\":2");
		await(() -> shown(NewsApplication.NOTIFY_ID_NEWS) != null && !events.isEmpty());
		assertEquals("标题|您有一条新的新闻|com.jh.news.imageandtest.activity.AtlasContentActivity",
				shown(NewsApplication.NOTIFY_ID_NEWS));
		assertEquals("[news]", events.toString());
		pushNews("\"newsType\":3,\"partId\":\"p2\"");
		pushNews("\"publishMethod\":2,\"partId\":\"p3\"");
		handled("p3");
		// Right after the newsType 3 and publishMethod 2 pushes are handled, the notification
		// still shows the earlier atlas target.
		assertTrue(shown(NewsApplication.NOTIFY_ID_NEWS).endsWith("AtlasContentActivity"));
		later();
		// Only after later() does the notification switch to the video screen of the newsType 3
		// push.
		assertEquals("标题|您有一条新的新闻|com.jh.news.news.activity.NewsContentActivity$ForVideo",
				shown(NewsApplication.NOTIFY_ID_NEWS));
		Intent intent = shadowOf(shadowOf(notifications).getNotification(NewsApplication.NOTIFY_ID_NEWS).contentIntent)
				.getSavedIntent();
		assertEquals("要闻 n1 http://127.0.0.1:18123/news/n1", intent.getStringExtra("partName") + " "
				+ intent.getStringExtra("newsId") + " " + intent.getStringExtra("detailUrl"));

		pushNews("\"newsType\":4,\"partId\":\"p4\"");
		handled("p4");
		later();
		// newsType 4 targets the plain web screen.
		assertTrue(shown(NewsApplication.NOTIFY_ID_NEWS).endsWith("com.jh.normalwebcomponent.NormalWebActivity"));
		pushNews("\"newsType\":3,\"partId\":\"p5\",\"authorityGroup\":\"[{\\\"groupId\\\":\\\"g1\\\"}]\"");
		handled("p5");
		later();
		// A push with an authorityGroup opens MainActivity, carrying the news, its column and its
		// type as extras.
		assertTrue(shown(NewsApplication.NOTIFY_ID_NEWS).endsWith("com.jh.placerTemplate.activity.MainActivity"));
		intent = shadowOf(shadowOf(notifications).getNotification(NewsApplication.NOTIFY_ID_NEWS).contentIntent)
				.getSavedIntent();
		assertEquals("n1 要闻 3", ((ReturnNewsDTO) intent.getSerializableExtra("msgNews")).getNewsId() + " "
				+ ((PartDTO) intent.getSerializableExtra("msgPart")).getPartName() + " "
				+ intent.getIntExtra("msgNewsType", 0));

		final List<String> dialogs = new CopyOnWriteArrayList<String>();
		// Dialogs are captured by title through the injected handler.
		NewsApplication.getInstance().setNewsDialogImpl(news -> dialogs.add(news.getTitle()));
		// With the app in front, a news push goes to the dialog handler instead of a notification.
		top(app.getPackageName());
		later();
		notifications.cancelAll();
		pushNews("\"title\":\"对话框\"");
		await(() -> !dialogs.isEmpty());
		pushNews("\"title\":\"一分钟内\"");
		await(() -> shown(NewsApplication.NOTIFY_ID_NEWS) != null);
		// The second push, sent right after the dialog, became a notification, so only one dialog
		// was shown.
		assertEquals("[对话框]", dialogs.toString());
		assertTrue(shown(NewsApplication.NOTIFY_ID_NEWS).startsWith("一分钟内|"));
		// The push to "nowhere" never stored a red point for that column.
		assertEquals(null, app.getSharedPreferences("newsRedPoint", Context.MODE_PRIVATE).getString("nowhere", null));
	}

	@Test
	public void otherAppTypesPostTheirEventsAndNotifications() throws Exception {
		// contactRemind set to false for the current user suppresses the system notification,
		// while the appType 2 push still posts its event.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("contactRemind" + ContextDTO.getCurrentUserId(), false)
				.commit();
		push("{\"appType\":4,\"title\":\"系统\",\"summary\":\"摘要\"}", "0", "0");
		push("{\"appType\":2}", "0", "0");
		await(() -> !events.isEmpty());
		assertNull(shown(NewsApplication.NOTIFY_ID_SYSTEM));
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit();
		push("{\"appType\":4,\"title\":\"系统\",\"summary\":\"摘要\"}", "0", "0");
		// With settings cleared, the appType 4 notification appears, with no tap target.
		await(() -> "系统|摘要|null null".equals(shown(NewsApplication.NOTIFY_ID_SYSTEM)));

		final List<String> dots = new CopyOnWriteArrayList<String>();
		NewsApplication.getInstance().setDotImpl(() -> dots.add("dot"));
		push("{\"appType\":5,\"content\":\"推荐\",\"summary\":\"摘要\"}", "0", "0");
		await(() -> shown(NewsApplication.NOTIFY_ID_RECOMMENT) != null && events.size() == 2);
		assertEquals("推荐|摘要|com.jh.news.news.activity.MyCommentAndFavouriteActivity_new",
				shown(NewsApplication.NOTIFY_ID_RECOMMENT));
		assertEquals("[dot]", dots.toString());
		// appType 5 posts LevelOneReqEvent and then the red point "more", calls the dot handler
		// once, and saves a per-user flag.
		assertEquals("[levelOne, more]", events.toString());
		assertTrue(app.getSharedPreferences("customShared", Context.MODE_PRIVATE).getBoolean("recommentsreddot" + ContextDTO.getCurrentUserId(),
				false));

		push("{\"appType\":6,\"content\":\"评论\",\"firstPartId\":\"c1\",\"newsType\":2}", "0", "0");
		push("{\"appType\":7,\"content\":\"赞\",\"gold\":\"[{}]\"}", "0", "0");
		// Comment and praise notifications read "您有1条新消息"; the comment opens the atlas screen
		// because of newsType 2.
		await(() -> shown(NewsApplication.NOTIFY_ID_PRAISE) != null && shown(NewsApplication.NOTIFY_ID_COMMENT) != null);
		assertEquals("评论|您有1条新消息|com.jh.news.imageandtest.activity.AtlasContentActivity",
				shown(NewsApplication.NOTIFY_ID_COMMENT));
		assertEquals("赞|您有1条新消息|com.jh.placerTemplate.activity.MainActivity",
				shown(NewsApplication.NOTIFY_ID_PRAISE));

		push("{\"appType\":8,\"title\":\"下载\",\"androidPackageName\":\"com.example.none\","
				+ "\"downLoadUrl\":\"http://127.0.0.1:18123/app.apk\"}", "0", "0");
		// For a package that is not installed, tapping opens the download address as a VIEW
		// intent.
		await(() -> "下载||android.intent.action.VIEW http://127.0.0.1:18123/app.apk"
				.equals(shown(NewsApplication.NOTIFY_ID_SAMEAPP)));
		push("{\"appType\":8,\"title\":\"打开\",\"androidPackageName\":\"" + app.getPackageName() + "\"}", "0", "0");
		// For this app's own package, tapping opens MainActivity.
		await(() -> "打开||com.jh.placerTemplate.activity.MainActivity".equals(shown(NewsApplication.NOTIFY_ID_SAMEAPP)));
	}

	@Test
	public void mergedMessagesPostOneNotificationWithTheCount() throws Exception {
		push("{\"num\":3}", "5", "6");
		push("{\"num\":4}", "5", "7");
		push("{\"num\":5}", "5", "5");
		await(() -> shown(NewsApplication.NOTIFY_ID_RECOMMENTMERGE) != null && !events.isEmpty());
		// num gives each merged count; second type 6 is comments, 7 praise and 5 recommendations,
		// and only the recommendation has a screen as its target.
		assertEquals("有3条新评论啦,赶快点击查看!||null null", shown(NewsApplication.NOTIFY_ID_COMMENTMERGE));
		assertEquals("有4条赞啦,赶快点击查看!||null null", shown(NewsApplication.NOTIFY_ID_PRAISEMERGE));
		assertEquals("有5条新推荐啦,赶快点击查看!||com.jh.news.news.activity.MyCommentActivity",
				shown(NewsApplication.NOTIFY_ID_RECOMMENTMERGE));
		assertEquals("[more]", events.toString());
	}

	@Test
	public void newsOpensByStateAndSettingsAreRead() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NewsApplication.gotoNewsNewsContent(activity, "{\"newsId\":\"n2\",\"newsState\":2}", 0, "要闻", "tab", null, "");
		// newsState 2 opens the atlas screen.
		assertEquals("com.jh.news.imageandtest.activity.AtlasContentActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		NewsApplication.gotoNewsNewsContent(activity, "{\"newsId\":\"n3\",\"title\":\"三\"}", 0, "要闻", "tab", null, "");
		// JSON without newsState opens the plain news screen and passes the title through.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.jh.news.news.activity.NewsContentActivity 三", intent.getComponent().getClassName() + " "
				+ intent.getStringExtra("title"));

		assertEquals(AppSystem.getInstance().getAppId(), NewsApplication.getDefaultNewsId());
		assertEquals("APP123", NewsApplication.getDefaultNewspaperName());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		assertTrue(NewsApplication.getInstance().hasWifi());
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLING);
		// WIFI_STATE_ENABLING does not count as having wifi; only ENABLED does.
		assertEquals(false, NewsApplication.getInstance().hasWifi());
	}

	/** The home screen, closed after the test. */
	SonGridView home() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivityTest.grid finds the home grid whose cells carry the red points.
		return MainActivityTest.grid(main.get());
	}

	@Test
	public void newsPushedWhileItsColumnShowsComesInTheColumnsDialog() throws Exception {
		home();
		ActivityController<RectangleContentActivity> page = Robolectric.buildActivity(RectangleContentActivity.class,
				new Intent().putExtra("fragment", MenuControllerImpl.getInstance().getMainMenu().get("local"))).setup();
		top(app.getPackageName());
		pushNews("\"title\":\"弹窗\",\"summary\":\"摘要\",\"firstPartId\":\"c2\"");
		// The column's own page is in front, so the news comes as an alert dialog instead of a
		// notification.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("弹窗 摘要", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		assertNull(shown(NewsApplication.NOTIFY_ID_NEWS));
		// Two red-point events with id "local" are posted for this push.
		assertEquals("[local, local]", events.toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(page.get()).getNextStartedActivity();
		// The positive button opens the news from the column page, with the column name "本地".
		assertEquals("弹窗 本地", opened.getStringExtra("title") + " " + opened.getStringExtra("partName"));
		page.pause().stop().destroy();
	}

	@Test
	public void pushesShowRedPointsOnTheHomeGridCells() throws Exception {
		SonGridView grid = home();
		RedPointEvent off = new RedPointEvent("", 0);
		off.setId("news");
		// Clears the news cell first so the next assertion starts from no red point.
		EventControler.getDefault().post(off);
		assertFalse(MainActivityTest.red(grid, 0));
		// Even with isShow false, the news still lights cell 0.
		pushNews("\"isShow\":false");
		await(() -> MainActivityTest.red(grid, 0));
		push("{\"appType\":5}", "0", "0");
		await(() -> MainActivityTest.red(grid, 3));
		MainActivityTest.tapGrid(grid, "要闻");
		Robolectric.buildActivity(RectangleContentActivity.class, shadowOf(main.get()).getNextStartedActivity())
				.setup().pause().stop().destroy();
		// Opening the 要闻 page clears only the news cell; the recommendation point on cell 3 stays.
		assertFalse(MainActivityTest.red(grid, 0));
		assertTrue(MainActivityTest.red(grid, 3));
	}
}

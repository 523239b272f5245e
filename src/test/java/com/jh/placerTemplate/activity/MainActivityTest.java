/*
 * Robolectric tests of the main screen, run against a test server that is started once for the
 * class. Each test builds a MainActivity through start(), which first clears the stored context
 * and session, and then drives it through bottom-bar taps, grid taps, broadcasts, posted events
 * and new intents. It then checks which fragment is visible, which bottom item is selected, the
 * title, and the next activity the shadow records as started. Every controller is kept in
 * `started` so tearDown can close them all. The static helpers for grids, web pages and red points
 * are also used by SonGridViewTest.
 */
package com.jh.placerTemplate.activity;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.eventControler.EventControler;
import com.jh.mcshellComponent.fragment.SheelFragment;
import com.jh.messagecentercomponent.MessageCenterFragment;
import com.jh.messagecentercomponent.view.MessageCenterViewTest;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.widget.gridView.SonGridView;
import com.jh.templateinterface.event.BottomStateEvent;
import com.jh.templateinterface.event.CPlusLogoutEvent;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnActivityDestroyEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.test.TestSupport;
import com.jh.utils.GetWebUrl;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Every controller built by start(), in build order, so tearDown can close each one after the
	 * test.
	 */
	final List<ActivityController<MainActivity>> started = new ArrayList<ActivityController<MainActivity>>();
	/**
	 * ClickEvents collected by onEvent, only while this test instance is registered with
	 * EventControler.
	 */
	final List<Object> clicks = new ArrayList<Object>();

	/**
	 * Runs once before any test of the class, so all tests share one server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.server();
	}

	MainActivity start() {
		// Clearing the context and session makes each new activity start signed out, whatever an
		// earlier test left behind.
		ContextDTO.clear();
		SharedPreferencesUtil.getInstance().doClearSession();
		// setup() takes the activity through create, start, resume and visible, so its layout and
		// fragments exist when it is returned.
		started.add(Robolectric.buildActivity(MainActivity.class).setup());
		// Returns the newest activity; earlier ones stay in the list until tearDown.
		return started.get(started.size() - 1).get();
	}

	/** The main screen with zhangsan signed in. */
	MainActivity signedIn() throws Exception {
		// The activity starts signed out, and sign-in then happens against the live screen.
		MainActivity activity = start();
		TestSupport.signIn("zhangsan");
		// Sign-in completes asynchronously, so the test polls the login service until it reports a
		// user.
		await(() -> ILoginService.getIntance().isUserLogin());
		return activity;
	}

	/** Taps a bottom item and lets the fragment transactions run. */
	static void tap(MainActivity activity, int item) {
		bottom(activity).getChildAt(item).performClick();
		// Idling runs the tasks queued on the main looper, so fragment transactions committed by
		// the click are applied before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the one unhidden fragment, or null if all are hidden; assertNull fails the test if a
	 * second visible fragment turns up.
	 */
	static Fragment shown(MainActivity activity) {
		Fragment shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertNull(shown);
				shown = f;
			}
		}
		return shown;
	}

	@After
	public void tearDown() {
		for (ActivityController<MainActivity> controller : started) {
			// Pause, stop and destroy follow lifecycle order, so no activity from one test stays
			// alive into the next.
			controller.pause().stop().destroy();
		}
	}

	static ViewGroup bottom(MainActivity activity) {
		// The bar's first child holds the items, so bottom item i is child i of the returned
		// group.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomView)).getChildAt(0);
	}

	static String title(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	static TabFragment home(MainActivity activity) {
		// Assumes the home tab's fragment is the first one in the fragment manager.
		return (TabFragment) activity.getSupportFragmentManager().getFragments().get(0);
	}

	public static SonGridView grid(MainActivity activity) throws Exception {
		// The grid is the home fragment's first child view; its items load asynchronously, so the
		// helper waits for at least one.
		final SonGridView grid = (SonGridView) ((ViewGroup) home(activity).getView()).getChildAt(0);
		await(() -> grid.getCount() > 0);
		return grid;
	}

	public static void tapGrid(SonGridView grid, String name) {
		// Clicks every item whose name matches, passing the index as both position and id; a name
		// that is not present clicks nothing.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((JHMenuItem) grid.getItemAtPosition(i)).getName().equals(name)) {
				grid.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void startShowsTheAppNameAndTheBottomMenuWithHomeSelected() throws Exception {
		MainActivity activity = start();
		assertEquals("APP123", title(activity));
		ViewGroup bottom = bottom(activity);
		String names = "";
		for (int i = 0; i < bottom.getChildCount(); i++) {
			// Builds a string such as "a* b c d " with a star after the selected item, so one
			// assertion checks both order and selection.
			names += ((TextView) bottom.getChildAt(i)).getText() + (bottom.getChildAt(i).isSelected() ? "*" : "") + " ";
		}
		assertEquals("首页* 消息 消息中心 我的 ", names);
		assertTrue(home(activity).isVisible());
		assertEquals("[要闻, 客服, 公告, 更多]", names(grid(activity)));
		// With several items, the bottom bar is given a positive height.
		assertTrue(activity.findViewById(R.id.bottomView).getLayoutParams().height > 0);

		// Picks the first widget of the last container whose position is "bottom", which is the
		// bottom menu.
		Widget menu = null;
		for (Container container : LayoutControllerImpl.getInstance().getLayout()) {
			menu = "bottom".equals(container.position) ? container.elements.get(0) : menu;
		}
		ArrayList<Widget> all = new ArrayList<Widget>(menu.elements);
		// Trims the shared layout model to its first item, so a freshly started activity sees a
		// one-item menu and collapses the bar to zero height.
		menu.elements.subList(1, all.size()).clear();
		try {
			assertEquals(0, start().findViewById(R.id.bottomView).getLayoutParams().height);
		} finally {
			// Puts the removed items back at index 1 even if the assertion fails, because the
			// layout singleton is shared with later tests.
			menu.elements.addAll(1, all.subList(1, all.size()));
		}
	}

	/** Whether the grid's cell shows a red point. */
	public static boolean red(SonGridView grid, int cell) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; a cell shows a red point
		// when that slot is non-null.
		return ((TextView) grid.getAdapter().getView(cell, null, grid)).getCompoundDrawables()[2] != null;
	}

	/**
	 * Returns the names in List.toString form, for example "[a, b]".
	 */
	public static String names(SonGridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(((JHMenuItem) grid.getItemAtPosition(i)).getName());
		}
		return names.toString();
	}

	@Test
	public void homeTappedShowsHomeAndTappedAgainRefreshes() throws Exception {
		MainActivity activity = signedIn();
		SonGridView before = grid(activity);
		tap(activity, 1);
		assertFalse(home(activity).isVisible());
		tap(activity, 0);
		assertTrue(home(activity).isVisible());
		// Returning to home from another tab shows the same grid instance again.
		assertSame(before, grid(activity));
		assertTrue(bottom(activity).getChildAt(0).isSelected());
		// Tapping home while it is already shown rebuilds its content, so a different grid
		// appears.
		tap(activity, 0);
		assertNotSame(before, grid(activity));
		assertTrue(home(activity).isVisible());
		assertTrue(bottom(activity).getChildAt(0).isSelected());
		assertEquals("APP123", title(activity));
	}

	@Test
	public void messageTabsNeedSignIn() throws Exception {
		MainActivity activity = start();
		// While signed out, tabs 1 and 2 start the login screen instead; only the home fragment
		// exists, and home stays selected.
		for (int tab : new int[] { 1, 2 }) {
			bottom(activity).getChildAt(tab).performClick();
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// intent from its own click.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
			assertTrue(home(activity).isVisible());
			assertTrue(bottom(activity).getChildAt(0).isSelected());
			assertEquals("APP123", title(activity));
		}
	}

	@Test
	public void messageTabsWhileSignedInShowTheirComponentsAndClearTheRedPoint() throws Exception {
		MainActivity activity = signedIn();
		TextView message = (TextView) bottom(activity).getChildAt(1);
		assertTrue(message.getCompoundDrawables()[2] == null);
		// Pushes a business message through the message-center helper and retries until the reply
		// reports a count of one; the red point then appears on tab 1.
		await(() -> MessageCenterViewTest.push("BUSI_MSG", "m1", "{\"code\":\"oacode\"}").contains("\"count\":1"));
		await(() -> message.getCompoundDrawables()[2] != null);

		// Opening tab 1 clears its red point and hides the navigation return layout.
		tap(activity, 1);
		assertTrue(shown(activity) instanceof MessageCenterFragment);
		assertTrue(message.isSelected());
		assertTrue(message.getCompoundDrawables()[2] == null);
		assertEquals(View.GONE, activity.findViewById(R.id.include_nav_return_layout1).getVisibility());
		tap(activity, 2);
		assertTrue(shown(activity) instanceof SheelFragment);
		// The shell fragment receives the tapped menu item under the "JHMenuItem" argument.
		assertEquals("mcshell", ((JHMenuItem) shown(activity).getArguments().getSerializable("JHMenuItem")).getId());
		assertTrue(bottom(activity).getChildAt(2).isSelected());
		assertEquals(View.GONE, activity.findViewById(R.id.include_nav_return_layout1).getVisibility());
		// While signed in, neither tab starts an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Called by EventControler for each posted ClickEvent while this instance is registered.
	 */
	public void onEvent(ClickEvent event) {
		clicks.add(event);
	}

	@Test
	public void gridItemsOfMissingComponentsAndFunctionsFallThrough() throws Exception {
		MainActivity activity = start();
		SonGridView grid = grid(activity);
		// Unregistering in finally stops this instance from receiving events in later tests even
		// if a tap throws.
		EventControler.getDefault().register(this);
		try {
			tapGrid(grid, "要闻");
			tapGrid(grid, "要闻");
		} finally {
			EventControler.getDefault().unregister(this);
		}
		// Two quick taps on the same cell produce only one ClickEvent.
		assertEquals(1, clicks.size());
		ClickEvent click = (ClickEvent) clicks.get(0);
		assertSame(activity, click.getContext());
		assertEquals(RectangleContentActivity.class, click.getClas());
		assertEquals("news", ((JHMenuItem) click.getObject()).getId());
		assertEquals(RectangleContentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Waits just over a second before the next grid tap, so it is not dropped the way the
		// quick second tap above was.
		Thread.sleep(1001);
		tapGrid(grid, "客服");
		assertEquals("没有集成相关组件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A second activity: its fourth bottom item opens a web page with jhFragment=1 added to
		// its address.
		MainActivity other = start();
		bottom(other).getChildAt(3).performClick();
		assertEquals("http://127.0.0.1:18123/web/mine?jhFragment=1", webPage(other));
	}

	@Test
	public void broadcastReturnsHomeAndEventsHideTheBottomBarOrLeaveTheScreen() throws Exception {
		MainActivity activity = signedIn();
		tap(activity, 1);
		// This local broadcast, carrying ttt_content 1, takes the screen from the message tab back
		// to home.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.jh.ttt.broadcast").putExtra("ttt_content", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(home(activity), shown(activity));
		assertTrue(bottom(activity).getChildAt(0).isSelected());
		// The return layout, hidden on the message tabs, is visible again on home.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.include_nav_return_layout1).getVisibility());
		assertEquals("APP123", title(activity));

		View bar = activity.findViewById(R.id.bottomView);
		BottomStateEvent state = new BottomStateEvent();
		// A new BottomStateEvent hides the bar; setShow(true) shows it again.
		EventControler.getDefault().post(state);
		assertEquals(View.GONE, bar.getVisibility());
		state.setShow(true);
		EventControler.getDefault().post(state);
		assertEquals(View.VISIBLE, bar.getVisibility());

		OnActivityDestroyEvent destroy = new OnActivityDestroyEvent();
		destroy.setClassStr(LoginActivity.class.getName());
		// A destroy event naming the login class shows a toast, starts login and finishes the main
		// screen.
		EventControler.getDefault().post(destroy);
		assertEquals("账户异地登录请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A fresh activity is needed because the previous one is finishing.
		activity = start();
		CPlusLogoutEvent logout = new CPlusLogoutEvent();
		logout.setClassStr(LoginActivity.class.getName());
		EventControler.getDefault().post(logout);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webUrlIntentOpensThePageASecondLaterAndBackGoesHome() {
		MainActivity activity = start();
		// newIntent hands the WEBURL extra to the running activity; nothing starts until the main
		// looper has advanced one second.
		started.get(0).newIntent(new Intent().putExtra(GetWebUrl.WEBURL, "http://127.0.0.1:18123/web/a?x=1&cplusAppSign"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// For this host the cplusAppSign parameter is rewritten; for the other host below, the
		// address is kept exactly.
		assertEquals("http://127.0.0.1:18123/web/a?x=1&appSign=$", webPage(activity));
		started.get(0).newIntent(new Intent().putExtra(GetWebUrl.WEBURL, "http://other.example/a?x=1&cplusAppSign"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://other.example/a?x=1&cplusAppSign", webPage(activity));

		// Back starts the system home screen instead of finishing the activity.
		activity.onBackPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDefaultTabOtherThanHomeShowsWithoutHoldingTheStart() throws Exception {
		start();
		// The menu items are shared singletons loaded by the first start(); their default flags
		// are flipped so the next start defaults to the message tab, and they are restored in
		// finally.
		JHMenuItem home = MenuControllerImpl.getInstance().getMainMenu().get("home");
		JHMenuItem message = MenuControllerImpl.getInstance().getMainMenu().get("message");
		home.setDefaultLoad(false);
		message.setDefaultLoad(true);
		try {
			long begin = System.nanoTime();
			MainActivity activity = start();
			// Building the activity must take less than one second, so loading the default tab
			// does not hold up the start.
			assertTrue(System.nanoTime() - begin < 1000000000L);
			shadowOf(Looper.getMainLooper()).idle();
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				assertTrue(f instanceof TabFragment || f instanceof MessageCenterFragment);
				assertFalse(f.isHidden());
			}
		} finally {
			home.setDefaultLoad(true);
			message.setDefaultLoad(false);
		}
	}

	/** A column's page: its line (loading, empty) and its list of titles. */
	static ViewGroup column(Intent intent) {
		// Builds the column page from the intent and returns the root view of its first fragment:
		// child 0 is the status line and child 1 is the list of titles.
		RectangleContentActivity page = Robolectric.buildActivity(RectangleContentActivity.class, intent).setup().get();
		return (ViewGroup) page.getSupportFragmentManager().getFragments().get(0).getView();
	}

	@Test
	public void newsCellShowsItsColumnsTitlesThatOpenTheNews() throws Exception {
		MainActivity activity = start();
		tapGrid(grid(activity), "要闻");
		ListView list = (ListView) column(shadowOf(activity).getNextStartedActivity()).getChildAt(1);
		await(() -> list.getCount() > 0);
		// Titles are checked in order through each item's string form.
		assertEquals("[新园区今日启用, 年度表彰名单公布]", "[" + list.getItemAtPosition(0) + ", " + list.getItemAtPosition(1) + "]");
		list.performItemClick(null, 1, 1);
		// Tapping the second title starts an activity whose "title" extra is that title.
		assertEquals("年度表彰名单公布", shadowOf((Activity) list.getContext()).getNextStartedActivity().getStringExtra("title"));
		// A column built straight from the "sports" menu item under "fragment" shows its empty
		// note once loading ends.
		TextView note = (TextView) column(new Intent().putExtra("fragment", MenuControllerImpl.getInstance().getMainMenu()
				.get("sports"))).getChildAt(0);
		await(() -> "该栏目暂无新闻".equals(note.getText().toString()));
	}

	/** The address of the web page the activity started. */
	static String webPage(MainActivity activity) {
		// Consumes the next started intent, requires it to target NormalWebActivity, and returns
		// the href of its "custom" CusTomTable extra.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(NormalWebActivity.class.getName(), web.getComponent().getClassName());
		return ((CusTomTable) web.getSerializableExtra("custom")).getHrefUrl();
	}
}

/*
 * Robolectric tests of the MC shell tab fragment inside a bare FragmentActivity. open builds the
 * fragment through ImplerControl's IShowFragment, gives it a JHMenuItem argument, and waits for
 * the progress dialog of the user check to close. The tests cover the signed-in check with the
 * title and the members menu, the sign-in prompt and repeated check when signed out, and how login
 * broadcasts, hiding, showing, redraw events and the return button act on the fragment. In one
 * test the test object itself subscribes to red point events; close unregisters it.
 */
package com.jh.mcshellComponent.fragment;

import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.mcshellComponentInterface.constants.MCShellConstants;
import com.jh.mcshellComponentInterface.event.ReDrawEventMC;
import com.jh.messagecentercomponent.view.MessageCenterView;
import com.jh.messagecentercomponentinterface.interfaces.MessageCenterConstants;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.test.TestSupport;
import com.jh.util.GsonUtil;
import com.jinher.commonlib.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SheelFragmentTest {
	static StandInServer server;
	/**
	 * A fresh activity for each test, destroyed in close.
	 */
	ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
	FragmentActivity activity = controller.get();
	List<RedPointEvent> redPoints = new ArrayList<RedPointEvent>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.server();
	}

	@After
	public void close() {
		controller.destroy();
		EventControler.getDefault().unregister(this);
	}

	public void onEvent(RedPointEvent event) {
		redPoints.add(event);
	}

	void signIn(String account) throws Exception {
		LoginActivity login = TestSupport.signIn(account);
		await(() -> login.isFinishing());
	}

	/** The MC shell tab as the main screen adds it, with its menu item; the progress dialog shows until the check answers. */
	Fragment open(boolean defaultLoad) throws Exception {
		// The menu item carries the name and business; in the first test defaultLoad true gives
		// the title APP123 and false gives the item's name.
		JHMenuItem item = GsonUtil.parseMessage("{\"name\":\"消息中心\",\"business\":\"MCShell\"}", JHMenuItem.class);
		item.setDefaultLoad(defaultLoad);
		Fragment fragment = ((IShowFragment) ImplerControl.getInstance().getImpl(MCShellConstants.MCSHELL_COMPONENT_NAME,
				"IShowFragment", null)).getFragment("homepage");
		Bundle arguments = new Bundle();
		arguments.putSerializable("JHMenuItem", item);
		fragment.setArguments(arguments);
		// commitNow creates the fragment at once, so its progress dialog is already the latest
		// dialog when checked.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		await(() -> !progress.isShowing());
		return fragment;
	}

	static View find(Fragment fragment, int id) {
		return fragment.getView().findViewById(id);
	}

	static String title(Fragment fragment) {
		return ((TextView) find(fragment, R.id.mcshell_component_tile)).getText().toString();
	}

	@Test
	public void signedInTheCheckRunsThenTheMessageCenterShowsWithTheTitleAndTheMembersMenu() throws Exception {
		signIn("zhangsan");
		int checks = server.bodies("org/checkuser").size();
		Fragment home = open(true);
		// The check request made after opening carries the signed-in user id u1.
		assertTrue(server.bodies("org/checkuser").get(checks).contains("\"userId\":\"u1\""));
		ViewGroup root = (ViewGroup) home.getView();
		// Once the check passes, a MessageCenterView is the root's last child.
		assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof MessageCenterView);
		assertEquals("APP123", title(home));
		assertEquals(View.VISIBLE, find(home, R.id.button$).getVisibility());

		signIn("visitor");
		Fragment other = open(false);
		assertEquals("消息中心", title(other));
		assertEquals(View.GONE, find(other, R.id.button$).getVisibility());
	}

	@Test
	public void signedOutItAsksForSignInAndChecksAgainAfterIt() throws Exception {
		// With the session cleared, opening the fragment starts LoginActivity instead.
		ContextDTO.clear();
		ViewGroup root = (ViewGroup) open(true).getView();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		int checks = server.bodies("org/checkuser").size();
		int children = root.getChildCount();
		View shown = root.getChildAt(children - 1);
		signIn("lisi");
		// After sign-in the last child is replaced, not appended, so the child count stays the
		// same.
		await(() -> root.getChildAt(children - 1) != shown);
		assertEquals(children, root.getChildCount());
		assertTrue(server.bodies("org/checkuser").get(checks).contains("\"userId\":\"u2\""));
		// reAnonymousLogin here leads to LoginActivity being started again.
		ILoginService.getIntance().reAnonymousLogin(activity, true, "u2", null);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A fragment whose arguments hold no JHMenuItem also starts LoginActivity when added.
		Fragment bare = new SheelFragment();
		bare.setArguments(new Bundle());
		activity.getSupportFragmentManager().beginTransaction().add(bare, null).commitNow();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonsHiddenStateAndRedrawWork() throws Exception {
		signIn("zhangsan");
		Fragment fragment = open(false);
		// The contact friend button is hidden for this menu item.
		assertEquals(View.GONE, find(fragment, R.id.mcshell_component_to_contactfriend).getVisibility());
		find(fragment, R.id.button$).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		TextView members = (TextView) ((ViewGroup) menu.getContentView()).getChildAt(0);
		assertEquals("本组织成员", members.getText());
		// The click is repeated until the alert dialog has a list, since the member names come
		// from the server.
		await(() -> {
			members.performClick();
			return ShadowAlertDialog.getLatestAlertDialog().getListView() != null;
		});
		ListAdapter names = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		assertEquals("[张三, 李四, 王五]", Arrays.asList(names.getItem(0), names.getItem(1), names.getItem(2)).toString());
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext());
		Intent login = new Intent("com.jh.login.broadcast").putExtra("login_content", 1);
		// While the fragment is detached, a login broadcast must not open a dialog; the latest
		// dialog stays the same object.
		activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		Dialog latest = ShadowDialog.getLatestDialog();
		broadcasts.sendBroadcastSync(login);
		assertTrue(latest == ShadowDialog.getLatestDialog());
		activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Once attached again, a login broadcast opens a new check dialog at once, and the menu
		// button is clicked while it still shows.
		broadcasts.sendBroadcastSync(login);
		Dialog check = ShadowDialog.getLatestDialog();
		assertTrue(check.isShowing());
		find(fragment, R.id.button$).performClick();
		await(() -> !check.isShowing());

		EventControler.getDefault().register(this);
		// Hiding and showing flip MessageCenterConstants.mssageFragmentShow, and showing posts a
		// red point event that clears the MessageCenter item.
		activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
		assertFalse(MessageCenterConstants.mssageFragmentShow);
		activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
		assertTrue(MessageCenterConstants.mssageFragmentShow);
		assertEquals("MessageCenter", redPoints.get(0).getId());
		assertFalse(redPoints.get(0).isRedpoint());

		// A redraw marked as home sets the title to the app name, and a plain redraw sets the menu
		// item's name.
		ReDrawEventMC home = new ReDrawEventMC();
		home.setHome(true);
		EventControler.getDefault().post(home);
		assertEquals(AppSystem.getInstance().getAPPName(), title(fragment));
		EventControler.getDefault().post(new ReDrawEventMC());
		assertEquals("消息中心", title(fragment));

		// The return button finishes the host activity.
		find(fragment, R.id.mcshell_component_return).performClick();
		assertTrue(activity.isFinishing());
	}
}

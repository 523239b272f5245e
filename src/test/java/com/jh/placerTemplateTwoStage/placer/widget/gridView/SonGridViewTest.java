/*
 * Tests of the child grid on the two-stage page. open() builds a MainActivity, taps the "更多" cell
 * in its home grid, and builds RectangleTwoStageActivity from the intent that tap starts; tearDown
 * then destroys the page and the main screen. The tests check the title, the child names and
 * column count, the click event a child sends, and the refresh after a red point event. They also
 * check that a move touch never reaches the grid's listener. Grid lookup, tapping and naming reuse
 * the helpers in MainActivityTest.
 */
package com.jh.placerTemplateTwoStage.placer.widget.gridView;

import static com.jh.placerTemplate.activity.MainActivityTest.names;
import static com.jh.placerTemplate.activity.MainActivityTest.tapGrid;
import static com.jh.test.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.activity.MainActivity;
import com.jh.placerTemplate.activity.MainActivityTest;
import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.test.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SonGridViewTest {
	/**
	 * Holds click events, adapter change markers or touch actions, depending on the test.
	 */
	final List<Object> events = new ArrayList<Object>();
	/**
	 * Set by open(); tearDown closes both controllers after each test.
	 */
	ActivityController<MainActivity> main;
	ActivityController<RectangleTwoStageActivity> page;

	@BeforeClass
	public static void startServer() throws Exception {
		TestSupport.server();
	}

	/** Taps the parent item on the main screen and opens the page it asks for. */
	RectangleTwoStageActivity open() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Tapping the parent cell starts the two-stage page, and the intent it starts carries that
		// parent.
		tapGrid(MainActivityTest.grid(main.get()), "更多");
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		page = Robolectric.buildActivity(RectangleTwoStageActivity.class, intent).setup();
		return page.get();
	}

	@After
	public void tearDown() {
		page.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	static ViewGroup root(RectangleTwoStageActivity page) {
		// The page's content root: child 0 is the title and child 1 is the grid.
		return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The page's grid once it shows its items. */
	static SonGridView grid(RectangleTwoStageActivity page) throws Exception {
		final SonGridView grid = (SonGridView) root(page).getChildAt(1);
		// Each poll first advances the main looper by 200 ms so delayed loading can run, then
		// checks for items.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return grid.getCount() > 0;
		});
		return grid;
	}

	public void onEvent(ClickEvent event) {
		events.add(event);
	}

	@Test
	public void parentItemOpensItsChildrenLeavingOutUnboundNewsColumns() throws Exception {
		RectangleTwoStageActivity page = open();
		assertEquals("更多", ((TextView) root(page).getChildAt(0)).getText().toString());
		SonGridView grid = grid(page);
		// Only two children are listed; columns with no binding are left out.
		assertEquals("[本地, 指南]", names(grid));
		// A further second of looper time leaves the list unchanged, so no later load adds the
		// left-out columns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[本地, 指南]", names(grid));
		assertEquals(2, grid.getNumColumns());
		EventControler.getDefault().register(this);
		tapGrid(grid, "本地");
		EventControler.getDefault().unregister(this);
		assertEquals(1, events.size());
		assertEquals("local", ((JHMenuItem) ((ClickEvent) events.get(0)).getObject()).getId());
	}

	@Test
	public void redPointRefreshesTheGridAndMovesAreSwallowed() throws Exception {
		SonGridView grid = grid(open());
		grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				events.add("changed");
			}
		});
		// A red point event for id "local", the first child cell.
		RedPointEvent red = new RedPointEvent("", 0);
		red.setId("local");
		red.setRedpoint(true);
		EventControler.getDefault().post(red);
		// Posting the event notifies the adapter's observers, and cell 0 then shows the right-hand
		// drawable.
		assertTrue(events.contains("changed"));
		assertTrue(MainActivityTest.red(grid, 0));
		events.clear();

		// The listener records every action that reaches it; the move is swallowed before it, so
		// only the down action is recorded.
		grid.setOnTouchListener((v, e) -> events.add(e.getAction()));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("[" + MotionEvent.ACTION_DOWN + "]", events.toString());
	}
}

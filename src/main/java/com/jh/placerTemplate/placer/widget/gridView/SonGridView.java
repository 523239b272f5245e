/*
 * Shows a Grid widget's menu items as a grid of text cells. The (Context, Widget) constructor sets
 * up the lists, pool and adapter, and notifyGrid fills them. initGrid keeps the widget's child ids
 * that are main-menu keys, then posts a main-thread task that queues controlItem on the pool.
 * controlItem drops the ids in elementsNews_Id and posts the rest back to the main thread, where
 * elements_cache, the cell size and the adapter are refreshed. notifyGrid needs that constructor,
 * because the others leave widget null. Red points live in a map shared by all grids.
 */
package com.jh.placerTemplate.placer.widget.gridView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 占位组件中的宫格组件: the Grid widget's menu items; a tap goes to MenuBinder's handler.
 */
public class SonGridView extends GridView {
	protected Context context;
	protected Grid widget;
	protected DisplayMetrics dm;
	protected List<Widget> elements;
	/** The items shown. */
	protected List<JHMenuItem> elements_cache;
	/**
	 * Single thread, so controlItem runs only after every task queued on it earlier.
	 */
	protected ExecutorService pool;
	/**
	 * Child ids that are main-menu keys, in layout order; synchronized because controlItem reads
	 * it on the pool.
	 */
	protected List<String> elementsMenu_Id;
	protected List<String> elements_Id;
	/** Items left out of the grid: news columns bound to no menu item. */
	protected List<String> elementsNews_Id;
	protected GridViewAdapter adapter;
	protected Map<String, JHMenuItem> mainMenu;
	/**
	 * Minimum cell height in pixels; 0 until initSize runs.
	 */
	protected int itemSize;
	/** Each item's (id or business) last red point, for every grid. */
	private static final Map<String, Boolean> redPoints = new HashMap<String, Boolean>();

	public SonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SonGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SonGridView(Context context) {
		super(context);
	}

	public SonGridView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Grid) widget;
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		elements = new ArrayList<>();
		elements_cache = new ArrayList<>();
		pool = Executors.newSingleThreadExecutor();
		elementsMenu_Id = Collections.synchronizedList(new ArrayList<String>());
		elements_Id = new ArrayList<String>();
		elementsNews_Id = Collections.synchronizedList(new ArrayList<String>());
		adapter = new GridViewAdapter();
		this.setAdapter(adapter);
		init(context);
		this.clearFocus();
	}

	protected void init(final Context context) {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes elements_cache, the list the adapter shows, so a tap maps to
				// the shown item.
				MenuBinder.getInstance(context).getHandler().click(context, elements_cache.get(position));
			}
		});
	}

	public void notifyGrid() {
		// A column count of 0 leaves the grid empty and keeps initSize from dividing by zero.
		if (widget.colums != 0) {
			initGrid(context);
		}
	}

	/** Reads the grid's items from the layout and the menu, then controls them on the pool. */
	protected void initGrid(Context context) {
		setNumColumns(widget.colums);
		mainMenu = MenuControllerImpl.getInstance().getMainMenu();
		elements.clear();
		elements.addAll(widget.elements);
		elements_Id.clear();
		elementsMenu_Id.clear();
		for (Widget element : elements) {
			elements_Id.add(element.id);
			if (mainMenu.containsKey(element.id)) {
				elementsMenu_Id.add(element.id);
			}
		}
		// queued after what a subclass's initGrid queues on the pool (the two-stage grid's columns left out)
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The pool runs controlItem off the main thread.
				pool.execute(new Runnable() {
					@Override
					public void run() {
						controlItem();
					}
				});
			}
		});
	}

	/** Keeps the menu items not left out and shows them on the main thread. */
	protected void controlItem() {
		final List<JHMenuItem> kept = new ArrayList<JHMenuItem>();
		// Iterates a copy, because iterating the synchronized list directly would not hold its
		// lock.
		for (String id : new ArrayList<String>(elementsMenu_Id)) {
			if (!elementsNews_Id.contains(id)) {
				kept.add(mainMenu.get(id));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The list is replaced on the main thread, the same thread on which the adapter
				// reads it.
				elements_cache.clear();
				elements_cache.addAll(kept);
				initSize();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Square cells across the screen. */
	protected void initSize() {
		// Integer division of screen width by columns: 1080 pixels over 4 columns gives 270; over
		// 7 columns it gives 154, and the remainder is dropped.
		itemSize = dm.widthPixels / widget.colums;
	}

	public String getWidgetID() {
		return widget.id;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventControler.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventControler.getDefault().unregister(this);
	}

	/** The red point of the items whose id or business is the event's id, as the bottom menu shows it. */
	public void onEventMainThread(RedPointEvent event) {
		// The map is static, so a point set here is seen by every grid, including grids created
		// later.
		redPoints.put(event.getId(), event.isRedpoint());
		adapter.notifyDataSetChanged();
	}

	public class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return elements_cache.size();
		}

		@Override
		public Object getItem(int position) {
			return elements_cache.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and every property is set again below, so nothing carries
			// over from another item.
			TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
			view.setText(elements_cache.get(position).getName());
			view.setGravity(Gravity.CENTER);
			// itemSize comes from the width, so the cells come out close to square.
			view.setMinHeight(itemSize);
			JHMenuItem item = elements_cache.get(position);
			// Boolean.TRUE.equals treats an absent key as no red point; either the item's id or
			// its business can mark it.
			boolean red = Boolean.TRUE.equals(redPoints.get(item.getId())) || Boolean.TRUE.equals(redPoints.get(item.getBusiness()));
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, red ? R.drawable.placer_red_point : 0, 0);
			return view;
		}
	}
}

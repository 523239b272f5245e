/*
 * Extends the base grid widget so that each grid rebuild also works out which grid items open
 * unbound news columns, and then schedules the base class's item handling. The Widget constructor
 * sets up the lists, a single-thread pool and the adapter. initGrid then queues controlNewsItem on
 * that pool, which fills elementsNews_Id and posts a delayed message whose handler queues
 * controlItem on the same pool. The pool runs one job at a time, so the news-id pass finishes
 * before the controlItem job it schedules. While attached, the view also listens on EventControler
 * and redraws on each RefreshEvent.
 */
package com.jh.placerTemplateTwoStage.placer.widget.gridView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.jh.common.app.application.AppSystem;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.util.PlacerUtils;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 占位组件中的宫格组件。
 */
public class SonGridView extends com.jh.placerTemplate.placer.widget.gridView.SonGridView {
    /**
     * Red-point event carried by the most recent RefreshEvent.
     */
    private RedPointEvent event;
    /**
     * Message 0 queues controlItem on the pool so it runs off the handler's thread; message 1
     * recalculates sizes and redraws the adapter. The no-argument Handler binds to the looper of
     * the thread that creates this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            controlItem();
                        }
                    });
                    break;
                case 1:
                    initSize();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public SonGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor builds the lists, pool and adapter; the other constructors leave them
     * to the base class.
     */
    public SonGridView(Context context, Widget widget) {
        super(context);
        this.context = context;
        this.widget = (Grid) widget;
        // The context must be an Activity and the widget a Grid, or these casts throw
        // ClassCastException.
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        elements = new ArrayList<>();
        elements_cache = new ArrayList<>();
        // A single-thread executor runs controlNewsItem and controlItem one after another, never
        // at the same time.
        pool = Executors.newSingleThreadExecutor();
        // elementsNews_Id is cleared and filled from jobs on the pool thread, so it is wrapped in
        // a synchronized list.
        elementsMenu_Id = Collections.synchronizedList(new ArrayList<String>());
        elements_Id = new ArrayList<String>();
        elementsNews_Id = Collections.synchronizedList(new ArrayList<String>());
        adapter = new GridViewAdapter();
        this.setAdapter(adapter);
        init(context);
        this.clearFocus();
    }

    protected void init(Context context) {
        super.init(context);
    }


    public SonGridView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means RefreshEvents reach the view only
        // while it is on screen.
        EventControler.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventControler.getDefault().unregister(this);
    }

    @Override
    public void notifyGrid() {
        // A column count of zero skips the rebuild, so no news pass is scheduled either.
        if (widget.colums != 0) {
            initGrid(context);
        }

    }

    private void controlNewsItem() {
        // Cleared on every run so ids from an earlier pass never linger; when the menu is showing,
        // the list stays empty.
        elementsNews_Id.clear();
        if (!AppSystem.getInstance().isShowMenu()) {
            //第一次进入菜单没有被选中时要加载默认的一级菜单
            Map<String, Boolean> map = new HashMap<String, Boolean>();//栏目是否未绑定
            List<SideiItemDto> list = PlacerUtils.getNews();//所有一级菜单
            for (int i = 0; list != null && i < list.size(); i++) {
                SideiItemDto dto = list.get(i);
                String partid = dto.getPartId();
                SideiItemDto bindDto = MenuControllerImpl.getInstance()
                        .getBindSideiItemDto(partid);
                if (bindDto == null) {
                    map.put(partid, true);
                } else {
                    map.put(partid, false);
                }
            }
            // Only non-parent items whose business is NewsColumn and whose extended JSON is
            // non-blank are checked.
            for (int i = 0; i < elements.size(); i++) {// 将此进行分类
                JHMenuItem mainItem = mainMenu.get(elements.get(i).id);
                // 判断是菜单还是二级页面
                if (mainItem != null
                        && !"1".equals(mainItem.getParentflag())) {
                    if (!TextUtils.isEmpty(mainItem.getExtended().trim())
                            && "NewsColumn".equalsIgnoreCase(mainItem
                            .getBusiness())) {
                        SideiItemDto dto = GsonUtil.parseMessage(mainItem.getExtended(),
                                SideiItemDto.class);
                        // Example: a partId missing from the map (null) or mapped to true is
                        // added, and a partId mapped to false (bound) is skipped.
                        if (map.get(dto.getPartId()) == null || map.get(dto.getPartId())) {
                            elementsNews_Id.add(elements.get(i).id);
                        }
                    }
                }
            }
        }
        // Removing the pending message first means repeated calls within one second leave a single
        // controlItem job, sent one second after the last call.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    protected void initGrid(Context context) {
        super.initGrid(context);
        getNewsItem();
    }

    private void getNewsItem() {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                controlNewsItem();
            }
        });
    }

    @Override
    public String getWidgetID() {
        return null;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Move events are consumed here and never reach the grid, so dragging cannot scroll it,
        // while down and up events still pass through for taps.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The null check covers views built by the constructors that never create an adapter.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.event = event.getEvent();
    }
}

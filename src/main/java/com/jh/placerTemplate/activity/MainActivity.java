/*
 * Builds a bottom-tab shell: it reads the "bottom" container of the layout into menu items, gets
 * one fragment per tab from components found through ImplerControl, and shows one fragment at a
 * time in fragment_container after hiding the others. fMap caches the added fragments by tag, and
 * homeId with mJHMenuItem remember the default tab that the "com.jh.ttt.broadcast" receiver
 * returns to. Tab taps arrive through the handler installed on MenuBinder, which switches
 * fragments, asks for login before message-center and shell tabs, or falls back to posting a
 * ClickEvent. init runs initView, initDatas and initHomeClick in that order, because data setup
 * writes into the views that initView finds. Event-bus callbacks handle forced logout, logout and
 * bottom-bar visibility.
 */
package com.jh.placerTemplate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.collect.manager.DataCollectManager;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.fragment.JHFragmentActivity;
import com.jh.lbscomponentinterface.interfaces.ILBSInterfaceManager;
import com.jh.mcshellComponentInterface.constants.MCShellConstants;
import com.jh.mcshellComponentInterface.constants.MCTabShellConstants;
import com.jh.mcshellComponentInterface.event.ReDrawEvent;
import com.jh.mcshellComponentInterface.event.ReDrawEventMC;
import com.jh.newsinterface.interfaces.IGetAuthority;
import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.BottomMenu;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.event.SelectEvent;
import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.publicInterfaces.IPublicRedEvent;
import com.jh.publicwebviewcomponentinterface.controller.WebviewController;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.event.BottomStateEvent;
import com.jh.templateinterface.event.CPlusLogoutEvent;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnActivityDestroyEvent;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.limit.GetAuthority;
import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.utils.GetWebUrl;
import com.jh.utils.PublicParams;
import com.jh.utils.UrlResolution;
import com.jhcplus.logincomponentinterface.constants.CPlusConstants;
import com.jhcplus.logincomponentinterface.file.CPlusSharePreference;
import com.jhcplus.logincomponentinterface.interfaces.ICPlusLogout;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主界面shell
 */
public class MainActivity extends JHFragmentActivity implements IActivityLayout {
	/**
	 * Hidden by setTabTitle for items whose URL or business calls for no header, and shown again
	 * for the others.
	 */
	private LinearLayout include_nav_return_layout1;// 头部布局关联
	// 标题控件关联，网站共用头部布局内控件
	private TextView title;
	/**
	 * Location label, shown only for a "home" business item when an LBS component was found and
	 * layoutType is not "11".
	 */
	private TextView tv_location;
	/**
	 * Id of the last item whose tab fragment was built on tap, or of the last home item tapped; a
	 * StoreInfo tab reuses its cached fragment only when tapped with this same id.
	 */
	private String menuItemId;
	// 底部内容控件关联
	private LinearLayout bottomView;
	// 中间内容控件关联
	private LinearLayout activityView;
	// 排版定义的底部控件
	private ArrayList<JHMenuItem> bottomitems = new ArrayList<JHMenuItem>();
	/**
	 * Keyed by widget id and looked up by item id in isBottomView, to tell bottom-bar items from
	 * other menu items.
	 */
	private Map<String, JHMenuItem> bottomitemsMap = new HashMap<String, JHMenuItem>();
	/**
	 * Added fragments by tag: "home" for the TabFragment, the item URL for embedded web pages, the
	 * item id for NewsColumn and ShopGoods, and the trimmed business name otherwise.
	 * onActivityResult forwards to every value.
	 */
	private Map<String, Fragment> fMap = new HashMap<String, Fragment>();
	/**
	 * True while the home TabFragment is the shown tab; a further tap on a bottom home item then
	 * refreshes it instead of switching.
	 */
	private boolean isHome;
	/**
	 * fMap key of the default tab, which the broadcast receiver shows again.
	 */
	private String homeId;
	/**
	 * Set only by reDraw(); while true, initFragment posts redraw events for MCShell and
	 * MCTabShell tabs.
	 */
	private boolean reDraw;
	private JHMenuItem mJHMenuItem;
	private BroadcastReceiver receiver;
	/**
	 * Read from appId.xml in initTabIndicator; it must be set before setTabTitle runs, since that
	 * calls equals on it.
	 */
	String layoutType;
	private ILBSInterfaceManager mLbsManager;
	private IPublicRedEvent mIPublicRedEvent;

	private IGetAuthority mGetAuthority;
	/**
	 * Taps that reach the delay check within this many milliseconds of the last accepted one are
	 * refused.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;
	private boolean defaultLoadPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this precedes
		// super.onCreate and initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		// Registers the onEventMainThread callbacks below; onDestroy unregisters them.
		EventControler.getDefault().register(this);
		// Clears the requested start tab id, so initFragment picks the shown tab from each item's
		// defaultLoad flag unless the id is set again before then.
		TemplateConstants.defaultLoad[2] = null;
		try {
			init();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// May be null when no such component exists, so every use below is null-checked.
		mIPublicRedEvent = (IPublicRedEvent) ImplerControl.getInstance()
				.getImpl("cplus", "IPublicRedEvent",
						null);
	}

	@Override
	protected void onDestroy() {
		// Drops the cached fragment references before the fragment manager is torn down with the
		// activity.
		fMap.clear();
		super.onDestroy();
		PublicParams.isLoading = false;
		EventControler.getDefault().unregister(this);
		// Removes the receiver that init registered, so it cannot call back into a destroyed
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() throws InterruptedException {
		mGetAuthority = (IGetAuthority) ImplerControl.getInstance().getImpl(
				"NewsColumn", "IGetAuthority", null);

		// initView must run first: initDatas writes titles into the views it finds and reads
		// mLbsManager.
		initView();
		initDatas();
		initHomeClick();

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// An int extra of 1 brings back the default tab: all fragments are hidden,
				// fMap[homeId] is shown, the bottom bar is reselected and the title reset.
				if ("com.jh.ttt.broadcast".equals(action)) {
					int index = intent.getIntExtra("ttt_content", 0);
					if (index == 1) {
						Fragment f = fMap.get(homeId);
						// Nothing happens when no default tab fragment was ever created.
						if (f != null) {
							hideFragment();
							getSupportFragmentManager().beginTransaction().show(f)
									.commitAllowingStateLoss();
							setSelected(mJHMenuItem.getId());
							// isHome becomes true only when the default tab is the home
							// TabFragment.
							isHome("home".equals(homeId));
							setTabTitle(mJHMenuItem);
						}
					}
				}

			}
		};
		IntentFilter filter = new IntentFilter("com.jh.ttt.broadcast");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			String url = intent.getStringExtra(GetWebUrl.WEBURL);
			final String reddot = intent.getStringExtra(GetWebUrl.MESSAGE_RED);
			// A non-empty URL extra opens a web view after a 1000 ms delay, then removes the red
			// dot named by the MESSAGE_RED extra.
			if (!TextUtils.isEmpty(url)) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						String gotoUrl = url;
						if (url.contains("&cplusAppSign") && AddressConfig.getInstance().isOwnAddress(url)) {
							CPlusSharePreference cp = CPlusSharePreference
									.getInstance(AppSystem.getInstance().getContext());
							gotoUrl = gotoUrl.replace(
									"&cplusAppSign", "&appSign="
											+ cp.getLoginAccount() + "$"
											+ cp.getLoginPassEncrypt());
						}

						WebviewController.getInstance().startJHWebview(
								MainActivity.this, "", gotoUrl, true);
						if (null != mIPublicRedEvent) {
							mIPublicRedEvent.delete(reddot);
						}

					}
				}, 1000);

			}
		} catch (Exception e) {
			// Any failure while reading the extras or scheduling the delayed task is only logged.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this activity the context that AppSystem hands out while it is in front.
		AppSystem.getInstance().setContext(this);
	}

	private void initView() {
		setContentView(R.layout.placer_template_activity_main_fragment);
		include_nav_return_layout1 = findViewById(R.id.include_nav_return_layout1);
		title = findViewById(R.id.title);
		tv_location = findViewById(R.id.tv_location);

		activityView = findViewById(R.id.activityView);
		bottomView = findViewById(R.id.bottomView);
		// May be null; showLbsView and setTabTitle then keep tv_location hidden.
		mLbsManager = (ILBSInterfaceManager) ImplerControl.getInstance().getImpl(
				"lbscomponent",
				"ILBSInterfaceManager", null);

	}

	public void showLbsView() {
		tv_location.setVisibility(mLbsManager != null ? View.VISIBLE : View.GONE);
	}

	public void hideLbsView() {
		tv_location.setVisibility(View.GONE);
	}

	private void initDatas() throws InterruptedException {
		// Fills bottomitems, which initFragment iterates, so this call must come first.
		initTabIndicator();

		initFragment();
		// 现在如果只有一个页面时，隐藏底部控件
		hideBottomView();
	}

	private void initFragment() throws InterruptedException {
		List<Fragment> l = getSupportFragmentManager().getFragments();
		// When the fragment manager reports no fragment list, a home TabFragment is added and
		// stored under "home", so the loop finds it in fMap instead of adding a second one.
		if (null == l) {
			addHomeFragment();
		}
		// The home item gets a TabFragment; every other item is mapped to a component id, an fMap
		// tag and a tabType, and only default-load items get their fragment here.
		for (JHMenuItem item : bottomitems) {

			if (item.getBusiness().trim().equals("home")) {
				Fragment tabF = null;
				if (fMap.containsKey(item.getBusiness().trim())) {
					tabF = fMap.get(item.getBusiness().trim());
				} else {
					tabF = new TabFragment();
					getSupportFragmentManager().beginTransaction()
							.add(R.id.fragment_container,tabF)
							.commitAllowingStateLoss();
					fMap.put("home", tabF);
				}

				// A non-default home tab is kept hidden; a default one is shown after hiding every
				// other fragment.
				if (!item.isDefaultLoad()) {
					isHome(false);
					getSupportFragmentManager().beginTransaction().hide(tabF)
							.commitAllowingStateLoss();
				} else {
					hideFragment();
					getSupportFragmentManager().beginTransaction().show(tabF)
							.commitAllowingStateLoss();
					isHome(true);
					homeId = "home";
					mJHMenuItem = item;
					setTabTitle(item);
				}

				// 判断是否支持tab页面跳
				if ((TemplateConstants.defaultLoad[0] != null 
						&& item.getId().equals(TemplateConstants.defaultLoad[2])) 
						|| (TemplateConstants.defaultLoad[0] == null)) {
					setTabTitle(item);
					getSupportFragmentManager().beginTransaction().show(tabF)
							.commitAllowingStateLoss();// 显示tabF
					homeId = "home";
					mJHMenuItem = item;
				}

			} else {
				// businessId picks the component for getImpl, tag is the fMap key and tabType goes
				// to getFragment; all three start as the business name. Example: business
				// "customer" gives businessId "customerService", while tag and tabType stay
				// "customer".
				String businessId = item.getBusiness().trim();
				String tag = item.getBusiness().trim();
				String tabType = item.getBusiness().trim();
				Fragment f = null;

				if (item.getBusiness().trim().equals("customer")) {
					businessId = "customerService";
				} else if (item.getBusiness().trim().equals("chatMessage")) {
					businessId = "contactPublicComponent";
				} else if (item.getBusiness().trim().equals("PavilionNet")) {
					businessId = "qgpshopsconnectcomponent";
				} else if (item.getBusiness().trim().equals("CommodityCategory")) {
					businessId = "qgpgoodssortcomponent";
				} else if (item.getBusiness().trim().equals("StoreInfo")) {
					businessId = "StoreInfo";
				} else if (item.getURL() != null
						&& (item.getURL().contains("jhFragment=1") || item.getURL()
								.contains("isfragment=1"))) {
					businessId = "normalWeb";
					tag = item.getURL();
					tabType = GsonUtil.format(item);
				} else if ("NewsColumn".equals(businessId)) {
					tag = item.getId();
					tabType = item.getExtended().trim();
				} else if (item.getBusiness().trim().equals("MessageCenter")) {
					// 判断信息中心需要传递的参数
					businessId = "MessageCenterComponent";
					if (item.isDefaultLoad()) {
						tabType = "homepage";
					}
				} else if (item.getBusiness()
						.trim()
						.equals(MCShellConstants.MCSHELL_COMPONENT_NAME)) {
					// Only after reDraw() do the shell components get told whether they are now
					// the home tab.
					if (reDraw) {
						ReDrawEventMC drawEvent = new ReDrawEventMC();
						drawEvent.setHome(item.isDefaultLoad());
						EventControler.getDefault().post(drawEvent);
					}
					if (item.isDefaultLoad()) {
						tabType = "homepage";
					}
				} else if (item.getBusiness().trim()
						.equals(MCTabShellConstants.MCTABSHELL_COMPONENT_NAME)) { // 判断如果是
																					// MCTabShell
																					// ，
																					// 加入到
																					// Fragment
																					// 中
					if (reDraw) {
						ReDrawEvent drawEvent = new ReDrawEvent();
						drawEvent.setHome(item.isDefaultLoad());
						EventControler.getDefault().post(drawEvent);
					}
					if (item.isDefaultLoad()) {
						tabType = "homepage";
					}
				} else if ("ShopGoods".equals(businessId)) {
					businessId = "ShopGoodsListcomponent";
					tag = item.getId();
					tabType = item.getExtended().trim();
				}

				// Non-default tabs get no fragment here; the click handler builds theirs on first
				// tap.
				if (item.isDefaultLoad()) {

					homeId = tag;
					mJHMenuItem = item;
					if (fMap.containsKey(tag)) {
						f = fMap.get(tag);
					} else {
						IShowFragment fragment = (IShowFragment) ImplerControl
								.getInstance()
								.getImpl(businessId, "IShowFragment", null);

						// The message-center and both shell components are asked for a fragment
						// only with tabType "homepage", which the branches above set for
						// default-load items.
						if (fragment != null
								&& !(businessId.equals("MessageCenterComponent") && !tabType
										.equals("homepage"))
								&& !(businessId
										.equals(MCShellConstants.MCSHELL_COMPONENT_NAME) && !tabType
										.equals("homepage"))
								&& !(businessId
										.equals(MCTabShellConstants.MCTABSHELL_COMPONENT_NAME) && !tabType
										.equals("homepage"))) {
							f = fragment.getFragment(tabType);
						}
						if (f != null) {
							setFragmentMenuData(item, f);
							// Added and hidden at once; the block below decides whether it is
							// shown.
							getSupportFragmentManager().beginTransaction()
									.add(R.id.fragment_container, f)
									.commitAllowingStateLoss();

							getSupportFragmentManager().beginTransaction().hide(f)
									.commitAllowingStateLoss();
							fMap.put(tag, f);
						}
					}

					// 判断是否支持主页跳转
					if (f != null) {
						// Shown when its id matches the requested start tab, or when no start tab
						// is requested; any other fragment stays hidden.
						if (item.getId().equals(TemplateConstants.defaultLoad[2])) {
							hideFragment();
							getSupportFragmentManager().beginTransaction().show(f)
									.commitAllowingStateLoss();
							setTabTitle(item);
						} else if (TemplateConstants.defaultLoad[2] == null
								&& item.isDefaultLoad()) {
							hideFragment();
							getSupportFragmentManager().beginTransaction().show(f)
									.commitAllowingStateLoss();
							setTabTitle(item);
						} else {
							getSupportFragmentManager().beginTransaction().hide(f)
									.commitAllowingStateLoss();
						}
					}
				}
			}
		}
	}
 
	/**
	 * Runs only when the manager reports no fragment list; it also sets the title to the
	 * application name.
	 */
	private void addHomeFragment() {
		Fragment tabF = new TabFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container,tabF)
				.commitAllowingStateLoss();
		getSupportFragmentManager().beginTransaction().hide(tabF).commit();
		getSupportFragmentManager().beginTransaction().show(tabF)
				.commitAllowingStateLoss();
		fMap.put("home", tabF);
		title.setText(AppSystem.getInstance().getAPPName());
	}

	private void isHome(boolean is) {
		isHome = is;
	}

	private void setTitle(JHMenuItem item) {

		boolean is = item.isDefaultLoad();
		if (is) {
			defaultLoadPage = true;

			title.setText(AppSystem.getInstance().getAPPName());

			if (!layoutType.equals("11")) {
				tv_location.setVisibility(item.getBusiness().trim().equals("home")
						&& mLbsManager != null ? View.VISIBLE : View.GONE);
			}
			Map<String, String> map = UrlResolution.URLRequest(item.getURL());
			String state = map.get("state");
			String jhWebView = map.get("jhFragment");

			if ((("jhcplus".equalsIgnoreCase(state) && "1".equals(jhWebView)) || item
					.getURL().contains("hideTitle=1"))
					|| "CommodityCategory".equals(item.getBusiness().trim())
					|| "PavilionNet".equals(item.getBusiness().trim())
					|| "more".equalsIgnoreCase(item.getBusiness().trim()) // 更多隐藏头部
					|| "ShopGoods".equalsIgnoreCase(item.getBusiness().trim())
					|| "MessageCenter".equalsIgnoreCase(item.getBusiness().trim())
					|| MCShellConstants.MCSHELL_COMPONENT_NAME
							.equalsIgnoreCase(item.getBusiness().trim())
					|| MCTabShellConstants.MCTABSHELL_COMPONENT_NAME
							.equalsIgnoreCase(item.getBusiness().trim())) {
				include_nav_return_layout1.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The item whose id equals defaultLoad[1] is titled with the application name and the others
	 * with their own name, but the title changes only when fMap holds the item under its business,
	 * URL or id.
	 */
	private void setTabTitle(JHMenuItem item) {
		boolean is = false;
		if (TemplateConstants.defaultLoad[1] != null) {
			is = TemplateConstants.defaultLoad[1].trim().equals(item.getId());
		}
		if (fMap.containsKey(item.getBusiness().trim())
				|| fMap.containsKey(item.getURL())
				|| fMap.containsKey(item.getId())) {

			if (is) {
				title.setText(AppSystem.getInstance().getAPPName());
			} else {
				title.setText(item.getName().trim());
			}

			if (!layoutType.equals("11")) {
				tv_location.setVisibility(item.getBusiness().trim().equals("home")
						&& mLbsManager != null ? View.VISIBLE : View.GONE);
			}
		}

		// The header is hidden when the URL's query map has state "jhcplus" with jhFragment "1",
		// when the URL contains hideTitle=1, or for the listed businesses. Example:
		// "...?state=jhcplus&jhFragment=1" hides it.
		Map<String, String> map = UrlResolution.URLRequest(item.getURL());
		String state = map.get("state");
		String jhWebView = map.get("jhFragment");

		if ((("jhcplus".equalsIgnoreCase(state) && "1".equals(jhWebView)) || item
				.getURL().contains("hideTitle=1"))
				|| "more".equalsIgnoreCase(item.getBusiness().trim()) // 更多隐藏头部
				|| "CommodityCategory".equals(item.getBusiness().trim())
				|| "PavilionNet".equals(item.getBusiness().trim())
				|| "ShopGoods".equalsIgnoreCase(item.getBusiness().trim())
				|| "MessageCenter".equalsIgnoreCase(item.getBusiness().trim())
				|| MCShellConstants.MCSHELL_COMPONENT_NAME.equalsIgnoreCase(item
						.getBusiness().trim())
				|| MCTabShellConstants.MCTABSHELL_COMPONENT_NAME
						.equalsIgnoreCase(item.getBusiness().trim())) {
			include_nav_return_layout1.setVisibility(View.GONE);
		} else {
			include_nav_return_layout1.setVisibility(View.VISIBLE);
		}
	}

 

	private void initTabIndicator() {
		// Must be set before any setTabTitle call, which compares it with "11".
		layoutType = AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType");
		ArrayList<Container> layout = LayoutControllerImpl.getInstance().getLayout();
		Container con = null;
		// Uses the first container whose position is "bottom" and passes each of its Widget
		// elements to initBottomData.
		for (Container container : layout) {
			if (container.position.equals("bottom")) {
				con = container;
				break;
			}
		}
		for (Object obj : con.elements) {
			if (obj instanceof Widget) {
				Widget w = (Widget) obj;
				initBottomData(w);

			}
		}
	}

	/**
	 * Only BottomMenu widgets count; the lists are cleared first, so reDraw rebuilds them instead
	 * of appending, and a later BottomMenu replaces an earlier one.
	 */
	private void initBottomData(Widget widget) {
		if (widget instanceof BottomMenu) {
			bottomitems.clear();
			bottomitemsMap.clear();

			ArrayList<Widget> widgets = widget.elements;
			HashMap<String, JHMenuItem> mainMenu = MenuControllerImpl.getInstance()
					.getMainMenu();
			boolean isHave = false;
			for (Widget wl : widgets) {
				// Keeps, in widget order, only the widget ids that exist in the main menu.
				if (mainMenu.containsKey(wl.id)) {
					JHMenuItem item = mainMenu.get(wl.id);
					bottomitems.add(item);
					bottomitemsMap.put(wl.id, item);
					if (item.getId().equals(TemplateConstants.defaultLoad[2])) {
						isHave = true;
					}
				}
			}
			// A requested start tab that is not on the bottom bar is dropped, so initFragment
			// falls back to each item's defaultLoad flag.
			if (isHave == false) {
				TemplateConstants.defaultLoad[2] = null;
			}
		}
	}

	private boolean isBottomView(JHMenuItem item) {
		return (bottomitemsMap.get(item.getId()) != null);
	}

	private void initHomeClick() {
		// Every tap returns true when it is fully handled here; otherwise
		// DefaultMenuClickHandler.click gets it.
		MenuBinder.getInstance(this).setHandler(new DefaultMenuClickHandler() {
			@Override
			public boolean click(Context context, JHMenuItem item) {
				Log.i("zjd", "on:" + System.currentTimeMillis());
				// The red dot for the tapped business is removed on every tap, before any other
				// check.
				if (mIPublicRedEvent != null) {
					mIPublicRedEvent.delete(item.getBusiness().trim());
				}
				// A true result from getAuthority ends handling with the tap consumed.
				if (GetAuthority.getInstance(MainActivity.this).getAuthority(
						item, true)) {
					return true;
				} else if (item.getParentflag() == 1) {
					Util.goRectangleTwoStage(MainActivity.this, item.getId());
					DataCollectManager
							.collectDataByCurrentServiceType(
									"0x0007",
									item == null ? null
											: item.getId());
					return true;
				} else if (item.getBusiness().equals("home")) {
					menuItemId = item.getId();
					// Tapping home again while it is shown and it is on the bottom bar refreshes
					// the TabFragment in place; otherwise it is brought to the front.
					if (isHome && isBottomView(item)) {
						Fragment f = fMap.get("home");
						if (f != null && f instanceof TabFragment) {
							((TabFragment) f).refresh();
							setSelected(item.getId());
						}
						setTabTitle(item);
					} else {

						Fragment f = fMap.get("home");
						if (f != null && f instanceof TabFragment) {
							hideFragment();
							getSupportFragmentManager().beginTransaction()
									.show(f).commitAllowingStateLoss();
							setSelected(item.getId());
							setTabTitle(item);
						}
						isHome(true);
					}
					DataCollectManager
							.collectDataByCurrentServiceType(
									"0x0007",
									item == null ? null
											: item.getId());
					return true;
				} else {
					// 判断item是否是bottomView中的
					if (isBottomView(item)) {
						String businessId = item.getBusiness().trim();
						String tag = item.getBusiness().trim();
						String tabType = item.getBusiness().trim();
						boolean isRefresh = false;// 当URL是jhFragment=1时,isRefresh=1表示刷新新的fragment，如：用户中心刷新会员信息
						if (item.getBusiness().trim().equals("customer")) {
							businessId = "customerService";
						} else if (item.getBusiness().trim()
								.equals("chatMessage")) {
							businessId = "contactPublicComponent";
						} else if (item.getBusiness().trim()
								.equals("PavilionNet")) {
							businessId = "qgpshopsconnectcomponent";
						} else if (item.getBusiness().trim()
								.equals("CommodityCategory")) {
							businessId = "qgpgoodssortcomponent";
						} else if (item.getBusiness().trim().equals("StoreInfo")) {
							businessId = "StoreInfo";
						} else if (item.getURL() != null
								&& (item.getURL().contains("jhFragment=1") || item
										.getURL().contains("isfragment=1"))) {
							if (item.getURL().contains("isRefresh=1")) {
								isRefresh = true;
							}
							businessId = "normalWeb";
							tag = item.getURL();
							tabType = GsonUtil.format(item);
						} else if ("NewsColumn".equals(businessId)) {
							tag = item.getId();
							tabType = item.getExtended().trim();
						} else if ("ShopGoods".equals(businessId)) {
							businessId = "ShopGoodsListcomponent";
							tag = item.getId();
							tabType = item.getExtended().trim();
						} else if ("MessageCenter".equals(businessId)) {
							// 判断信息中心是否登陆
							if (!ILoginService.getIntance().isUserLogin()) {
								LoginActivity.startLogin(MainActivity.this);
								return true;
							}
							businessId = "MessageCenterComponent";
							if (item.isDefaultLoad()) {
								tabType = "homepage";
							}
							removeMCenterRedPoint();
						} else if (MCShellConstants.MCSHELL_COMPONENT_NAME
								.equals(businessId)) {
							// 判断是否登陆
							if (!ILoginService.getIntance().isUserLogin()) {
								LoginActivity.startLogin(MainActivity.this);
								return true;
							}
							if (item.isDefaultLoad()) {
								tabType = "homepage";
							}

						}

						else if (MCTabShellConstants.MCTABSHELL_COMPONENT_NAME
								.equals(businessId)) {
							// 判断是否登陆
							if (!ILoginService.getIntance().isUserLogin()) {
								LoginActivity.startLogin(MainActivity.this);
								return true;
							}
							if (item.isDefaultLoad()) {
								tabType = "homepage";
							}

						}
						// Cached fragments are reused unless refresh is asked for; StoreInfo
						// reuses only when the same item is tapped again. Example: StoreInfo items
						// A and B share tag "StoreInfo"; after A is built menuItemId is A, so
						// tapping B builds a new fragment.
						if (fMap.containsKey(tag) && !isRefresh
								&& (!item.getBusiness().trim().equals("StoreInfo") || (item.getId()
										.equals(menuItemId) && item
										.getBusiness().trim().equals("StoreInfo")))) {

							Fragment f = fMap.get(tag);
							// 判断是否支持跳tab
							if (f != null) {
								hideFragment();
								getSupportFragmentManager().beginTransaction()
										.show(f).commitAllowingStateLoss();
								setSelected(item.getId());
								isHome(false);
								DataCollectManager
										.collectDataByCurrentServiceType(
												"0x0007",
												item == null ? null
														: item.getId());
								setTabTitle(item);
								return true;
							}
						} else {
							// Recorded before building, so a second tap on the same StoreInfo item
							// reuses the result.
							menuItemId = item.getId();

							IShowFragment fragment = (IShowFragment) ImplerControl
									.getInstance().getImpl(businessId,
											"IShowFragment", null);

							Fragment f = null;
							if (fragment != null) {
								f = fragment.getFragment(tabType);
							}
							if (f != null) {
								// The new fragment is added hidden, any older fragment under the
								// same tag is removed from the manager, and the cache entry is
								// replaced before the new one is shown.
								getSupportFragmentManager()
										.beginTransaction()
										.add(R.id.fragment_container, f)
										.commitAllowingStateLoss();

								getSupportFragmentManager().beginTransaction()
										.hide(f).commitAllowingStateLoss();

								if (null != fMap.get(tag)) {
									getSupportFragmentManager()
											.beginTransaction()
											.remove(fMap.get(tag))
											.commitAllowingStateLoss();
								}
								fMap.put(tag, f);

								if (f != null) {
									setFragmentMenuData(item, f);
									hideFragment();
									getSupportFragmentManager()
											.beginTransaction().show(f)
											.commitAllowingStateLoss();
									setSelected(item.getId());
									isHome(false);
									setTabTitle(item);
								}

								DataCollectManager
										.collectDataByCurrentServiceType(
												"0x0007",
												item == null ? null
														: item.getId());
								return true;
							} else if (fragment != null) {
								f = fragment.getFragment(item.getBusiness()
										.trim());
							}

							if (f != null) {
								RectangleContentActivity.fragment = f;
								Intent intent = new Intent(MainActivity.this,
										RectangleContentActivity.class);
								intent.putExtra("title", item.getName());
								startActivity(intent);
								return true;
							}
						}
						DataCollectManager.collectDataByCurrentServiceType(
								"0x0007",
								item == null ? null : item.getId());
					}

					// lastClickTime starts at 0, so the first tap passes. Example: taps at 5000 ms
					// and 5600 ms are 600 ms apart, so the second returns false.
					long currentTime = System.currentTimeMillis();
					if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
						lastClickTime = currentTime;
					} else {
						return false;
					}

					// Function items with an extended value and a business other than "contact"
					// are posted as a ClickEvent naming RectangleContentActivity for a listener to
					// open.
					if (!TextUtils.isEmpty(item.getExtended().trim())
							&& item.getType().equals("function")) {
						if (!TextUtils.isEmpty(item.getBusiness().trim())
								&& !item.getBusiness().trim()
										.equalsIgnoreCase("contact")) {
							Log.i("zjd", "news:" + System.currentTimeMillis());

							ClickEvent event = new ClickEvent("", 0);
							event.setContext(MainActivity.this);
							event.setObject(item);
							event.setClas(RectangleContentActivity.class);
							EventControler.getDefault().post(event);
							DataCollectManager.collectDataByCurrentServiceType(
									"0x0007",
									item == null ? null : item.getId());
							return true;
						}
					}

					if (item.getBusiness().trim()
							.equalsIgnoreCase("oaLogout")
							&& item.getType().equals("function")) {
						// When the CPlus logout component is missing, the tap falls through to the
						// default handler.
						ICPlusLogout iCPlusLogout = (ICPlusLogout) ImplerControl
								.getInstance().getImpl(
										CPlusConstants.CPLUS_COMPONENT_NAME,
										"ICPlusLogout", null);
						if (iCPlusLogout != null) {
							iCPlusLogout.cplusLogout(MainActivity.this);
							return true;
						}
					}

				}
				return super.click(context, item);
			}

			@Override
			public boolean click(Context context, SideiItemDto item) {
				ClickEvent event = new ClickEvent("", 0);
				event.setContext(MainActivity.this);
				event.setObject(item);
				event.setClas(RectangleContentActivity.class);
				EventControler.getDefault().post(event);
				return true;
			}
		});
	}

 

	private void hideBottomView() {
		// With a single bottom item the bar is collapsed to height 0 rather than removed, so its
		// views stay in the layout.
		if (bottomitems != null && bottomitems.size() == 1) {
			// 现在如果只有一个页面时，隐藏底部控件
			ViewGroup.LayoutParams params = bottomView.getLayoutParams();
			params.height = 0;
			bottomView.setLayoutParams(params);
		}
	}

	/**
	 * Hides every fragment the manager holds, including ones not in fMap, one transaction each;
	 * callers then show the fragment they want.
	 */
	private void hideFragment() {
		List<Fragment> list = getSupportFragmentManager().getFragments();
		if (list != null) {
			for (Fragment f : list) {
				if (f != null) {
					getSupportFragmentManager().beginTransaction().hide(f)
							.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void addActivityView(View view) {
		// Replaces the content of activityView with at most one view; a null view just clears it
		// and makes it visible.
		if (null != activityView) {
			activityView.setVisibility(View.VISIBLE);
			activityView.removeAllViews();
			if (null != view) {
				activityView.addView(view);
			}
		}
	}

 

	/**
	 * Marks every item whose business is "home" as default-load and clears the flag on the others;
	 * the id is used only in the posted SelectEvent.
	 */
	private void setSelected(String id) {
		if (bottomitems != null) {
			for (int i = 0; i < bottomitems.size(); i++) {
				if ("home".equals(bottomitems.get(i).getBusiness()
						.trim())) {
					bottomitems.get(i).setDefaultLoad(true);
				} else {
					bottomitems.get(i).setDefaultLoad(false);
				}
			}
		}

		SelectEvent event = new SelectEvent();
		event.setId(id);
		EventControler.getDefault().post(event);
	}

	/**
	 * Clears the requested start tab and runs initDatas again; fragments already in fMap are
	 * reused by their tag.
	 */
	public void reDraw() throws InterruptedException {
		reDraw = true;
		TemplateConstants.defaultLoad[2] = null;
		initDatas();
	}

	public boolean isHome() {
		return isHome;
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the launcher instead of finishing, so the shell stays in its task.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Passes the result to every cached fragment before the activity's own handling.
		Set<Map.Entry<String, Fragment>> entrySet = fMap.entrySet();
		Iterator<Map.Entry<String, Fragment>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Fragment> next = iterator.next();
			next.getValue().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a toast, starts the activity whose class name the event carries inside this package,
	 * then finishes; an unknown class name still finishes.
	 */
	public void onEventMainThread(OnActivityDestroyEvent e) {
		BaseToastV.getInstance(this).showToastShort("\u8d26\u6237\u5f02\u5730\u767b\u5f55\u8bf7\u91cd\u65b0\u767b\u5f55");
		Intent intent = new Intent();
		try {
			Class<?> clas = Class.forName(e.getClassStr());
			intent.setClass(this, clas);
			intent.setPackage(this.getPackageName());
			this.startActivity(intent);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		finish();
	}

	@Override
	public void finish() {
		String ss = null;
		try {
			ss.length();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.finish();

	}

	/**
	 * Like the handler above: shows a toast, starts the named activity and finishes.
	 */
	public void onEventMainThread(CPlusLogoutEvent e) {
		BaseToastV.getInstance(this).showToastShort("\u6ce8\u9500\u6210\u529f");
		Intent intent = new Intent();
		try {
			Class<?> clas = Class.forName(e.getClassStr());
			intent.setClass(this, clas);
			intent.setPackage(this.getPackageName());
			this.startActivity(intent);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		finish();
	}

	/**
	 * Lets other components show or hide the bottom bar.
	 */
	public void onEventMainThread(BottomStateEvent e) {
		bottomView.setVisibility(e.isShow() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 去掉信息中心的红色
	 * 
	 */
	public void removeMCenterRedPoint() {
		// Posts a MessageCenter red point with no dot and zero unread messages, for listeners to
		// update the badge.
		RedPointEvent e = new RedPointEvent("", 0);
		e.setId("MessageCenter");
		e.setRedpoint(false);
		e.setNoReadCount(0);
		EventControler.getDefault().post(e);
	}

	/**
	 * Only StoreInfo and the two shell components get the menu item as a "JHMenuItem" argument;
	 * setArguments replaces any earlier arguments.
	 */
	private void setFragmentMenuData(JHMenuItem item, Fragment f) {
		if (item.getBusiness().trim().equalsIgnoreCase("StoreInfo")
				|| item.getBusiness().trim()
						.equalsIgnoreCase(MCShellConstants.MCSHELL_COMPONENT_NAME)
				|| item.getBusiness()
						.trim()
						.equalsIgnoreCase(
								MCTabShellConstants.MCTABSHELL_COMPONENT_NAME)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("JHMenuItem", item);
			f.setArguments(bundle);
		}
	}

 
}

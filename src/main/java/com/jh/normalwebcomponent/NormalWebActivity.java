/*
 * Hosts a WebView page described by a CusTomTable passed in the launching Intent, after rewriting
 * its URL with login, session and organisation parameters. onCreate reads the intent and builds
 * the views. The first onResume then either posts a PlatformWebUrlEvent for chat-redirect links or
 * schedules initWebView through handlerLoadData, which resolves the state parameter, cookies and
 * headers and loads the page. A web-JS factory, created by reflection or falling back to
 * WebJsBaseFactory, receives a callback whose page start and finish hooks drive the title, share
 * and return buttons. Event-bus handlers, JavaScript bridges and activity results feed URLs, share
 * data and uploaded pictures back into the same WebView.
 */
package com.jh.normalwebcomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.bean.ContextDTO;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectFragmentActivity;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.download.UriEncoder;
import com.jh.common.login.DoAfterLogout;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.common.login.event.LogoutReAnonymousLoginEvent;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.ElementJudgeUtil;
import com.jh.common.utils.ElementJudgeUtil.IElementJudgeBack;
import com.jh.dependencyManage.DependencyManage;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.normalwebcomponent.dependcy.LBSReflction;
import com.jh.paymentcomponentinterface.callback.IBaseActivityName;
import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.paymentcomponentinterface.model.StorePayData;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.jh.publicwebviewcomponentinterface.event.WebViewPlatFormUrlEvent;
import com.jh.publicwebviewcomponentinterface.event.WebViewUrlEvent;
import com.jh.publicwebviewcomponentinterface.interfaces.IHideTitle;
import com.jh.publicwebviewcomponentinterface.interfaces.IPageFinishedBack;
import com.jh.publicwebviewcomponentinterface.interfaces.IShowShareBt;
import com.jh.publicwebviewcomponentinterface.interfaces.IShowShareView;
import com.jh.publicwebviewcomponentinterface.interfaces.IWebviewControl;
import com.jh.publicwebviewcomponentinterface.interfaces.IWebviewShare;
import com.jh.templateinterface.event.BottomStateEvent;
import com.jh.templateinterface.event.PlatformWebUrlEvent;
import com.jh.templateinterface.event.ShareInfoEvent;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.jh.util.LogUtil;
import com.jh.util.callback.WebJsBaseFactory;
import com.jh.util.dto.ShareInfoDto;
import com.jh.util.view.PublicClientWebView;
import com.jh.utils.GetWebUrl;
import com.jh.utils.NetUtils;
import com.jh.utils.UrlResolution;
import com.jh.utils.WebSpUtil;
import com.jh.webviewcomponent.common.IWebViewTitleChangeListener;
import com.jh.webviewcomponent.event.WebEvent;
import com.jhcplus.logincomponentinterface.interfaces.AddWebJS;
import com.jinher.commonlib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the login callback and several WebView UI hooks (hide title, share button, title
 * change, page finished) so other components can drive this screen. The anonymous WebView
 * callback, the key handler and the click handlers all read and write the same fields below.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
public class NormalWebActivity extends BaseCollectFragmentActivity implements
		OnClickListener, LoginCallback,IHideTitle,IWebviewShare,IShowShareView,IShowShareBt,IWebViewTitleChangeListener,IPageFinishedBack {
	/** 全局对象 **/
	protected PublicClientWebView publicWebView; // 加载网页的WebView
	// Updated by onPageFinished, gotoMyOrderHtml, onNewIntent and the platform URL event. The back
	// key, the return button and the title lookup all branch on it, and onDestroy empties it.
	protected String currentUrl; // 当前加载的网页Url
	// Set only when state is "jhcplus" in fragment mode, after GetWebUrl has rewritten the URL.
	// The custom_home button reloads it, and onPageFinished hides that button while this page is
	// showing.
	protected String mainUrl;
	// squareUrl and longUrl are built in the share click handler; longUrl is always squareUrl with
	// "&source=share" appended.
	protected String squareUrl;
	protected String longUrl;
	private LinearLayout webViewParent; // 放置WebView的LinearLayout
	private TextView title; // 顶部的标题栏
	private Button returnBtn; // 返回上一页的按钮
	private TextView returnTv; // 返回上一页的按钮
	private TextView tv_o2o_line; // o2o返回按钮下面的虚线
	private CusTomTable data; // 从主程序传过来的CusTomTable对象
	private ProgressDialog loadDialog; // 加载提示框
	private TextView custom_share; // 分享按钮
	private TextView custom_home;
	private TextView custom_return_home_left;
	private IshareView shareView;
	private String shareContent;
	private ShareInfoDto shareInfo;
	private ProgressBar webProgress;
	// Copy of the URL that initWebView first loads; the load-failure panel retries it with
	// refreshExtraHeaders.
	private String refreshUrl = null;
	// The first URL loaded by initWebView; shopping-cart checks and reloadFirstUrl use it rather
	// than the current page.
	private String firstUrl;

	/** 拍照片窗口 **/
	private static final int FROM_CAMERA = 101;
	// Request codes that onActivityResult uses to tell gallery picks (100) from camera shots
	// (101).
	private static final int FROM_IMAGES = 100;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	// Static list that holds each factory object added in initFactory; onDestroy removes it 3
	// seconds after teardown starts.
	private static ArrayList<Object> objects = new ArrayList<Object>();

	// Replaced with the current user id on every onResume.
	private String lastUserId; // 缓存上一次的UserId
	private ProgressDialog mDialog;

	private LinearLayout titleBar;
	
	// Built once per instance by appending a fixed path to the configured BTPAddress or
	// GoldAddress.
	private String paymentUrl = AddressConfig.getInstance().getAddress("BTPAddress")+"Mobile/Payment";
	private String paymentHYLUrl = AddressConfig.getInstance().getAddress("BTPAddress")+"Mobile/PaymentHYL";
	private String paySuccessUrl = AddressConfig.getInstance().getAddress("GoldAddress")+"Pay/Success";
	 // Filled by the "tw" JavaScript bridge (setOrderInformation) and read by the share button
	 // when the page gave no shareInfo.
	 private OrderInformationDto dto;//封装的商品信息
	private SelectPicPopupWindow mChooseImagePopWin;

	/** 请求头信息 **/
	private HashMap<String, String> extraHeaders;
	// Holds the same ApplicationContext header as extraHeaders, captured in initWebView for
	// retries and reloadFirstUrl.
	private HashMap<String, String> refreshExtraHeaders;

	private Animation loadAnimation;
	private LinearLayout loadingLL;
	private LinearLayout loadFail;
	// The "state" query parameter of the starting URL, compared case-insensitively with "jhcplus"
	// in onPageFinished.
	private String state;// 业务系统标识

	// The factory instance on which the reflective calls (setCallback, createBackPaymentDialog,
	// notifyView, destory) are executed.
	private Object webjsobj;
	
	// Only ever set to true: on the first finished page, or through the IPageFinishedBack hook.
	// The handler waits for it before loading queued URLs.
	private boolean isloading=false;
	// Control object passed as a Serializable extra; the parameterChange bridge forwards page
	// parameters to it when present.
	private IWebviewControl wVc;
	private String startUrl;
	/**
	 * 页面加载完成后加载指定的url，否则1秒后重试
	 */

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// If a page has already finished, msg.obj is loaded at once. Otherwise the same
			// handling is re-run every second until isloading turns true, so a URL sent early is
			// held rather than lost.
			if (isloading) {
				String url = (String) msg.obj;
				publicWebView.loadUrl(url);
			} else {
				// The retry calls handleMessage directly with the same Message instead of queuing
				// it, so msg.obj keeps the URL across every retry.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.handleMessage(msg);
					}
				}, 1000);
			}
		}
	};

	// Subclass hook for the anchor view of the picture-choice popup; null makes UploadPic anchor
	// the popup at custom_ll.
	protected View popWinChooseImage() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The event bus and login receiver are registered before anything else, and isFirst makes
		// the first onResume start the load. data has to be read before setContentView because the
		// view setup reads it for the return label, the title and the starting URL.
		super.onCreate(savedInstanceState);
		Log.i("webdebug", "normalOnCreate:"+System.currentTimeMillis());
		EventControler.getDefault().register(this);
		LoginReceiver.registerCallBack(this, this);

		isFirst = true;
		data = initIntentData(); // 获取从主程序传过来的CusTomTable对象
		setContentView();
		
	}

	// Builds the views, wires the buttons, creates the JS factory and reads fromType. It shows the
	// loading overlay with its animation until the callback hides it at half progress or when the
	// page finishes.
	protected void setContentView() {
		 setContentView(R.layout.normal_web);
		loadingLL = findViewById(R.id.custom_content_loading);
		loadingLL.setVisibility(View.VISIBLE);
		loadFail = findViewById(R.id.custom_content_loading_faild);
		titleBar = findViewById(R.id.tittleBar);
	    tv_o2o_line=findViewById(R.id.tv_o2o_line);
		webViewParent = findViewById(R.id.news_content);
		loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_anim);
		ImageView loadImageView = findViewById(R.id.custom_content_loading_image);
		loadImageView.startAnimation(loadAnimation);
		returnTv = findViewById(R.id.custom_return_home);
		// When the table names a class, the right-hand return label reads "确定", and onClick runs
		// that name as a JavaScript function instead of closing the screen.
		if (data != null && data.getClassName() != null && !TextUtils.isEmpty(data.getClassName().trim())) {
			returnTv.setText("确定");
		}
		custom_return_home_left = findViewById(R.id.custom_return_home_left);
		custom_share = findViewById(R.id.custom_share);
		custom_home = findViewById(R.id.custom_home);
		returnTv.setOnClickListener(this);
		custom_home.setOnClickListener(this);
		custom_return_home_left.setOnClickListener(this);
		// The share button stays only if the share element check succeeds and reflection yields a
		// share view. That view is added hidden at the bottom of webViewParent; a failed check or
		// a null view hides the button.
		ElementJudgeUtil.shareElement(new IElementJudgeBack() {
			
			@Override
			public void success() {
				shareView = ShareReflectionNormal.reflectShareView(NormalWebActivity.this);
				if (shareView != null) {
					LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.BOTTOM;
					webViewParent.addView((RelativeLayout) shareView, lp);
					((RelativeLayout) shareView).setVisibility(View.GONE);
					custom_share.setOnClickListener(NormalWebActivity.this); // 初始化
				} else {
					custom_share.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void faild(int elementType, String msg) {
				custom_share.setVisibility(View.GONE);
			}
		});
	
		
		//根据主题类型，判断是否显示title下面的虚线，主题5（O2O），显示虚线  主题6（O2OZYT）不显示虚线
		if(CommonUtils.getThemeIndex(this)==5){	
			tv_o2o_line.setVisibility(View.VISIBLE);		
		}else {
			tv_o2o_line.setVisibility(View.GONE);			
		}
		
		returnBtn = findViewById(R.id.custom_return);
		returnBtn.setVisibility(View.VISIBLE);
		returnBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The return button checks in this order: the hard-coded external host goes to
					// the order list and closes; payment pages ask for confirmation; the success
					// page calls GotoBtp in the page; anything else steps back in history or
					// closes. The share tags and shareInfo are cleared first.
					clearTag();
					shareInfo=null;
					if(!TextUtils.isEmpty(currentUrl) && (currentUrl.startsWith("https://ibsbjstar.ccb.com.cn") || currentUrl.startsWith("http://ibsbjstar.ccb.com.cn"))){
						gotoMyorderList();
						finish();
					}
					else if (!TextUtils.isEmpty(currentUrl) && 
							( currentUrl.contains("Mobile/PaymentHYL") ||currentUrl.contains("Mobile/Payment") 
							|| currentUrl.toUpperCase().contains("Pay/Payment".toUpperCase()))){
						//支付页面返回时弹出确认框
						Method createBackPaymentDialog = DependencyManage.newInstance().getMethod(
								"com.jh.util.callback.WebJsBaseFactory", "createBackPaymentDialog",Context.class);
						Object dialogObj =  DependencyManage.newInstance().execute(webjsobj, createBackPaymentDialog,NormalWebActivity.this);
						if(dialogObj!=null && dialogObj instanceof AlertDialog){
							((AlertDialog)dialogObj).show();
						}
					}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains("Pay/Success")){
						publicWebView.loadUrl("javascript:GotoBtp()");
					}else{
						// For the order-list page finish() is called without returning, so the
						// history check below still runs.
						if (!TextUtils.isEmpty(currentUrl) 
								&& (currentUrl.contains("Mobile/MyOrderList"))) {
							finish();
						}
						boolean result = publicWebView.canGoBack();
						if (result) {
							publicWebView.goBack();
						} else {
							finish();
						}
					}
					
				}
				
			
		});
		title = findViewById(R.id.custom_title);
		// The title comes from the table name, and currentUrl starts as its hrefUrl when that is
		// not empty.
		if (null != data)
			showWebViewTitle(data.getName());
		
			if (data != null && !TextUtils.isEmpty(data.getHrefUrl())) {
				currentUrl = data.getHrefUrl();
				
			}
			
		
		publicWebView = findViewById(R.id.custom_webview);
		// Images stay blocked until onPageFinished unblocks them, so text renders first.
		publicWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		publicWebView.getSettings().setBlockNetworkImage(true); // 图片延后加载
		webProgress = findViewById(R.id.webProgress);
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(
				R.layout.view_loading_video, null);
		// Needs publicWebView found first, because the factory is handed that WebView.
		initFactory(nonVideoLayout, videoLayout, loadingView);
		publicWebView.setVisibility(View.VISIBLE);
		publicWebView.setBackgroundColor(Color.WHITE);
		// The shared AddWebJS singleton holds this WebView until onDestroy calls cleanWebView.
		AddWebJS addwebviewToCplus = AddWebJS.getInstance();
		addwebviewToCplus.setWebView(publicWebView);
		loadFail.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View arg0) {
				// A retry happens only when a network is connected. It enables JavaScript, clears
				// the history, reloads refreshUrl with its headers, and swaps the failure panel
				// for the loading overlay.
				if (publicWebView != null && NetUtils.isNetworkConnected(NormalWebActivity.this)) {
					try {
				         publicWebView.getSettings().setJavaScriptEnabled(true); // 使WebView支持JS
						 publicWebView.clearHistory(); 
						 publicWebView.removeAllViews();
						publicWebView.loadUrl(refreshUrl,refreshExtraHeaders);
						loadingLL.setVisibility(View.VISIBLE);
						loadFail.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
        
		//供子类扩展
		setUploadChromeClient();
		
		getFormWhere();//取得来源
	}
	
	/***
	 * 处理从哪打开
	 */

	private int fromType = 0;
	
	private void getFormWhere() {
		Intent intent = getIntent();

		// Defaults to 0; a value of 1 makes finish() return to the message centre.
		fromType = intent.getIntExtra("fromType", 0);
		
	}
	/***
	 * 来自消息中心时关闭后回到消息中心
	 * 
	 */
	public void finish() {
		// With fromType 1, finish first starts the message-centre activity by class name with
		// CLEAR_TOP. If that class cannot be loaded, the exception is printed and the activity
		// still finishes.
		if(fromType==1) {
			try {
				Class<?> homePage = Class.forName("com.jh.messagecentercomponent.activity.MessageCenterActivity");
				Intent intent = new Intent(this,homePage);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		super.finish();
	}
	
	// Reads the extras with no null check on the Bundle. It hides the bar only in fragment mode
	// for the "onLive" or "MobileOnLive" business values, and it runs after initViewForTitle's own
	// choice, so it can override it.
	private void hiddenTitleBar(LinearLayout titleBar) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String business = bundle.getString("business");
		boolean isFragment = bundle.getBoolean("isFragment");
		if(isFragment && titleBar!=null){
			if("onLive".equals(business) || "MobileOnLive".equals(business)){
				titleBar.setVisibility(View.GONE);
			}
		}
	}
	// Reads four extras: the CusTomTable under "custom", isFragment (default false), startUrl and
	// the IWebviewControl. isFragment may later be switched on by jhFragment=1 in initWebView.
	protected CusTomTable initIntentData() {
		Intent intent = getIntent();
		CusTomTable cusTomTable = (CusTomTable) intent
				.getSerializableExtra("custom");
		isFragment = intent.getBooleanExtra("isFragment",false);
		startUrl = intent.getStringExtra("startUrl");
		wVc = (IWebviewControl) intent.getSerializableExtra("IWebviewControl");
		return cusTomTable;
	}

	protected void setUploadChromeClient() {

	}

	// Builds the callback that links page events to this screen's views, then attaches it to a
	// factory. WebJsFactory is built by reflection, and if that yields null a plain
	// WebJsBaseFactory is used. Both paths set the callback before the WebView.
	private void initFactory(final View nonVideoLayout,
			final ViewGroup videoLayout, final View loadingView) {
		IPublicClientWebViewCallback callback = new IPublicClientWebViewCallback() {

			@Override
			public void loadProgressHalf(WebView view) {
				// At half progress the loading overlay is removed, even though the page has not
				// finished yet.
				loadingLL.setVisibility(View.GONE);
			}

			@Override
			public void loadProgressFull(WebView view) {
				publicWebView.setVisibility(View.VISIBLE);
			}

			@Override
			//保存支付数据中的appId
			public void saveGoldPayData(String objectJson) {
				// Parses the payment JSON into StorePayData and stores its appId in WebSpUtil only
				// when it is not empty.
				StorePayData data = GsonUtil.parseMessage(objectJson,
						StorePayData.class);
				String appId = data.getAppId();
				if (!TextUtils.isEmpty(appId)) {
					WebSpUtil.getInstance().setCustom_appId(data.getAppId());
				}
			}

			@Override
			public void setModifyInfo(String name, String type) {
				// Records this activity's class and "customhtml" as the payment source; the name
				// and type arguments are ignored.
				WebSpUtil.getInstance().clearPayFromStatus();
				WebSpUtil.getInstance().setPayFromName(NormalWebActivity.class.getName());
				WebSpUtil.getInstance().setPayFromType("customhtml");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Replaces the failed page with an empty HTML document so the WebView's error page
				// is not seen, and shows the failure panel. showWebViewTitle maps that empty
				// document to "找不到网页".
				publicWebView.setVisibility(View.GONE);
				publicWebView.loadData("<html><head></head><body></body></html>", "text/html", "utf-8");       
				loadingLL.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Unblocks images, then passes the app id, user id and login state to the page's
				// GetAppUserInfo. The state is "1" when a user is logged in and "2" otherwise.
				publicWebView.getSettings().setBlockNetworkImage(false); // 加载图片
				String loginState;
				if (ILoginService.getIntance().isUserLogin()) {
					loginState = "1";
				} else {
					loginState = "2";
				}
				publicWebView.loadUrl("javascript:GetAppUserInfo(\"" + AppSystem.getInstance().getAppId() + "\",\""
						+ ContextDTO.getCurrentUserId() + "\",\"" + loginState + "\")", extraHeaders);
				// A page title that the URL contains (for example a title that is just the
				// address) is replaced with an empty string, so showWebViewTitle keeps the URL's
				// title parameter or the existing text.
				currentUrl = url;
				String innerTitle = view.getTitle();
				if (innerTitle != null && url.contains(innerTitle)) {
					innerTitle = "";
				}
				showWebViewTitle(innerTitle);
				loadingLL.setVisibility(View.GONE);
				publicWebView.setVisibility(View.VISIBLE);
				// In C+ mode the right-hand return label stays invisible. Otherwise, order-detail,
				// commodity-detail, goods-wall and set-mobile pages, or any page with shareInfo,
				// show the left return and share buttons; every other page shows the right return
				// label and hides share.
				if(isCPlus){
					returnTv.setVisibility(View.INVISIBLE);
				}else{
					if(! (url.contains("btp.mall-host.example/Mobile/MyOrderDetail") 
							|| url.contains("btp.mall-host.example/Mobile/CommodityDetail")
							|| url.contains("GoodsWall/Index") || url.contains("SetMobile/Index") ||url.contains("SetMobile/CommodityList") || (shareInfo != null))) {
							
						
						returnTv.setVisibility(View.VISIBLE);
						custom_return_home_left.setVisibility(View.GONE);
						custom_share.setVisibility(View.GONE);
					}else{
						returnTv.setVisibility(View.GONE);
						//显示左上角的返回按钮
						custom_return_home_left.setVisibility(View.VISIBLE);
						custom_share.setVisibility(View.VISIBLE);
					}
				}
				webProgress.setVisibility(View.GONE);
				// Releases URLs waiting in handler.
				isloading=true;
				
				// Outside fragment mode the home button is hidden. For jhcplus it shows except on
				// mainUrl, where cache and history are cleared so back cannot leave the main page.
				// Other fragment pages whose first URL is the cart go to dealShoppingCart.
				if(!isFragment){
					custom_home.setVisibility(View.GONE);
					
				}else{
					if("jhcplus".equalsIgnoreCase(state) && !currentUrl.equals(mainUrl) ){
						custom_home.setVisibility(View.VISIBLE);
					}else if("jhcplus".equalsIgnoreCase(state)){
						//清除缓存和历史记录
						publicWebView.clearCache(true);
						publicWebView.clearHistory();
						custom_home.setVisibility(View.GONE);
					}
					else if (!TextUtils.isEmpty(firstUrl)
							&& isShoppingCartUrl(firstUrl)) {
						dealShoppingCart();
					}
				}
			}
			@Override
			public void gotoMyOrderHtml() {
				// Restarts this activity class with CLEAR_TOP on the order list for the logged-in
				// user. The URL and name are also stored in WebSpUtil, and currentUrl is updated.
				Intent intent = new Intent();
				intent.setClassName(NormalWebActivity.this, NormalWebActivity.this.getClass().getName());
				CusTomTable cusTomTable = new CusTomTable();
				String url = AddressConfig.getInstance().getAddress("BTPAddress")+"Mobile/MyOrderList?user="+ILoginService.getIntance().getLoginUserId();
				String name = "我的订单";
				cusTomTable.setHrefUrl(url);
				cusTomTable.setName(name);
				intent.putExtra("custom", cusTomTable);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				WebSpUtil.getInstance().setCustom_url(url);
				WebSpUtil.getInstance().setCustom_name(name);
				startActivity(intent);
				currentUrl = url;
			}
			
			@Override
			public void shareGame() {
				
			}

			@Override
			public void addJavascriptInterfaceExt(WebView mWebView) {
				// Each bridge is exposed to page scripts under the name given beside it, for
				// example window.tw.setOrderInformation(json).
				mWebView.addJavascriptInterface(new JavascriptInterfaceOrder(),
						"tw");
				mWebView.addJavascriptInterface(new AfterSetPwpSure(),
						"afterpwprotect");
				mWebView.addJavascriptInterface(new FindbackPwpSure(),
						"findbackpwprotect");
				mWebView.addJavascriptInterface(new GetUserIdAndSessionId(),
						"getUserIdAndSessionId");
				mWebView.addJavascriptInterface(new UploadPic(), "uploadPicand");
				mWebView.addJavascriptInterface(new WebTitleNotify(), "webTitleNotify");
				mWebView.addJavascriptInterface(new ParameterChange(), "parameterChange");
			}

			@Override
			public void notifyJoin(String lotteryId) {
				
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A URL containing "active=finish" closes the screen. Otherwise the progress bar
				// shows, share state is reset on both this screen and the factory, and the title
				// bar is worked out again, so shareInfo must arrive after each page start.
				if(url.contains("active=finish")){
					finish();
				}
				else{
					webProgress.setVisibility(View.VISIBLE);
					custom_share.setVisibility(View.GONE);
					shareInfo = null;
					initViewForTitle();
					if(webjsobj != null && webjsobj instanceof WebJsBaseFactory){
						((WebJsBaseFactory)webjsobj).setShareInfo(null);
					}
					if(isFragment && !TextUtils.isEmpty(firstUrl) && isShoppingCartUrl(firstUrl)){
						dealShoppingCart();
					}
				}
				
			}
			// On the cart page both return controls are hidden and a BottomStateEvent with
			// show=true is posted. Elsewhere the controls come back and show=false is posted;
			// returnTv stays hidden if the share button is visible, so the two never show
			// together.
			private void dealShoppingCart() {
				if(isShoppingCartUrl(currentUrl)){
					returnTv.setVisibility(View.INVISIBLE);
					returnBtn.setVisibility(View.INVISIBLE);
					BottomStateEvent event = new BottomStateEvent();
					event.setShow(true);
					EventControler.getDefault().post(event);
				}
				else {
					if(custom_share.getVisibility() == View.VISIBLE){
						returnTv.setVisibility(View.GONE);
					}
					else{
						returnTv.setVisibility(View.VISIBLE);
					}
					returnBtn.setVisibility(View.VISIBLE);
					BottomStateEvent event = new BottomStateEvent();
					event.setShow(false);
					EventControler.getDefault().post(event);
				}
			}
			public void onProgressChanged(WebView view, int newProgress){
				
				// Feeds the 0–100 load progress to the top progress bar.
				webProgress.setProgress(newProgress);
				
			}
			@Override
			public void shouldOverrideUrlLoading(WebView view, String url) {
				
				// The logout URL triggers logoutFromWeb; a URL matching WEB_LOGIN_URL, compared in
				// lower case, opens the login screen; any other URL only clears the share tags.
				if (url.contains("btp.mall-host.example/mobile/?btploginout=btploginout")) {
					logoutFromWeb();   //退出登录
				} else if(url.toLowerCase().contains(WebJsBaseFactory.WEB_LOGIN_URL)){
					LoginActivity.startLogin(NormalWebActivity.this);
				} else {
					clearTag();
				}
			}

			@Override
			public void html5UploadImageListener(ValueCallback<Uri> uploadMsg) {
				// Keeps the WebView's file callback until the FILECHOOSER_RESULTCODE result
				// arrives in onActivityResult.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "文件上传"),
						FILECHOOSER_RESULTCODE);
			}
		};
		// The payment component's factory is loaded by class name; its absence makes getInstance
		// yield null, which selects the fallback below.
		Constructor<?> constructor = DependencyManage.newInstance().getConstructor(    
				"com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", Context.class);
		webjsobj = DependencyManage.newInstance().getInstance(constructor,this);
		objects.add(webjsobj);
	   if(webjsobj!=null){
		   Method setCallback = DependencyManage.newInstance().getMethod(
	    			   "com.jh.util.callback.WebJsBaseFactory", "setCallback",IPublicClientWebViewCallback.class);
	       DependencyManage.newInstance().execute(webjsobj, setCallback,callback);
	       Method initWebView = DependencyManage.newInstance().getMethod(
	    			   "com.jh.util.callback.WebJsBaseFactory", "setWebView",WebView.class);
	       DependencyManage.newInstance().execute(webjsobj, initWebView,publicWebView);   
	   }else{
			WebJsBaseFactory factory = new WebJsBaseFactory(this);
			factory.setCallback(callback);
			factory.setWebView(publicWebView);
			webjsobj = factory;
		 }
		// Sets up full-screen video with the layouts and loading view passed in from
		// setContentView.
		publicWebView.getManager().setWebChromeClientVideo(publicWebView, nonVideoLayout, videoLayout, loadingView);
	 }
	private boolean isFragment;
	// 判断是否为购物车页面
	protected boolean isShoppingCartUrl(String url) {
		// A plain substring test for the cart page path; an empty or null URL gives false.
		return !TextUtils.isEmpty(url)
				&& url.contains("btp.mall-host.example/Mobile/ShoppongCartList");
	}

	protected void onResume() {
		super.onResume();
		Log.i("webdebug", "normalOnResume:"+System.currentTimeMillis());
		// Only the first resume loads anything. Chat-redirect links are handed to the platform
		// through PlatformWebUrlEvent, whose reply arrives in
		// onEventMainThread(WebViewPlatFormUrlEvent); all other links load after 100 ms through
		// handlerLoadData.
		if (isFirst) {
			isFirst = false;
			if (data != null && !TextUtils.isEmpty(data.getHrefUrl())
					&& data.getHrefUrl().contains("state=STATE#JHChat_redirect")) {
				PlatformWebUrlEvent eventObj = new PlatformWebUrlEvent("", 0);
				eventObj.setLinkUrl(data.getHrefUrl());
				eventObj.setTitle(data.getName());
				EventControler.getDefault().post(eventObj);
			} else {
					// handlerLoadData calls initData only when currentUrl is not empty.
					handlerLoadData.sendEmptyMessageDelayed(0, 100);
			}
		}
		if (lastUserId != null)
			if (lastUserId.equals(ContextDTO.getCurrentUserId())) {

			}
		lastUserId = ContextDTO.getCurrentUserId();
	}
	
	//扩展用
	private void initViewForTitle(){
		// Applies the subclass's title-bar choice, then the live-business override in
		// hiddenTitleBar.
		if(isShowTitleBar()){
			titleBar.setVisibility(View.VISIBLE);
		}else{
			titleBar.setVisibility(View.GONE);
		}
		hiddenTitleBar(titleBar);
	}
	
	// Subclass hook; returning false hides the title bar on every page start.
	protected boolean isShowTitleBar(){
		return true;
	}
	
	// Titles are chosen in this order. Nothing changes while the table name is "签到". Next comes
	// the "title" parameter of currentUrl, then the given title unless it is empty or names the
	// mall host. Example: currentUrl ending "?title=Shop" shows "Shop" whatever the page title is.
	private void showWebViewTitle(String title) {
		if ((data != null && data.getName() != null)
				&& "签到".equals(data.getName().trim())) {
			return;
		} else {
			String titleName = analysisTitleFromUrl(currentUrl);
			if (!TextUtils.isEmpty(titleName)) {
				this.title.setText(titleName);
			} else if (this.title != null && !TextUtils.isEmpty(title)
					&& isSetTitle(title)) {
				if (title.contains("<html><head></head><body></body></html>")) {
					this.title.setText("找不到网页");
				} else {
					this.title.setText(title);
				}
			}
		}
	}
	
	
	// Rejects any title containing the hard-coded mall host text, so raw page addresses are not
	// shown as titles.
	private boolean isSetTitle(String title) {
		if (title.contains("mall-host.example")) {
			return false;
		}
		return true;
	}
	
	
	// Clears the share view's tags and slides it away; it does nothing when there is no share
	// view.
	private void clearTag() {
		if (shareView != null) {
			shareView.clearTags();
			hideShareLayout();
		}
	}

	private void initWebView() {
		// The encoded user context travels as the ApplicationContext header on the first load.
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString()); // 保存用户Session信息
		
		if(TextUtils.isEmpty(currentUrl))//为空的时候
			currentUrl=WebSpUtil.getInstance().getCustom_url();
		
		//解析地址
		if(!TextUtils.isEmpty(currentUrl)){
			// State values containing '#' skip the rewriting. jhFragment=1 switches on fragment
			// mode, and together with state "jhcplus" it also switches on C+ mode. GetWebUrl then
			// rewrites currentUrl, and mainUrl takes the rewritten value.
			Map<String, String> urlRequest = UrlResolution.URLRequest(currentUrl);
			state=urlRequest.get("state");
			if(state!=null && !state.contains("#")){
				String jhFragment = urlRequest.get("jhFragment");
				if("1".equals(jhFragment)){
					isFragment = true;
				}
				if("jhcplus".equalsIgnoreCase(state) && "1".equals(jhFragment)){
					isCPlus = true;
					returnTv.setVisibility(View.INVISIBLE);
				}
				currentUrl =GetWebUrl.getUrl(this,state,currentUrl);
				if("jhcplus".equalsIgnoreCase(state) && isFragment){
					mainUrl=currentUrl;
				}
			}
		}
		
		// Cookies are cleared before loading any page under BTPAddress; the prefix test ignores
		// case.
		if (!TextUtils.isEmpty(currentUrl)
				&& currentUrl
						.toUpperCase()
						.startsWith(
								AddressConfig.getInstance()
										.getAddress("BTPAddress").toUpperCase())) {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		}
		// Pages under MVPAddress turn on hardware acceleration for this window.
		if (!TextUtils.isEmpty(currentUrl)
				&& currentUrl
						.toUpperCase()
						.startsWith(
								AddressConfig.getInstance()
										.getAddress("MVPAddress").toUpperCase())) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// refreshUrl, refreshExtraHeaders and firstUrl are captured here for the failure retry and
		// reloadFirstUrl.
		refreshUrl = new String(currentUrl);
		refreshExtraHeaders = new HashMap<String, String>();
		refreshExtraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
		firstUrl = currentUrl;
		publicWebView.loadUrl(currentUrl, extraHeaders);
	}

	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the share panel is open, back only closes it and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && shareView != null) {
			if (((RelativeLayout) shareView).getVisibility() == View.VISIBLE) {
				((RelativeLayout) shareView).setVisibility(View.GONE);
				return true;
			}
		}
		// Runs for every key, not only back.
		clearTag();
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back follows the same order as the return button: the external host opens the order
			// list and finishes; payment pages show the confirmation dialog and consume the key.
			if(!TextUtils.isEmpty(currentUrl) && (currentUrl.startsWith("https://ibsbjstar.ccb.com.cn") || currentUrl.startsWith("http://ibsbjstar.ccb.com.cn")))
				{
					
					gotoMyorderList();
					finish();
					return super.onKeyDown(keyCode, event);
				}
			else if (!TextUtils.isEmpty(currentUrl) && ( currentUrl.contains("Mobile/PaymentHYL") ||currentUrl.contains("Mobile/Payment") || currentUrl.toUpperCase().contains("Pay/Payment".toUpperCase()))) {
				Method createBackPaymentDialog = DependencyManage.newInstance().getMethod(
						"com.jh.util.callback.WebJsBaseFactory", "createBackPaymentDialog",Context.class);
				Object dialogObj =  DependencyManage.newInstance().execute(webjsobj, createBackPaymentDialog,this);
				if(dialogObj!=null && dialogObj instanceof AlertDialog){
					((AlertDialog)dialogObj).show();
				}
				return true;
				
			}else{
				
				// The order-list and AppSquare/Check pages call finish() without returning, so the
				// history check below still runs. The success page calls GotoBtp and the cart page
				// finishes, and both consume the key.
				if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains("Mobile/MyOrderList")){
					finish();
				}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains("Pay/Success")){
					publicWebView.loadUrl("javascript:GotoBtp()");
					return true;
				}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains("AppSquare/Check")){
					finish();
				}else if (isShoppingCartUrl(currentUrl)) {
					finish();
					return true;
				}

				
			}
			
			// Otherwise back steps through WebView history or closes; either way the key is
			// consumed.
			boolean result = publicWebView.canGoBack();
			if (result) {
				publicWebView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 取消支付，跳到我的订单
	 */
	private void gotoMyorderList() {
		 // The order activity and WebJsFactory are loaded by name, and the outTradeId is read from
		 // webjsobj by reflection. paycode is always 0; outTradeId and payType 3 are added only
		 // when an id came back.
		 Intent intent = new Intent(this,DependencyManage.newInstance().getClass("com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity"));
		 System.out.println("--前往 我的订单");
		 String outTradeId = null;
		 Class webJsFactory = DependencyManage.newInstance().getClass("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory");
		 if(webJsFactory!=null){
			 Method m = DependencyManage.newInstance().getMethod(    
					 "com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "getOutTradeId", null);
			 if(m!=null){
				 outTradeId = (String) DependencyManage.newInstance().execute(webjsobj,m);
			 }
		 }
		 
		if(outTradeId == null){
			intent.putExtra("paycode", 0);
		}
		else{
			intent.putExtra("outTradeId", outTradeId);
			intent.putExtra("payType", 3);
			intent.putExtra("paycode", 0);
		}
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 获得启动NormalWebActivity的Intent **/
	public static void startNormalActivity(Context context,
			CusTomTable customTable) {
		// Uses the single-top, reorder-to-front flags instead of a new task.
		startNormalActivityNew(context, customTable,false);
	}
	public static void startNormalActivityNew(Context context,
			CusTomTable customTable, boolean startNew) {
		// A null intent means a login was required and has been started, so nothing else opens.
		Intent intent = getStartWebActivityIntent(context, customTable,startNew);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	// True from onCreate until the first onResume starts loading.
	private boolean isFirst;

	private Handler handlerLoadData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Runs on the main thread, so initWebView can touch the views.
			if (!TextUtils.isEmpty(currentUrl)) {
				initData();
			}

		}
	};

	// 重新加载首次打开的网页
	private void reloadFirstUrl(){
		// Reloads firstUrl with the headers captured at the first load, for the cart's return
		// buttons in fragment mode.
		String refreshUrl = new String(firstUrl);
		publicWebView.loadUrl(refreshUrl, refreshExtraHeaders);
	}
	
	public static Intent getStartWebActivityIntent(Context context,
			CusTomTable customTable) {
		return getStartWebActivityIntent(context, customTable, false);
	}

	// Rewrites the table's URL by kind, caches it in WebSpUtil and builds the intent. Only the
	// jhWebView, jhCordova and VIP branches can return null, and only when a login is needed and
	// the user is anonymous.
	public static Intent getStartWebActivityIntent(Context context,
			CusTomTable customTable,boolean startNew) {
		Intent intent = null;
		String url = customTable.getHrefUrl(); // 获取主程序传过来的网址
		String customStoreId = customTable.getRelationId();
		// 链接不为空时按类型拼接参数
		if (!TextUtils.isEmpty(url)) {
			// jhWebView links are rewritten only when state is absent or contains '#'. jhParams
			// names the values to inject by substring; for example jhParams=userId,appId adds
			// userId and appId, then jhParams itself is removed.
			if (url.contains("jhWebView=1")) {
				Map<String, String> params = UrlResolution.URLRequest(url);
				if (!params.containsKey("state") || params.get("state").contains("#")) {
					if (params.containsKey("jhParams")) {
						String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
						String jhParams = params.get("jhParams");
						if (jhParams.contains("userId")) {
							params.put("userId", ILoginService.getIntance().getLoginUserId());
						}
						if (jhParams.contains("appId")) {
							params.put("appId", AppSystem.getInstance().getAppId());
						}
						if (jhParams.contains("orgId")) {
							params.put("orgId", orgId);
						}
						if (jhParams.contains("changeOrg")) {
							params.put("changeOrg", orgId);
						}
						if (jhParams.contains("curChangeOrg")) {
							params.put("curChangeOrg", orgId);
						}
						if (jhParams.contains("sessionId")) {
							params.put("sessionId", ContextDTO.getCurrentSessionId());
						}
						if(jhParams.contains("account")){
							params.put("account", ContextDTO.getUserName());
						}
						if(jhParams.contains("selectCityCode")){
							String code = "";
							if(LBSReflction.getCacheCityInfo() != null){
								code = LBSReflction.getCacheCityInfo().getCode();
							}
							params.put("selectCityCode", code);
						}
						params.remove("jhParams");
					}
					// isLogin is always set to "1" or "0"; needLogin=1 with no logged-in user
					// starts login and returns null.
					if (ILoginService.getIntance().isUserLogin()) {
						params.put("isLogin", "1");
					} else {
						params.put("isLogin", "0");
						if (params != null && params.containsKey("needLogin") && params.get("needLogin").equals("1")){
							LoginActivity.startLogin(context);
							return null;
						}	
					}
					// UriEncoder rebuilds the URL from the changed parameter map.
					url = UriEncoder.appendParams(params,url);
				}
			} else if (url.startsWith(AddressConfig.getInstance().getAddress("BTPAddress"))
					|| url.contains("zph.mall-host.example")) {
				Map<String, String> mapRequest = UrlResolution.URLRequest(url);
				if (ILoginService.getIntance().isUserLogin()) {
					if (mapRequest.keySet() != null && mapRequest.keySet().size() > 0) {
						boolean hasUserId = false, hasSessionId = false, hasChangeOrg = false;
						for (String strRequestKey : mapRequest.keySet()) {
							// 判断url中是否已含有userId、sessionId、changeOrg参数
							if (strRequestKey.equalsIgnoreCase("userId")) {
								hasUserId = true;
							}
							else if (strRequestKey.equalsIgnoreCase("sessionId")) {
								hasSessionId = true;
							}
							else if (strRequestKey.equalsIgnoreCase("changeOrg")) {
								hasChangeOrg = true;
							}
						}

						// Once userId has been appended hasUserId is true, so sessionId is
						// appended whenever it is missing. Example: "…?a=1" for a logged-in user
						// becomes "…?a=1&userId=U&sessionId=S&changeOrg=O".
						if (!hasUserId) {
							url += "&userId=" + ILoginService.getIntance().getLoginUserId();
							if (!hasUserId)
								hasUserId = true;
							else
								hasUserId = false;
						}
						if (hasUserId && !hasSessionId) {
							url += "&sessionId=" + ContextDTO.getCurrentSessionId();
						}
						if (!hasChangeOrg) {
							String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
							url += "&changeOrg=" + orgId;
						}
					} else if(mapRequest.keySet() != null && mapRequest.keySet().size() == 0) {
						// With no parameters the query starts with '?' unless the URL already ends
						// with one.
						if(url.endsWith("?")) {
							url += "userId=" + ILoginService.getIntance().getLoginUserId();
						} else {
							url += "?userId=" + ILoginService.getIntance().getLoginUserId();
						}
						url += "&sessionId=" + ContextDTO.getCurrentSessionId();
						String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
						url += "&changeOrg=" + orgId;
					}
				} else {
					// Anonymous users get only changeOrg, appended with '&' or as a new query.
					if (mapRequest.keySet() != null && mapRequest.keySet().size() > 0) {
						boolean hasChangeOrg = false;
						for (String s : mapRequest.keySet()) {
							if (s.equalsIgnoreCase("changeOrg")){
								hasChangeOrg = true;
							}
						}
						if (!hasChangeOrg) {
							String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
							url += "&changeOrg=" + orgId;
						}
					} else if(mapRequest.keySet() != null && mapRequest.keySet().size() == 0){
						String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
						if(url.endsWith("?")) {
							url += "changeOrg=" + orgId;
						} else {
							url += "?changeOrg=" + orgId;
						}
					}
				}
			} else if(url.contains("jhCordova=1")){
				// Cordova links take deptName, userName, userId and appSign from the C+ login
				// preferences, chosen by substrings of jhParams.
				Map<String, String> params = UrlResolution.URLRequest(url);
				if (params.containsKey("jhParams")) {
					CPlusLoginResultSharePreference cpsp = CPlusLoginResultSharePreference
							.getInstance(context);
					String jhParams = params.get("jhParams");
					if (jhParams.contains("deptName")) {
						params.put("deptName", cpsp.getDEPT_NAME());
					}
					
					if (jhParams.contains("userName")) {
						params.put("userName", cpsp.getUserName());
					}
					
					if (jhParams.contains("userId")) {
						params.put("userId", cpsp.getUserId());
					}
					
					if (jhParams.contains("appSign")) {
						params.put("appSign", cpsp.getAppSign());
					}
					params.remove("jhParams");
				}
				if (ILoginService.getIntance().isUserLogin()) {
					params.put("isLogin", "1");
				} else {
					params.put("isLogin", "0");
					if (params != null && params.containsKey("needLogin") && params.get("needLogin").equals("1")){
						LoginActivity.startLogin(context);
						return null;
					}	
				}
				url = UriEncoder.appendParams(params,url);
			} else if(url.startsWith(AddressConfig.getInstance().getAddress("AppLableSet"))
					&& ILoginService.getIntance().isUserLogin()) {
				// Example: "…/Set" for a logged-in user becomes "…/Set?UserId=U&AppId=A"; a URL
				// already ending in '?' only gets the pairs appended.
				if(url.endsWith("?")) {
					url += "UserId=" + ILoginService.getIntance().getLoginUserId() + "&AppId=" + AppSystem.getInstance().getAppId();
				} else {
					url += "?UserId=" + ILoginService.getIntance().getLoginUserId() + "&AppId=" + AppSystem.getInstance().getAppId();
				}
			}else if(url.startsWith(AddressConfig.getInstance().getAddress("GetVIPInfoWebAddress"))){
				// Logged-in users get the apply page path appended, then changeOrg, appId, userId
				// and sessionId. Anonymous users with islogin=1 are sent to login and get null
				// back.
				if(ILoginService.getIntance().isUserLogin()){
					String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
					url += "apply/pages/index.html";
					Map<String, String> params = UrlResolution.URLRequest(url);
					params.put("changeOrg", orgId);
					params.put("appId", AppSystem.getInstance().getAppId());
					params.put("userId", ILoginService.getIntance().getLoginUserId());
					params.put("sessionId",ContextDTO.getCurrentSessionId());
					url = UriEncoder.appendParams(params,url);
				}else{
					Map<String, String> params = UrlResolution.URLRequest(url);
					if(params!=null && params.containsKey("islogin") && params.get("islogin").trim().equals("1")){
						LoginActivity.startLogin(context);
						return null;
					}
				}
			}
		}
		// Every URL except password-protect pages is cached with its name and relation id;
		// initWebView falls back to this cached URL when currentUrl is empty.
		if(url!=null && !url.contains("PasswordProtect/")){
			WebSpUtil.getInstance().clearCustom();
			WebSpUtil.getInstance().setCustom_url(url);
			WebSpUtil.getInstance().setCustom_name(customTable.getName());
			WebSpUtil.getInstance().setCustom_appId(customStoreId);
		}
	    intent = new Intent(context, NormalWebActivity.class);
		customTable.setHrefUrl(url);
		intent.putExtra("custom", customTable);
		// By default an existing instance is reused through onNewIntent; startNew starts a new
		// task instead.
		if(!startNew){
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	// Builds the same intent with no URL rewriting and no WebSpUtil caching.
	public Intent getPayIntent(Context context, CusTomTable customTable) {
		Intent intent = new Intent(context, NormalWebActivity.class);
		intent.putExtra("custom", customTable);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	/**
	 * 从相机和相册获取图片 上传图片服务器
	 */

	/** 处理拍照和选择相册图片回调 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from any request only refreshes the WebView state. Gallery, camera and
		// file-chooser results are then told apart by request code.
		if (resultCode == 1) {
			notifyWebView();
		} else if (requestCode == FROM_IMAGES) {
			try {
				// 获取图片路径的URI
				Uri selectedImage = data.getData();
				//当用户选择图片取消的时候，返回的是null
				if(selectedImage==null){
					BaseToastV.getInstance(NormalWebActivity.this).showToastShort("选择图片失败");
				}else{
					String path = GetImgPathUtil.getPath(
							NormalWebActivity.this, selectedImage);
					compressImage(path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == FROM_CAMERA) {
			try {
				Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
				uploadBitmap(myBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (requestCode == FILECHOOSER_RESULTCODE) {
	        if (mUploadMessage == null) {
	            return;
	        }
	        Uri result = null;
	        // A cancelled or failed choice still passes null, so the page's file input is
	        // released; the callback is then dropped so it is not used twice.
	        if(data!=null&&resultCode == RESULT_OK) { 
	            result = data.getData();
	        }
	        mUploadMessage.onReceiveValue(result);
	        mUploadMessage = null;
	    }
	}

	private void compressImage(String picturePath) {
		compressImage(picturePath, 1);
	}

	// 压缩失败时按加倍的采样率重试
	private void compressImage(String picturePath, int count) {
		if (TextUtils.isEmpty(picturePath)) {
			BaseToastV.getInstance(NormalWebActivity.this).showToastShort("上传失败");
		
		}else{
			try {
				
				// 获取图片尺寸
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, bmOptions);
				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;
				bmOptions.inJustDecodeBounds = false;
			
				// Integer division gives 0 for images under 200 px, so the factor is kept at least
				// 1.
				int scaleFactor = Math.max(
						Math.max(photoW / 200, photoH / 200), 1);
			
				bmOptions.inSampleSize = scaleFactor * count;
				bmOptions.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
				// The JPEG is named after the current time in milliseconds and saved in the image
				// cache.
				String saveLocation = FileCache.getInstance(
						NormalWebActivity.this).getLocalFileAbsoluteName(
						System.currentTimeMillis() + ".jpg",
						FileCache.FileEnum.IMAGE);
				File file = new File(saveLocation);
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				uploadImage(file.getAbsolutePath());

			} catch (Exception e) {
				if (count * 2 > 4) {
					BaseToastV.getInstance(NormalWebActivity.this).showToastShort("上传失败");
				} else {
					compressImage(picturePath, count * 2);
				}
			}
		
		}
	}

	/**
	 * 保存拍照图片并上传
	 * 
	 * @param bitmap
	 * @throws IOException
	 */
	private void uploadBitmap(Bitmap bitmap) throws IOException {
		// Saves the camera's "data" bitmap as a JPEG in the image cache before uploading it.
		String saveLocation = FileCache.getInstance(NormalWebActivity.this)
				.getLocalFileAbsoluteName(
						System.currentTimeMillis() + ".jpg",
						FileCache.FileEnum.IMAGE);
		File file = new File(saveLocation);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();

		uploadImage(file.getAbsolutePath());

	}

	// Shows one shared progress dialog, names the upload after the file's last path segment (or a
	// GUID name if that throws), and reports the result to the page through uploadPic.
	private void uploadImage(String localpath) {
		if(!TextUtils.isEmpty(localpath)){
			if (mDialog == null) {
				mDialog = new ProgressDialog(NormalWebActivity.this,
						"正在上传...", true);
			}
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
			String name;
			try {
				name = localpath.substring(localpath.lastIndexOf("/") + 1);
			} catch (Exception e) {
				name = GUID.getGUID() + ".jpg";
			}
			final String fileName = name;
			UpLoadService.getInstance().executeUploadTask(localpath, fileName,
					new UploadListener() {
						private float allSize;
						@Override
						public void success(String filePath, String uploadSrc) {
							mDialog.dismiss();
							// The page receives a JSON object holding the file name and the
							// uploaded address.
							JsonDto jsonDto = new JsonDto();
							jsonDto.setName(fileName);
							jsonDto.setUrl(uploadSrc);
							publicWebView.loadUrl("javascript:uploadPic('"
									+ GsonUtil.format(jsonDto) + "')");
						}
						@Override
						public void setUploadedSize(float uploadedSize) {
							// Example: total 200 and 50 uploaded shows "25%". A zero total, or
							// uploaded equal to total, shows "0%".
							if(allSize!=0&&allSize!=uploadedSize){
								mDialog.setMessage("正在上传..." + (int)(uploadedSize / allSize * 100) + "%");
							}else{
								mDialog.setMessage("正在上传...0%");
							}
						}
						
						@Override
						public void setUpAllSize(float allSize) {
							this.allSize = allSize;
						}

						@Override
						public void failed(String filePath, Exception e) {
							BaseToastV.getInstance(getApplicationContext())
									.showToastShort("上传失败 请确保网络畅通");
							mDialog.dismiss();
						}

					});
		}else{
			BaseToastV.getInstance(getApplicationContext()).showToastShort("文件不符，上传失败");
			mDialog.dismiss();
		}
	}
	// Reloads the page only when the factory's notifyView returns false; null or true leave it as
	// is.
	private void notifyWebView(){
		Method notifyView = DependencyManage.newInstance().getMethod(    
				"com.jh.util.callback.WebJsBaseFactory", "notifyView");
	    Object resultObj = DependencyManage.newInstance().execute(webjsobj, notifyView);
	    if(resultObj!=null && resultObj instanceof Boolean){
	    	boolean result = (Boolean) resultObj;
	    	if(!result){
	    		publicWebView.reload();
	    	}
	    }
	}
	private void initData() {
		initWebView();//首次打开页面
	}

	@Override
	protected void onDestroy() {
		// Teardown runs in order: dialogs dismissed, super.onDestroy, factory destroyed on the UI
		// thread, the static reference dropped 3 s later, the base activity relaunched if this was
		// the task's last activity, then the WebView marked finished and listeners unregistered.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog.cancel();
			mDialog=null;
		}
		super.onDestroy();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(webjsobj!=null){
					Method destory = DependencyManage.newInstance().getMethod(    
							"com.jh.util.callback.WebJsBaseFactory", "destory",WebView.class);
				       DependencyManage.newInstance().execute(webjsobj, destory,publicWebView);
				}
			}
		});	
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				objects.remove(webjsobj);
			}
		}, 3000);
	
		currentUrl = "";
		// 判断是否需要回到主界面
         //判断任务栈里面的activity数量
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the first running task; one activity or fewer reopens
		// IBaseActivityName.baseName with CLEAR_TOP, and any failure is ignored.
		final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
		try {
			// 小于等于一个Activity则返回到主界面
			if (tasks == null || tasks.get(0).numActivities <= 1) {
				Class<?> activityClass = Class.forName(IBaseActivityName.baseName);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, activityClass);
				startActivity(intent);
			}
		} catch (Exception e) {
	
		}

		publicWebView.setViewHasFinish(true);
		
		EventControler.getDefault().unregister(this);
		LoginReceiver.unregisterCallBack(this, this);
		AddWebJS.getInstance().cleanWebView(publicWebView);
	}

	// Toggles the share panel. Opening it fills the grid and description, then slides it up from
	// its own height over 500 ms; if it is already visible it is simply hidden.
	private void showShareLayout() {
		
		cancleButton cancleButton = new cancleButton() {
			
			@Override
			public void click() {
				hideShareLayout();
			}
		};
		ShareReflectionNormal.executeSetGridViewAndSetCancleButton(shareView,cancleButton);
		ShareReflectionNormal.setShareDes(this, shareView);
		if (((RelativeLayout) shareView).getVisibility() == View.INVISIBLE
				|| ((RelativeLayout) shareView).getVisibility() == View.GONE) {
			((RelativeLayout) shareView).setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					0, ((RelativeLayout) shareView).getHeight(), 0);
			translateAnimation.setDuration(500);
			((RelativeLayout) shareView).startAnimation(translateAnimation);
		} else
			((RelativeLayout) shareView).setVisibility(View.GONE);
	}

	// Slides the panel down over 500 ms, then restores the right-hand return label unless in C+
	// mode or while the share button is on screen.
	private void hideShareLayout() {
		if (((RelativeLayout) shareView).getVisibility() == View.VISIBLE) {
			((RelativeLayout) shareView).setVisibility(View.GONE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					0, 0, ((RelativeLayout) shareView).getHeight());
			translateAnimation.setDuration(500);
			((RelativeLayout) shareView).startAnimation(translateAnimation);
		}
		if(!isCPlus && !custom_share.isShown()){
			returnTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The right-hand label reloads the first cart page in fragment mode, runs the table's
		// className as JavaScript (for example "done" becomes javascript:done()), or finishes.
		if (v.getId() == R.id.custom_return_home) {
			if(isFragment && !TextUtils.isEmpty(firstUrl) && isShoppingCartUrl(firstUrl)){
				reloadFirstUrl();
			}else{
				if (data.getClassName() != null && !TextUtils.isEmpty(data.getClassName().trim())) {
					publicWebView.loadUrl("javascript:" + data.getClassName()
							+ "()");
				} else {
					finish();
				}
			}
		} else if (v.getId() == R.id.custom_return_home_left) {//返回左上角按钮
			if (isFragment && !TextUtils.isEmpty(firstUrl)
					&& isShoppingCartUrl(firstUrl)) {
				reloadFirstUrl();
			} else {
				finish();
			}
		} else if (v.getId() == R.id.custom_share) {
			// Sharing needs an installed app that can share. The short-URL formatter builds text
			// for each target from the shortened link.
			Boolean supported = ShareReflectionNormal
					.executeCheckSupportShare(shareView);
			if (!supported)
				BaseToastV.getInstance(getApplicationContext())
						.showToastShort("您手机上没有安装可分享的软件");
			else {
				//为了生成短网址
				shareView.setGetShortUrlContent(new IshareView.IShareShortUrlContent() {
					
					@Override
					public String getShareShortUrlContent(String shortUrl,
							String picUrl, String shareTitle, String shareContent,
							String shareMessage, String shareAppName, int shareId) {
						return ShareReflectionNormal.getShareContentStrByShareIdForBtp("",
								shortUrl, shareTitle, shareContent,
								shareMessage, shareAppName, shareId);
					}
				});
				// Page-supplied shareInfo wins. Next is the order data from the "tw" bridge, then
				// fixed low-price text for goods-wall and set-mobile pages. Each content update is
				// posted after showShareLayout so it runs once the panel is visible.
				if (shareInfo != null) {
					showShareLayout();
					Runnable queryNewsRunnable = new Runnable() {
						@Override
						public void run() {
							ShareReflectionNormal
									.setShareSquareUrl(shareView,shareInfo.getShareSquareUrl());
							HashMap<Integer, String> shareContentMap = ShareReflectionNormal
									.executeGetShareContentForNews(shareInfo.getShareUrl(),
											shareInfo.getShareTitle(),
											shareInfo.getShareContent(),
											shareInfo.getMessage(),
											shareInfo.getActionName());
							ShareReflectionNormal
									.executeSetShareContentMap(shareView,shareInfo.getShareUrl(),
											shareInfo.getShareTitle(),
											shareContentMap,
											shareInfo.getImgUrl(),
											shareInfo.getMessage(),
											shareInfo.getActionName(),
											shareInfo.getSourceType(),
											shareInfo.getShareType());
						}
					};
					handler.post(queryNewsRunnable);
				}else if(!currentUrl.contains("GoodsWall/Index") && !currentUrl.contains("SetMobile/Index") && !currentUrl.contains("SetMobile/CommodityList")){
					if (dto != null){
						// With an order id the "bought it" text and the order's view link are
						// shared; otherwise the commodity name and its view link. The two cases
						// pass different source and share type pairs.
						if(!TextUtils.isEmpty(dto.getOrderId())){
							shareContent = "我已经购买了这个商品,还不错哦,你也快去看看吧!";
							 squareUrl =
							 AppSystem.getInstance().readXMLFromAssets("ipfile.xml",
							 "BTPAddress")
							 +"Mobile/CommodityView?appId=" +dto.getAppId()+"&orderId="+dto.getOrderId()+ "&type=tuwen";
							 longUrl = squareUrl+"&source=share";
						}else{
							 shareContent = dto.getCommodityName();
							 squareUrl =
							 AppSystem.getInstance().readXMLFromAssets("ipfile.xml",
							 "BTPAddress")
							 +"Mobile/CommodityView?commodityIds=" +
							 dto.getCommodityId()+"&appId=" +dto.getAppId()+ "&type=tuwen";
							 longUrl = squareUrl+"&source=share";
						}
						showShareLayout();
						Runnable queryNewsRunnable = new Runnable() {
							@Override
							public void run() {
								if (dto != null) {
									ShareReflectionNormal.setShareSquareUrl(shareView,squareUrl);
									HashMap<Integer, String> shareContentMap = ShareReflectionNormal
											.executeGetShareContentForNews(longUrl,
													dto.getCommodityName(),
													shareContent, "", "");
									if(shareContent.contains("我已经购买了这个商品,还不错哦,你也快去看看吧!")){
										ShareReflectionNormal.executeSetShareContentMap(shareView,longUrl,
												dto.getCommodityName(),
												shareContentMap, dto.getPic(), "",
												"", 7, 1);
									}else{
										ShareReflectionNormal.executeSetShareContentMap(shareView,longUrl,
												dto.getCommodityName(),
												shareContentMap, dto.getPic(), "",
												"", 8, 2);
									}
								}
							}
						};
						handler.post(queryNewsRunnable);
					}else{
						BaseToastV.getInstance(this).showToastShort("分享失败");
					}
				}else {
					// On SetMobile/Index the user, session and app ids are removed before sharing;
					// other goods-wall pages share currentUrl as it is.
					if (currentUrl.contains("SetMobile/Index")){
						squareUrl = getSqareUrl(currentUrl);
					} else {
						squareUrl = currentUrl;
					}
					longUrl = squareUrl+"&source=share";
					showShareLayout();
					Runnable queryNewsRunnable = new Runnable() {
						@Override
						public void run() {
								ShareReflectionNormal.setShareSquareUrl(shareView,squareUrl);
								HashMap<Integer, String> shareContentMap = ShareReflectionNormal
										.executeGetShareContentForNews(longUrl,
										"你从没见过的低价",
										"厂家直营，绝对正品，绝对低价", "", "");
								
									ShareReflectionNormal.executeSetShareContentMap(shareView,longUrl,
											"你从没见过的低价",
											shareContentMap, "", "","", 18, 8);
								
						}
					};
					handler.post(queryNewsRunnable);
				}
			}
		} else if (v.getId() == R.id.btn_take_photo) {// 拍照
			// The popup is dismissed before the camera or gallery opens; results come back under
			// FROM_CAMERA or FROM_IMAGES.
			mChooseImagePopWin.dismiss();
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, FROM_CAMERA);

		} else if (v.getId() == R.id.btn_pick_photo) {// 相册
			mChooseImagePopWin.dismiss();
			// 激活系统图库，选择一张图片
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(getImage, FROM_IMAGES);
		} else if (v.getId() == R.id.custom_home) {
			// Loads mainUrl without extra headers, and only when it is set.
			if(!TextUtils.isEmpty(mainUrl)){
				publicWebView.loadUrl(mainUrl);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reached through the single-top launch flags; the new hrefUrl loads directly, without
		// initWebView's rewriting or headers.
		CusTomTable cusTomTable = (CusTomTable) intent
				.getSerializableExtra("custom");
		if (cusTomTable != null) {
			currentUrl = cusTomTable.getHrefUrl();
			title.setText(cusTomTable.getName());
			publicWebView.loadUrl(currentUrl);
		}
		super.onNewIntent(intent);
	}

	// Both password-protection bridges simply close the screen.
	public class FindbackPwpSure {
		@JavascriptInterface
		public void gotoPayGold() {
			finish();
		}

	}

	public class AfterSetPwpSure {
		@JavascriptInterface
		public void gotoMyorderlist() {
			finish();
		}

	}

	// Returns "userId,sessionId" only while currentUrl is one of the app's own addresses. An
	// anonymous user is sent to login and gets an empty string.
	public class GetUserIdAndSessionId {
		@JavascriptInterface
		public String getUserIdAndSessionId() {
			String s ;
			if (!AddressConfig.getInstance().isOwnAddress(currentUrl)) {
				return "";
			}
			if (ILoginService.getIntance().isUserLogin()) {
				s = ILoginService.getIntance().getLoginUserId() + "," + ContextDTO.getCurrentSessionId();
			} else {
				LoginActivity.startLogin(NormalWebActivity.this);
				s = "";
			}
			return s;
		}

	}

	// Strips userId, sessionId and srcAppId values in lower-case 8-4-4-4-12 hex form. A
	// "?name=id&" match becomes "?" so the next parameter stays first; an id that is the only
	// parameter after '?' is not matched.
	private String getSqareUrl(String url) {
		return url.replaceAll("&userId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll("\\?userId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&", "\\?")
				.replaceAll("&sessionId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll("\\?sessionId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&", "\\?")
				.replaceAll("&srcAppId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}", "")
				.replaceAll("\\?srcAppId=[a-f0-9]{8}(\\-[a-f0-9]{4}){3}\\-[a-f0-9]{12}&", "\\?");

	}
	// User snapshot that login() serialises with GsonUtil for the page's LoginNotifyJSNew.
	static class WebUserInfoDto{

		private String userId;
		private String appId;
		private String orgId;
		private String changeOrg;
		private String curChangeOrg;
		private String sessionId;
		private String account;
		private String selectCityCode;
		private int isLogin;
		
		/**
		 * orgId, changeOrg and curChangeOrg all take the orgId from appId.xml. The city code is
		 * empty when no city is cached, and isLogin is 1 or 0.
		 */
		public static WebUserInfoDto createWebUserInfo() {
			WebUserInfoDto dto = new WebUserInfoDto();

			dto.setAccount(ContextDTO.getUserName());
			dto.setAppId(AppSystem.getInstance().getAppId());
			String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
			dto.setChangeOrg(orgId);
			dto.setCurChangeOrg(orgId);
			dto.setOrgId(orgId);
			dto.setUserId(ILoginService.getIntance().getLoginUserId());
			dto.setSessionId(ContextDTO.getCurrentSessionId());
			
			String code = "";
			if(LBSReflction.getCacheCityInfo() != null){
				code = LBSReflction.getCacheCityInfo().getCode();
			}
			dto.setSelectCityCode(code);
			
			if (ILoginService.getIntance().isUserLogin()) {
				dto.setIsLogin(1);
			} else {
				dto.setIsLogin(0);
			}
			return dto;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}


		public String getAppId() {
			return appId;
		}


		public void setAppId(String appId) {
			this.appId = appId;
		}


		public String getOrgId() {
			return orgId;
		}


		public void setOrgId(String orgId) {
			this.orgId = orgId;
		}


		public String getChangeOrg() {
			return changeOrg;
		}


		public void setChangeOrg(String changeOrg) {
			this.changeOrg = changeOrg;
		}

		public String getCurChangeOrg() {
			return curChangeOrg;
		}

		public void setCurChangeOrg(String curChangeOrg) {
			this.curChangeOrg = curChangeOrg;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getSelectCityCode() {
			return selectCityCode;
		}

		public void setSelectCityCode(String selectCityCode) {
			this.selectCityCode = selectCityCode;
		}

		public int getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(int isLogin) {
			this.isLogin = isLogin;
		}

		
		
		
	}

	@Override
	public void logout(String userId) {

	}

	@Override
	public void login(String userId, boolean isAnon) {
		// The page is told about the new login only while it is on one of the app's own addresses.
		if (publicWebView != null && AddressConfig.getInstance().isOwnAddress(currentUrl)) {
			publicWebView
					.loadUrl("javascript:LoginNotifyJSNew('" + GsonUtil.format(WebUserInfoDto.createWebUserInfo())
							+ "')");
		}
		if (isAnon) {
			LogUtil.println("current is isAnon State");
		} else {
			LogUtil.println("current is Login State");
		}
	}

	private ValueCallback<Uri> mUploadMessage;
	private final int FILECHOOSER_RESULTCODE = 10023;
	private boolean isCPlus;

	// Ignored while the logout dialog is already showing. When the task completes, successfully or
	// not, the page's user info is cleared and the login screen opens.
	private void logoutFromWeb() {
		if(loadDialog!=null&&loadDialog.isShowing()){
			return;
		}else{
			if (loadDialog == null) {
				loadDialog = new ProgressDialog(this);
				loadDialog.setMessage("正在注销..");
			}
			loadDialog.show();
			logout(NormalWebActivity.this, new DoAfterLogout() {
				@Override
				public void doAfterLogout() {
					loadDialog.dismiss();
					if (publicWebView != null)
						publicWebView.loadUrl("javascript:clearUserInfo()");
					Intent intent = new Intent();
					intent.setClass(NormalWebActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
		}
		
	}

	public void onEventMainThread(WebEvent event) {
		// The event text is loaded as a URL, typically a "javascript:" call.
		if (publicWebView != null && !TextUtils.isEmpty(event.getJsToWeb())) {
			publicWebView.loadUrl(event.getJsToWeb());
		}
	}

	public void onEventMainThread(WebViewPlatFormUrlEvent event) {
		// Reply to the chat-redirect event posted in onResume: success loads the returned URL at
		// once through handlerLoadData, and failure shows the failure panel.
		loadingLL.setVisibility(View.GONE);
		if (event.isSuccess()) {
			if (publicWebView != null && !TextUtils.isEmpty(event.getUrl())) {
				currentUrl = event.getUrl();
				handlerLoadData.sendEmptyMessage(0);
			}
		} else {
			loadFail.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(ShareInfoEvent event) {
		// onPageStarted resets shareInfo, so this event only lasts if it arrives after the page
		// has started.
		if (!TextUtils.isEmpty(event.getShareInfo())) {
			shareInfo = null;
			shareInfo = GsonUtil.parseMessage(event.getShareInfo(), ShareInfoDto.class);
		}
	}

	public void onEventMainThread(WebViewUrlEvent event) {
		if (publicWebView != null && !TextUtils.isEmpty(event.getWebUrl())) {
			// Goes through handler so the URL waits until a page has finished loading.
			Message msg = new Message();
			msg.obj = event.getWebUrl();
			handler.handleMessage(msg);
		}
	}

	// 清除登录信息后重新匿名登录
	private void logout(final Activity context, final DoAfterLogout afterLogout) {
		// Runs on the background executor. It clears the login flags, session and account, sets a
		// fixed organisation id and identity -1, logs out of the socket and logs in again
		// anonymously. afterLogout runs on both success and failure.
		BaseTask logoutTask = new BaseTask() {
			@Override
			public void doTask() throws JHException {
				SharedPreferencesUtil.getInstance().saveLoginTag(false);
				SharedPreferencesUtil.getInstance().setOrgApp(false);
				SharedPreferencesUtil.getInstance().saveOrgId("00000000-0000-0000-0000-000000000000");
				SharedPreferencesUtil.getInstance().saveUserIdentity(-1);
				SharedPreferencesUtil.getInstance().doClearSession();
				SharedPreferencesUtil.getInstance().doClearAccount();
				try {
					SocketApi.getInstance(context).logoutUser();
					ILoginService.getIntance().reAnonymousLogin(context, true,
							ILoginService.getIntance().getLoginUserId(), new ILoginService.AnonyLoginCallBack() {
								@Override
								public void success() {
									LogoutReAnonymousLoginEvent event = new LogoutReAnonymousLoginEvent();
									EventControler.getDefault().post(event);
								}

								@Override
								public void fail() {

								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void success() {
				super.success();
				afterLogout.doAfterLogout();
			}

			@Override
			public void fail(String errorMessage) {
				afterLogout.doAfterLogout();
				super.fail(errorMessage);
			}
		};
		ConcurrenceExcutor.getInstance().addTask(logoutTask);
	}
	
	// Serialised to the name and url pair passed to the page's uploadPic.
	class JsonDto {
		private String name;
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	public class JavascriptInterfaceOrder {
		@JavascriptInterface
		public void setOrderInformation(String orderInformation) {
			System.out.println("--获取到商品信息：" + orderInformation);
			// Empty text leaves the previous order data in place.
			if (!TextUtils.isEmpty(orderInformation)) {
				dto = GsonUtil.parseMessage(orderInformation,OrderInformationDto.class);
			}
		}
	}
	
	public class UploadPic {
		@JavascriptInterface
		public void addPicand() {
			// Bridge calls arrive off the main thread, so the popup is created and shown on the UI
			// thread; it is created once and not shown twice.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mChooseImagePopWin == null) {
						mChooseImagePopWin = new SelectPicPopupWindow(
								NormalWebActivity.this, NormalWebActivity.this);
					}
					if(!mChooseImagePopWin.isShowing()){
						mChooseImagePopWin.showAtLocation(popWinChooseImage() == null ? findViewById(R.id.custom_ll)
								: popWinChooseImage(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			});
		}
	}

	public class WebTitleNotify{
		@JavascriptInterface
		public void titleNotify(){
			// Re-reads the WebView's current title on the UI thread and applies the usual title
			// rules.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(publicWebView != null){
						showWebViewTitle(publicWebView.getTitle());
					}
				}
			});
		}
	}
	
	public class ParameterChange{
		@JavascriptInterface
		public void changeParameter(final String... parameter){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(wVc != null){
						wVc.changeParameter(parameter);
					}
				}
			});
		}
	}
	 
	// Returns the first query parameter whose trimmed name is "title", or null when the URL is
	// null or has none.
	public String analysisTitleFromUrl(String url) {
		String title = null;
		if (url != null) {
			Uri uri = Uri.parse(url);
			Set<String> queryParameterNames = UriEncoder.getQueryParameterNames(uri);
			if (queryParameterNames != null) {
				for (String key : queryParameterNames) {
					if (!TextUtils.isEmpty(key) && key.trim().equals("title")) {
						title = uri.getQueryParameter(key);
						break;
					}
				}
			}
		}
		return title;
	}

	@Override
	public void onPageFinished() {
		// Lets an outside page-finished signal release URLs queued in handler.
		isloading=true;
	}

	@Override
	public void onChange(String title) {
		// Empty titles are ignored.
		if(!TextUtils.isEmpty(title)){
			showWebViewTitle(title);
		}else if(!TextUtils.isEmpty(title)){
			showWebViewTitle(title);
		}
		
	}

	@Override
	public void showShareBt() {
		
	}

	@Override
	public void hideShareBt() {
		// Restores the return label like hideShareLayout, then hides the panel without animation.
		if(!isCPlus && !custom_share.isShown()){
			returnTv.setVisibility(View.VISIBLE);
		}
		((RelativeLayout) shareView).setVisibility(View.GONE);
	}

	@Override
	public void hideTitle() {
		title.setVisibility(View.GONE);
	}

	@Override
	public void showTitle() {
		title.setVisibility(View.VISIBLE);	
	}


	@Override
	public void showShareView(String shareWebPageUrl, String shareTitle,
			HashMap<Integer, String> content, String shareImageUrl,
			String shareMessage, String shareAppName, int sourceType, int shareType,
			IshareView.IShareShortUrlContent iShareShortUrlContent) {
	}

	@Override
	public void doShare(String shareUrl, String shareTitle,
			String shareKeyContent, String shareNoKeyContent, String shareRule,
			String shareIconUrl, String rrMessage, int sourceType, int shareType) {
	}

}

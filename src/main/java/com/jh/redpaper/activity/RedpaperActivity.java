/*
 * Shows one red-packet web page in a WebView and handles back navigation for the wallet pages.
 * onCreate reads the url, title and "from" tag from the Intent, adds any values requested by the
 * jhParams query parameter, builds the views and share panel, and then loads the page with an
 * ApplicationContext header. Four JavaScript bridges let the page open sharing, the gold page, the
 * login page, or read the user id and session. currentUrl, updated as the page navigates, decides
 * what the back button and hardware back key do and which URL a retry reloads.
 */
package com.jh.redpaper.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.download.UriEncoder;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactredpapercomponentinterface.IRedPaperManager;
import com.jh.net.NetStatus;
import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.jh.redpaper.jsinterface.GotoLocalGoldMain;
import com.jh.redpaper.jsinterface.GotoLocalLoginPage;
import com.jh.redpaper.jsinterface.ShowRedpaper2Share;
import com.jh.redpaper.reflect.RedpaperReflectManager;
import com.jh.util.view.PublicClientWebView;
import com.jh.utils.NetUtils;
import com.jh.utils.UrlResolution;
import com.jinher.commonlib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * 类描述: 红包三级页面 <br>
 * 功能详细描述:
 */
public class RedpaperActivity extends BaseCollectActivity implements View.OnClickListener {

	private String url;
	private String titleStr;
	/**
	 * Time of the last "no network" toast. Starting at 1 means the first toast always shows,
	 * because the current time minus 1 is far above 2000.
	 */
	private long lastTime = 1;
	/**
	 * Sent with the first load and with every retry from fail2click.
	 */
	Map<String, String> extraHeaders = new HashMap<String, String>();

	private LinearLayout loadingLL;
	private LinearLayout loadFail;
	private ImageView returnBtn;
	private TextView title;
	private PublicClientWebView mWebView;
	private ProgressBar webProgress;
	/**
	 * 分享内容的容器
	 */
	private LinearLayout redpaper_content_share_ll_addview;
	/**
	 * 标记是否有分享
	 */
	private boolean hasShare = false;
	/**
	 * 分享的view
	 */
	private View shareView;
	/**
	 * Set to the start URL, then to each URL passed to shouldOverrideUrlLoading. Back handling,
	 * retry and the user-id bridge all read it.
	 */
	private String currentUrl;
	/**
	 * getStringExtra returns null when "from" is absent, so this can become null, and the code
	 * compares it with "notice".equals for that reason.
	 */
	private String fromWhere = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.redapaperhtml);
		// The Intent is read before initView because the title comes from titleStr. initShareView
		// runs before initWebView because the redpaper bridge is given shareView and hasShare by
		// value when it is created.
		getDateFromPrePage();
		initView();
		initShareView();
		initWebView();
	}

	private void initView() {
		loadingLL = findViewById(R.id.redpaper_content_loading);
		loadFail = findViewById(R.id.redpaper_content_loading_faild);
		loadFail.setOnClickListener(this);
		returnBtn = findViewById(R.id.iv_retu);
		returnBtn.setOnClickListener(this);
		title = findViewById(R.id.tv_title);
		mWebView = findViewById(R.id.redpaper_webview);
		webProgress = findViewById(R.id.webProgress);
		redpaper_content_share_ll_addview = findViewById(R.id.redpaper_content_share_ll_addview);
		title.setText(getTitleStr());
	}

	/**
	 * 初始化webView相关
	 */
	private void initWebView() {

		/**
		 * 设置webView进度条LoadingProgress
		 */
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webProgress.setProgress(newProgress);
			}
		};
		WebViewClient viewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The full-screen loading layout is hidden once the first page starts, and the
				// thin progress bar takes over until onPageFinished.
				loadingLL.setVisibility(View.GONE);
				webProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The WebView is replaced with the failure layout, and tapping that layout runs
				// fail2click.
				mWebView.setVisibility(View.GONE);
				loadingLL.setVisibility(View.GONE);
				loadFail.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Records the target URL and returns the default result, which lets the WebView
				// load the URL itself.
				currentUrl = url;
				return super.shouldOverrideUrlLoading(view, url);
			}
		};

		mWebView.setWebViewClient(viewClient);
		mWebView.setWebChromeClient(chromeClient);

		addRedJsInterface(mWebView);
		extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
		mWebView.loadUrl(url, extraHeaders);
		currentUrl = url;

	}

	private void addRedJsInterface(WebView webView) {
		// JavaScript reaches these objects as window.redpaper, redpaper_gold, redpaper_login and
		// getUserIdAndSessionId.
		webView.addJavascriptInterface(new ShowRedpaper2Share(shareView, hasShare, mWebView, this, redpaper_content_share_ll_addview),
				"redpaper");
		webView.addJavascriptInterface(new GotoLocalGoldMain(this),
				"redpaper_gold");
		webView.addJavascriptInterface(new GotoLocalLoginPage(this),
				"redpaper_login");
		webView.addJavascriptInterface(new GetUserIdAndSessionId(), "getUserIdAndSessionId");
		
		
	}



	/**
	 * 调起分享view
	 */
	public void initShareView() {

		// The share component is used only when it is a View. It is added to the share container,
		// its cancel button closes the panel, and its content callback shows a toast either when
		// no app can share or when the device is offline.
		IshareView sv = RedpaperReflectManager.getShareView(this);
		if (sv != null && sv instanceof View) {
			hasShare = true;
			shareView = (View) sv;
			redpaper_content_share_ll_addview.addView(shareView);

			RedpaperReflectManager.setGridView(shareView, 3, 10);
			RedpaperReflectManager.setShareViewCancelButton(shareView,
					cancelButtonListener);
			RedpaperReflectManager.setShareContentEvent(shareView,
					new ShareContentEvent() {
						@Override
						public void getShareContent() {
							if (NetStatus.hasNet(RedpaperActivity.this)) {
								Object objFlag = RedpaperReflectManager
										.getShareSupportStatus(shareView);
								// Sharing counts as supported unless the component returns an
								// actual Boolean false.
								boolean flag = true;
								if (objFlag != null
										&& objFlag instanceof Boolean)
									flag = (Boolean) objFlag;
								if (!flag) {

									Toast.makeText(RedpaperActivity.this,
											"您手机上没有安装支持分享的软件",
											Toast.LENGTH_SHORT).show();
								}
							} else {
						/*
						 * 防止toast 弹多个
						 */
								if (System.currentTimeMillis() - lastTime > 2000) {
									Toast.makeText(RedpaperActivity.this,
											"没有网络，无法分享内容",
											Toast.LENGTH_SHORT).show();
									lastTime = System.currentTimeMillis();
								}
							}
						}
					});
		} else {
			// 查不到分享组件，分享view用空的View代替
			shareView = new View(this);
		}
	}

	/**
	 * 分享框的取消按钮的事件
	 */
	cancleButton cancelButtonListener = new cancleButton() {

		@Override
		public void click() {
			hideShareView();
		}
	};

	/**
	 * 点击返回按钮隐藏分享框
	 */
	private void hideShareView() {

		// Works only while the container is visible. It hides both views and plays a 500 ms slide
		// down by the share view's height.
		if (redpaper_content_share_ll_addview.getVisibility() == View.VISIBLE) {
			shareView.setVisibility(View.GONE);
			redpaper_content_share_ll_addview.setVisibility(View.GONE);
			// 隐藏动画
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
					shareView.getHeight());
			ta.setDuration(500);
			shareView.startAnimation(ta);
		}
	}

	private void getDateFromPrePage() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			// getCurrentUrl runs before the title is read, so the URL loaded is the expanded one.
			url = getCurrentUrl(url);
			titleStr = intent.getStringExtra("name");
			fromWhere = intent.getStringExtra("from");
		}
	}


    private String getCurrentUrl(String gotoUrl) {
		// jhParams names the parameters to add; each is found by a substring test on its value.
		// For example, "?jhParams=userId,orgId" adds userId and sets orgId, changeOrg and
		// curChangeOrg all to the orgId read from appId.xml. jhParams is removed, and the map and
		// original URL are passed to UriEncoder.appendParams. Without jhParams the URL is returned
		// unchanged.
		Map<String, String> map = UrlResolution.URLRequest(gotoUrl);
		if (map.containsKey("jhParams")) {// jhParams中列出需要拼装到链接上的参数
			String orgidvalue = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
			String jhParams = map.get("jhParams");
			if (jhParams.contains("userId")) {
				map.put("userId", ILoginService.getIntance().getLoginUserId());
			}
			if (jhParams.contains("appId")) {
				map.put("appId", AppSystem.getInstance().getAppId());
			}
			if (jhParams.contains("orgId")) {
				map.put("orgId", orgidvalue);
				map.put("changeOrg", orgidvalue);
				map.put("curChangeOrg", orgidvalue);
			}
			if (jhParams.contains("sessionId")) {
				map.put("sessionId", ContextDTO.getCurrentSessionId());
			}
			map.remove("jhParams");
			return UriEncoder.appendParams(map, gotoUrl);
		} else {
			return gotoUrl;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loadFail) {
			fail2click();
		} else if (v == returnBtn) {
			return2Click();
		}

	}

	/**
	 * 返回按钮
	 */
	private boolean return2Click() {
		// Read once, before any branch navigates, so every branch below uses the same value.
		boolean goBack = mWebView.canGoBack();

		// Both sides are upper-cased, so the wallet path checks ignore case.
		if ("notice".equals(fromWhere)) {// 从消息点击进来的红包页面
			if (!TextUtils.isEmpty(currentUrl)
					&& currentUrl.toUpperCase().contains(
					("/Wallet/RemindWallet").toUpperCase())) {
				// From a notice, the RemindWallet page closes and then opens the ad list.
				finish();
				doReflect2ADlist();// 在三级页面调用广告列表的方法
				return true;
			} else if (!TextUtils.isEmpty(currentUrl)
					&& currentUrl.toUpperCase().contains(
					("Wallet/WalletDetail").toUpperCase())) {// 红包领取成功/WalletDetail
				// This branch does not return, so it continues into the shared go-back-or-finish
				// step below.
				finish();
			}
		} else {// 不是消息过来的红包wap
			if (!TextUtils.isEmpty(currentUrl)
					&& currentUrl.toUpperCase().contains(
					("/Wallet/RemindWallet").toUpperCase())) {
				// Outside a notice, RemindWallet steps back in web history while there is any, and
				// closes only at the first page.
				if (goBack) {
					mWebView.goBack();
				} else {
					finish();
				}
				return true;
			} else if (!TextUtils.isEmpty(currentUrl)// 红包领取成功，三级页面跳转Wallet
					&& currentUrl.toUpperCase().contains(
					("Wallet/WalletDetail").toUpperCase())) {// finish三级页面，然后跳转二级页面

				// After a successful claim, this page closes and a new instance opens the wallet
				// list with "from" set to "web".
				finish();
				String other = AddressConfig.getInstance().getAddress("Advertisement") + "Wallet/WalletList?";// 红包
				String adlist = AddressConfig.getInstance().getAddress("Advertisement") + "Wallet/RemindWallet?";
                String title = "红包";
                //启动二级页面
				Intent intent = new Intent(this, RedpaperActivity.class);
				intent.putExtra("url", other);
				intent.putExtra("name", title);
				intent.putExtra("from", "web");
				startActivity(intent);
				return true;


			}
		}

		// Shared step: go back in the page history, or close and relaunch the app if this was its
		// only activity.
		if (goBack) {
			mWebView.goBack();
		} else {
			// 如果webview回退到最开始的url,回退到当前activity的上一个Activity
			finish();
			dealStartApp(currentUrl);
		}
		return true;

	}

	private void fail2click() {
		// Nothing happens when offline. The loading layout shown here is hidden again by
		// onPageStarted.
		if (mWebView != null && NetUtils.isNetworkConnected(this)) {
			try {
				mWebView.loadUrl(currentUrl, extraHeaders);
				mWebView.setVisibility(View.VISIBLE);
				loadingLL.setVisibility(View.VISIBLE);
				loadFail.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void dealStartApp(String url) {
		List<ActivityManager.RunningTaskInfo> infos = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningTasks(2);
		if (infos != null) {
			ActivityManager.RunningTaskInfo info = infos.get(0);
			if (info.numActivities > 1) {
				return;
			}
		}
		Intent serActivityIntent = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		serActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(serActivityIntent);
	}
	
	private void doReflect2ADlist() {
		// 通过反射找个包打开广告List
		IRedPaperManager mRedPaperManager = (IRedPaperManager) ImplerControl
				.getInstance().getImpl("redPagerComponent",
						"IRedPaperManager", null);
		if (mRedPaperManager != null) {
			mRedPaperManager.startAdList();
		} else {
			System.out.println("--doReflect2ADlist error");
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key closes an open share panel first; otherwise return2Click runs, and because
		// it always returns true the key is always consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (redpaper_content_share_ll_addview.getVisibility() == View.VISIBLE) {
				hideShareView();
				flag = true;
			} else {
				flag = return2Click();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private String getTitleStr() {
		// Null becomes "" so the title view never gets null.
		return titleStr == null ? "" : titleStr;
	}
	/**
	 * 处理url
	 * 
	 * @param s 待拼接参数的地址
	 */
	private String handAddress(String s, String id) {

		// Appends raw values to s without encoding, so s must already end in "?" or "&". isAnnon
		// stays true unless a user is logged in.
		String appId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getUserId();

		TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = telephonyMgr.getDeviceId();
		String os = "android";

		String msgId = id;// 消息ID
		String appName = AppSystem.getInstance().getAPPName();
		String changeOrg = "00000000-0000-0000-0000-000000000000";
		boolean isAnnon = true;
		if (ILoginService.getIntance().isUserLogin() == true) {
			isAnnon = false;
		}
		s = s + "userId=" + userId + "&appId=" + appId + "&isAnnon=" + isAnnon
				+ "&deviceId=" + deviceId + "&os=" + os + "&msgId=" + msgId
				+ "&curChangeOrg=" + changeOrg + "&appName=" + appName;
		return s;
	}


	/**
	 * 获取当前的用户id,sessionId
	 */
	public class GetUserIdAndSessionId {
		/**
		 * Returns "" when currentUrl is not one of the app's own addresses. Otherwise it returns
		 * "userId,sessionId" for a logged-in user, or opens the login page and returns "".
		 */
		@JavascriptInterface
		public String getUserIdAndSessionId() {
			String userIdAndSessionId = "";
			if (!AddressConfig.getInstance().isOwnAddress(currentUrl)) {
				return userIdAndSessionId;
			}
			if (ILoginService.getIntance().isUserLogin()) {
				userIdAndSessionId = ILoginService.getIntance().getLoginUserId() + "," + ContextDTO.getCurrentSessionId();
			} else {
				//跳登录页面
				LoginActivity.startLogin(RedpaperActivity.this);
			}
			return userIdAndSessionId;
		}
	}
	

}

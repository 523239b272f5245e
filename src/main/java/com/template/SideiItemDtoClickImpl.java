/*
 * Handles a click on a side-menu item. It first checks that the item's column exists locally. If
 * the item carries an authority group, it then checks login and organisation permissions, fetching
 * them in the background when they are not cached yet. openItem then picks a destination from the
 * link URL: a web page for chat-redirect links, a workflow or diary screen for "moduleType" links
 * once the OA account is known, a web page with added parameters for mall, marketing or "jhparams"
 * links, or else the activity class carried by the event. Callbacks and dealOrgAuthManage read the
 * activity stored by the latest click, so a later click replaces the activity that pending
 * callbacks use.
 */
package com.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.DependencyManage.NormalWebComponentReflection;
import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.collect.manager.DataCollectManager;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.appmanager.BaseRootActivity;
import com.jh.common.bean.ContextDTO;
import com.jh.common.download.UriEncoder;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.dependencyManage.DependencyManage;
import com.jh.net.NetworkUtils;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.company.bean.CompanyRes;
import com.jh.news.company.bean.ReqCompanyDTO;
import com.jh.news.company.task.CompanyTask;
import com.jh.news.company.task.ITaskCallBack;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.limit.util.LimitInfoSpUtil;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.limit.callback.IGetUserGroupDataCallback;
import com.jh.templateinterface.limit.dto.JurisdictionLimitGroupItem;
import com.jh.templateinterface.limit.dto.ReturnAppGroupDTO;
import com.jh.templateinterface.limit.task.GetUserGroupDataTask;
import com.jh.templateinterface.limit.util.OrgAuthPreferencesManger;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.utils.UrlResolution;
import com.jhc6.diarycomponentinterface.constants.DiaryModuleType;
import com.jhc6.diarycomponentinterface.interfaces.IStartDiaryComponentActivity;
import com.jhc6.publicinterface.constants.AuthListener;
import com.jhc6.publicinterface.interfaces.IC6InfoManager;
import com.jhc6.workflowcomponetinterface.constants.C6WorkFlowConstants;
import com.jhc6.workflowcomponetinterface.constants.WFModuleType;
import com.jhc6.workflowcomponetinterface.interfaces.IStartWorkFlowActivity;
import com.jinher.commonlib.R;
import com.plug_in.PlatformPlug_in;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SideiItemDtoClickImpl {

	/**
	 * Message code sent to mHandler when the OA account lookup fails; the handler turns it into a
	 * "not a company OA user" toast.
	 */
	public static final int C6GETINFOFAILD = 0x1002;
	private Activity context;
	private ConcurrenceExcutor concurrenceExcutor;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates this object, and the failure toast posted from onFailure is shown on that
	 * thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == C6GETINFOFAILD) {
				showToast("非本公司OA用户,无法使用");
			}
		}
	};

	/**
	 * Resolved once per instance; doActionSwitch checks each component for null, so an absent
	 * component makes its menu entries do nothing.
	 */
	private IStartWorkFlowActivity iStartWorkFlowActivity = (IStartWorkFlowActivity) ImplerControl
			.getInstance().getImpl(C6WorkFlowConstants.C6WorkFlow,
					"IStartWorkFlowActivity", null);

	private IStartDiaryComponentActivity iStartDiaryComponentActivity = (IStartDiaryComponentActivity) ImplerControl
			.getInstance().getImpl("diarycomponent",
					"IStartDiaryComponentActivity", null);

	/**
	 * When this is null, openItem skips the moduleType branch entirely and the link falls through
	 * to the remaining URL checks.
	 */
	private IC6InfoManager ic6InfoManager = (IC6InfoManager) ImplerControl
			.getInstance().getImpl(
					"c6publiccomponent",
					"IC6InfoManager",
					null);

	public void executeClickEvent(ClickEvent event) {
		this.context = (Activity) event.getContext();
		if (concurrenceExcutor == null) {
			// Created lazily with 5 as its constructor argument and kept for later clicks on the
			// same instance; it runs the organisation-permission fetch.
			concurrenceExcutor = new ConcurrenceExcutor(5);
		}
		SideiItemDto itemDto = (SideiItemDto) event.getObject();
		// Only items with a part id are checked against the local column table; a missing row
		// means the column was not granted, and the toast shows the menu item's navigate note, or
		// the no_authority string when the note is blank.
		if (!TextUtils.isEmpty(itemDto.getPartId())) {
			JHMenuItem menuItem = (JHMenuItem) MenuControllerImpl.getInstance()
					.getBindSideiItemDto(itemDto.getPartId());
			SideiItemDto item = OneLevelColumnHelper.getInstance().select(
					itemDto.getPartId());
			if (item == null) {
				showToast(TextUtils.isEmpty(menuItem.getNavigateNote().trim()) ? AppSystem.getInstance().getContext().getResources().getString(R.string.no_authority) : menuItem.getNavigateNote().trim());
				return;
			}
			// Records the click under event code "0x0006" with the part id, after the column check
			// has passed.
			DataCollectManager.collectDataByCurrentServiceType(
					"0x0006",
					itemDto == null ? null : itemDto.getPartId());
		}

		// The authority group is a JSON list of group items; any non-empty value requires login
		// plus a matching organisation group before the item opens.
		String authGroup = itemDto.getAuthorityGroup();
		if (!TextUtils.isEmpty(authGroup)) {
			JHMenuItem menuItem = (JHMenuItem) MenuControllerImpl.getInstance()
					.getBindSideiItemDto(itemDto.getPartId());
			if (!ILoginService.getIntance().isUserLogin()) {
				showToast(TextUtils.isEmpty(menuItem.getNavigateNote().trim()) ? AppSystem.getInstance().getContext().getResources().getString(R.string.no_authority) : menuItem.getNavigateNote().trim());
				return;
			}
			List<JurisdictionLimitGroupItem> list = GsonUtil.parseList(
					authGroup, JurisdictionLimitGroupItem.class);
			if (list == null || list.size() <= 0) {
				showToast(TextUtils.isEmpty(menuItem.getNavigateNote().trim()) ? AppSystem.getInstance().getContext().getResources().getString(R.string.no_authority) : menuItem.getNavigateNote().trim());
				return;
			}
			// If organisation permissions are already cached, they are checked right away.
			// Otherwise, with a network connection, a background fetch runs and this method
			// returns; its callback re-checks and opens the item. Without a network, the check
			// uses whatever is cached.
			if (OrgAuthPreferencesManger.getInstances().isOrgAuthObtain(context)) {
				if (!dealOrgAuthManage(list)) {
					return;
				}
			} else {
				if (NetworkUtils.isNetworkAvailable(context)) {
					((BaseActivity) context).showLoading("组织权限获取中...");
					final GetUserGroupDataTask taskGroup = new GetUserGroupDataTask();
					taskGroup
							.setCallback(new IGetUserGroupDataCallback() {

								@Override
								public void onSucess(List<ReturnAppGroupDTO> groupIds) {
									((BaseActivity)context).hideLoading();
									// Success and failure both run the same check, so a failed
									// fetch still lets through users whose permissions were cached
									// earlier.
									if (dealOrgAuthManage(list)) {
										openItem(event, itemDto);
									}
								}

								@Override
								public void onFail() {
									((BaseActivity)context).hideLoading();
									if (dealOrgAuthManage(list)) {
										openItem(event, itemDto);
									}
								}

							});
					concurrenceExcutor.addTask(taskGroup);
					return;
				} else {
					if (!dealOrgAuthManage(list)) {
						return;
					}
				}
			}
		}

		// Reached when the item has no authority group or the synchronous permission check passed.
		openItem(event, itemDto);
	}

	/**
	 * Chat-redirect links open in the web component, found through reflection by class name; if
	 * that class cannot be found, nothing happens. Users who are not logged in are sent to login
	 * instead.
	 */
	private void openItem(ClickEvent event, SideiItemDto itemDto) {
			if (!TextUtils.isEmpty(itemDto.getLinkUrl()) && itemDto.getLinkUrl().contains("state=STATE#JHChat_redirect")) {

			if(!ILoginService.getIntance().isUserLogin()){
				LoginActivity.startLogin(context);
			}else {
				CusTomTable cusTomTable = new CusTomTable();
				cusTomTable.setHrefUrl(itemDto.getLinkUrl());
				cusTomTable.setName(itemDto.getPartName());
				Class<?> clz = DependencyManage.newInstance().getClass("com.jh.normalwebcomponent.NormalWebActivity");
				if(null != clz){
					Method method = DependencyManage.newInstance().getMethod("com.jh.normalwebcomponent.NormalWebActivity",
							"startNormalActivity",Context.class,CusTomTable.class);
					DependencyManage.newInstance().execute(clz,method,context,cusTomTable);
				}
			}
		} else {
			String moduleType = getLinkUrlParam(itemDto.getLinkUrl());
			if (moduleType != null && ic6InfoManager != null
					&& (WFModuleType.moduleTypeExist(moduleType) || DiaryModuleType.moduleTypeExist(moduleType))) {

				// An empty account id means the OA account has not been loaded. For a logged-in
				// user it is fetched from the network and the screen opens on success; otherwise
				// login starts and the screen is not opened afterwards.
				if (TextUtils.isEmpty(ic6InfoManager.getAccountId())) {
					if (ILoginService.getIntance().isUserLogin()) {
						if (context instanceof BaseRootActivity) {
							((BaseRootActivity) context).showLoading("OA帐号信息验证中...");
						}
						ic6InfoManager.getC6AccountInfoFromNet(context,
								new AuthListener() {
									@Override
									public void onSuccess() {
										if(context instanceof BaseRootActivity){
											((BaseRootActivity) context).hideLoading();
										}
										doActionSwitch(context, moduleType.trim());

									}

									@Override
									public void onFailure() {
										if (context instanceof BaseRootActivity) {
											((BaseRootActivity) context).hideLoading();
										}
										mHandler.sendEmptyMessage(C6GETINFOFAILD);

									}
								});
					} else {
						LoginActivity.startLogin(context);
					}
				} else {
					doActionSwitch(context, moduleType.trim());
				}
			}

			//更多商品商城跳转
			else if (itemDto.getLinkUrl() != null && itemDto.getLinkUrl().contains("linkmall=1")) {
				CusTomTable cusTomTable = new CusTomTable();
				String url = itemDto.getLinkUrl();
				if (ILoginService.getIntance().isUserLogin()) {
					// Appends with "&", so it assumes the link already has a query string. For
					// example, "…?linkmall=1" becomes
					// "…?linkmall=1&type=tuwen&user=<userId>&SrcType=35&SrcTagId=<appId>". When
					// logged out, "user=" is left empty.
					url = url + "&type=tuwen&user=" + ContextDTO.getUserId() + "&SrcType=35" +
							"&SrcTagId=" + AppSystem.getInstance().getAppId();
				} else {
					url = url + "&type=tuwen&user=" + "&SrcType=35" +
							"&SrcTagId=" + AppSystem.getInstance().getAppId();
				}
				cusTomTable.setHrefUrl(url);
				cusTomTable.setName("");
				Log.i("menuclick", "normalstart:" + System.currentTimeMillis());
				NormalWebComponentReflection.executeStartHtmlActivity(context, cusTomTable);
			}
			else if (itemDto.getPartName().equalsIgnoreCase("产品营销")) {
				CusTomTable cusTomTable = new CusTomTable();
				String url = itemDto.getLinkUrl();
				if (ILoginService.getIntance().isUserLogin()) {
					url = url + "&type=tuwen&user=" + ContextDTO.getUserId() + "&SrcType=35" +
							"&SrcTagId=" + AppSystem.getInstance().getAppId();
				} else {
					url = url + "&type=tuwen&user=" + "&SrcType=35" +
							"&SrcTagId=" + AppSystem.getInstance().getAppId();
				}
				cusTomTable.setHrefUrl(url);
				cusTomTable.setName("产品营销");
				NormalWebComponentReflection.executeStartHtmlActivity(context, cusTomTable);
			}
			//带参跳转链接
			else if (itemDto.getLinkUrl() != null && itemDto.getLinkUrl().contains("jhparams")) {
				CusTomTable cusTomTable = new CusTomTable();
				String url = itemDto.getLinkUrl();
				// The "jhparams" value lists keywords, found by substring match, and only a value
				// containing "needLogin" triggers filling. Each keyword found adds or overwrites
				// that parameter with the current user id, app id, organisation id read from
				// appId.xml, or session id.
				Map<String, String> params = UrlResolution.URLRequest(url);
				String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
				String jhParams = params.get("jhparams");
				if(jhParams != null && jhParams.contains("needLogin")){
					if(!ILoginService.getIntance().isUserLogin()){
						LoginActivity.startLogin(context);
						return;
					}
					if(jhParams.contains("userId")){
						params.put("userId",ILoginService.getIntance().getLoginUserId());
					}
					if(jhParams.contains("appId")){
						params.put("appId",AppSystem.getInstance().getAppId());
					}
					if(jhParams.contains("hasContext")){

					}
					if(jhParams.contains("changeOrg")){
						params.put("changeOrg", orgId);
					}

					if(jhParams.contains("sessionId")){
						params.put("sessionId",ContextDTO.getCurrentSessionId());
					}
					// "jhparams" is removed only in the needLogin case; otherwise it is passed on
					// unchanged in the rebuilt URL.
					params.remove("jhparams");
				}
				// Rebuilds the link from the possibly changed parameter map before it is handed to
				// the web component.
				url = UriEncoder.appendParams(params,url);
				cusTomTable.setHrefUrl(url);
				cusTomTable.setName(itemDto.getPartName());
				NormalWebComponentReflection.executeStartHtmlActivity(context, cusTomTable);
			}
			else {
				// Fallback: starts the activity class carried by the event and passes the whole
				// item as the "fragment" extra. The Intent is built with the application context
				// but started from the clicked activity.
				Intent intent = new Intent(AppSystem.getInstance()
						.getContext(), event.getClas());
				intent.putExtra("fragment", itemDto);
				context.startActivity(intent);
				Log.i("menuclick", "newsStart:" + System.currentTimeMillis());
			}
		}
	}

	/**
	 * Compares the trimmed module id against each known model id in turn. The three attendance ids
	 * share one screen, which receives the matching module type. Any id not matched shows a
	 * "module not open" toast.
	 */
	private void doActionSwitch(Activity context, String moduleDesc) {
		if(WFModuleType.WF_TODO.getModelId().equals(moduleDesc)){
			if(null != iStartWorkFlowActivity){
				iStartWorkFlowActivity.startWorkFlowToDoActivity(context);
			}
		} else if(WFModuleType.WF_COMPLETED.getModelId().equals(moduleDesc)){
			if(null != iStartWorkFlowActivity){
				iStartWorkFlowActivity.startWorkFlowDealtActivity(context);
			}
		} else if(WFModuleType.WF_START.getModelId().equals(moduleDesc)){
			if(null != iStartWorkFlowActivity){
				iStartWorkFlowActivity.startWorkFlowStartActivity(context);
			}
		}  else if(DiaryModuleType.DIARY_WRITE.getModelId().equals(moduleDesc)){
			if(null != iStartDiaryComponentActivity){
				iStartDiaryComponentActivity.startDiaryWriteActivity(context);
			}
		} else if(DiaryModuleType.DIARY_MANAGE.getModelId().equals(moduleDesc)){
			if(null != iStartDiaryComponentActivity){
				iStartDiaryComponentActivity.startMyDiaryListActivity(context);
			}
		} else if(WFModuleType.IHRM_ATTENDANCEEVECTION.getModelId().equals(moduleDesc)
				|| WFModuleType.IHRM_ATTENDANCELEAVE.getModelId().equals(moduleDesc)
				|| WFModuleType.IHRM_ATTENDANCEOUT.getModelId().equals(moduleDesc)){
			if(null != iStartWorkFlowActivity){
				iStartWorkFlowActivity.startIHRMWorkFlowActivity(context,
						WFModuleType.getModuleTypeByParam(moduleDesc));
			}
		} else {
			Toast.makeText(context, "对不起，该模块未开放...", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadCompanyNumber(final Context mContext, final String link, final String btnname) {
		// Requests company details for the registered app id on the shared executor. On success it
		// caches the company name and logo under the returned app id, then opens the internal
		// office page with the given link, button name and current theme index. Failure is
		// ignored.
		ReqCompanyDTO companyDTO = new ReqCompanyDTO();
		companyDTO.setAppid(PlatformPlug_in.getInstance().getRegisterAppId());
		ConcurrenceExcutor concurrenceExcutor = ConcurrenceExcutor.getInstance();
		concurrenceExcutor.start();
		concurrenceExcutor.addTask(new CompanyTask(companyDTO, new ITaskCallBack() {
			@Override
			public void success(Object obj) {
				if (obj != null && obj instanceof CompanyRes) {
					CompanyRes res = (CompanyRes) obj;
					if (res != null) {
						LimitInfoSpUtil.getInstance(mContext.getApplicationContext()).setLogoName(mContext.getApplicationContext(), res.getAppId(), res.getName());//缓存企业号名称
						LimitInfoSpUtil.getInstance(mContext.getApplicationContext()).setLogoUrl(mContext.getApplicationContext(), res.getAppId(), res.getLogourl());//缓存企业号logo
						PlatformPlug_in.getInstance().internalOffice(mContext, link, btnname, CommonUtils.getThemeIndex(mContext));
					}
				}
			}

			@Override
			public void fail(Object obj) {
			}
		}));
	}

	/**
	 * 显示toast
	 */
	private void showToast(String str) {
		// Uses the application context, not the clicked activity, to show the toast.
		BaseToastV.getInstance(
				AppSystem.getInstance().getContext()).showToastShort(
				str);
	}

	/**
	 * @Description 功能描述及用法：获取webview跳转参数
	 */
	public String getLinkUrlParam(String linkUrl) {
		if (!TextUtils.isEmpty(linkUrl)
				&& linkUrl.startsWith("http://?moduleType=")) {
			String[] splits = linkUrl.split("=");
			if (splits != null) {
				if (splits.length == 2) {
					return splits[1];
				}
			}
		}
		return null;
	}

	/**
	 * Owners always pass without a toast. Other users pass only if cached organisation permissions
	 * are valid and at least one group id in the list matches; an empty list therefore fails. A
	 * failure shows a "no permission for this column" toast, and the return value tells callers
	 * whether to open the item.
	 */
	private boolean dealOrgAuthManage(List<JurisdictionLimitGroupItem> list) {
		boolean hasAuth = false;
		if (NewsApplication.isOwner) {
			hasAuth = true;
		} else {
			if (OrgAuthPreferencesManger.getInstances().checkOrgAuth(context)) {
				for (JurisdictionLimitGroupItem groupItem : list) {
					if (OrgAuthPreferencesManger.getInstances()
							.checkOrgAuthById(context, groupItem.getGroupId())) {
						hasAuth = true;
						break;
					}
				}
			}
			if (!hasAuth) {
				showToast("您无权限查看此栏目");
			}
		}
		return hasAuth;
	}
}

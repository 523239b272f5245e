/*
 * Shows the current user's message-center list: a ListView of group message rows that is loaded in
 * the background, updated by event-bus events and login broadcasts, and given a long-press dialog
 * for pinning or deleting a row. Construction inflates the layout, builds the dialog and queues
 * the database query. Attaching registers with EventControler and a LocalBroadcastManager
 * receiver; detaching unregisters both and posts a destroy event with the same code that was
 * posted at init. The adapter holds the rows shown, database helpers are changed alongside it, and
 * notifyListView switches between the list and the empty view by adapter count.
 */
package com.jh.messagecentercomponent.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.CheckUpdateView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponent.activity.GroupMessageActivity;
import com.jh.messagecentercomponent.adapter.MessageCenterAdapter;
import com.jh.messagecentercomponent.database.BusinessGroupMessageDBHelper;
import com.jh.messagecentercomponent.database.BusinessGroupRedPointDBHelper;
import com.jh.messagecentercomponent.database.BusinessMessageDBHelper;
import com.jh.messagecentercomponent.event.MessageCenterRefreshEvent;
import com.jh.messagecentercomponent.interfaces.ICallBack;
import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;
import com.jh.messagecentercomponent.model.BusinessGroupRedPointDTO;
import com.jh.messagecentercomponent.task.QueryBusinessGroupMessageTask;
import com.jh.messagecentercomponent.utils.FaceConversionUtil;
import com.jh.messagecentercomponent.utils.MCGlobalVariable;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDestroyEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.interfaces.IData;
import com.jh.messagecentercomponentinterface.interfaces.MessageCenterConstants;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.publiccomtactinterface.event.NotifyExitGruoupEvent;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 消息中心view层
public class MessageCenterView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, IData {
	private ListView message_center_view_lv;
	private Context context;
	//业务消息列表
	private List<BusinessGroupMessageDTO> groupMessageList = new ArrayList<BusinessGroupMessageDTO>();
	//消息中心业务数据适配器
	private MessageCenterAdapter adapter;
	
	/**
	 * Read from ContextDTO in initData and used as the user key for the database lookups in
	 * onItemClick and the message-notify handler.
	 */
	private String userId;
	/**
	 * Decimal string of this view's hashCode; it tags the init and destroy events, the query task
	 * and the click event's msg.
	 */
	private String code;
	private View mNoMessage;

	private TextView title;
	private TextView mTop;
	private TextView mDel;
	/**
	 * One dialog reused for every long press; the row being acted on travels in title's tag.
	 */
	private Dialog builder;
	
	public MessageCenterView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public MessageCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
	}
	
	private void initView() {
		// Computed before any event is posted, so the init and destroy events carry the same code.
		code = hashCode() + "";
		EventControler.getDefault().post(new MessageCenterInitEvent(code, 0));
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Passing this as root attaches the inflated children directly to this LinearLayout.
		View view = mInflater.inflate(R.layout.message_center_view, this);
		message_center_view_lv = view
				.findViewById(R.id.message_center_view_lv);
		mNoMessage = view.findViewById(R.id.rl_no_message);
		// Hidden until notifyListView first decides between list and empty view.
		mNoMessage.setVisibility(GONE);
		
		message_center_view_lv.setOnItemClickListener(this);
		message_center_view_lv.setOnItemLongClickListener(this);
		adapter = new MessageCenterAdapter(context);
		adapter.setMessages(groupMessageList);
		message_center_view_lv.setAdapter(adapter);
		
		// Must run before any long press, since onItemLongClick and onClick use title, mTop, mDel
		// and builder.
		initAlert();
		initData();
		
	}

	public void initData() {
		// Re-read on each call, so a login broadcast of type 1 reloads for whichever user is now
		// current.
		userId = ContextDTO.getCurrentUserId();
		QueryBusinessGroupMessageTask task = new QueryBusinessGroupMessageTask(context,code, new ICallBack<List<BusinessGroupMessageDTO>>() {

			@Override
			public void success(List<BusinessGroupMessageDTO> t) {
				// A null result leaves the current rows and empty-view state as they were; fail
				// only re-evaluates the empty view.
				if (t != null) {
					FaceConversionUtil.preLoadEmoji(context, t);
					// The field is replaced, so onItemClick and the login receiver then use the
					// newly loaded list.
					groupMessageList = t;
					adapter.setMessages(groupMessageList);
					adapter.notifyData();
					notifyListView();
				}
			
			}

			@Override
			public void fail(List<BusinessGroupMessageDTO> t) {
				notifyListView();
				
			}
		});
		ConcurrenceExcutor.getInstance().addTask(task);
	
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister calls in onDetachedFromWindow; the receiver uses the
		// application-wide context from AppSystem.
		EventControler.getDefault().register(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("Login_save_userinfo");
		filter.addAction("com.jh.login.broadcast");
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext());
		mLocalBroadcastManager.registerReceiver(receiver, filter);
	}
	
	/**
	 * Unregisters first, then posts the destroy event, so this view does not receive its own
	 * destroy event.
	 */
	@Override
	protected void onDetachedFromWindow() {
		EventControler.getDefault().unregister(this);
		LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext()).unregisterReceiver(receiver);
		EventControler.getDefault().post(
				new MessageCenterDestroyEvent(code, 0));
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		BusinessGroupMessageDTO groupMessageDTO = groupMessageList.get(position);
		// Marks the row read before dispatching, whichever branch is taken.
		upDateGroupRedPoint(groupMessageDTO);
		String groupId = groupMessageDTO.getGroupId();
		// Default-group rows are single business messages dispatched as an event; any other group
		// opens GroupMessageActivity.
		if (MessageCenterConstants.DEFAULT_GROUP_ID.equals(groupId)) {
			String businessJson = BusinessMessageDBHelper.getInstance(getContext()).queryBusinessJson(userId,groupId,
					groupMessageDTO.getMessageId());
			BusinessMessageClickEvent  event = new BusinessMessageClickEvent();
			// The cast requires this view to have been created with an Activity context.
			event.setContext((Activity) context);
			event.setJson(businessJson);
			event.setMsg(code);
			// For the update message a CheckUpdateView is constructed and the event's json is
			// replaced by the message id itself.
			if (groupMessageDTO.getMessageId().equals(MessageCenterConstants.UPDATEMESSAGEID)) {
				new CheckUpdateView(context);
				event.setJson(groupMessageDTO.getMessageId());
			}
			// postEventPro's boolean decides the outcome: when it is false, a short toast is shown
			// instead.
			boolean handled = EventControler.getDefault().postEventPro( event);
			if (!handled) {
				BaseToastV.getInstance(context).showToastShort("没有集成相关组件");
			}
		} else  {
			Intent intent = new Intent(context, GroupMessageActivity.class);
			// The cached spannable is cleared before the DTO goes into the Intent extras.
			groupMessageDTO.setSpannableString(null);
			intent.putExtra("businessGroupDto", groupMessageDTO);
			context.startActivity(intent);

		}
	}
	
	// 接收消息通知事件
	public void onEventMainThread(MessageNotifyEvent event) {
		String msgCode = event.getMsgCode();
		// Only codes in MCGlobalVariable.msgCodeList, or "shengjicode" in any letter case, are
		// handled.
		if (suitMessageCenter(msgCode)) {
			BusinessGroupDTO groupDTO = MCGlobalVariable.map.get(msgCode);
			if (groupDTO == null) {
				// With no registered group, only the exact string "shengjicode" leads to work; a
				// differently cased match ends here without change.
				if (msgCode.equals("shengjicode")) {
					BusinessMessageDTO messageDTO = BusinessMessageDBHelper
							.getInstance(context).queryLastBusinessMessage(
									userId, MessageCenterConstants.DEFAULT_GROUP_ID);
					if (messageDTO != null) {
						System.out.println("dbg messagecenterview 查询到升级消息");
						BusinessGroupMessageDTO gdto = bMsg2groupMessage(messageDTO);
						gdto.setDefaultId(R.drawable.gp);
						refreshView(gdto);
					} else {
						System.out.println("dbg messagecenterview 没有查询到升级消息");
					}

				}
			} else {
				// Registered group: take the newest stored message of its session; if there is
				// none, nothing changes.
				BusinessMessageDTO messageDTO = BusinessMessageDBHelper
						.getInstance(context).queryLastBusinessMessage(userId,
								groupDTO.getSessionId());
				if (messageDTO == null) {
					return;
				}
				BusinessGroupMessageDTO groupMessageDTO = bMsg2groupMessage(messageDTO);
				// Rows outside the default group show the group's icon, session name and default
				// drawable instead of the message's own.
				if (!MessageCenterConstants.DEFAULT_GROUP_ID.equals(groupDTO.getSessionId())) {
					groupMessageDTO.setMessageHead(groupDTO.getIconUrl());
					groupMessageDTO.setMessageName(groupDTO.getSessionName());
					groupMessageDTO.setDefaultId(R.drawable.gp);
				}
				
				refreshView(groupMessageDTO);
				
			}
		}

	}

	private boolean suitMessageCenter(String msgCode) {
		// msgCode must not be null; the list check runs first, and equalsIgnoreCase is called on
		// msgCode itself.
		return MCGlobalVariable.msgCodeList.contains(msgCode) ||
				msgCode.equalsIgnoreCase("shengjicode");
	}

	public void onEvent(MessageCenterRefreshEvent event) {
		BusinessGroupMessageDTO groupMessageDTO = event.getGroupMessageDTO();
		// Tag 0 marks the row read, 1 removes it from the adapter and the group table, 2 upserts
		// it; any other tag does nothing.
		if (event.getTag() == 0) {
			upDateGroupRedPoint(groupMessageDTO);
		} else if (event.getTag() == 1) {
			// The current user id is stamped before the adapter and the database use the DTO.
			groupMessageDTO.setLoginUserId(ContextDTO.getCurrentUserId());
			adapter.notifyDelData(groupMessageDTO);
			notifyListView();
			BusinessGroupMessageDBHelper.getInstance(context)
					.deleteBusinessGroup(groupMessageDTO.getLoginUserId(), groupMessageDTO);
		}else if(event.getTag() == 2){
			groupMessageDTO.setLoginUserId(ContextDTO.getCurrentUserId());
			refreshView(groupMessageDTO);
			BusinessGroupMessageDBHelper.getInstance(context).insertOrUpdateBusinessGroupMessage(groupMessageDTO);
		}
	}

	private void refreshView(BusinessGroupMessageDTO gdto) {
		
		// indexOf relies on BusinessGroupMessageDTO.equals; when found, pin state is copied so a
		// new message keeps the row pinned. Example: the row at index 3 is pinned, an equal DTO
		// arrives, it gets top=true with the old topTime, and the adapter receives index 3; -1 is
		// passed through when absent.
		int index = groupMessageList.indexOf(gdto);
		if( index != -1) {
			BusinessGroupMessageDTO tDTO = groupMessageList.get(index);
			gdto.setTop(tDTO.isTop());
			gdto.setTopTime(tDTO.getTopTime());
		}
		adapter.notifyAddChatData(gdto,index);
		notifyListView();
	}
	
	private BusinessGroupMessageDTO bMsg2groupMessage(BusinessMessageDTO bMsg) {
		BusinessGroupMessageDTO groupMessage = new BusinessGroupMessageDTO();
		groupMessage.setLoginUserId(bMsg.getLoginUserId());
		groupMessage.setMessageContent(bMsg.getMessageContent());
		groupMessage.setMessageHead(bMsg.getMessageHead());
		// A default-group message keeps its own id and bitmap head, so each one is its own row;
		// other messages take the parent id, giving one row per group. groupId is the parent id in
		// both cases.
		if (MessageCenterConstants.DEFAULT_GROUP_ID.equals(bMsg.getParentId())) {
			groupMessage.setMessageId(bMsg.getMessageId());
			groupMessage.setMessageBitmapHead(bMsg.getMessageBitmapHead());
		} else {
			groupMessage.setMessageId(bMsg.getParentId());
		}
		groupMessage.setMessageName(bMsg.getMessageName());
		groupMessage.setMessageType(bMsg.getMessageType());
		groupMessage.setMessageTime(bMsg.getMessageTime());
		groupMessage.setDefaultId(bMsg.getDefaultId());
		groupMessage.setGroupId(bMsg.getParentId());
		return groupMessage;
	}

	private void upDateGroupRedPoint(BusinessGroupMessageDTO groupMessageDTO) {
		// A null DTO only refreshes the adapter and empty view, with no database write.
		if (groupMessageDTO == null) {
			adapter.notifyData();
			notifyListView();
		} else {
			// 插入或更新该组的红点状态
			BusinessGroupRedPointDTO businessGroupRedPointDto = new BusinessGroupRedPointDTO();
			businessGroupRedPointDto.setItemId(groupMessageDTO.getMessageId());
			businessGroupRedPointDto.setLoginUserId(groupMessageDTO.getLoginUserId());
			// Writes readStatus 0 keyed by the row's messageId and loginUserId, then redraws.
			businessGroupRedPointDto.setReadStatus(0);
			BusinessGroupRedPointDBHelper.getInstance(context).insertOrUpdateBusinessGroupRedPoint(businessGroupRedPointDto);
			adapter.notifyData();
			notifyListView();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,long id) {
		// Reads from the adapter's list and stores the row in title's tag for onClick.
		BusinessGroupMessageDTO dto = adapter.getMessages().get(position);
		mTop.setText(dto.isTop() ? R.string.mc_str_cancel_top :R.string.mc_str_to_top);
		title.setText(dto.getMessageName());
		title.setTag(dto);
		builder.show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	private void initAlert() {
		builder = new Dialog(context,R.style.process_dialog);
		View alert = View.inflate(context, R.layout.mc_dialog_del_top_layout, null);
		title = alert.findViewById(R.id.tv_title);
		mTop = alert.findViewById(R.id.tv_top);
		mTop.setOnClickListener(this);
		
		mDel = alert.findViewById(R.id.tv_delete);
		mDel.setOnClickListener(this);
		builder.setContentView(alert);
		// Tapping outside dismisses the dialog; the last tag stays until the next long press.
		builder.setCanceledOnTouchOutside(true);
	}
	
	private void delDataFromDB(BusinessGroupMessageDTO groupMessageDTO){
		// Removes the group row, then the message rows keyed by the same messageId, for that user.
		BusinessGroupMessageDBHelper.getInstance(context).deleteBusinessGroup(groupMessageDTO.getLoginUserId(), groupMessageDTO);
		BusinessMessageDBHelper.getInstance(context).deleteGroupBusiness(groupMessageDTO.getLoginUserId(), groupMessageDTO.getMessageId());
		BusinessMessageDBHelper.getInstance(context).deleteBusiness(groupMessageDTO.getLoginUserId(), groupMessageDTO.getMessageId());
	}
	
	@Override
	public void onClick(View v) {
		// The tag is set in onItemLongClick, which is the only place the dialog is shown.
		BusinessGroupMessageDTO tmp = (BusinessGroupMessageDTO) title.getTag();
		if(mTop == v){
			boolean isTop = tmp.isTop();
			// topTime is set to now on both pin and unpin.
			tmp.setTopTime(new Date());
			tmp.setTop(!isTop);
			adapter.notifyData();
			BusinessGroupMessageDBHelper.getInstance(context).updateIsTop(tmp);
			// The toast follows the old state: a row that was pinned reports that pinning was
			// cancelled.
			int id = isTop? R.string.mc_str_has_cancel_top : R.string.mc_str_has_top;
			builder.dismiss();
			showToast(id);
			
		}else if( mDel == v ){
			// The adapter and empty view are updated before the database delete runs.
			adapter.notifyDelData(tmp);
			notifyListView();
			builder.dismiss();
			delDataFromDB(tmp);
			showToast(R.string.mc_str_has_delete);
		}
	}

	public void notifyListView() {
		// A count of 0 shows the empty view and hides the list; otherwise the reverse.
		if (adapter.getCount() == 0) {
			mNoMessage.setVisibility(VISIBLE);
			message_center_view_lv.setVisibility(GONE);
		}else{
			mNoMessage.setVisibility(GONE);
			message_center_view_lv.setVisibility(VISIBLE);
		}
	}
	
	private void showToast(int id){
		BaseToastV.getInstance(context).showToastShort(context.getResources().getString(id));
	}
	
	/**
	 * Created as a field initializer so it exists before onAttachedToWindow registers it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Login_save_userinfo".equalsIgnoreCase(action) || "com.jh.login.broadcast".equalsIgnoreCase(action)) {
				// login_content defaults to 0, which matches no branch; 1 reloads, 2 and 4 clear
				// the rows, 3 does nothing.
				int type = intent.getIntExtra("login_content", 0);
				if (type == 1) {// 初始化数据
					initData();
				}else if(type == 2){
					if(groupMessageList != null){
						// The list is cleared in place and the adapter is told the data changed.
						groupMessageList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							notifyListView();
						}
					}
				}else if(type == 3){
					
				}else if(type == 4){
					if(groupMessageList != null){
						groupMessageList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							notifyListView();
						}
					}
				}
				
		}
	  }

	};
	/**
	 * 退出群聊
	 * @param event
	 */
	public void onEventMainThread(NotifyExitGruoupEvent event) {
		if(event != null){
			String messageId = event.getMessageId();
			// The local userId shadows the field, so the event's user is used, not the cached one.
			String userId = event.getUserId();
			// An empty or null code deletes the row, "weiChatGroupMsg" renames it, and any other
			// code deletes it.
			if(TextUtils.isEmpty(event.getCode())){
				deleteMessage(messageId,userId);
			}else{
				if(event.getCode().equals("weiChatGroupMsg")){
					updateMessageName(messageId,userId);
				}else{
					deleteMessage(messageId,userId);
				}
			}
		}
	}
	
	private void deleteMessage(String messageId,String userId){
		BusinessGroupMessageDTO businessGroupMessageDTO = new BusinessGroupMessageDTO();
		businessGroupMessageDTO.setMessageId(messageId);
		businessGroupMessageDTO.setLoginUserId(userId);
		// The database delete runs even when no matching row is in the adapter.
		delDataFromDB(businessGroupMessageDTO);
		if (adapter != null) {
			List<BusinessGroupMessageDTO> messages = adapter.getMessages();
			if (messages != null && !messages.isEmpty()) {
				for (BusinessGroupMessageDTO businessGroupMessageDTO2 : messages) {
					// Only the first row with a matching messageId is removed; the return stops
					// the loop right after the removal.
					if (businessGroupMessageDTO.getMessageId().equals(businessGroupMessageDTO2.getMessageId())) {
						adapter.notifyDelData(businessGroupMessageDTO2);
						notifyListView();
						return;
					}
				}
			}
		}
	}
	
	private void updateMessageName(String messageId,String userId){
		if (adapter != null) {
			List<BusinessGroupMessageDTO> messages = adapter.getMessages();
			if (messages != null && !messages.isEmpty()) {
				for (BusinessGroupMessageDTO businessGroupMessageDTO2 : messages) {
					if (messageId.equals(businessGroupMessageDTO2.getMessageId())) {
						// The name becomes the str_empty_name resource and is saved before
						// redrawing; with no matching row, nothing changes.
						businessGroupMessageDTO2.setMessageName(context.getString(R.string.str_empty_name));
						BusinessGroupMessageDBHelper.getInstance(context).updateBusinessGroup(businessGroupMessageDTO2);
						adapter.notifyData();
						notifyListView();
						return;
					}
				}
			}
		}
	}
	
	
}

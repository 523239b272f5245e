/*
 * Keeps connections to a message center through a native socket library, one handle (objId) per
 * SocketApi object, and routes incoming and outgoing packets through them. initSocket opens a
 * connection lazily once both an app id and a user id are non-empty, and reopens it when either id
 * changes. The send methods build native packets from header fields and send them over that
 * handle. Incoming packet ids are queued by executeGetMsgTask and drained by getMsgTask, which
 * routes each packet by its "objid" field to the matching registered object, decodes and records
 * the payload, and hands the parsed lists to Configuration. The native api object and the list of
 * objects are static, so every object shares them.
 */
package com.jh.common.messagecenter.protocal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.application.JHApplication;
import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.IFeedbackCallback;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.protocal.reflecthandler.UpdateHandler;
import com.jh.common.messagecenter.protocal.reflecthandler.UserHandler;
import com.jh.common.messagecenter.util.CountDownUtil;
import com.jh.component.Configuration;
import com.jh.exception.JHException;
import com.jh.log.Logger;
import com.jh.socketc.jni_socket_api;
import com.jh.util.GsonUtil;
import com.jh.util.LogUtil;
import com.jh.utils.FileService;
import com.jinher.commonlib.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketApi {
	/**
	 * Read once when the object is built; only initSocket uses it, so setMessageCenterIp must be
	 * called before the connection opens to take effect.
	 */
	private String messageCenterIp = AddressConfig
			.getInstance().getMessageAddress();
	private int messageCenterPort = 4888;
	public static final int MSG_CENTER_RECEIVER_INTERVAL = 60000;
	/**
	 * Handle returned by InitSocketEnv; processMsg and getSocketByObjId compare the "objid" field
	 * of incoming packets against it.
	 */
	private long objId;//str object id
	private String appId;//str from protocal sign
	private String userId;//str current user id
	private IHeartBack heatCallBack;
	private Context context;
	/**
	 * Volatile because initSocket reads it outside its lock, and the heartbeat and routing code
	 * read it from other threads.
	 */
	private volatile boolean hasInit = false;
	/**
	 * Packet ids waiting to be processed; executeGetMsgTask fills it and getMsgTask blocks on it
	 * until an id arrives.
	 */
	private BlockingQueue<Long> packIds = new LinkedBlockingQueue<Long>();
	private ConcurrenceExcutor executor = new ConcurrenceExcutor(1);
	private ArrayList<IMessageHandler> handlers = new ArrayList<IMessageHandler>();
	/**
	 * Lazily created by getInstance; it is also added to instances like any object made by
	 * newInstance.
	 */
	private static SocketApi instance;
	// --- debug log
	private static Logger upLoadLog;

	private UserHandler userHandler;
	private UpdateHandler updateHandler;
	private FileService fileService;
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Only affects connections opened by later initSocket calls.
	 */
	public void setMessageCenterPort(int messageCenterPort) {
		this.messageCenterPort = messageCenterPort;
	}
	/**
	 * message upload log
	 */
	private LogUtil logUtil;
	/**
	 * contact handler
	 */
	private Object contactHandlerObj;
	/**
	 * contact request handler
	 */
	private Object contactReqHandlerObj;
	/**
	 * online number manager
	 */
	private Object onlineHandlerObj;

	private CountDownUtil countDownUtil;

	/**
	 * Every object made by newInstance, until removeInstance drops it; the heartbeat, packet
	 * routing and stopReceive all scan this shared list.
	 */
	private static List<SocketApi> instances = new ArrayList<SocketApi>();

	private boolean startAlarm = false;

	/**
	 * Sends a heartbeat for each initialized object in instances, but reports every response to
	 * this object's heatCallBack. Any exception ends the loop, so the remaining objects get no
	 * heartbeat on that run.
	 */
	protected BaseTask heartBeatTask = new BaseTask() {

		@Override
		public void doTask() throws JHException {
			LogUtil.println("heartBeatTask=================================================");
			try {
				for (int i = 0; i < instances.size(); i++) {
					SocketApi socketApi = instances.get(i);
					if (socketApi.hasInit) {
						int response = jni_socket_api.SendHeartBeat(socketApi.objId);
						if (heatCallBack != null) {
							heatCallBack.responseCode(response);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	private long preHeartTime = 0;
	private long currentHeartTime = 0;

	private BusinessHandler busHandler = new BusinessHandler();

	/**
	 * Created on the first successful initSocket in the process; closeSocket, closeAllSocket and
	 * the static packet routing call it, so they need initSocket to have run first.
	 */
	private static jni_socket_api jni_api = null;

	/**
	 * Keeps the application context; the shared user and update handler singletons get the context
	 * passed in.
	 */
	private SocketApi(Context context) {
		this.context = context.getApplicationContext();
		userHandler = UserHandler.getInstance();
		userHandler.setContext(context);
		updateHandler = UpdateHandler.getInstance();
		updateHandler.setContext(context);

		logUtil = LogUtil.newInstance(context, "message");
		countDownUtil = CountDownUtil.getInstance();
	}

	/**
	 * Opens or reuses the connection for the current app id and logged-in user before registering
	 * the handler.
	 */
	public void add(IMessageHandler handler) {
		openSocket(AppSystem.getInstance().getAppId());
		addMessageHandler(handler);
	}

	/**
	 * Ignores null handlers and ones already registered.
	 */
	public void addMessageHandler(IMessageHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void openSocket(final String appid) {
		initSocket(appid, getUserId());
		startReceive();
	}

	/**
	 * Returns null while ContextDTO is not initialized, which makes initSocket do nothing.
	 */
	private String getUserId() {
		String userId = null;
		if (ContextDTO.contextInit()) {
			userId = ContextDTO.getUserId();
		}
		return userId;
	}

	public void remove(IMessageHandler handler) {
		if (handler != null) {
			handlers.remove(handler);
		}

	}

	public void removeMessageHandler(IMessageHandler handler) {
		remove(handler);
	}

	/**
	 * Acts only in the default process. It first closes the current connection if the app or user
	 * differs from the stored one, then opens a new connection if none is open. For example, if
	 * the object is open for appA/u1 and is called with appA/u2, closeSocket clears hasInit and
	 * the second block opens a connection for u2. If either argument is empty, nothing changes and
	 * any open connection stays.
	 */
	public void initSocket(String appid, String userid) throws SocketException {
		boolean isOwnProcess = ((JHApplication) context.getApplicationContext()).defaultProcess;
		if (isOwnProcess) {
			synchronized (SocketApi.class) {
				// Stored ids are null before the first connection and empty after logoutUser, so
				// neither case triggers a close.
				if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(userid)
						&& !TextUtils.isEmpty(this.appId)
						&& !TextUtils.isEmpty(this.userId)) {
					// a different app or user closes the current connection
					if (!this.appId.equals(appid) || !this.userId.equals(userid)) {
						closeSocket();
					}
				}
			}
			if (!hasInit) {
				// Checked again under the class lock so two threads cannot both open a connection.
				synchronized (SocketApi.class) {
					if (!hasInit && !TextUtils.isEmpty(appid)
							&& !TextUtils.isEmpty(userid)) {
						// One native object per process, registered as its own target for log and
						// message callbacks.
						if(jni_api==null){
							jni_api = new jni_socket_api();
							jni_api.SetCallBackLogClass(jni_api);
							jni_api.SetCallBackClass(jni_api);
						}
						objId = jni_api.InitSocketEnv(messageCenterIp,
								messageCenterPort, userid, appid);
						// The process name is used only in the log line below.
						String processName = ((PublicApplication) AppSystem
								.getInstance().getContext()
								.getApplicationContext()).getProcessName(
								AppSystem.getInstance().getContext(),
								android.os.Process.myPid());
						Log.e("newsapplication", "initsocket:appid=" + appid
								+ ",userid=" + userid + ", ip=" + messageCenterIp + ", objid=" + objId + ", processName" + processName);
						// Stored so the next call can detect an app or user change.
						this.appId = appid;
						this.userId = userid;
						hasInit = true;
					}
				}
			}
		}
	}

	/**
	 * Registering in instances lets heartbeats and packet routing reach the new object.
	 */
	public static SocketApi newInstance(Context context) {
		SocketApi api = new SocketApi(context);
		instances.add(api);
		return api;
	}

	public static void removeInstance(SocketApi api) {
		instances.remove(api);
	}

	/**
	 * Double-checked creation of the shared object, which also sets up the upload logger.
	 */
	public static SocketApi getInstance(Context context) {
		if (instance == null) {
			synchronized (SocketApi.class) {
				if (instance == null) {
					instance = newInstance(context);
					upLoadLog = Logger.getLogger(SocketApi.class,
							"PublicComponent");
				}
			}
		}
		return instance;
	}

	public void setMessageCenterIp(String ip) {
		this.messageCenterIp = ip;
	}

	public interface RepeateLogin {
		void callBack();
	}

	/**
	 * Setting false makes the next initSocket open a new connection; setting true makes it skip
	 * opening one.
	 */
	public void setHasInit(boolean hasInit) {
		this.hasInit = hasInit;
	}

	/**
	 * Unregisters the app only when both ids are known, then closes the handle. hasInit is cleared
	 * even if the native calls throw, but the ids are kept, so initSocket with the same ids
	 * reconnects.
	 */
	public void closeSocket() {
		try {
			if(!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(appId)){
				jni_api.RemoveApp(objId, userId, appId);
			}
			jni_api.CloseSocket(objId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hasInit = false;
	}

	/**
	 * Closes every native socket, but resets hasInit only on the getInstance object; objects from
	 * newInstance keep their flag.
	 */
	public static void closeAllSocket() {
		jni_api.CloseAllSocket();
		if(instance!=null && instance.hasInit){
			instance.hasInit = false;
			instance.stopReceive();
		}
		
	}

	/**
	 * Unregisters the app without closing the socket. Clearing the ids to empty strings means the
	 * next initSocket opens a fresh connection without first calling closeSocket.
	 */
	public void logoutUser() {
		if(!TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(userId)){
			jni_api.RemoveApp(objId, userId,appId);
		}
		appId = "";
		userId = "";
		hasInit = false;
		///离线信息时把sp的值改为空
		saveAppIdSF("");
		saveUserIdSF("");
	}
	

	/**
	 * Native callback entry point: finds the initialized object whose objId matches the packet and
	 * lets it acknowledge the packet.
	 */
	public static void sendReceivePacket(long packetid) {
		String sTempId = jni_api.GetCommand(packetid, "objid");
		SocketApi socketApi = getSocketByObjId(sTempId);
		if (socketApi != null) {
			socketApi.sendRecPacket(packetid);
		}
	
	}

	/**
	 * Builds an acknowledgement that copies xns, cmd, msgtype, msgid and appid from the received
	 * packet and sets fromuid to this object's user. An empty product type becomes "0". Nothing is
	 * sent when packet creation returns 0 or the received xns is empty.
	 */
	public void sendRecPacket(long packetid) {
		long packetID = jni_api.CreatePacket();
		if (packetID != 0) {

			String sXns = jni_api.GetCommand(packetid, "xns");
			if(!TextUtils.isEmpty(sXns)){
				String sCmd = jni_api.GetCommand(packetid, "cmd");
				String msgType = jni_api.GetCommand(packetid, "msgtype");
				String msgIdsString = jni_api.GetCommand(packetid, "msgid");
				String productType = jni_api.GetCommand(packetid, "ProductType");
				String productSecondType = jni_api.GetCommand(packetid, "ProductSecondType");
				String appId = jni_api.GetCommand(packetid, "appid");
				jni_api.SetCommand(packetID, "xns", sXns);
				jni_api.SetCommand(packetID, "cmd", sCmd);
				jni_api.SetCommand(packetID, "msgtype", msgType);
				jni_api.SetCommand(packetID, "fromuid", userId);
				jni_api.SetCommand(packetID, "msgid", msgIdsString);
				jni_api.SetCommand(packetID, "appid", appId);
				if (TextUtils.isEmpty(productType)) {
					productType = "0";
				}
				jni_api.SetCommand(packetID, "ProductType",productType);
				if (TextUtils.isEmpty(productSecondType)) {
					productSecondType = "0";
				}
				jni_api.SetCommand(packetID, "ProductSecondType",productSecondType);

				// A zero result means the send failed; here that is only logged.
				if (jni_api.SendPacket(objId, packetID) == 0) {
					Log.e("back failed", "failed");
				}
			}
		}
	}

	/**
	 * Opens the connection if needed, copies every header into the packet, and adds the body as
	 * GBK bytes. It throws SocketException when packet creation or sending returns 0. headerMap
	 * must not be null. If GBK is unavailable, the packet is sent without a msg field.
	 */
	public void sendMessage(String userId, String appId,
			HashMap<String, String> headerMap, String msg) {
		initSocket(appId, userId);
		long packetID = jni_api.CreatePacket();
		if (packetID == 0) {
			throw new SocketException(context.getString(R.string.build_send_pakage_fail));
		}
		for (Iterator<String> iterator = headerMap.keySet().iterator(); iterator
				.hasNext();) {
			String header = iterator.next();
			jni_api.SetCommand(packetID, header, headerMap.get(header));
		}
		try {
			jni_api.SetCommand_GBK(packetID, "msg", msg.getBytes("gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (jni_api.SendPacket(objId, packetID) == 0) {
			throw new SocketException(context.getString(R.string.send_message_fail));
		}
	}

	/**
	 * Does nothing when userId or appId is empty; otherwise it sends a chat message whose msgid is
	 * the given guid.
	 */
	public void sendMessage(String userId, String msg, String receiverId,
			String appId, String guid) throws SocketException

	{
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId)) {
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("xns", "XNS_CHAT_MSG");
			headerMap.put("cmd", "SEND_MSG");
			headerMap.put("fromuid", userId);
			headerMap.put("touid", receiverId);
			headerMap.put("appid", appId);
			headerMap.put("msgid", guid);
			sendMessage(userId, appId, headerMap, msg);
		}
	}

	/**
	 * Starts the countdown before sending and stops it here only when the send fails.
	 */
	public void GetOnLineNumberOfPeople(String userId, String appId)
			throws SocketException {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId)) {
			return;
		}
		initSocket(appId, userId);
		long packetID = jni_api.CreatePacket();
		if (packetID == 0) {
			throw new SocketException("建立发送包失败");
		}
		countDownUtil.startTime();
		jni_api.SetCommand(packetID, "xns", "XNS_CHAT_MSG");
		jni_api.SetCommand(packetID, "cmd", "GET_ONLINE_USER");
		jni_api.SetCommand(packetID, "fromuid", userId);
		jni_api.SetCommand(packetID, "touid", "0");
		jni_api.SetCommand(packetID, "appid", appId);
		if (jni_api.SendPacket(objId, packetID) == 0) {
			countDownUtil.stopTime();
			throw new SocketException("发送消息失败");
		}
	}

	public void startReceive() {
	}

	public void stopReceive() {
		boolean msg = false;
		for (int i = 0; i < instances.size(); i++) {
			SocketApi socketApi = instances.get(i);
			if (socketApi.hasInit) {
				msg = true;
			}
		}
	}

	public void setFeedBackCallBack(IFeedbackCallback callback) {
		if (userHandler != null) {
			userHandler.setFeedbackCallback(callback);
		}
	}
	/**
	 * 设置超时时间
	 * @param TimeOut
	 */
	public void setTimeOut(int TimeOut) {
		if (countDownUtil != null) {
			countDownUtil.setTimeOut(TimeOut);
		}

	}
	/**
	 * Writes the current ids to the "message" log before each packet is processed.
	 */
	private void log() {
		if (!TextUtils.isEmpty(appId)) {
			logUtil.warn("appId", appId);
		}
		if (!TextUtils.isEmpty(userId)) {
			logUtil.warn("userId", userId);
		}
	}

	/**
	 * Replaces the handler run on a repeated-login packet; passing null disables it.
	 */
	public void setCallBack(RepeateLogin callBack) {
		this.callBack = callBack;
	}

	/**
	 * Default handler closes the native handle but leaves hasInit set.
	 */
	private RepeateLogin callBack = new RepeateLogin() {
		@Override
		public void callBack() {
			jni_api.CloseSocket(objId);
			stopReceive();
		}
	};


	/**
	 * Packet id 0 is ignored. A packet for this handle is handled here; otherwise it goes to the
	 * matching initialized object. A non-numeric objid ends in the catch, and false is returned.
	 */
	private boolean processMsg(long packId) {
		boolean result = false;
		log();
		System.out.println("xytprocessMsg 613 packid:" + packId);
		if (packId != 0) {
			System.out.println("xytprocessMsg 616 packid:" + packId);
			String sTempId = jni_api.GetCommand(packId, "objid");
			System.out.println("xytprocessMsg 618 sTempId:" + sTempId);

			try {
				Log.e("objid", sTempId);
				long objTempId = Long.parseLong(sTempId);
				if (objTempId == objId) {
					result = getMsgWithReflect(packId);
					Log.e("processIp",messageCenterIp);
				} else {
					SocketApi socketApi = getSocketByObjId(sTempId);
					if (socketApi != null) {
						result = socketApi.getMsgWithReflect(packId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the last initialized object whose objId matches, or null when the id does not parse
	 * or nothing matches.
	 */
	private static SocketApi getSocketByObjId(String sTempId) {
		SocketApi socketApi = null;
		try {
			long objTempId = Long.parseLong(sTempId);
			for (int i = 0; i < instances.size(); i++) {
				if (!TextUtils.isEmpty(sTempId)
						&& objTempId == instances.get(i).objId
						&& instances.get(i).hasInit) {
					socketApi = instances.get(i);
				}
			}
		} catch (Exception e) {
		}
		return socketApi;
	}

	/**
	 * Runs until interrupted, blocking on the queue between packets; an interrupt is the only way
	 * it returns.
	 */
	BaseTask getMsgTask = new BaseTask() {
		@Override
		public void doTask() throws JHException {
			System.out.println("xyt:getMsgTask660:");
			while (true) {
				try {
					Long packId = packIds.take();
					System.out.println("xyt:getMsgTask665 packid::" + packId);
					processMsg(packId);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	};

	/**
	 * Queues the id, then asks the executor to run the drain task if it is not already running.
	 */
	public void executeGetMsgTask(long packId) {
		System.out.println("xyt: executeGetMsgTask 678");
		try {
			packIds.offer(packId);
		} catch (Exception e) {
			System.out.println("xyt : offer exception:683");
		}
		executor.executeTaskIfNotExist(getMsgTask);
	}

	/**
	 * Reads the routing fields, runs the repeated-login handler when needed, and decodes the GBK
	 * body. It appends a record to storage, parses the id and message lists, and passes everything
	 * to Configuration. It returns true after that handoff, and false when msgid is missing or GBK
	 * is unsupported.
	 */
	public boolean getMsgWithReflect(long packId) {

		log();
		try {
			String sXns = jni_api.GetCommand(packId, "xns");
			String sCmd = jni_api.GetCommand(packId, "cmd");
			String ret = jni_api.GetCommand(packId, "ret");
			String reback = jni_api.GetCommand(packId, "reback");

			// Processing continues after the callback, so this packet still reaches Configuration.
			if ("XNS_ROUTER".equalsIgnoreCase(sXns)
					&& "REGISTER_CLIENT".equalsIgnoreCase(sCmd) && ret.equalsIgnoreCase("2")) {
				if (callBack != null) {
					Log.i("newsapplication", "收到下线消息"+appId+", ip" +messageCenterIp);
					callBack.callBack();
				}
			}
			String msgType = jni_api.GetCommand(packId, "msgtype");
			String appId = jni_api.GetCommand(packId, "appid");
			String msgIdsString = jni_api.GetCommand(packId, "msgid");
			String productType = jni_api.GetCommand(packId, "ProductType");
			String productSecondType = jni_api.GetCommand(packId, "ProductSecondType");
			Log.d("messageCenter", "xns is :" + sXns + ",cmd is" + sCmd
					+ ",msgType is" + msgType + ",appId is" + appId
					+ ",msgid is" + msgIdsString + ",msg is"
					+ jni_api.GetCommand_GBK(packId, "msg"));
			// A packet without a msgid is not recorded or passed on.
			if (msgIdsString == null) {
				return false;
			}
			boolean getMoreMessage = true;
			byte[] content = jni_api.GetCommand_GBK(packId, "msg");

			String sData = new String(content, "gbk");

			Log.d("messageCenter", "sData is :" + sData);

			// 将xns,cmd,ret,reback,msgType,data,当前用户和当前时间保存到本地SD卡，
			// 每条记录以\n结束，字段之间用分号“;”分隔

			StringBuffer buffer = new StringBuffer();
			buffer.append("sXns:").append(sXns).append(";");
			buffer.append("sCmd:").append(sCmd).append(";");
			buffer.append("ret:").append(ret).append(";");
			buffer.append("reback:").append(reback).append(";");
			buffer.append("msgType:").append(msgType).append(";");
			buffer.append("sData:").append(sData).append(";");
			buffer.append("CurUserId:").append(ContextDTO.getCurrentUserId())
					.append(";");
			buffer.append("CurTime:").append(df.format(new Date()))
					.append("\n");
			// Created on first use; write failures are only printed and do not stop the handoff.
			if (fileService == null) {
				fileService = new FileService(context);
			}
			try {
				fileService.saveSocketInfosToSD(buffer.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}

/********************************** 消息列表解析 start ********************************************/
			List<String> msgids = null;
			List<List> msgs = null;
			try {
				// Normally msgid is a JSON array of strings and the body is a JSON array of
				// arrays. When parsing fails, one id is paired with one message list. For example,
				// msgid "m1" with body ["a"] gives ids [m1] and messages [[a]], and a body of
				// hello gives [[hello]]. An empty body leaves both null.
				msgids = GsonUtil.parseList(msgIdsString, String.class);
				msgs = GsonUtil.parseList(sData, List.class);
			} catch (Exception e) {
				if(!TextUtils.isEmpty(sData)){
					if(sData.startsWith("[")&&!sData.contains("][")){
						// 只有一个列表
						msgids = new LinkedList<String>();
						msgids.add(msgIdsString);
						msgs = new LinkedList<List>();
						msgs.add(GsonUtil.parseList(sData, String.class));
					}else{
						// 其他情况：整个sData作为一条消息
						msgids = new LinkedList<String>();
						msgids.add(msgIdsString);
						msgs = new LinkedList<List>();
						List<String> msg = new LinkedList<String>();
						msg.add(sData);
						msgs.add(msg);
					}
				}
			}
/********************************** 消息列表解析 end ********************************************/
			Configuration.getInstance(context).handleMessage(msgids,
					msgs, appId, msgType, packId, reback, sXns, sCmd,
					productType, productSecondType);
			// Always true once the message has been handed to Configuration.
			return getMoreMessage;

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both fields are compared case-insensitively; a null argument throws.
	 */
	private boolean isOnLine(String sXns, String sCmd) {
		if (sCmd.equalsIgnoreCase("GET_ONLINE_USER")
				&& sXns.equalsIgnoreCase("XNS_CHAT_MSG")) {
			return true;
		}
		return false;
	}

	private boolean isContact(String sXns, String sCmd) {
		if (sXns.equalsIgnoreCase("XNS_CHAT_MSG")
				&& sCmd.equalsIgnoreCase("PUSH_MSG")) {
			return true;
		}
		return false;
	}

	private boolean isContactReq(String sXns, String sCmd) {
		if (sXns.equalsIgnoreCase("XNS_CHAT_MSG")
				&& sCmd.equalsIgnoreCase("SEND_MSG")) {
			return true;
		}
		return false;
	}

	/**
	 * UP_MSG, SYS_MSG and BUSI_MSG must match exactly, while USER_MSG and APPAD_MSG ignore case; a
	 * null msgtype throws in all five.
	 */
	private boolean isUpdate(String msgtype) {
		return msgtype.equals("UP_MSG");
	}

	private boolean isSys(String msgtype) {
		return msgtype.equals("SYS_MSG");
	}

	private boolean isBusiness(String msgtype) {
		return msgtype.equals("BUSI_MSG");
	}

	private boolean isUser(String msgtype) {
		return msgtype.equalsIgnoreCase("USER_MSG");
	}
	
	private boolean isAdvertisement(String msgtype){
		return msgtype.equalsIgnoreCase("APPAD_MSG");
	}


	/***
	 * 存储appId
	 * @param appId
	 */
	private void saveAppIdSF(String appId){
		// Written with commit, so it runs synchronously; logoutUser stores empty strings here.
		SharedPreferences sp = context.getSharedPreferences("rootbroadreceiver", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("rootbc_appId", appId);
		editor.commit();
	}
	/******
	 *存储userId
	 * @param userId
	 */
	private void saveUserIdSF(String userId){
		SharedPreferences sp = context.getSharedPreferences("rootbroadreceiver", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("rootbc_userId", userId);
		editor.commit();
	}

	/***
	 * 获得appId
	 * @return
	 */
	public String getAppIdFromSF(){
		// Returns an empty string both when nothing was saved and after logoutUser.
		SharedPreferences sp = context.getSharedPreferences("rootbroadreceiver", Context.MODE_PRIVATE);
		return sp.getString("rootbc_appId", "");
	}

	/***
	 * 获得userId
	 * @return
	 */
	public String getUserIdFromSF(){
		SharedPreferences sp = context.getSharedPreferences("rootbroadreceiver", Context.MODE_PRIVATE);
		return sp.getString("rootbc_userId", "");
	}
	/**
	 * Receives the native result of each heartbeat sent by heartBeatTask.
	 */
	public void setHeatCallBack(IHeartBack heatCallBack) {
		this.heatCallBack = heatCallBack;
	}
	
	public long getObjId(){
		return objId;
	}
	
	/**
	 * Changes which incoming packets are routed to this object.
	 */
	public void setObjId(long objId){
		this.objId = objId;
	}
	public boolean isHasInit(){
		return hasInit;
	}
	public String getAppId(){
		return appId;
	}

	public String getSocketUserId() {
		return userId;
	}
	
}

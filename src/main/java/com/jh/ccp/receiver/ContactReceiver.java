/*
 * Keeps the contact directory in step with login events received as broadcasts. A login event
 * (content 1) starts a network fetch of departments and their users on a shared executor. When the
 * reply's code is 1, a second task is queued on the same executor to write that data to the local
 * tables. Logout events (2 or 4) clear the message notifications and post events that hide the
 * unread markers on two menus, while content 3 logs the user out of the socket connection. The
 * context from the latest broadcast is kept in a field because the database task reads it later,
 * on another task.
 */
package com.jh.ccp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.ccp.bean.DeptAndUserInfoReqDTO;
import com.jh.ccp.bean.DeptInfoDTO;
import com.jh.ccp.bean.GetDeptUserInfoDTO;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.DeptInfoDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.dao.task.DeptAndUserInfoTask;
import com.jh.ccp.dao.task.ITaskCallBack;
import com.jh.ccp.utils.NotifcationUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.templateinterface.event.RedPointEvent;

import java.util.ArrayList;
import java.util.List;

public class ContactReceiver extends BroadcastReceiver {

	/**
	 * One executor, built with 5, runs both the network fetch and the database write that follows
	 * it.
	 */
	private ConcurrenceExcutor mExcutor = new ConcurrenceExcutor(5);

	private Context context;
	/**
	 * Created eagerly with the private constructor, so getInstance always returns this same
	 * object.
	 */
	private static ContactReceiver instance = new ContactReceiver();

	private ContactReceiver() {

	}

	public static ContactReceiver getInstance() {
		return instance;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Stored so that AddAllUserToDBTask can reach the DAOs after onReceive has returned; each
		// new broadcast overwrites it.
		this.context = context;
		String action = intent.getAction();
		if ("com.jh.login.broadcast".equals(action)) {
			// A missing extra gives -1, which reaches the default branch and does nothing.
			int loginContent=intent.getIntExtra("login_content", -1);
			boolean logout=false;
			switch (loginContent) {
			case 1:
				// An empty string is passed as the last-updated time.
				loadUserInfoDataFromNetwork("");
				break;
			case 2:
				logout=true;
				break;
			case 3:
				SocketApi.getInstance(context).logoutUser();
				break;
			case 4:
				logout=true;
				break;
			default:
				break;
			}
            // Content 2 and content 4 share this cleanup; content 3 only logs out the socket user
            // and leaves the red points and notifications as they are.
            if(logout){
            	NotifcationUtils notifcationUtils = NotifcationUtils.getInstance(context);
		        notifcationUtils.clearCCPMessage();
            	removeRedPoint();
            	removeWCRedPoint();
            }
		}
	}

	/**
	 * 去掉通讯录录红点
	 */
	public void removeRedPoint() {
		// A zero count with the red point turned off hides the contact menu marker; the same event
		// is built for the chat menu below.
		RedPointEvent event = new RedPointEvent("", 0);
		event.setId("contactmenu");
		event.setRedpoint(false);
		event.setNoReadCount(0);
		EventControler.getDefault().post(event);
	}
	
	public void removeWCRedPoint() {
		RedPointEvent event = new RedPointEvent("", 0);
		event.setId("weichatmenu");
		event.setRedpoint(false);
		event.setNoReadCount(0);
		EventControler.getDefault().post(event);
	}

	/**
	 * @param lastUpdatedTime
	 *            网络请求所需的lastUpdatetime
	 */
	private void loadUserInfoDataFromNetwork(final String lastUpdatedTime) {
		final DeptAndUserInfoReqDTO deptAndUserInfoReqDTO = new DeptAndUserInfoReqDTO();
		deptAndUserInfoReqDTO.setOrgId(AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId"));
		deptAndUserInfoReqDTO.setStrDateTime(lastUpdatedTime);
		// The callback runs when the fetch finishes, so saving to the database is a separate step
		// queued from inside it.
		mExcutor.addTask(new DeptAndUserInfoTask(deptAndUserInfoReqDTO, new ITaskCallBack() {

			@Override
			public void success(Object resultObject) {
				GetDeptUserInfoDTO result = (GetDeptUserInfoDTO) resultObject;
				if (result != null) {
					// Only code 1 counts as success; a null result, any other code, or a call to
					// fail leaves the stored data unchanged.
					if (result.getCode() == 1) {
						// 将获得的所有信息保存到数据库中
						mExcutor.addTask(new AddAllUserToDBTask(result));

					}
				}
			}

			@Override
			public void fail(Object resultObject) {
			}
		}));
	}

	/**
	 * Inner class so that it can read the receiver's context field.
	 */
	class AddAllUserToDBTask extends BaseTask {

		private GetDeptUserInfoDTO dto;
		private List<UserInfoDTO> temp;

		public AddAllUserToDBTask(GetDeptUserInfoDTO dto) {
			this.dto = dto;
		}

		@Override
		public void doTask() throws JHException {
			List<DeptInfoDTO> deptDTO = dto.getDeptListInfo();
			// The department table is rewritten, and temp filled, only when at least one
			// department came back; null departments and empty user lists are skipped while the
			// users are flattened.
			if (deptDTO != null && deptDTO.size() != 0) {
				DeptInfoDao.getInstance(context).addDeptInfoAndClearTable(deptDTO);
				temp = new ArrayList<UserInfoDTO>();
				for (int i = 0; i < deptDTO.size(); i++) {
					DeptInfoDTO deptInfoDTO = deptDTO.get(i);
					if (deptInfoDTO != null) {
						List<UserInfoDTO> item = deptInfoDTO.getUserInfoList();
						if (item != null && item.size() != 0) {
							temp.addAll(item);
						}
					}
				}
			}
			// This call runs whatever the department list held, so with no departments it gets
			// temp as it stood before, which is null on a new task.
			UserInfoDao.getInstance(context).updateOrInsertUserInfos(temp, false, null);
		}

		@Override
		public void success() {

		}

		@Override
		public void fail(String e) {

		}

	}
}

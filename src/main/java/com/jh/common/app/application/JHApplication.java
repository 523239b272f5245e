/*
 * Sets up the application once per process, and what gets set up depends on which process is
 * running. It finds the current process name by matching its pid against the running processes and
 * compares that name with the package name. The video process starts a fixed set of named
 * components and returns. The guard service process returns after only the base context and
 * address setup. Every other process runs the full component initialisation, and only the default
 * process also queues the IP and collection-frequency tasks, sets the location distance and
 * registers the login upload callback. Helper methods build a login record from the session and
 * device and send it on a background task.
 */
package com.jh.common.app.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.taskcontrol.task.DelayTask;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.UpdateReponse;
import com.jh.common.collect.BehaviourFrequencyNewMethodDTO;
import com.jh.common.collect.CollectConfig;
import com.jh.common.collect.CollectService;
import com.jh.common.collect.LocationRegesiter;
import com.jh.common.collect.db.UpLoadData;
import com.jh.common.collect.db.task.GetIPAddressTaskNew;
import com.jh.common.collect.db.task.bean.CollectUpLoadContentBase;
import com.jh.common.collect.db.task.bean.userinfo.UpLoadDataForLoginContentAi;
import com.jh.common.collect.db.task.bean.userinfo.UpLoadDataForLoginContentBody;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.common.update.AutoCheckUpdateTask;
import com.jh.component.Configuration;
import com.jh.exception.JHException;
import com.jh.location.JHLocationService;
import com.jh.multidex.MultiDexApplication;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.ArrayList;
import java.util.List;

public class JHApplication extends MultiDexApplication {
	/**
	 * 检查更新标识
	 */
	public static int UpdateFlag  =JHApplication.UnInit;

	/**
	 * The starting value of UpdateFlag.
	 */
	public static final int UnInit = -1;
	

	public static UpdateReponse UpdateResponse;

	/**
	 * 是否自动更新
	 */
	private boolean autoUpdate = true;
	private AutoCheckUpdateTask checkUpdateTask;
	
	/**
	 * Set in onCreate; it stays false when the process name cannot be found.
	 */
	public boolean defaultProcess = false; //默认进程

	public boolean isDefaultProcess() {
		return defaultProcess;
	}

	public void setDefaultProcess(boolean defaultProcess) {
		this.defaultProcess = defaultProcess;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This can return null, and then the process is treated as non-default but still reaches
		// initApp below.
		String processName = getProcessName(this,Process.myPid());
		// Set first, because the package name read just below and the later setup steps use
		// AppSystem.
		AppSystem.getInstance().setContext(this.getApplicationContext());
		AddressConfig.getInstance().init(this);
		if (processName != null) {
			defaultProcess = processName.equals(AppSystem.getInstance()
					.getPackageName());
			System.out.println("xyt publicapplication processName: "
					+ processName + ",AppSystem.getInstance().getPackageName():"
					+ AppSystem.getInstance().getPackageName());
            if (!defaultProcess) {
            	// This process returns early, so initApp and the default-process tasks never run
            	// in it.
            	if(processName.endsWith("NewsContentActivity_forVideo")){
                	//初始化componet
                	Configuration.getInstance(this).initEachComponentObj(this);
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("admanager"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("bdad"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("tcad"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("share"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("advertisement"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("normalWeb"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("ContactpublicComponent"));
                	Configuration.getInstance(this).initEachCompont(this,Configuration.getInstance(this).getComponentByName("gold"));
                	 return;
                }
            	if(processName.endsWith("GuardService")){
                	return;
                }
                
            } 
		}
		// Runs in the default process and in every other process that is not the video or guard
		// one.
		Configuration.getInstance(this).initApp(this,null);

		if (defaultProcess) {
			ApprovalAddress.getInstance().init(this);
			// These tasks are queued only in the main process, so the collection work is not
			// repeated in the other processes.
			JHTaskExecutor.getInstance().addTask(new GetIPAddressTaskNew(this));
			JHTaskExecutor.getInstance().addTask(getCollectFreqTaskNew);
			JHLocationService.mDistance = CollectConfig.getUpdateDistance(100);
			LoginReceiver.registerCallBack(this, new UpLoadData());
		}
	}

	  /**
	   * Scans the running app processes for the given pid; returns null when the list is not
	   * available or no entry matches.
	   */
	  public String getProcessName(Context cxt, int pid) {  
          ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);  
          List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();  
          if (runningApps == null) {  
              return null;  
          }  
          for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {  
              if (procInfo.pid == pid) {  
                  return procInfo.processName;  
              }  
          }  
          return null;  
  }  
	/**
	 * 初始化用户信息
	 */
	public List<UpLoadDataForLoginContentBody> initUserInfo() {
		// Always returns a list of exactly one body, holding device info in the ai part and
		// session and user info in the bi part.
		List<UpLoadDataForLoginContentBody> bodys = new ArrayList<UpLoadDataForLoginContentBody>();
		UpLoadDataForLoginContentBody body = new UpLoadDataForLoginContentBody();
		CollectUpLoadContentBase base = new CollectUpLoadContentBase();
		UpLoadDataForLoginContentAi contentai = new UpLoadDataForLoginContentAi();
		HardwareInfo hardWare = new HardwareInfo(getApplicationContext());
		contentai.setNettype(hardWare.getNetType());
		String iuaccount = ContextDTO.getUserName();
		if (iuaccount == null) {
			// A null user name becomes an empty string, so iuaccount is never null.
			iuaccount = "";
		}
		contentai.setIuaccount(iuaccount);
		body.setAi(contentai);

		base.setAppid(AppSystem.getInstance().getAppId());
		String sessionid = CollectConfig.getInstanceId();
		base.setSessionid(sessionid);
		String recoredtime = System.currentTimeMillis() + "";
		base.setRecoredtime(recoredtime);
		String userid = getLastUserId();
		base.setUserid(userid);
		if (ILoginService.getIntance().isUserLogin()) {
			
			// The real user id is filled only while a user is logged in; otherwise it is sent as
			// an empty string, though userid still carries the last stored id.
			base.setRealuserid(userid);
		} else {
			
			base.setRealuserid("");
		}
		// The message id is the user id with the timestamp appended, so user id "u1" at time 1000
		// gives "u11000"; with no stored session it is the timestamp alone.
		base.setMsgid(userid + recoredtime);
		body.setBi(base);
		bodys.add(body);
		return bodys;
	}

	public String getLastUserId() {

		String userId = "";
		// Returns "" when no session is saved; otherwise it parses the stored JSON, ignores the
		// value returned by getContextDTO and reads the id from ContextDTO's static getter.
		String orignStr = SharedPreferencesUtil.getInstance().getSession();
		if (orignStr != null && !orignStr.equals("")) {
			ContextDTO.ReturnInfo returnInfo = GsonUtil.parseMessage(orignStr,
					ContextDTO.ReturnInfo.class);
			returnInfo.getContextDTO();
			userId = ContextDTO.getUserId();
		}
		return userId;
	}

	public void uploadUserInfo(final List<UpLoadDataForLoginContentBody> mLoginDOs) {
		// A null or empty list sends nothing and starts no task.
		if (mLoginDOs == null || mLoginDOs.size() == 0) {
			return;
		}
		BaseTask uploadUserInfo = new BaseTask() {
			
			public void doTask() throws JHException {
				CollectService.uploadDataForLogin(mLoginDOs);
			}

			public void success() {
				super.success();
			}
		};
		// Hands the task to the shared ConcurrenceExcutor instance, not to a new executor.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(uploadUserInfo);

	}

	/**
	 * Built as a field when the application object is created, so it already exists when onCreate
	 * queues it in the default process.
	 */
	private JHBaseTask getCollectFreqTaskNew = new DelayTask() {

		public void doTask() throws JHException {
			try {
				JHHttpClient client = ContextDTO.getWebClient();
				String str = client.request(
						PublicUrls.GetBehaviourDistance(), "");
				BehaviourFrequencyNewMethodDTO dto = GsonUtil.parseMessage(str,
						BehaviourFrequencyNewMethodDTO.class);
				// The four values from the response are saved together, and the location listener
				// is registered only after they are stored.
				CollectConfig.setCollectFrequnceNew(
						dto.getLocationFrequency(), dto.getLoginFrequency(),
						dto.getInterfaceFrequency(), dto.getLocationDistance());
				registerListener();
			} catch (ContextDTO.UnInitiateException e) {
				e.printStackTrace();
			}
		}

	};

	private void registerListener() {
		LocationRegesiter.regesiterListener(this);
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public void onLowMemory() {
		super.onLowMemory();
		// Clears the image loader when the system reports low memory.
		ImageLoader.getInstance(this).clearLoad();

	}

	public void onTerminate() {
		// Unregisters the login callback with a new UpLoadData instance, not the one registered in
		// onCreate.
		LoginReceiver.unregisterCallBack(this, new UpLoadData());

	}
}

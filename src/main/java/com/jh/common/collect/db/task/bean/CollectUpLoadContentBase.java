/*
 * Common fields of a collect record: app, session, record time, user ids and message id. There are
 * only setters; the fields are read when the object is serialized to JSON, with these names as
 * keys.
 */
package com.jh.common.collect.db.task.bean;

public class CollectUpLoadContentBase {
	private String appid;
	private String sessionid;
	private String recoredtime;
	private String userid;
	private String realuserid;
	private String msgid;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setRecoredtime(String recoredtime) {
		this.recoredtime = recoredtime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setRealuserid(String realuserid) {
		this.realuserid = realuserid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
}

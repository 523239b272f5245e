package com.jh.news.usercenter.model;

/** The content of a merged push: how many messages it stands for. */
public class MessageMerge {
	private int num;

	public int getNum() {
		return num;
	}
}

package com.jh.messagecentercomponent.interfaces;

public interface ICallBack<T> {
	void success(T t);

	void fail(T t);
}

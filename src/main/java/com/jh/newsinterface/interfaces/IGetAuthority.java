package com.jh.newsinterface.interfaces;

/** The news component's authority check. */
public interface IGetAuthority {
}

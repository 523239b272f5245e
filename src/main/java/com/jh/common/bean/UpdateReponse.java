package com.jh.common.bean;

/** The answer of an update check. */
public class UpdateReponse {
}

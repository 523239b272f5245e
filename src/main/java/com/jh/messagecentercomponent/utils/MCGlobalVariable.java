package com.jh.messagecentercomponent.utils;

import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The business groups the message center shows, by message code. */
public class MCGlobalVariable {
	public static Map<String, BusinessGroupDTO> map = new HashMap<String, BusinessGroupDTO>();
	public static List<String> msgCodeList = new ArrayList<String>();
}

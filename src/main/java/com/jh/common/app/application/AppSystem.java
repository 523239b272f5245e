package com.jh.common.app.application;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AppSystem {
	private static final AppSystem instance = new AppSystem();
	private final Map<String, Map<String, String>> assetFiles = new HashMap<String, Map<String, String>>();
	private Context context;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getAPPName() {
		return readXMLFromAssets("appId.xml", "appName");
	}

	/** Whether a side menu item is selected; this app's template has no side menu. */
	public boolean isShowMenu() {
		return false;
	}

	public String getAppId() {
		return readXMLFromAssets("appId.xml", "appId");
	}

	/** Reads one element of a flat XML settings file in the assets; "" when the file or key is missing. */
	public synchronized String readXMLFromAssets(String file, String key) {
		Map<String, String> values = assetFiles.get(file);
		if (values == null) {
			values = readFlatXml(file);
			assetFiles.put(file, values);
		}
		String value = values.get(key);
		return value == null ? "" : value;
	}

	/** Every value of a flat XML settings file in the assets. */
	synchronized Collection<String> readXMLValuesFromAssets(String file) {
		readXMLFromAssets(file, "");
		return assetFiles.get(file).values();
	}

	private Map<String, String> readFlatXml(String file) {
		Map<String, String> values = new HashMap<String, String>();
		try {
			InputStream in = context.getAssets().open(file);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				String name = null;
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG) {
						name = parser.getName();
					} else if (type == XmlPullParser.TEXT && name != null) {
						values.put(name, parser.getText().trim());
					} else if (type == XmlPullParser.END_TAG) {
						name = null;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
}

/*
 * Reads assets/formats.xml afresh on every getFormats call and maps each format element's
 * layoutType attribute to a Format holding its activity attribute. A later element with the same
 * layoutType replaces an earlier one, and a read or parse failure is printed while whatever was
 * collected so far, possibly an empty map, is still returned.
 */
package com.jh.component.format;

import android.util.Xml;

import com.jh.common.app.application.AppSystem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/** The layout types of assets/formats.xml, by layoutType. */
public class FormatConfigLoader {
	public static FormatConfigLoader newInstance() {
		return new FormatConfigLoader();
	}

	public HashMap<String, Format> getFormats() {
		HashMap<String, Format> formats = new HashMap<String, Format>();
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("formats.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "format".equals(parser.getName())) {
					formats.put(parser.getAttributeValue(null, "layoutType"),
							new Format(parser.getAttributeValue(null, "activity")));
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formats;
	}
}

/*
 * Parses assets/components.xml once into components, each with a name, optional start and
 * message-handler class names, a comma-separated list of message types and interface-to-class
 * entries from its impl children. Objects are created by reflection on demand: initApp creates
 * them and then runs each start, and handleMessage creates any still missing before passing a
 * message to the handlers listed for its type. The single instance is built from the application
 * context on first use.
 */
package com.jh.component;

import android.content.Context;
import android.util.Xml;

import com.jh.common.messagecenter.DefaultMessageHandler;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The component registry, read from assets/components.xml. */
public class Configuration {
	private static Configuration instance;
	private final List<Component> components = new ArrayList<Component>();

	public static class Component {
		String name;
		String init;
		String handler;
		/**
		 * Split on commas exactly as written, so "a, b" yields " b" with its space, which would
		 * not match "b".
		 */
		List<String> msgTypes = new ArrayList<String>();
		Map<String, String> impls = new HashMap<String, String>();
		/**
		 * Created once and reused; null means not yet created or creation failed.
		 */
		AppInit initObj;
		DefaultMessageHandler handlerObj;

		public String getImplClass(String interfaceName) {
			return impls.get(interfaceName);
		}
	}

	private Configuration(Context context) {
		try {
			InputStream in = context.getAssets().open("components.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Component current = null;
			// Only start tags matter; text, end tags and other events are skipped.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("component".equals(parser.getName())) {
					current = new Component();
					current.name = parser.getAttributeValue(null, "name");
					current.init = parser.getAttributeValue(null, "init");
					current.handler = parser.getAttributeValue(null, "handler");
					String types = parser.getAttributeValue(null, "msgtypes");
					if (types != null) {
						current.msgTypes.addAll(Arrays.asList(types.split(",")));
					}
					components.add(current);
				} else if ("impl".equals(parser.getName()) && current != null) {
					current.impls.put(parser.getAttributeValue(null, "interface"),
							parser.getAttributeValue(null, "class"));
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized Configuration getInstance(Context context) {
		if (instance == null) {
			instance = new Configuration(context.getApplicationContext());
		}
		return instance;
	}

	public Component getComponentByName(String name) {
		for (Component component : components) {
			// When names repeat, the first component in file order wins.
			if (component.name.equals(name)) {
				return component;
			}
		}
		return null;
	}

	/** Creates each component's start and message handler. */
	public void initEachComponentObj(Context context) {
		for (Component component : components) {
			try {
				// The null checks create each object once; a class that failed to load is tried
				// again on the next call.
				if (component.init != null && component.initObj == null) {
					component.initObj = (AppInit) Class.forName(component.init).newInstance();
				}
				if (component.handler != null && component.handlerObj == null) {
					component.handlerObj = (DefaultMessageHandler) Class.forName(component.handler).newInstance();
				}
			} catch (Exception e) {
				// A failure for one component is printed and the loop goes on with the next.
				e.printStackTrace();
			}
		}
	}

	public void initEachCompont(Context context, Component component) {
		if (component != null && component.initObj != null) {
			component.initObj.initApp(context);
		}
	}

	public void initApp(Context context, Object param) {
		initEachComponentObj(context);
		for (Component component : components) {
			initEachCompont(context, component);
		}
	}

	/** Hands a received message to each component registered for its msgtype. */
	public void handleMessage(List<String> msgIds, List<List> msgs, String appId, String msgType, long packId,
			String reback, String xns, String cmd, String productType, String productSecondType) {
		// Run here too so handlers exist even when initApp has not run first; the context argument
		// is not used.
		initEachComponentObj(null);
		for (Component component : components) {
			// A component receives a message once even if listed for several types; several
			// components listed for one type each receive it, in file order.
			if (component.handlerObj != null && component.msgTypes.contains(msgType)) {
				component.handlerObj.handleMessage(msgIds, msgs, appId, msgType, packId, reback, xns, cmd,
						productType, productSecondType);
			}
		}
	}
}

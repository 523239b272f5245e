/*
 * Parses assets/layout.xml once, on the first getInstance, into containers whose widgets form
 * trees. A container tag starts a new container. Each other start tag inside a container becomes a
 * widget: it is attached to the innermost open widget, or to the container, and pushed on a stack
 * that end tags pop. Tags before the first container are ignored. Any exception stops parsing and
 * keeps what was read up to that point.
 */
package com.jh.placerTemplate.analytical.layout;

import android.util.Xml;

import com.jh.common.app.application.AppSystem;
import com.jh.placerTemplate.analytical.layout.model.BottomMenu;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/** The template's layout, read from assets/layout.xml: containers holding widgets, widgets holding menu ids. */
public class LayoutControllerImpl {
	private static LayoutControllerImpl instance;
	/**
	 * Filled only by the constructor; getLayout hands out this same list to every caller.
	 */
	private final ArrayList<Container> layout = new ArrayList<Container>();

	/**
	 * synchronized, so concurrent first calls build a single instance.
	 */
	public static synchronized LayoutControllerImpl getInstance() {
		if (instance == null) {
			instance = new LayoutControllerImpl();
		}
		return instance;
	}

	private LayoutControllerImpl() {
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("layout.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Container container = null;
			LinkedList<Widget> parents = new LinkedList<Widget>();
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				String name = parser.getName();
				if (type == XmlPullParser.START_TAG && "container".equals(name)) {
					container = new Container();
					container.position = parser.getAttributeValue(null, "position");
					layout.add(container);
				} else if (type == XmlPullParser.START_TAG && container != null) {
					// BottomMenu and Grid tags get their subclasses; any other tag name becomes a
					// plain Widget.
					Widget widget = "BottomMenu".equals(name) ? new BottomMenu() : "Grid".equals(name) ? new Grid() : new Widget();
					widget.id = parser.getAttributeValue(null, "id");
					// A Grid without a numeric colums attribute makes parseInt throw, which ends
					// parsing through the catch below.
					if (widget instanceof Grid) {
						((Grid) widget).colums = Integer.parseInt(parser.getAttributeValue(null, "colums"));
					}
					(parents.isEmpty() ? container.elements : parents.peek().elements).add(widget);
					// Every widget is pushed, leaves included, so its own end tag pops it.
					parents.push(widget);
				} else if (type == XmlPullParser.END_TAG && !parents.isEmpty()) {
					parents.pop();
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Container> getLayout() {
		return layout;
	}
}

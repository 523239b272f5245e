package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/** A node of the layout settings: its id (a menu item id for leaves) and its children. */
public class Widget {
	public String id;
	public ArrayList<Widget> elements = new ArrayList<Widget>();
}

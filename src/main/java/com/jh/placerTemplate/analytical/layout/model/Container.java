package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/** A part of the screen ("center", "bottom", ...) and its widgets. */
public class Container {
	public String position;
	public ArrayList<Widget> elements = new ArrayList<Widget>();
}

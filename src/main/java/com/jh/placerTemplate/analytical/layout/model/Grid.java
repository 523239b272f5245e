package com.jh.placerTemplate.analytical.layout.model;

/** A grid of menu items. */
public class Grid extends Widget {
	public int colums;
}

package com.jh.placerTemplate.analytical.layout.model;

/** The bottom menu: its elements are menu item ids. */
public class BottomMenu extends Widget {
}

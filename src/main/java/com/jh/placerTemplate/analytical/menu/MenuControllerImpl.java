package com.jh.placerTemplate.analytical.menu;

import com.jh.common.app.application.AppSystem;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Scanner;

/** The main menu, read from assets/menu.json: its items by id. */
public class MenuControllerImpl {
	private static MenuControllerImpl instance;
	private final HashMap<String, JHMenuItem> mainMenu = new LinkedHashMap<String, JHMenuItem>();

	public static synchronized MenuControllerImpl getInstance() {
		if (instance == null) {
			instance = new MenuControllerImpl();
		}
		return instance;
	}

	private MenuControllerImpl() {
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("menu.json");
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			for (JHMenuItem item : GsonUtil.parseList(json, JHMenuItem.class)) {
				mainMenu.put(item.getId(), item);
				if (item.isDefaultLoad()) {
					// the item loaded at start is titled with the app's name
					TemplateConstants.defaultLoad[1] = item.getId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, JHMenuItem> getMainMenu() {
		return mainMenu;
	}

	/** The menu item bound to this column id, or null. */
	public SideiItemDto getBindSideiItemDto(String partId) {
		for (JHMenuItem item : mainMenu.values()) {
			if (item.getPartId().length() > 0 && item.getPartId().equals(partId)) {
				return item;
			}
		}
		return null;
	}
}

package com.DependencyManage;

import android.content.Context;
import android.content.Intent;

import com.jh.component.Components;

import java.util.List;

/**
 * Bridge to the public contact component (its detail page and its system-message list). This app does not hold
 * that component: there is no detail page and no list to keep the messages in.
 */
public class ContactReflection {
	public static boolean hasContact() {
		return Components.hasComponent("ContactpublicComponent");
	}

	public static Intent getContactDetailIntent(Context context) {
		return null;
	}

	public static void callBack(List<List<String>> msgs, Object fromUser, Object toUser) {
	}
}

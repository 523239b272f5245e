/*
 * Keeps a set of group ids in the private "orgAuth" preferences, keyed by the signed-in user's id,
 * so each user's groups stay apart. saveOrgAuth writes the set, and the readers look up whichever
 * user is signed in at the time of the call. A stored empty set means the groups were fetched and
 * there are none.
 */
package com.jh.templateinterface.limit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.login.ILoginService;
import com.jh.templateinterface.limit.dto.ReturnAppGroupDTO;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The groups of each signed-in user, as fetched from the platform. */
public class OrgAuthPreferencesManger {
	private static final OrgAuthPreferencesManger instance = new OrgAuthPreferencesManger();

	public static OrgAuthPreferencesManger getInstances() {
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences("orgAuth", Context.MODE_PRIVATE);
	}

	private Set<String> groups(Context context) {
		// A user with no stored set reads as empty, so checkOrgAuth is false both before any fetch
		// and after an empty reply.
		return sp(context).getStringSet(ILoginService.getIntance().getLoginUserId(), Collections.<String>emptySet());
	}

	public void saveOrgAuth(Context context, List<ReturnAppGroupDTO> groups) {
		Set<String> ids = new HashSet<String>();
		for (ReturnAppGroupDTO group : groups) {
			ids.add(group.getGroupId());
		}
		sp(context).edit().putStringSet(ILoginService.getIntance().getLoginUserId(), ids).apply();
	}

	/** The signed-in user's groups were fetched. */
	public boolean isOrgAuthObtain(Context context) {
		return sp(context).contains(ILoginService.getIntance().getLoginUserId());
	}

	/** The signed-in user belongs to some group. */
	public boolean checkOrgAuth(Context context) {
		return !groups(context).isEmpty();
	}

	public boolean checkOrgAuthById(Context context, String groupId) {
		return groups(context).contains(groupId);
	}
}

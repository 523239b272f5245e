/*
 * Receives the outcome of fetching the user's groups: the parsed list, or failure.
 */
package com.jh.templateinterface.limit.callback;

import com.jh.templateinterface.limit.dto.ReturnAppGroupDTO;

import java.util.List;

public interface IGetUserGroupDataCallback {
	void onSucess(List<ReturnAppGroupDTO> groupIds);

	void onFail();
}

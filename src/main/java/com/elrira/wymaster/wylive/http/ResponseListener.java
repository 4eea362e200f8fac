/*
 * Callback for a request's outcome: an error message, or a JSON response split into success and
 * failure, each with the request id.
 */
package com.elrira.wymaster.wylive.http;

import org.json.JSONObject;

public interface ResponseListener {
	void onError(String errMsg, String requestId);

	void onSuccess(JSONObject response, String requestId);

	void onFaild(JSONObject response, String requestId);
}

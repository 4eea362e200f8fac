/*
 * Declares an HTTP client whose GET and POST calls report to a ResponseListener, each tagged so
 * remove and cancleAll can address them.
 */
package com.elrira.wymaster.wylive.http;

import java.util.Map;

public interface Request {
	void get(final String action, final String url,
			 final ResponseListener listener, final String tag);

	void post(final String action, final Map<String, String> params,
			  final String url,
			  final ResponseListener listener, final String tag);

	void remove(String tag);

	void cancleAll(String tag);
}

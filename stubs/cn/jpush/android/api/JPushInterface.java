/*
 * Stand-in for the JPush push SDK, which no registry serves. There is no push service here: it keeps
 * the alias and tags the app sets (answering 0, success) so that the app's calls run.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class JPushInterface {
	private static String alias;
	private static Set<String> tags = Collections.emptySet();

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		setAliasAndTags(context, newAlias, null, callback);
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
		alias = newAlias;
		if (newTags != null) {
			tags = newTags;
		}
		if (callback != null) {
			// The callback runs at once with 0 here, whereas JPush answers later from its push
			// service.
			callback.gotResult(0, alias, tags);
		}
	}

	public static String getAlias() {
		return alias;
	}
}

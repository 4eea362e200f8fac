/*
 * Asks TinkerPatch for a patch check at once, then sets the interval in hours for later checks.
 * The hours value is passed on without any check.
 */
package com.elrira.wymaster.wylive;

import com.tinkerpatch.sdk.TinkerPatch;

/**
 * Asks the patch service for a hot-fix patch now, and again every given number of hours.
 */
public class TinkerPatchFetcher {

	public void startFetch(int hours) {
		TinkerPatch.with().fetchPatchUpdate(true);
		TinkerPatch.with().setFetchPatchIntervalByHours(hours);
	}
}

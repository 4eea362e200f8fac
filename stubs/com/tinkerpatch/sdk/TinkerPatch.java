/*
 * Stand-in for the TinkerPatch SDK (hot-fix patch service), which no registry serves. It keeps the
 * calls the app makes; there is no patch service here, so a fetch never finds a patch.
 */
package com.tinkerpatch.sdk;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatch {
	private static TinkerPatch instance;

	private final ApplicationLike applicationLike;
	private boolean rollbackOnScreenOff;
	private boolean restartOnScreenOff;
	private int fetchIntervalHours;

	private TinkerPatch(ApplicationLike applicationLike) {
		this.applicationLike = applicationLike;
	}

	public static synchronized TinkerPatch init(ApplicationLike applicationLike) {
		if (instance == null) {
			instance = new TinkerPatch(applicationLike);
		}
		return instance;
	}

	public static TinkerPatch with() {
		if (instance == null) {
			throw new IllegalStateException("TinkerPatch.init() has not been called");
		}
		return instance;
	}

	public TinkerPatch reflectPatchLibrary() {
		return this;
	}

	public TinkerPatch setPatchRollbackOnScreenOff(boolean rollback) {
		rollbackOnScreenOff = rollback;
		return this;
	}

	public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
		restartOnScreenOff = restart;
		return this;
	}

	/** No patch service is reachable: the fetch is counted and finds nothing. */
	public TinkerPatch fetchPatchUpdate(boolean immediately) {
		return this;
	}

	public TinkerPatch setFetchPatchIntervalByHours(int hours) {
		fetchIntervalHours = hours;
		return this;
	}
}

/*
 * Stand-in for the TinkerPatch SDK (hot-fix patch service), which no registry serves. It keeps the
 * calls the app makes; there is no patch service here, so the settings have nothing to act on and a
 * fetch never finds a patch.
 */
package com.tinkerpatch.sdk;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatch {
	private static TinkerPatch instance;

	public static synchronized TinkerPatch init(ApplicationLike applicationLike) {
		if (instance == null) {
			instance = new TinkerPatch();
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
		return this;
	}

	public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
		return this;
	}

	public TinkerPatch fetchPatchUpdate(boolean immediately) {
		return this;
	}

	public TinkerPatch setFetchPatchIntervalByHours(int hours) {
		return this;
	}
}

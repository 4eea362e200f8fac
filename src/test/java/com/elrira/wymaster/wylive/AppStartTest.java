package com.elrira.wymaster.wylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.netease.nimlib.sdk.standin.ImStandIn;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationFromTheManifestRunsInitApp() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof WYLiveApp);
		assertSame(app, WYLiveAppLike.getContext());
		assertTrue(ImageLoader.getInstance().isInited());
		shadowOf(Looper.getMainLooper()).idle();
		// no user yet: the IM set-up logs this device in as a guest
		assertEquals(DeviceUtils.getDeviceId(app), ImStandIn.account());
	}
}

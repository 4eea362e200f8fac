/*
 * Boots the app under Robolectric. One test checks the application the manifest creates and what
 * its start-up set, after draining the main looper. The other points API.HOST at StandInServer,
 * finds the launcher through the package manager, and runs it until it starts another activity. It
 * then builds that activity and polls until its visible views show some text, which it prints.
 */
package com.elrira.wymaster.wylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.netease.nimlib.sdk.standin.ImStandIn;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the application from the manifest, then the launcher and the first screen it
 * opens, against the stand-in server. Run alone, it is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationFromTheManifestRunsInitApp() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof WYLiveApp);
		// Start-up must have stored this same application object as the context WYLiveAppLike
		// returns.
		assertSame(app, WYLiveAppLike.getContext());
		assertTrue(ImageLoader.getInstance().isInited());
		// Runs what start-up posted to the main looper, so that work is finished before the
		// account check below.
		shadowOf(Looper.getMainLooper()).idle();
		// no user yet: the IM set-up logs this device in as a guest
		assertEquals(DeviceUtils.getDeviceId(app), ImStandIn.account());
	}

	@Test
	public void launcherOpensTheFirstScreen() throws Exception {
		// Set before the launcher is built, so requests made by the screens go to the local
		// server; resetting its store keeps the run independent of earlier tests.
		API.HOST = StandInServer.startLocal();
		StandInServer.store().reset();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest names a launcher", launch);
		Class<? extends Activity> launcherClass =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();
		Intent next = null;
		// Polls up to 500 rounds of about 10 ms each, roughly 5 seconds, because the launcher may
		// start the next screen only after delayed or background work.
		for (int i = 0; i < 500 && (next = shadowOf(launcher).getNextStartedActivity()) == null; i++) {
			idle();
		}
		assertNotNull("the launcher opens the first screen", next);
		Activity first = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		List<String> texts = new ArrayList<>();
		// Up to 100 rounds, roughly 1 second, until the first visible text appears.
		for (int i = 0; i < 100 && texts.isEmpty(); i++) {
			idle();
			collectTexts(first.getWindow().getDecorView(), texts);
		}
		System.out.println("First screen: " + first.getClass().getSimpleName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		assertFalse(texts.isEmpty());
	}

	private static void idle() throws InterruptedException {
		// The sleep gives background threads time to run; idle then runs the main-looper tasks
		// that are due.
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void collectTexts(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are skipped; Buttons and EditTexts count too, since they extend
		// TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}

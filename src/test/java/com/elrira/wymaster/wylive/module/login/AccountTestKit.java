/*
 * Static helpers shared by the login screens' tests, and by others that import them. newPhone
 * gives each test its own number, and click resets CommonUtils' double-tap guard before tapping.
 * await, together with the conditions from shown and captchaShown, polls while running the
 * Robolectric main looper. tip reads the snackbar text off a screen, while stopTimers and
 * forgetTips clear state that would otherwise outlive a screen and reach later tests.
 */
package com.elrira.wymaster.wylive.module.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.utils.CommonUtils;
import com.elrira.wymaster.wylive.widget.snackBar.SnackbarManager;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.Callable;

/** What the account screens' tests share: fresh phone numbers and waiting for the server's answer. */
public class AccountTestKit {
    private static final Random RANDOM = new Random();

    public static String newPhone() {
        // "%08d" pads the random value to eight digits, so 4213 gives "138" + "00004213" =
        // "13800004213", always 11 digits; each call picks one of 10^8 numbers.
        return "138" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /**
     * A tap as the user makes it, not within the double-tap guard's 500 ms of an earlier one (also one of an
     * earlier test): the click, then the main looper runs what it posted.
     */
    public static void click(View view) {
        // A disabled view would ignore performClick, so the test fails here with a clear message
        // instead of further on.
        assertTrue("disabled", view.isEnabled());
        try {
            // lastClickTime is static, so setLong is called with a null target; zero makes the
            // guard treat the earlier tap as long past. A renamed field fails the test with an
            // AssertionError.
            Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Only tasks already due are run here; anything the click delayed still needs idleFor or
        // await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // The looper is idled before each check so that work already posted counts at once;
            // 500 rounds with a 10 ms sleep give the 5 s limit.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The condition that the view is shown. */
    public static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * The condition that the latest dialog draws its image captcha. The image loader fetches it twice (once for
     * its size), and each fetch makes a new one, so the server's text matches only once it is drawn.
     */
    public static Callable<Boolean> captchaShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // No dialog shown yet counts as false, and so does an ImageView whose drawable is
                // still null.
                return dialog != null && ((ImageView) dialog.findViewById(R.id.ivAlertCaptcha)).getDrawable() != null;
            }
        };
    }

    /** The text of the tip bar (TSnackbar) on the screen once the bars' slides have run; null when none shows. */
    public static String tip(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // findViewById returns null when no snackbar is attached to the screen, and that null is
        // what tip returns.
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Stops the countdown timers a screen left running, so that no tick of theirs lands in a later test. */
    public static void stopTimers(Activity screen) throws IllegalAccessException {
        // getDeclaredFields sees only the screen class's own fields, not inherited ones, and the
        // type check matches fields declared exactly as Timer; fields that are still null are
        // skipped.
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == Timer.class) {
                field.setAccessible(true);
                Timer timer = (Timer) field.get(screen);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /** Drops the tip bar that an earlier test's screen left showing: the manager is one for the whole process. */
    public static void forgetTips() {
        try {
            Field instance = SnackbarManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The static field is set to null, so the manager and the tip it still holds can no
            // longer be reached through it.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

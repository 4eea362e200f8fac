/*
 * Opens AboutUsActivity with no server or session. It checks the header title and the version
 * text, and that the header's back button finishes the screen.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void opensWithTitleVersionAndBack() {
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        AboutUsActivity activity = controller.get();
        // layout from @LayoutId, title from @Title, tvVersion bound by the binder and filled in initViews
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(activity.tvVersion);
        assertEquals("版本号: V1.0", activity.tvVersion.getText().toString());
        // the header's back button closes the screen
        activity.findViewById(R.id.ibLeft).performClick();
        // Runs any work the click posted to the main looper before checking that the activity is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Takes the activity through the rest of its lifecycle so it is torn down rather than left
        // open.
        controller.pause().stop().destroy();
    }
}

/*
 * Hosts FragmentNotice in a plain FragmentActivity and drives it the way its owning screens do.
 * setData fills the notice text, and an empty string shows the empty_notice string instead. The
 * edit button starts EditNoticeActivity with the current notice, and the edited text returned in
 * the result is shown again. commitNow followed by idling the main looper ensures the fragment's
 * view exists before findViewById looks for tvNoticeContent.
 */
package com.elrira.wymaster.wylive.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.module.anchor.EditNoticeActivity;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
/**
 * A fragment of the app (FragmentNotice) in a host activity: layout from @LayoutId, views bound by
 * its binder, a result asked for by the fragment coming back to it.
 */
public class BaseFragmentTest {

    @Test
    public void showsNoticeAndTakesTheEditedOneBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentNotice fragment = new FragmentNotice();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs any work the commit or the fragment's view setup posted to the main thread, so the
        // bound views are in place.
        shadowOf(Looper.getMainLooper()).idle();
        TextView notice = (TextView) host.findViewById(R.id.tvNoticeContent);

        fragment.setData("今晚八点开播");
        assertEquals("今晚八点开播", notice.getText().toString());
        fragment.setData("");
        assertEquals(host.getString(R.string.empty_notice), notice.getText().toString());

        // the edit button opens EditNoticeActivity for a result that comes back to this fragment
        fragment.setData("旧公告");
        host.findViewById(R.id.ivEditNotice).performClick();
        // runs ButterKnife's debounce reset, which later clicks need
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadowHost = shadowOf(host);
        Intent started = shadowHost.getNextStartedActivity();
        assertEquals(EditNoticeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("旧公告", started.getStringExtra("anchorNotice"));
        // The result code 102 and the extra key anchorNoticeResutl are what the fragment reads.
        // receiveResult matches the started intent, so the result is routed back to the fragment
        // under the request code the fragment used.
        shadowHost.receiveResult(started, 102, new Intent().putExtra("anchorNoticeResutl", "新公告"));
        assertEquals("新公告", notice.getText().toString());
    }
}

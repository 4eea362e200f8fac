/*
 * Checks EditNickNameActivity's remaining-characters hint, and that saving returns the edited
 * nickname to the caller as a RESULT_OK result.
 */
package com.elrira.wymaster.wylive.module.mine.activity;

import static com.elrira.wymaster.wylive.module.login.AccountTestKit.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    @Test
    public void returnsTheEditedNickname() {
        Intent intent = new Intent().putExtra("nickName", "小鱼");
        EditNickNameActivity activity = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        // The hint counts down from 8. 小鱼 has 2 characters, leaving 6; 大鱼儿 has 3, leaving 5; with
        // no nickname all 8 remain.
        assertEquals("还可以输入6个字", activity.tvHint.getText().toString());
        activity.edtNickName.requestFocus();
        activity.edtNickName.setText("大鱼儿");
        assertEquals("还可以输入5个字", activity.tvHint.getText().toString());
        click(activity.btnSave);
        assertTrue(activity.isFinishing());
        // The result intent carries the new nickname under the same "nickName" key the activity
        // was opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("大鱼儿", shadowOf(activity).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void opensWithoutANickname() {
        EditNickNameActivity activity = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        assertEquals("还可以输入8个字", activity.tvHint.getText().toString());
    }
}

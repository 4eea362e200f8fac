/*
 * Covers MyLiveRoom as the logged-in anchor 小鱼儿 opens it: the header, the notice edit round trip
 * through EditNoticeActivity, and adding and removing room admins and mutes through the add
 * dialog. setUp resets the Store, logs in and waits for the header before each test. page finds a
 * pager fragment's view by its class. Each change is checked both in the list adapter and in the
 * Store's admins or mutes list.
 */
package com.elrira.wymaster.wylive.module.anchor;

import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.await;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.login;
import static com.elrira.wymaster.wylive.module.anchor.AnchorFixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.entity.AnchorManage;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentAnchorManage;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentMute;
import com.elrira.wymaster.wylive.module.anchor.fragment.FragmentNotice;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLiveRoomTest {
    private Store store;
    private Store.Account fish;
    private MyLiveRoom room;

    @Before
    public void setUp() throws Exception {
        store = AnchorFixture.start();
        fish = store.byMobile("13800000001");
        login(fish);
        // as FragmentMineV2's "my live room" entry opens it
        room = Robolectric.buildActivity(MyLiveRoom.class, new Intent().putExtra("upUserId", fish.id)).setup().get();
        // The header name is filled from a reply, so tests can read the header views once it is
        // set.
        await(() -> room.tvAnchorName.getText().length() > 0);
    }

    private View page(Class<? extends Fragment> cls) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Returns the first matching fragment's view. Throwing AssertionError makes a missing
            // page fail with the class name.
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Fills and confirms the fragment's add dialog (dialog_add_manage). */
    private static void confirm(String input) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be showing. A null input leaves the field untouched, which the
        // delete confirmations use.
        assertTrue(dialog.isShowing());
        if (input != null) ((EditText) dialog.findViewById(R.id.etInput)).setText(input);
        tap(dialog.findViewById(R.id.tvSure));
    }

    @Test
    public void headerShowsMyLiveRoom() throws Exception {
        assertEquals("小鱼儿", room.tvAnchorName.getText().toString());
        assertEquals("房间号：" + fish.id, room.tvAnchorRoomNum.getText().toString());
        assertEquals("130", room.tvReceiveGiftNum.getText().toString());
        assertEquals("5", room.tvReceiveBaitNum.getText().toString());
        tap(room.tvTab3);
        // tvTab3 selects the third pager page, index 2.
        assertEquals(2, room.moretabViewPager.getCurrentItem());
    }

    @Test
    public void noticeEditRoundTrip() throws Exception {
        TextView notice = (TextView) page(FragmentNotice.class).findViewById(R.id.tvNoticeContent);
        assertEquals("今晚八点排位上分，不见不散", notice.getText().toString());
        tap(page(FragmentNotice.class).findViewById(R.id.ivEditNotice));
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        // A request started from a support fragment carries the fragment's index in the upper 16
        // bits. For example, (1 << 16) + 101 = 65637, and masking with 0xffff gives 101 back.
        assertEquals(101, started.requestCode & 0xffff);
        assertEquals("今晚八点排位上分，不见不散", started.intent.getStringExtra("anchorNotice"));

        final EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class, started.intent).setup().get();
        assertEquals("今晚八点排位上分，不见不散", editor.etRemark.getText().toString());
        editor.etRemark.setText("周六 停播");
        // The editor drops the space as the text is set, so 周六 停播 becomes 周六停播.
        assertEquals("周六停播", editor.etRemark.getText().toString());
        tap(editor.tvSaveBtn);
        await(editor::isFinishing);
        assertEquals("周六停播", fish.notice);
        // 102 is the result code the notice fragment accepts, the same one BaseFragmentTest sends.
        assertEquals(102, shadowOf(editor).getResultCode());

        // Passing back the started intent routes the result to the fragment through its encoded
        // request code.
        shadowOf(room).receiveResult(started.intent, 102, shadowOf(editor).getResultIntent());
        assertEquals("周六停播", notice.getText().toString());
    }

    @Test
    public void adminsAreListedAddedAndDeleted() throws Exception {
        final ListView list = (ListView) page(FragmentAnchorManage.class).findViewById(R.id.fragmentAnchorManageListView);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("阿狸", ((AnchorManage) list.getAdapter().getItem(0)).getNickname());

        tap(page(FragmentAnchorManage.class).findViewById(R.id.tvAddRoomManager));
        // An empty name is refused with a toast and no request. The next confirm reuses the same
        // dialog, so it must still be showing.
        confirm("");
        assertEquals("请输入禁言用户昵称", ShadowToast.getTextOfLatestToast());
        confirm("没有这个人");
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        tap(page(FragmentAnchorManage.class).findViewById(R.id.tvAddRoomManager));
        // Admins are added here by nickname. The new one is listed first, and the Store then holds
        // the seeded 阿狸 plus 演示用户.
        confirm("演示用户");
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("演示用户", ((AnchorManage) list.getAdapter().getItem(0)).getNickname());
        assertEquals(2, store.admins.size());

        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.ivDelete));
        // The delete icon opens a confirmation dialog with no input, hence null.
        confirm(null);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, store.admins.size());
        assertEquals("撤销房管成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mutesAreAddedAndCancelled() throws Exception {
        View mutePage = page(FragmentMute.class);
        final ListView list = (ListView) mutePage.findViewById(R.id.fragmentAnchorManageListView);
        tap(mutePage.findViewById(R.id.tvAddRoomManager));
        confirm("没有这个人");
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        tap(mutePage.findViewById(R.id.tvAddRoomManager));
        confirm("演示用户");
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, store.mutes.size());
        // Each new mute is listed with a 24-hour duration text.
        assertEquals("禁言24小时", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTime)).getText().toString());

        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.ivDelete));
        confirm(null);
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(store.mutes.isEmpty());
        assertEquals("解除禁言成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeEditorAsksForLoginWhenLoggedOut() throws Exception {
        // Calling start again logs out the user that setUp logged in.
        AnchorFixture.start();
        EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class,
                new Intent().putExtra("anchorNotice", "x")).setup().get();
        tap(editor.tvSaveBtn);
        assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Without a user the editor opens LoginActivity and stays open instead of saving.
        assertFalse(editor.isFinishing());
    }
}

/*
 * Exercises several custom widgets on a bare Robolectric Activity: the phone-number watcher, the
 * pull-to-refresh list, the alert dialogs, the action sheet, the share popup and ResizeLayout.
 * Every callback appends a string to the shared calls list. Each test then compares
 * calls.toString() with the expected order, so one assert checks both which callbacks fired and
 * their sequence.
 */
package com.elrira.wymaster.wylive.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshBase;
import com.elrira.wymaster.wylive.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void phoneWatcherGroupsDigitsAndReportsValidity() {
        EditText edit = new EditText(activity);
        ImageView clear = new ImageView(activity);
        PhoneTextWatcher watcher = new PhoneTextWatcher(edit, clear, "hint", new PhoneTextWatcher.OnValidChangeListener() {
            @Override
            public void onPhoneValidChanged(boolean valid) {
                calls.add("valid " + valid);
            }
        });
        edit.addTextChangedListener(watcher);

        // Seven digits are grouped as 3 + 4, and any text makes the clear icon visible.
        edit.setText("1381234");
        assertEquals("138 1234", edit.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The twelfth digit is not kept: the text stops at 11 digits grouped 3 + 4 + 4, which
        // counts as valid.
        edit.setText("138123456789");
        assertEquals("138 1234 5678", edit.getText().toString());
        assertTrue(watcher.isValid());
        // The listener fires only when validity changes, which is why the log holds exactly one
        // true and one false.
        edit.setText("138 1234 567");
        assertFalse(watcher.isValid());
        assertEquals("[valid true, valid false]", calls.toString());
        clear.performClick();
        assertEquals("", edit.getText().toString());
        // Clearing hides the icon with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        Button save = new Button(activity);
        TextView getCode = new TextView(activity);
        // The second constructor enables or disables the save button and the get-code view instead
        // of calling a listener.
        edit.addTextChangedListener(new PhoneTextWatcher(edit, clear, "hint", save, getCode));
        edit.setText("2381234567");
        assertFalse(save.isEnabled() || getCode.isEnabled());
        edit.setText("13812345678");
        assertTrue(save.isEnabled() && getCode.isEnabled());
    }

    private PullToRefreshListView refreshList(PullToRefreshBase.Mode mode) {
        PullToRefreshListView list = new PullToRefreshListView(activity, null);
        activity.setContentView(list);
        // The list is given real bounds, so drag distances are measured against an 800 px height.
        // The header is child 0 and the footer is child 2.
        list.layout(0, 0, 480, 800);
        list.setMode(mode);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }

            @Override
            public void isHasNetWork(boolean hasNetWork) {
                calls.add("network " + hasNetWork);
            }
        });
        return list;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullRefreshesOnlyPastTheHeaderAndUntilComplete() {
        PullToRefreshListView list = refreshList(PullToRefreshBase.Mode.BOTH);
        View header = list.getChildAt(0);
        View footer = list.getChildAt(2);

        // A 60 px drag stays below the refresh threshold, so there are no callbacks and the header
        // keeps height 0.
        drag(list, 100, 160);
        assertTrue(calls.isEmpty());
        assertEquals(0, header.getLayoutParams().height);

        // A 400 px drag first reports the network state and then starts the refresh, opening the
        // header.
        drag(list, 100, 500);
        assertEquals("[network true, down]", calls.toString());
        assertTrue(header.getLayoutParams().height > 0);
        drag(list, 100, 500);
        assertEquals("a refresh under way takes no second pull", 2, calls.size());
        // onRefreshComplete closes the header. Only after that does the list accept another pull.
        list.onRefreshComplete();
        assertEquals(0, header.getLayoutParams().height);

        // Dragging from 500 to 100 pulls the end, which opens the footer.
        drag(list, 500, 100);
        assertEquals("[network true, down, network true, up]", calls.toString());
        assertTrue(footer.getLayoutParams().height > 0);
        list.onRefreshComplete();
        assertEquals(0, footer.getLayoutParams().height);
    }

    @Test
    public void pullHonoursModeAndNetwork() {
        PullToRefreshListView list = refreshList(PullToRefreshBase.Mode.PULL_FROM_END);
        // PULL_FROM_END ignores a drag down, and DISABLED ignores the drag up that follows.
        drag(list, 100, 500);
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(list, 500, 100);
        assertTrue(calls.isEmpty());

        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pull only reports false, and no refresh starts, so the header
        // stays closed.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(list, 100, 500);
        assertEquals("[network false]", calls.toString());
        assertEquals(0, list.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void captchaDialogPassesTheInputToTheInputListenerForm() {
        MyAlertView dialog = new MyAlertView.Builder(activity).createCaptchaDialog("13812345678", new MyAlertView.OnCaptchaListener() {
            @Override
            public void onCaptchaInput(String code) {
                calls.add("input " + code);
            }

            @Override
            public void onCaptchaCancel() {
                calls.add("cancel");
            }
        }, 4);
        ((EditText) dialog.findViewById(R.id.etAlertInput)).setText("x9");
        // The typed text goes to the listener as it is. Cancel then reports separately and closes
        // the dialog.
        dialog.findViewById(R.id.tvAlertConfirm).performClick();
        dialog.findViewById(R.id.tvAlertCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[input x9, cancel]", calls.toString());
    }

    @Test
    public void dialogsCallTheirActions() {
        MyAlertView manage = new MyAlertView.Builder(activity).creatAddManage(new MyAlertView.AddManageDialogAction() {
            @Override
            public void doPositive(String id) {
                calls.add("manager " + id);
            }

            @Override
            public void doNegative() {
            }
        });
        // With the id field empty, the confirm neither calls doPositive nor closes the dialog, and
        // the final log has no "manager" entry.
        manage.findViewById(R.id.tvAlertConfirm).performClick();
        assertTrue("an empty id is not passed on", manage.isShowing());

        new ActionSheetDialog(activity).builder().addItem("a", ActionSheetDialog.ItemColor.White, null)
                .addSheetItem("b", ActionSheetDialog.SheetItemColor.White, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        calls.add("sheet " + which);
                    }
                }).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((LinearLayout) sheet.findViewById(R.id.llSheetItems)).getChildAt(1).performClick();
        assertFalse(sheet.isShowing());

        ExpertMorePopupWindow share = new ExpertMorePopupWindow(activity, R.style.Dialog);
        share.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("share " + (v.getId() == R.id.tvShareQQ));
            }
        });
        share.show();
        // Cancel closes the popup without calling the menu listener. The QQ item calls it with its
        // own view and then closes the popup.
        share.findViewById(R.id.tvShareCancel).performClick();
        share.show();
        share.findViewById(R.id.tvShareQQ).performClick();
        assertFalse(share.isShowing());
        assertEquals("[sheet 2, share true]", calls.toString());
    }

    @Test
    public void resizeLayoutTellsKeyboardShowAndHide() {
        ResizeLayout layout = new ResizeLayout(activity, null);
        layout.setOnKeyboardShowListener(new ResizeLayout.OnkeyboardShowListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                calls.add("show " + keyboardHeight);
            }

            @Override
            public void onKeyboardHide() {
                calls.add("hide");
            }
        });
        // The first layout sets the 800 px baseline without a callback. Shrinking to 500 reports a
        // 300 px keyboard, and returning to 800 reports it hidden.
        layout.layout(0, 0, 480, 800);
        layout.layout(0, 0, 480, 500);
        layout.layout(0, 0, 480, 800);
        assertEquals("[show 300, hide]", calls.toString());
    }
}

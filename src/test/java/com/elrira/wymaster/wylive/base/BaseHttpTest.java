/*
 * Sends requests through BaseAppCompatActivity.sendHttpRequest from a minimal subclass, Probe,
 * which only records which callback fired, with which JSON and request id. setUp points API.HOST
 * at the address StandInServer.startLocal returns before the activity is built. Because answers
 * are delivered on the main thread, each test waits by sleeping and idling the main looper. The
 * cases cover a success, a refused login, a closed port, and an answer that arrives after the
 * activity is destroyed. The loading dialog requested by the third argument must be hidden once an
 * answer is handled.
 */
package com.elrira.wymaster.wylive.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/**
 * The round trip of a screen's request: URL from API.HOST and the action, GET for actions ending
 * in "?", POST otherwise, the answer on the main thread with the action as request id.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest {

    /**
     * All three fields stay null until a callback fires, so outcome == null is the "no answer yet"
     * signal that await and the destroy test rely on.
     */
    public static class Probe extends BaseAppCompatActivity {
        String outcome, requestId;
        JSONObject response;

        @Override
        public void onSuccess(JSONObject response, String requestId) {
            record("success", response, requestId);
        }

        @Override
        public void onFaild(JSONObject response, String requestId) {
            record("faild", response, requestId);
        }

        @Override
        public void onError(String errMsg, String requestId) {
            record("error", null, requestId);
        }

        private void record(String outcome, JSONObject response, String requestId) {
            this.outcome = outcome;
            this.response = response;
            this.requestId = requestId;
        }
    }

    private ActivityController<Probe> controller;
    private Probe probe;

    @Before
    public void setUp() {
        API.HOST = StandInServer.startLocal();
        controller = Robolectric.buildActivity(Probe.class).setup();
        probe = controller.get();
    }

    /**
     * Polls at most 1000 times at 10 ms, about 10 s, and then returns without failing. A timeout
     * therefore shows up as a null outcome in the asserts that follow.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 1000 && probe.outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes alternating keys and values. An odd count throws ArrayIndexOutOfBoundsException when
     * the last key has no value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Looks at the most recently created dialog, which is the loading dialog shown by
     * sendHttpRequest with true.
     */
    private void assertLoadingHidden() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
    }

    @Test
    public void codeZeroReachesOnSuccessAndHidesLoading() throws Exception {
        // Uses a suffix from the clock so repeated runs ask for codes for different numbers. For
        // example, a remainder of 4321 gives 4321 + 1000 = 5321 and the number 13900005321.
        String mobile = "1390000" + (System.nanoTime() % 9000 + 1000);
        probe.sendHttpRequest("sendSMSCode?", params("mobile", mobile, "type", "1"), true);
        // The loading dialog is shown synchronously inside sendHttpRequest, before any answer
        // exists.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await();
        // The response is the assert message, so a failure prints what the server actually sent.
        assertEquals(String.valueOf(probe.response), "success", probe.outcome);
        assertEquals("sendSMSCode?", probe.requestId);
        // the GET query reached the server: it issued a code for this phone
        assertNotNull(StandInServer.store().smsCode(mobile));
        assertLoadingHidden();
    }

    @Test
    public void otherCodeReachesOnFaild() throws Exception {
        String mobile = "1370000" + (System.nanoTime() % 9000 + 1000);
        // Seeds a known account with password secret1, so the login below is refused for its
        // password and not because the user is unknown.
        StandInServer.store().addUser(mobile, "secret1", "nick" + mobile);
        probe.sendHttpRequest("login", params("username", mobile, "password", "wrong1", "type", "1", "source", "1"), true);
        await();
        assertEquals("faild", probe.outcome);
        assertEquals("login", probe.requestId);
        // the POST form reached the server: the account was found, the password refused
        assertEquals(4, probe.response.getInt("code"));
        assertLoadingHidden();
    }

    @Test
    public void unreachableServerReachesOnError() throws Exception {
        // Binding port 0 lets the OS pick a free port. Closing the socket right away leaves
        // nothing listening there, so the connection fails quickly and onError fires.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        API.HOST = "http://127.0.0.1:" + port + "/";
        // The leading slash is kept in the request id, which shows the action string is passed
        // back unchanged.
        probe.sendHttpRequest("/checkSMSCode?", params("mobile", "13911112222"), true);
        await();
        assertEquals("error", probe.outcome);
        assertEquals("/checkSMSCode?", probe.requestId);
        assertLoadingHidden();
    }

    @Test
    public void answerAfterDestroyIsDropped() throws Exception {
        // Uses the two-argument overload, without the loading flag. The activity is destroyed
        // before the answer can be handled.
        probe.sendHttpRequest("login", params("username", "13911112222", "password", "123456"));
        controller.pause().stop().destroy();
        // Gives the answer time to arrive and its posted callback time to run. A null outcome
        // shows no callback reached the destroyed activity.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(probe.outcome);
    }
}

/*
 * Helpers the anchor tests call from @Before and inside their tests. start must come first: it
 * points API.HOST at the local server, resets its Store to the seed data and logs out, so no test
 * inherits accounts, follows, admins or messages from an earlier one. login sets the user
 * UserProxy holds without any network call. await, settle and tap all pump the main looper,
 * because replies and click handling arrive as posted work.
 */
package com.elrira.wymaster.wylive.module.anchor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.login.AccountTestKit;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** What the anchor tests share: the stand-in server with its seed data, logging in, waiting for answers. */
public class AnchorFixture {

    /** Points the app at a freshly seeded stand-in server, logged out. */
    public static Store start() {
        // Set before any activity is built, since requests read API.HOST when they are sent.
        API.HOST = StandInServer.startLocal();
        Store store = StandInServer.store();
        store.reset();
        UserProxy.setUser(null, false);
        return store;
    }

    /** An address on this machine where no server listens, so that a request to it fails at once. */
    public static String closedHost() throws IOException {
        // ServerSocket.getLocalPort still returns the bound port after close, so the port can be
        // read after the socket has freed it.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Logs the account in as the app does after a login reply. */
    public static void login(Store.Account account) {
        Store store = StandInServer.store();
        Gson gson = new Gson();
        // Serialises the Store's user JSON and parses it into User, so the fields are filled from
        // the same JSON names a login reply carries, including the fresh token from newToken.
        UserProxy.setUser(gson.fromJson(gson.toJson(store.userJson(account, store.newToken(account))), User.class), false);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        AccountTestKit.await(condition);
    }

    /** Lets the replies still under way arrive (for checks that nothing more happens). */
    public static void settle() throws Exception {
        // Runs a fixed 30 rounds of 10 ms, about 300 ms with the looper idled each round, without
        // waiting on any condition.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Taps the view as a user does, well after any earlier tap: ButterKnife drops a tap until the
     * main looper has run after the previous one, and a test's last tap leaves it closed for the next.
     */
    public static void tap(View view) throws Exception {
        // The flag is static, hence the null target. It is forced back to true so the click is not
        // dropped by the debounce.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        // Runs the click's posted work, including ButterKnife's own re-enable.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

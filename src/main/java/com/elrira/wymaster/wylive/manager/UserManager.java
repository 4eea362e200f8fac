/*
 * Static front that forwards every call to UserProxy and keeps no state of its own. The read
 * methods return the stored user, the save and set methods store one, and the subscribe methods
 * record whether an anchor id is subscribed. Listener methods wrap a UserListener in a Bridge so
 * UserProxy's change notices reach it.
 */
package com.elrira.wymaster.wylive.manager;

import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;

/**
 * Other name of UserProxy; data.UserManager and user.UserManager are further names of this one.
 */
public class UserManager {

    public interface UserListener {
        void onUserChanged(User user);
    }

    public static User getUser() {
        return UserProxy.getUser();
    }

    public static User getCurrentUser() {
        return UserProxy.getUser();
    }

    public static void setCurrentUser(User user) {
        UserProxy.setUser(user);
    }

    public static void saveUser(User user) {
        // Unlike the two-argument form, leaves the notify choice to UserProxy's one-argument
        // setUser.
        UserProxy.setUser(user);
    }

    public static void saveUser(User user, boolean notify) {
        UserProxy.setUser(user, notify);
    }

    /**
     * Both subscribe methods pass the same arguments to the same UserProxy call; subscribed says
     * whether upId is added or taken away.
     */
    public static void setSubscribeState(String upId, boolean subscribed) {
        UserProxy.setSsubscribeUpIds(upId, subscribed);
    }

    public static void updateSubscribe(String upId, boolean subscribed) {
        UserProxy.setSsubscribeUpIds(upId, subscribed);
    }

    public static void addListener(UserListener listener) {
        UserProxy.addListener(new Bridge(listener));
    }

    public static void removeListener(UserListener listener) {
        // A new Bridge is passed, and the registered one is found only through Bridge.equals,
        // which compares the listener by identity, so the same listener object must be used.
        UserProxy.removeListener(new Bridge(listener));
    }

    /** Hands UserProxy's change notice on to a UserListener; equal for the same listener. */
    private static class Bridge implements UserProxy.OnUserChangeListener {
        final UserListener listener;

        Bridge(UserListener listener) {
            this.listener = listener;
        }

        @Override
        public void onUserChange(User user) {
            listener.onUserChanged(user);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Bridge && ((Bridge) o).listener == listener;
        }

        @Override
        public int hashCode() {
            // The identity hash matches the == test in equals, whatever the listener's own
            // hashCode does.
            return System.identityHashCode(listener);
        }
    }
}

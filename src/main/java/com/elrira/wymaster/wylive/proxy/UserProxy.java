/*
 * Holds the current user in static fields, saved as Gson JSON under one settings key and read back
 * lazily by getUser. The cache is tied to the application context object. When
 * WYLiveApp.getContext returns a different object than the one last loaded for, getUser reads the
 * settings again and forgets the followed anchor ids. setUser writes the cache and the settings
 * together and switches the UserEventDispatcher state between login and logout. It then tells the
 * listeners after releasing the lock.
 */
package com.elrira.wymaster.wylive.proxy;

import android.content.Context;

import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The one store of the logged-in user (null when logged out), kept in the settings across restarts.
 */
public class UserProxy {
    private static final String KEY_USER = "user";
    private static User user;
    /** The application the user was loaded for; a new one reads the settings again. */
    private static Context loadedFor;
    /**
     * Anchor ids the user follows, as recorded by setSsubscribeUpIds. The set is cleared on logout
     * and whenever the user is reloaded.
     */
    private static final Set<String> subscribeUpIds = new HashSet<>();
    private static final List<OnUserChangeListener> listeners = new ArrayList<>();

    public interface OnUserChangeListener {
        void onUserChange(User user);
    }

    public static synchronized User getUser() {
        Context context = WYLiveApp.getContext();
        // Compared by identity. loadedFor starts out null, so the first call reads the settings.
        if (context != loadedFor) {
            String json = PreferenceUtils.getString(KEY_USER);
            // No saved JSON means no one is logged in.
            user = json == null ? null : new Gson().fromJson(json, User.class);
            subscribeUpIds.clear();
            loadedFor = context;
        }
        return user;
    }

    public static void setUser(User user) {
        setUser(user, true);
    }

    /** Stores the user (null logs out); listeners hear of it only when notify is true. */
    public static void setUser(User newUser, boolean notify) {
        synchronized (UserProxy.class) {
            user = newUser;
            // Marks the cache as current, so the next getUser does not read back what was just
            // written.
            loadedFor = WYLiveApp.getContext();
            if (newUser == null) {
                PreferenceUtils.remove(KEY_USER);
                subscribeUpIds.clear();
            } else {
                PreferenceUtils.putString(KEY_USER, new Gson().toJson(newUser));
            }
            // Set inside the lock, so the dispatcher state always matches the stored user.
            UserEventDispatcher.setUserState(newUser == null ? new UserLogoutState() : new UserLoginState());
        }
        // Listeners run after the lock is released, so other threads using UserProxy are not held
        // up while they run.
        if (notify) {
            notifyListeners(newUser);
        }
    }

    /** Remembers whether the user follows the anchor upId. */
    public static synchronized void setSsubscribeUpIds(String upId, boolean subscribed) {
        if (subscribed) {
            subscribeUpIds.add(upId);
        } else {
            subscribeUpIds.remove(upId);
        }
    }

    public static synchronized void addListener(OnUserChangeListener listener) {
        // A listener is kept once, however many times it is added.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(OnUserChangeListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners(User newUser) {
        List<OnUserChangeListener> copy;
        synchronized (UserProxy.class) {
            // Works on a copy, so a listener can add or remove listeners while it is being told.
            copy = new ArrayList<>(listeners);
        }
        for (OnUserChangeListener listener : copy) {
            listener.onUserChange(newUser);
        }
    }
}

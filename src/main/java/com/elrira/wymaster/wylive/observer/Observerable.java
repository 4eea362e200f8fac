/*
 * Keeps a list of subscribers for each ObserverableType and calls each one's update with the
 * posted data. subscribe and unSubscribe lock the instance. notifyChange copies the list while
 * holding the lock and calls the subscribers after releasing it, on the caller's thread. A
 * subscriber can therefore subscribe or unsubscribe during update without disturbing the loop.
 */
package com.elrira.wymaster.wylive.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wide change bus: subscribers of a type hear every change posted under it.
 */
public class Observerable {
    private static final Observerable instance = new Observerable();
    private final Map<ObserverableType, List<ISubscribe>> subscribers = new HashMap<>();

    public interface ISubscribe {
        <T> void update(ObserverableType key, T... datas);
    }

    public static Observerable getInstance() {
        return instance;
    }

    public synchronized void subscribe(ObserverableType key, ISubscribe subscriber) {
        List<ISubscribe> list = subscribers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(key, list);
        }
        // A subscriber is kept once per type; repeated subscribe calls with it are ignored.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unSubscribe(ObserverableType key, ISubscribe subscriber) {
        List<ISubscribe> list = subscribers.get(key);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public <T> void notifyChange(ObserverableType key, T... datas) {
        List<ISubscribe> copy;
        synchronized (this) {
            List<ISubscribe> list = subscribers.get(key);
            if (list == null) {
                // No one has ever subscribed to this key, so there is no one to call.
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (ISubscribe subscriber : copy) {
            // Subscribers are called in the order they subscribed, on the thread that called
            // notifyChange.
            subscriber.update(key, datas);
        }
    }
}

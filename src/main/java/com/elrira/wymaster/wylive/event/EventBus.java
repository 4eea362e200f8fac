/*
 * Gives listeners keyed by EventType on top of the Observerable change bus. register wraps the
 * listener in a Bridge and subscribes it under the matching ObserverableType. Each posted change
 * then reaches onEvent along with the EventType. unregister builds a new Bridge and relies on
 * Bridge equality to find the subscribed one.
 */
package com.elrira.wymaster.wylive.event;

import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;

/**
 * Other name of the change bus: a listener registered here hears what is posted on Observerable.
 */
public class EventBus {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final EventBus instance = new EventBus();

    public interface EventListener {
        <T> void onEvent(EventType type, T... datas);
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(EventType type, EventListener listener) {
        // A type without an ObserverableType, such as YUER, is silently neither registered nor
        // unregistered.
        if (type.type != null) {
            Observerable.getInstance().subscribe(type.type, new Bridge(type, listener));
        }
    }

    public void unregister(EventType type, EventListener listener) {
        if (type.type != null) {
            // A fresh Bridge is passed, so removal works only because equals matches the same type
            // and the very same listener object. A listener must be unregistered with the instance
            // it was registered with.
            Observerable.getInstance().unSubscribe(type.type, new Bridge(type, listener));
        }
    }

    /** Hands an Observerable change on to one listener; equal for the same type and listener. */
    private static class Bridge implements Observerable.ISubscribe {
        final EventType type;
        final EventListener listener;

        Bridge(EventType type, EventListener listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public <T> void update(ObserverableType key, T... datas) {
            // The Observerable key is dropped; the EventType kept at registration is passed on,
            // with the data array unchanged.
            listener.onEvent(type, datas);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Bridge && ((Bridge) o).type == type && ((Bridge) o).listener == listener;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: identityHashCode pairs with the == test on listener, so two
            // Bridges for one listener land in the same bucket even if the listener overrides
            // hashCode.
            return type.hashCode() * 31 + System.identityHashCode(listener);
        }
    }
}

/*
 * Each event name carries the change key that EventBus subscribes under. The package-private type
 * field is read only by EventBus and is null where no key exists.
 */
package com.elrira.wymaster.wylive.event;

import com.elrira.wymaster.wylive.observer.ObserverableType;

/**
 * EventBus' names of the change types; each stands for the ObserverableType of the same name.
 * YUER has none: nothing posts it.
 */
public enum EventType {
    RECHARGE(ObserverableType.RECHARGE),
    CONSUME(ObserverableType.CONSUME),
    IS_HAS_NETWORK(ObserverableType.IS_HAS_NETWORK),
    YUER(null);

    final ObserverableType type;

    EventType(ObserverableType type) {
        this.type = type;
    }
}

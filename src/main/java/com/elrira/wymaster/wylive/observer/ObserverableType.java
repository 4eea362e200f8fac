/*
 * Declares eight plain enum constants with no fields or methods.
 */
package com.elrira.wymaster.wylive.observer;

public enum ObserverableType {
    ATTENTION_GAME,ATTENTION_ANCHOR,VIDEO_TIMES,MSG_COUNT,RECHARGE,CONSUME,THIRD_LOGIN,IS_HAS_NETWORK
}

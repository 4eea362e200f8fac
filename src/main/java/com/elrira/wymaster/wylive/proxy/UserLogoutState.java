/*
 * An empty UserState implementation, used as the dispatcher's initial state.
 */
package com.elrira.wymaster.wylive.proxy;

public class UserLogoutState implements UserState {
}

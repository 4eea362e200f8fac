/*
 * An empty UserState implementation that adds no members of its own.
 */
package com.elrira.wymaster.wylive.proxy;

public class UserLoginState implements UserState {
}

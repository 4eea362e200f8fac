/*
 * Holds one static UserState, starting as a logout state and replaced through the setter.
 */
package com.elrira.wymaster.wylive.proxy;

public class UserEventDispatcher {
    static UserState mUserState = new UserLogoutState();

    public static void setUserState(UserState mUserState) {
        UserEventDispatcher.mUserState = mUserState;
    }

}

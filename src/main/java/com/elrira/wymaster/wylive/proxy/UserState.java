/*
 * A marker interface with no methods, implemented by the login and logout states.
 */
package com.elrira.wymaster.wylive.proxy;

public interface UserState {


}

package com.elrira.wymaster.wylive.user;

/**
 * Other name of manager.UserManager.
 */
public class UserManager extends com.elrira.wymaster.wylive.manager.UserManager {
}

package com.elrira.wymaster.wylive.data;

/**
 * Other name of manager.UserManager.
 */
public class UserManager extends com.elrira.wymaster.wylive.manager.UserManager {
}

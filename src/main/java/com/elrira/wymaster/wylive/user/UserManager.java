package com.elrira.wymaster.wylive.user;

import com.elrira.wymaster.wylive.proxy.UserProxy;

/**
 * Other name of UserProxy, as manager.UserManager.
 */
public class UserManager extends com.elrira.wymaster.wylive.manager.UserManager {

    public static void updateSubscribe(String upId, boolean subscribed) {
        UserProxy.setSsubscribeUpIds(upId, subscribed);
    }
}

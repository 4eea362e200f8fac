package com.elrira.wymaster.wylive.data;

import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;

/**
 * Other name of UserProxy.
 */
public class UserManager {

    public static User getUser() {
        return UserProxy.getUser();
    }

    public static void saveUser(User user) {
        UserProxy.setUser(user);
    }

    public static void setSubscribeState(String upId, boolean subscribed) {
        UserProxy.setSsubscribeUpIds(upId, subscribed);
    }
}

// Stand-in for the app's REST backend: the user's messages (paged list, mark read, unread count), computed
// from the one Store.
package com.elrira.wymaster.wylive.standin;

import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Refusal;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;
import static com.elrira.wymaster.wylive.standin.StandInServer.page;

public class MessageRoutes implements StandInServer.Routes {

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "tv/my/msgList": {
                Account a = req.requireUser();
                List<Object> list = new ArrayList<>();
                for (Store.Message m : s.messages) {
                    if (m.userId.equals(a.id)) {
                        list.add(0, obj("id", m.id, "title", m.title, "content", m.content, "time", Store.time(m.time),
                                "is_read", m.read ? 1 : 0));
                    }
                }
                return ok(page(list, req, 12));
            }
            case "tv/my/readMsg": {
                Account a = req.requireUser();
                for (Store.Message m : s.messages) {
                    if (m.userId.equals(a.id) && String.valueOf(m.id).equals(req.str("msgId"))) {
                        m.read = true;
                        return ok();
                    }
                }
                throw new Refusal(9, "消息不存在");
            }
            case "tv/my/msgCount": {
                Account a = req.requireUser();
                int unread = 0;
                for (Store.Message m : s.messages) {
                    if (m.userId.equals(a.id) && !m.read) {
                        unread++;
                    }
                }
                return ok(obj("msg_num", unread));
            }
            default:
                return null;
        }
    }
}

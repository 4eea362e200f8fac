// Stand-in for the app's REST backend: the anchor routes (home page with fans and ranking, follow toggle,
// room admins, notice, my live room, mutes, contribution ranking), computed from the one Store.
package com.elrira.wymaster.wylive.standin;

import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Refusal;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;
import com.netease.nimlib.sdk.standin.ImStandIn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;
import static com.elrira.wymaster.wylive.standin.StandInServer.page;

public class AnchorRoutes implements StandInServer.Routes {

    /** A mute lasts 24 hours. */
    static final long MUTE_TIME = 24L * 3600 * 1000;

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "tv/my/homePage": {
                Account viewer = req.user();
                Account anchor = anchor(req);
                List<Object> fans = new ArrayList<>();
                for (Account fan : s.fans(anchor.id)) {
                    fans.add(obj("id", fan.id, "icon", fan.icon, "nickname", fan.nickname, "sex", fan.sex,
                            "is_up", fan.isUp, "is_subscribe", viewer != null && viewer.follows.contains(fan.id) ? 1 : 0));
                }
                return ok(obj("info", s.anchorJson(anchor, viewer), "admins", admins(s, anchor.id, viewer),
                        "fans", page(fans, req, 10), "contribution_rank", ranking(s, anchor.id, 0)));
            }
            case "v4/live/subscribe": {
                Account a = req.requireUser();
                Account anchor = anchor(req);
                if (anchor == a) {
                    throw new Refusal(11, "不能关注自己");
                }
                if (!a.follows.remove(anchor.id)) {
                    a.follows.add(anchor.id);
                }
                return ok();
            }
            case "tv/my/addRoomAdmin": {
                // The anchor comes as upUserId; the new admin as userId (home page) or nickname (manage tab).
                Account anchor = req.requireUserBy("upUserId");
                requireRoom(s, anchor);
                Account target = req.has("nickname") ? s.byNickname(req.str("nickname")) : s.accounts.get(req.str("userId"));
                if (target == null) {
                    throw new Refusal(9, "用户不存在");
                }
                if (target == anchor) {
                    throw new Refusal(11, "不能添加自己为房管");
                }
                if (admin(s, anchor.id, target.id) != null) {
                    throw new Refusal(11, "该用户已经是房管");
                }
                return ok(adminJson(s, s.addAdmin(anchor, target), anchor));
            }
            case "tv/my/roomAdminList": {
                Account a = req.requireUser();
                return ok(obj("list", admins(s, a.id, a)));
            }
            case "tv/my/delRoomAdmin": {
                Account a = req.requireUser();
                for (Iterator<Store.Admin> it = s.admins.iterator(); it.hasNext(); ) {
                    Store.Admin ad = it.next();
                    if (ad.anchorId.equals(a.id) && String.valueOf(ad.adminId).equals(req.str("adminId"))) {
                        it.remove();
                        return ok();
                    }
                }
                throw new Refusal(9, "房管不存在");
            }
            case "tv/my/updateNotice": {
                Account a = req.requireUser();
                String notice = req.str("notice");
                if (notice.length() > 200) {
                    throw new Refusal(1, "公告不能超过200字");
                }
                a.notice = notice;
                return ok();
            }
            case "rebirth/my/myLiveRoom": {
                Account a = req.requireUser();
                requireRoom(s, a);
                return ok(s.anchorJson(a, a));
            }
            case "rebirth/my/muteList": {
                Account a = req.requireUser();
                Store.Room room = requireRoom(s, a);
                List<Object> list = new ArrayList<>();
                for (Store.Mute m : mutes(s)) {
                    if (m.roomId.equals(room.id)) {
                        list.add(0, muteJson(s, m));
                    }
                }
                return ok(page(list, req, 10));
            }
            case "rebirth/my/mute": {
                Account a = req.requireUser();
                Store.Room room = s.rooms.get(req.str("liveId"));
                if (room == null) {
                    throw new Refusal(9, "直播间不存在");
                }
                if (!room.id.equals(a.id) && admin(s, room.id, a.id) == null) {
                    throw new Refusal(14, "你没有禁言权限");
                }
                Account target = s.byNickname(req.str("nickname"));
                if (target == null) {
                    throw new Refusal(9, "用户不存在");
                }
                if (target == a || target.id.equals(room.id)) {
                    throw new Refusal(11, "不能禁言该用户");
                }
                if (muted(s, room.id, target.id)) {
                    throw new Refusal(11, "该用户已被禁言");
                }
                String operator = req.has("operatorNickname") ? req.str("operatorNickname") : a.nickname;
                // the app's server mutes the member in the room's chat through the IM server too
                ImStandIn.tempMute(room.chatRoomId, target.id, true, a.id, obj("ext", operator));
                return ok(muteJson(s, s.addMute(room, target)));
            }
            case "rebirth/my/cancelMute": {
                Account a = req.requireUser();
                for (Iterator<Store.Mute> it = s.mutes.iterator(); it.hasNext(); ) {
                    Store.Mute m = it.next();
                    if (String.valueOf(m.muteId).equals(req.str("muteId"))
                            && (m.roomId.equals(a.id) || admin(s, m.roomId, a.id) != null)) {
                        ImStandIn.tempMute(s.rooms.get(m.roomId).chatRoomId, m.userId, false, a.id, obj("ext", a.nickname));
                        it.remove();
                        return ok();
                    }
                }
                throw new Refusal(9, "禁言记录不存在");
            }
            case "contributionRank": {
                Account anchor = anchor(req);
                long since = "1".equals(req.str("type")) ? s.now() - 7 * Store.DAY : 0;
                return ok(ranking(s, anchor.id, since));
            }
            default:
                return null;
        }
    }

    /** The user named by upUserId. */
    static Account anchor(Req req) {
        Account anchor = req.store.accounts.get(req.str("upUserId"));
        if (anchor == null) {
            throw new Refusal(9, "用户不存在");
        }
        return anchor;
    }

    static Store.Room requireRoom(Store s, Account a) {
        Store.Room room = s.rooms.get(a.id);
        if (room == null) {
            throw new Refusal(13, "你还没有直播间");
        }
        return room;
    }

    static Store.Admin admin(Store s, String anchorId, String userId) {
        for (Store.Admin ad : s.admins) {
            if (ad.anchorId.equals(anchorId) && ad.userId.equals(userId)) {
                return ad;
            }
        }
        return null;
    }

    /** Mutes still in force (the others are dropped). */
    static List<Store.Mute> mutes(Store s) {
        for (Iterator<Store.Mute> it = s.mutes.iterator(); it.hasNext(); ) {
            if (it.next().time + MUTE_TIME <= s.now()) {
                it.remove();
            }
        }
        return s.mutes;
    }

    static boolean muted(Store s, String roomId, String userId) {
        for (Store.Mute m : mutes(s)) {
            if (m.roomId.equals(roomId) && m.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The anchor's room admins as AnchorManage rows. */
    static List<Object> admins(Store s, String anchorId, Account viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Admin ad : s.admins) {
            if (ad.anchorId.equals(anchorId)) {
                list.add(adminJson(s, ad, viewer));
            }
        }
        return list;
    }

    static Map<String, Object> adminJson(Store s, Store.Admin ad, Account viewer) {
        Account u = s.accounts.get(ad.userId);
        return obj("id", u.id, "icon", u.icon, "nickname", u.nickname, "sex", u.sex, "is_certificate", u.isCertificate,
                "is_up", u.isUp, "admin_id", ad.adminId, "is_subscribe", viewer != null && viewer.follows.contains(u.id) ? 1 : 0);
    }

    static Map<String, Object> muteJson(Store s, Store.Mute m) {
        Account u = s.accounts.get(m.userId);
        return obj("mute_id", m.muteId, "id", Integer.parseInt(u.id), "icon", u.icon, "nickname", u.nickname, "sex", u.sex,
                "is_up", u.isUp, "is_certificate", u.isCertificate);
    }

    /** AnchorContribute rows, biggest contributor first. */
    static List<Object> ranking(Store s, String anchorId, long since) {
        List<Object> list = new ArrayList<>();
        for (Object[] row : s.ranking(anchorId, since)) {
            Account u = s.accounts.get((String) row[0]);
            list.add(obj("id", u.id, "icon", u.icon, "nickname", u.nickname, "sex", u.sex, "is_up", u.isUp,
                    "fish_coin", row[1], "bait", row[2]));
        }
        return list;
    }
}

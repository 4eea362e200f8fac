// Stand-in for the app's REST backend: the live room routes (room detail, video detail, gift list, sending a
// gift against the sender's balance or props, the timed daily gift), computed from the one Store.
package com.elrira.wymaster.wylive.standin;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.standin.ImStandIn;
import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Refusal;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;

public class LiveRoutes implements StandInServer.Routes {

    /** Minutes to wait before each timed gift of the day (the first one is ready at once). */
    static final int[] GIFT_WAIT = {0, 3, 5, 10, 20};
    /** Bait granted by each timed gift of the day. */
    static final int[] GIFT_BAIT = {1, 2, 3, 5, 10};
    /** The countDown that tells the app there is no more timed gift today. */
    static final String NO_MORE_TODAY = "25";

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "v4/live/liveInfo": {
                Store.Room r = s.rooms.get(req.str("id"));
                if (r == null) {
                    throw new Refusal(9, "直播间不存在");
                }
                Account viewer = req.user();
                Account anchor = s.accounts.get(r.id);
                if (viewer != null) {
                    s.watched(viewer, "live", r.id);
                }
                // the backend keeps the chat room's roles: its anchor owns it, the room admins manage it
                ImStandIn.setMemberType(r.chatRoomId, r.id, MemberType.CREATOR);
                for (Store.Admin ad : s.admins) {
                    if (ad.anchorId.equals(r.id)) {
                        ImStandIn.setMemberType(r.chatRoomId, ad.userId, MemberType.ADMIN);
                    }
                }
                return ok(obj("info", obj("id", r.id, "up_user_id", Integer.parseInt(r.id), "chat_room_id", r.chatRoomId,
                        "title", r.title, "rtmp", r.rtmp, "state", r.live ? 1 : 0,
                        "fans", s.fans(r.id).size(), "room", r.id, "nickname", anchor.nickname, "icon", anchor.icon,
                        "is_subscribe", viewer != null && viewer.follows.contains(r.id) ? 1 : 0,
                        "count_down", viewer == null ? -1 : countDown(s, viewer))));
            }
            case "specialRegion/videoInfo": {
                Store.Video v = s.videos.get(req.str("videoId"));
                if (v == null) {
                    throw new Refusal(9, "视频不存在");
                }
                v.playTimes++;
                Account viewer = req.user();
                if (viewer != null) {
                    s.watched(viewer, "video", v.id);
                }
                return ok(s.videoJson(v));
            }
            case "tv/gift/giftList": {
                Account a = req.user();
                List<Object> gifts = new ArrayList<>();
                for (Store.GiftDef g : s.gifts.values()) {
                    if (!g.prop) {
                        gifts.add(s.giftJson(g, 0));
                    }
                }
                return ok(obj("gifts", gifts, "props", a == null ? new ArrayList<>() : MainRoutes.props(s, a)));
            }
            case "tv/gift/sendGift": {
                Account a = req.requireUser();
                Account anchor = s.accounts.get(req.str("upUserId"));
                if (anchor == null || !s.rooms.containsKey(anchor.id)) {
                    throw new Refusal(9, "直播间不存在");
                }
                if (anchor == a) {
                    throw new Refusal(11, "不能给自己送礼物");
                }
                Store.GiftDef g = s.gifts.get(req.integer("giftId", -1));
                if (g == null) {
                    throw new Refusal(9, "礼物不存在");
                }
                int num = Math.max(1, req.integer("num", 1));
                if (g.prop) {
                    Integer owned = a.props.get(g.id);
                    if (owned == null || owned < num) {
                        throw new Refusal(7, "道具数量不足");
                    }
                    a.props.put(g.id, owned - num);
                    s.addContribution(anchor, a, 0, g.id == Store.BAIT_GIFT_ID ? num : 0);
                } else {
                    if (a.coins < g.price * num) {
                        throw new Refusal(7, "余额不足，请充值");
                    }
                    a.coins -= g.price * num;
                    s.addContribution(anchor, a, g.price * num, 0);
                }
                return ok();
            }
            case "tv/gift/dailyGift": {
                Account a = req.requireUser();
                Store.DailyGift d = today(s, a);
                if (d.claims >= GIFT_WAIT.length) {
                    throw new Refusal(8, "今天的礼物已经领完了");
                }
                if (s.now() < d.nextAt) {
                    throw new Refusal(8, "还没到领取时间");
                }
                int bait = GIFT_BAIT[d.claims];
                d.claims++;
                Integer owned = a.props.get(Store.BAIT_GIFT_ID);
                a.props.put(Store.BAIT_GIFT_ID, (owned == null ? 0 : owned) + bait);
                String countDown = NO_MORE_TODAY;
                if (d.claims < GIFT_WAIT.length) {
                    d.nextAt = s.now() + GIFT_WAIT[d.claims] * 60000L;
                    countDown = String.valueOf(GIFT_WAIT[d.claims]);
                }
                Map<String, Object> gift = s.giftJson(s.gifts.get(Store.BAIT_GIFT_ID), s.bait(a));
                gift.put("bait", bait);
                gift.put("count_down", countDown);
                return ok(gift);
            }
            default:
                return null;
        }
    }

    static Store.DailyGift today(Store s, Account a) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(s.now()));
        Store.DailyGift d = s.dailyGifts.get(a.id);
        if (d == null || !d.day.equals(day)) {
            d = new Store.DailyGift();
            d.day = day;
            s.dailyGifts.put(a.id, d);
        }
        return d;
    }

    /** Minutes until the user's next timed gift (0 = ready), -1 when there is none left today. */
    static int countDown(Store s, Account a) {
        Store.DailyGift d = today(s, a);
        if (d.claims >= GIFT_WAIT.length) {
            return -1;
        }
        return (int) Math.max(0, (d.nextAt - s.now() + 59999) / 60000);
    }
}

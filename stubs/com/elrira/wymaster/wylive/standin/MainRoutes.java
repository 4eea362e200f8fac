// Stand-in for the app's REST backend: the main screens' routes (start ad, live list, the mine tab's lists:
// followed anchors and games, props, own videos, watch history) and the placeholder images the demo data
// points at, all over the one Store.
package com.elrira.wymaster.wylive.standin;

import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Raw;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;
import static com.elrira.wymaster.wylive.standin.StandInServer.page;

public class MainRoutes implements StandInServer.Routes {

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "startInfo":
                return s.startAd == null ? ok()
                        : ok(obj("img", s.startAd.img, "type", s.startAd.type, "target", s.startAd.target));
            case "v4/live/liveList": {
                List<Object> list = new ArrayList<>();
                for (Store.Room r : s.liveRooms()) {
                    if (!req.has("gameId") || req.str("gameId").equals(r.gameId)) {
                        list.add(s.liveJson(r));
                    }
                }
                return ok(page(list, req, 10));
            }
            case "tv/my/subscribeList": {
                Account a = req.requireUser();
                List<Object> list = new ArrayList<>();
                for (String id : a.follows) {
                    list.add(s.anchorJson(s.accounts.get(id), a));
                }
                return ok(page(list, req, 10));
            }
            case "tv/my/subscribeGameList": {
                Account a = req.requireUser();
                List<Object> list = new ArrayList<>();
                for (String id : a.gameFollows) {
                    list.add(s.gameJson(s.games.get(id)));
                }
                return ok(page(list, req, 10));
            }
            case "tv/my/props": {
                Account a = req.requireUser();
                return ok(obj("list", props(s, a)));
            }
            case "tv/my/videoList": {
                Account a = req.requireUser();
                List<Object> list = new ArrayList<>();
                for (Store.Video v : s.videos.values()) {
                    if (v.anchorId.equals(a.id)) {
                        list.add(0, s.videoJson(v));
                    }
                }
                return ok(page(list, req, 12));
            }
            case "tv/my/watchHistory": {
                Account a = req.requireUser();
                List<Object> list = new ArrayList<>();
                for (Store.Watch w : a.watched) {
                    Map<String, Object> item = "live".equals(w.kind) ? s.liveJson(s.rooms.get(w.targetId))
                            : s.videoJson(s.videos.get(w.targetId));
                    item.put("watch_type", "live".equals(w.kind) ? 1 : 2);
                    list.add(item);
                }
                return ok(page(list, req, 12));
            }
            default:
                if (action.startsWith("img/")) {
                    return placeholder(action);
                }
                return null;
        }
    }

    /** The user's owned props (count > 0) as gifts with their counts. */
    static List<Object> props(Store s, Account a) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : a.props.entrySet()) {
            if (e.getValue() > 0) {
                list.add(s.giftJson(s.gifts.get(e.getKey()), e.getValue()));
            }
        }
        return list;
    }

    /** A solid placeholder picture, its colour taken from its name so pictures tell apart. */
    private static Raw placeholder(String name) {
        float hue = (name.hashCode() & 0xFFFF) / 65536f;
        int rgb = java.awt.Color.HSBtoRGB(hue, 0.45f, 0.8f);
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, rgb);
            }
        }
        return new Raw("image/png", StandInServer.png(img));
    }
}

// Stand-in for the app's REST backend: search (type 0 each section that has rows, whole; 1 live, 2 anchors,
// 3 videos, paged)
// and a game's video list (hot or new), computed from the one Store.
package com.elrira.wymaster.wylive.standin;

import com.elrira.wymaster.wylive.standin.Store.Account;
import com.elrira.wymaster.wylive.standin.StandInServer.Refusal;
import com.elrira.wymaster.wylive.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.elrira.wymaster.wylive.standin.StandInServer.obj;
import static com.elrira.wymaster.wylive.standin.StandInServer.ok;
import static com.elrira.wymaster.wylive.standin.StandInServer.page;

public class SearchRoutes implements StandInServer.Routes {

    /** specialRegion/videoList types. */
    static final String HOT = "1", NEW = "2";

    @Override
    public Object handle(String action, Req req) {
        Store s = req.store;
        switch (action) {
            case "search": {
                String keyword = req.str("keyword");
                if (keyword.isEmpty()) {
                    throw new Refusal(1, "请输入搜索内容");
                }
                // The follow state is the one of the user named by userId (sent without a token).
                Account viewer = s.accounts.get(req.str("userId"));
                List<Object> games = new ArrayList<>();
                List<Object> lives = new ArrayList<>();
                List<Object> ups = new ArrayList<>();
                List<Object> videos = new ArrayList<>();
                for (Store.Game g : s.games.values()) {
                    if (Store.contains(g.name, keyword)) {
                        games.add(s.gameJson(g));
                    }
                }
                for (Store.Room r : s.liveRooms()) {
                    if (matches(s, keyword, r.title, r.id, r.gameId)) {
                        lives.add(s.liveJson(r));
                    }
                }
                for (Account a : s.accounts.values()) {
                    if (a.isUp == 1 && (Store.contains(a.nickname, keyword) || keyword.equals(a.id))) {
                        ups.add(s.anchorJson(a, viewer));
                    }
                }
                for (Store.Video v : s.videos.values()) {
                    if (matches(s, keyword, v.title, v.anchorId, v.gameId)) {
                        videos.add(s.videoJson(v));
                    }
                }
                switch (req.str("type")) {
                    case "1":
                        return ok(obj("live", page(lives, req, 10)));
                    case "2":
                        return ok(obj("up", page(ups, req, 10)));
                    case "3":
                        return ok(obj("video", page(videos, req, 10)));
                    default:
                        return ok(obj("game", whole(games), "live", whole(lives), "up", whole(ups), "video", whole(videos)));
                }
            }
            case "specialRegion/videoList": {
                List<Store.Video> found = new ArrayList<>();
                for (Store.Video v : s.videos.values()) {
                    if (v.gameId.equals(req.str("gameId"))) {
                        found.add(v);
                    }
                }
                final boolean newest = NEW.equals(req.str("type"));
                Collections.sort(found, new Comparator<Store.Video>() {
                    @Override
                    public int compare(Store.Video a, Store.Video b) {
                        return newest ? Long.compare(b.time, a.time) : b.playTimes - a.playTimes;
                    }
                });
                List<Object> list = new ArrayList<>();
                for (Store.Video v : found) {
                    list.add(s.videoJson(v));
                }
                return ok(page(list, req, 12));
            }
            default:
                return null;
        }
    }

    /** A live room or video matches by its title, its anchor's nickname or its game's name. */
    private static boolean matches(Store s, String keyword, String title, String anchorId, String gameId) {
        Store.Game g = s.games.get(gameId);
        return Store.contains(title, keyword) || Store.contains(s.accounts.get(anchorId).nickname, keyword)
                || g != null && Store.contains(g.name, keyword);
    }

    /** A section with no rows is left out of the reply (a null value is not written). */
    private static Map<String, Object> whole(List<Object> list) {
        return list.isEmpty() ? null : obj("list", list, "isLast", 1, "total", list.size());
    }
}

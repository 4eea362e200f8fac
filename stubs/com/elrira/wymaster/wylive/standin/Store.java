// Stand-in for the app's REST backend: the one in-memory store behind StandInServer's routes, seeded with a
// small demo data set. Tests reach it through StandInServer.store() to seed or inspect it (smsCode(phone) is
// how a test "reads the SMS").
package com.elrira.wymaster.wylive.standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class Account {
        public String id;
        public String mobile = "";
        public String password = "";
        public String nickname;
        public String icon = "";
        public int sex;
        public int isUp;
        public int isCertificate;
        public int coins;
        /** Owned props: gift id → count. The bait prop's count is the user's bait. */
        public final Map<Integer, Integer> props = new LinkedHashMap<>();
        public final Set<String> tokens = new LinkedHashSet<>();
        /** Followed anchors' ids, in follow order. */
        public final Set<String> follows = new LinkedHashSet<>();
        public final Set<String> gameFollows = new LinkedHashSet<>();
        public String notice = "";
        public String openId;
        public int platform;
        /** Rooms and videos watched, latest first. */
        public final List<Watch> watched = new ArrayList<>();
    }

    /** An anchor's live room; its id is the anchor's user id. */
    public static class Room {
        public String id;
        public String title;
        public String gameId;
        public String cover;
        public String rtmp;
        public String chatRoomId;
        public boolean live;
        public long startedAt;
        /** Minutes of earlier shows. */
        public int pastMinutes;
        public int onlineNum;
    }

    public static class Game {
        public String id;
        public String name;
        public String icon;
    }

    public static class Video {
        public String id;
        public String anchorId;
        public String gameId;
        public String title;
        public String cover;
        public String rtmp;
        public int playTimes;
        public int commentNum;
        public long time;
    }

    public static class GiftDef {
        public int id;
        public String name;
        public String icon;
        public String noFrameIcon;
        public int price;
        /** A prop is only sent from the owned items, never bought with coins. */
        public boolean prop;
    }

    public static class Contribution {
        public String anchorId;
        public String userId;
        public int coins;
        public int bait;
        public long time;
    }

    public static class Package {
        public String productId;
        public double rmb;
        public int coins;
    }

    public static class Order {
        public String outTradeNo;
        public String userId;
        public String productId;
        public double rmb;
        public int coins;
        public boolean paid;
        public long time;
    }

    public static class Message {
        public int id;
        public String userId;
        public String title;
        public String content;
        public long time;
        public boolean read;
    }

    public static class Admin {
        public int adminId;
        public String anchorId;
        public String userId;
    }

    public static class Mute {
        public int muteId;
        public String roomId;
        public String userId;
        public long time;
    }

    public static class StartAd {
        public String img;
        /** 1/2 web page, 3 live room, 4 video. */
        public int type;
        public String target;
    }

    public static class Watch {
        /** "live" or "video". */
        public String kind;
        public String targetId;
    }

    public static class DailyGift {
        public String day;
        public int claims;
        public long nextAt;
    }

    /** The bait prop (鱼饵) that the timed daily gift grants. */
    public static final int BAIT_GIFT_ID = 100;
    public static final long DAY = 24L * 3600 * 1000;

    public final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;
    private int nextVideoId;
    private int nextSerial;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Game> games = new LinkedHashMap<>();
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final Map<Integer, GiftDef> gifts = new LinkedHashMap<>();
    public final List<Contribution> contributions = new ArrayList<>();
    public final List<Package> packages = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Admin> admins = new ArrayList<>();
    public final List<Mute> mutes = new ArrayList<>();
    public final Map<String, DailyGift> dailyGifts = new HashMap<>();
    /** The start ad, or null for none. */
    public StartAd startAd;
    /** Bonus coins of a user's first paid recharge. */
    public int firstRechargeBonus = 60;
    /** Coins per yuan. */
    public int proportion = 10;

    /** SMS codes issued: phone → (purpose = sendSMSCode type → code). */
    final Map<String, Map<Integer, String>> smsCodes = new HashMap<>();
    /** SMS codes sent per phone; after the first, each needs an image captcha. */
    final Map<String, Integer> smsSends = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** WeChat stand-in: auth code → openid, access token → openid, openid → profile. */
    final Map<String, String> wxCodes = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    public final Map<String, Map<String, Object>> wxProfiles = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    // ---- for tests ----

    /** The SMS code last sent to this phone (any purpose), or null. */
    public synchronized String smsCode(String phone) {
        Map<Integer, String> codes = smsCodes.get(phone);
        return codes == null || codes.isEmpty() ? null : new ArrayList<>(codes.values()).get(codes.size() - 1);
    }

    /** The image captcha last shown for this phone, or null. */
    public synchronized String captcha(String phone) {
        return captchas.get(phone);
    }

    /** The recharge order with this trade number marked paid, as the payment service's notice would. */
    public synchronized boolean markOrderPaid(String outTradeNo) {
        for (Order o : orders) {
            if (o.outTradeNo.equals(outTradeNo) && !o.paid) {
                Account a = accounts.get(o.userId);
                a.coins += o.coins + (isFirstRecharge(a) ? firstRechargeBonus : 0);
                o.paid = true;
                return true;
            }
        }
        return false;
    }

    public synchronized Order lastOrder(String userId) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).userId.equals(userId)) {
                return orders.get(i);
            }
        }
        return null;
    }

    /** Clears everything and seeds the demo data again. */
    public synchronized void reset() {
        nextUserId = 1001;
        nextVideoId = 3001;
        nextSerial = 1;
        accounts.clear();
        rooms.clear();
        games.clear();
        videos.clear();
        gifts.clear();
        contributions.clear();
        packages.clear();
        orders.clear();
        messages.clear();
        admins.clear();
        mutes.clear();
        dailyGifts.clear();
        smsCodes.clear();
        smsSends.clear();
        captchas.clear();
        wxCodes.clear();
        wxTokens.clear();
        wxProfiles.clear();
        uploads.clear();
        seed();
    }

    // ---- plain operations ----

    public long now() {
        return System.currentTimeMillis();
    }

    public String img(String name) {
        return baseUrl + "img/" + name + ".png";
    }

    public synchronized Account addUser(String mobile, String password, String nickname) {
        Account a = new Account();
        a.id = String.valueOf(nextUserId++);
        a.mobile = mobile == null ? "" : mobile;
        a.password = password == null ? "" : password;
        a.nickname = nickname == null ? "用户" + a.id : nickname;
        accounts.put(a.id, a);
        return a;
    }

    /** Makes the user an anchor with a room (live or not). */
    public synchronized Room addLive(Account anchor, String title, String gameId, boolean live, int onlineNum) {
        anchor.isUp = 1;
        Room r = new Room();
        r.id = anchor.id;
        r.title = title;
        r.gameId = gameId;
        r.cover = img("cover_" + anchor.id);
        r.rtmp = baseUrl + "stream/live_" + anchor.id + ".flv";
        r.chatRoomId = "room" + anchor.id;
        r.live = live;
        r.startedAt = now();
        r.onlineNum = live ? onlineNum : 0;
        rooms.put(r.id, r);
        return r;
    }

    public synchronized Game addGame(String id, String name) {
        Game g = new Game();
        g.id = id;
        g.name = name;
        g.icon = img("game_" + id);
        games.put(id, g);
        return g;
    }

    public synchronized Video addVideo(Account anchor, String gameId, String title, int playTimes, int commentNum) {
        Video v = new Video();
        v.id = String.valueOf(nextVideoId++);
        v.anchorId = anchor.id;
        v.gameId = gameId;
        v.title = title;
        v.cover = img("video_" + v.id);
        v.rtmp = baseUrl + "stream/video_" + v.id + ".mp4";
        v.playTimes = playTimes;
        v.commentNum = commentNum;
        v.time = now() - videos.size() * 3600L * 1000;
        videos.put(v.id, v);
        return v;
    }

    public synchronized GiftDef addGift(int id, String name, int price, boolean prop) {
        GiftDef g = new GiftDef();
        g.id = id;
        g.name = name;
        g.icon = img("gift_" + id);
        g.noFrameIcon = img("gift_plain_" + id);
        g.price = price;
        g.prop = prop;
        gifts.put(id, g);
        return g;
    }

    public synchronized Message addMessage(Account to, String title, String content) {
        Message m = new Message();
        m.id = nextSerial++;
        m.userId = to.id;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
        return m;
    }

    public synchronized Admin addAdmin(Account anchor, Account admin) {
        Admin ad = new Admin();
        ad.adminId = nextSerial++;
        ad.anchorId = anchor.id;
        ad.userId = admin.id;
        admins.add(ad);
        return ad;
    }

    public synchronized Mute addMute(Room room, Account user) {
        Mute m = new Mute();
        m.muteId = nextSerial++;
        m.roomId = room.id;
        m.userId = user.id;
        m.time = now();
        mutes.add(m);
        return m;
    }

    public synchronized Order addOrder(Account user, Package p) {
        Order o = new Order();
        o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + nextSerial++;
        o.userId = user.id;
        o.productId = p.productId;
        o.rmb = p.rmb;
        o.coins = p.coins;
        o.time = now();
        orders.add(o);
        return o;
    }

    public synchronized Package addPackage(String productId, double rmb) {
        Package p = new Package();
        p.productId = productId;
        p.rmb = rmb;
        p.coins = (int) Math.round(rmb * proportion);
        packages.add(p);
        return p;
    }

    public synchronized void addContribution(Account anchor, Account from, int coins, int bait) {
        Contribution c = new Contribution();
        c.anchorId = anchor.id;
        c.userId = from.id;
        c.coins = coins;
        c.bait = bait;
        c.time = now();
        contributions.add(c);
    }

    public synchronized String newToken(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        a.tokens.add(token);
        return token;
    }

    /** The account of this id when the token is one of its tokens, else null. */
    public synchronized Account session(String userId, String token) {
        Account a = accounts.get(userId);
        return a != null && !token.isEmpty() && a.tokens.contains(token) ? a : null;
    }

    public synchronized Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byNickname(String nickname) {
        for (Account a : accounts.values()) {
            if (a.nickname.equals(nickname)) {
                return a;
            }
        }
        return null;
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public int bait(Account a) {
        Integer n = a.props.get(BAIT_GIFT_ID);
        return n == null ? 0 : n;
    }

    public boolean isFirstRecharge(Account a) {
        for (Order o : orders) {
            if (o.paid && o.userId.equals(a.id)) {
                return false;
            }
        }
        return true;
    }

    public List<Account> fans(String anchorId) {
        List<Account> fans = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.follows.contains(anchorId)) {
                fans.add(a);
            }
        }
        return fans;
    }

    /** Minutes the anchor has been live in all, the current show included. */
    public int liveMinutes(Room r) {
        return r.pastMinutes + (r.live ? (int) ((now() - r.startedAt) / 60000) : 0);
    }

    /** Contributors of an anchor since a time, biggest first: [userId, coins, bait]. */
    public List<Object[]> ranking(String anchorId, long since) {
        Map<String, Object[]> byUser = new LinkedHashMap<>();
        for (Contribution c : contributions) {
            if (c.anchorId.equals(anchorId) && c.time >= since) {
                Object[] row = byUser.get(c.userId);
                if (row == null) {
                    row = new Object[]{c.userId, 0, 0};
                    byUser.put(c.userId, row);
                }
                row[1] = (Integer) row[1] + c.coins;
                row[2] = (Integer) row[2] + c.bait;
            }
        }
        List<Object[]> rows = new ArrayList<>(byUser.values());
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                int byCoins = (Integer) b[1] - (Integer) a[1];
                return byCoins != 0 ? byCoins : (Integer) b[2] - (Integer) a[2];
            }
        });
        return rows;
    }

    public void watched(Account a, String kind, String targetId) {
        for (int i = a.watched.size() - 1; i >= 0; i--) {
            if (a.watched.get(i).kind.equals(kind) && a.watched.get(i).targetId.equals(targetId)) {
                a.watched.remove(i);
            }
        }
        Watch w = new Watch();
        w.kind = kind;
        w.targetId = targetId;
        a.watched.add(0, w);
    }

    public static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- reply shapes shared by the parts ----

    public Map<String, Object> userJson(Account a, String token) {
        return StandInServer.obj("id", a.id, "token", token, "nickname", a.nickname, "icon", a.icon, "sex", a.sex,
                "mobile", a.mobile, "is_up", a.isUp, "is_certificate", a.isCertificate, "yuer_coin", a.coins,
                "bait", bait(a));
    }

    /** An anchor (or any user) as AnchorInfo, with the viewer's follow state. */
    public Map<String, Object> anchorJson(Account a, Account viewer) {
        Room r = rooms.get(a.id);
        int received = 0;
        int bait = 0;
        for (Contribution c : contributions) {
            if (c.anchorId.equals(a.id)) {
                received += c.coins;
                bait += c.bait;
            }
        }
        return StandInServer.obj("id", a.id, "up_user_id", a.id, "name", a.nickname, "icon", a.icon,
                "sex", a.sex, "fans", fans(a.id).size(), "duration", r == null ? 0 : liveMinutes(r), "notice", a.notice,
                "is_certificate", a.isCertificate, "is_subscribe", viewer != null && viewer.follows.contains(a.id) ? 1 : 0,
                "room", r == null ? "" : r.id, "state", r != null && r.live ? 1 : 0, "yuer_coin", received, "bait", bait,
                "live_id", r == null ? "" : r.id);
    }

    /** A live room as LiveInfo. */
    public Map<String, Object> liveJson(Room r) {
        Map<String, Object> m = liveInfo(r.id, r.title, r.cover, r.id, r.gameId, r.rtmp);
        m.put("online_num", r.onlineNum);
        return m;
    }

    /** A video as LiveInfo. */
    public Map<String, Object> videoJson(Video v) {
        Map<String, Object> m = liveInfo(v.id, v.title, v.cover, v.anchorId, v.gameId, v.rtmp);
        m.put("play_times", v.playTimes);
        m.put("comment_num", v.commentNum);
        return m;
    }

    private Map<String, Object> liveInfo(String id, String title, String cover, String anchorId, String gameId, String rtmp) {
        Account a = accounts.get(anchorId);
        Game g = games.get(gameId);
        return StandInServer.obj("id", id, "title", title, "icon", cover, "user_icon", a.icon, "nickname", a.nickname,
                "sex", a.sex, "rtmp", rtmp, "game_name", g == null ? "" : g.name);
    }

    public Map<String, Object> gameJson(Game g) {
        return StandInServer.obj("id", g.id, "name", g.name, "icon", g.icon);
    }

    public Map<String, Object> giftJson(GiftDef g, int num) {
        return StandInServer.obj("id", g.id, "name", g.name, "icon", g.icon, "no_frame_icon", g.noFrameIcon,
                "price", g.price, "num", num);
    }

    /** Live rooms on air, most watched first. */
    public List<Room> liveRooms() {
        List<Room> live = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.live) {
                live.add(r);
            }
        }
        Collections.sort(live, new Comparator<Room>() {
            @Override
            public int compare(Room a, Room b) {
                return b.onlineNum - a.onlineNum;
            }
        });
        return live;
    }

    // ---- demo data ----

    private void seed() {
        addGame("1", "英雄联盟");
        addGame("2", "王者荣耀");
        addGame("3", "我的世界");

        addGift(1, "鲜花", 1, false);
        addGift(2, "棒棒糖", 10, false);
        addGift(3, "跑车", 100, false);
        addGift(4, "火箭", 500, false);
        addGift(BAIT_GIFT_ID, "鱼饵", 0, true);

        Account fish = anchor("13800000001", "小鱼儿", 1, "今晚八点排位上分，不见不散");
        Account fox = anchor("13800000002", "阿狸", 0, "每天下午两点开播");
        Account white = anchor("13800000003", "大白", 1, "");
        Account king = anchor("13800000004", "老K", 0, "周末开播");
        addLive(fish, "钻石段位冲大师", "1", true, 3250).pastMinutes = 1260;
        addLive(fox, "王者峡谷一起玩", "2", true, 1288).pastMinutes = 640;
        addLive(white, "生存模式建城堡", "3", true, 86).pastMinutes = 95;
        addLive(king, "老K带你上王者", "2", false, 0).pastMinutes = 2400;

        Account demo = addUser("13800000000", "123456", "演示用户");
        demo.icon = img("user_" + demo.id);
        demo.coins = 500;
        demo.props.put(BAIT_GIFT_ID, 10);
        demo.follows.add(fish.id);
        demo.follows.add(king.id);
        demo.gameFollows.add("1");
        fox.follows.add(fish.id);
        white.follows.add(fox.id);

        addVideo(fish, "1", "五杀集锦", 12800, 96);
        addVideo(fish, "1", "新版本打野思路", 5300, 41);
        addVideo(fox, "2", "貂蝉连招教学", 20400, 230);
        addVideo(king, "2", "国服韩信第一视角", 88000, 512);
        addVideo(white, "3", "红石电路入门", 3100, 18);
        addVideo(white, "3", "一小时建好城堡", 7600, 55);

        addAdmin(fish, fox);
        addContribution(fish, demo, 100, 5);
        addContribution(fish, fox, 30, 0);

        addPackage("p6", 6);
        addPackage("p30", 30);
        addPackage("p98", 98);
        addPackage("p198", 198);
        addPackage("p518", 518);
        addPackage("p998", 998);

        Order paid = addOrder(demo, packages.get(1));
        paid.time = now() - 2 * DAY;
        paid.paid = true;

        addMessage(demo, "欢迎", "欢迎来到直播，关注喜欢的主播就能收到开播提醒。");
        addMessage(demo, "开播提醒", "你关注的小鱼儿开播了：钻石段位冲大师");
        messages.get(0).read = true;

        startAd = new StartAd();
        startAd.img = img("start_ad");
        startAd.type = 3;
        startAd.target = fish.id;
    }

    private Account anchor(String mobile, String nickname, int certificate, String notice) {
        Account a = addUser(mobile, "123456", nickname);
        a.icon = img("user_" + a.id);
        a.isCertificate = certificate;
        a.notice = notice;
        a.sex = a.id.hashCode() % 2;
        return a;
    }
}

// Stand-in for the NetEase IM (Yunxin) SDK and its cloud: in-process chat rooms shared by this process's
// client (NIMClient and its services) and the other clients that tests play through the public static
// methods below. Results, messages and events reach this process's client on the main thread; the
// messages that arrive before the main thread takes them come in one batch.
// An account of the app's server logs in with a token that server issued to it (its session tokens).
package com.netease.nimlib.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.elrira.wymaster.wylive.standin.StandInServer;
import com.elrira.wymaster.wylive.standin.Store;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImStandIn {
    /** Result codes. */
    public static final int OK = 200;
    public static final int NOT_LOGGED_IN = 1000;
    public static final int WRONG_TOKEN = 302;
    public static final int NO_PERMISSION = 403;
    public static final int NOT_IN_ROOM = 404;
    public static final int MUTED = 13004;

    private static final Object LOCK = new Object();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Client client = new Client();
    // this process's client
    private static String account;
    private static MsgAttachmentParser parser;
    private static final Set<Observer<List<ChatRoomMessage>>> receivers = new LinkedHashSet<>();
    private static final Set<Observer<ChatRoomKickOutEvent>> kickWatchers = new LinkedHashSet<>();
    // messages for this client that wait for the main thread, or null
    private static List<ChatRoomMessage> batch;

    private ImStandIn() {
    }

    // ---- for NIMClient and the builder ----

    /** NIMClient.init: this process's client starts afresh, logged in when info has an account. */
    public static void startClient(LoginInfo info) {
        boolean taken = info != null && !isEmpty(info.getAccount()) && issued(info);
        synchronized (LOCK) {
            leaveAll();
            receivers.clear();
            kickWatchers.clear();
            batch = null;
            parser = null;
            account = taken ? info.getAccount() : null;
        }
    }

    /** Whether info's token lets it in: an app account needs a token its server issued; others are guests. */
    private static boolean issued(LoginInfo info) {
        Store s = StandInServer.store();
        synchronized (s) {
            return !s.accounts.containsKey(info.getAccount())
                    || info.getToken() != null && s.session(info.getAccount(), info.getToken()) != null;
        }
    }

    /** AuthService, MsgService, ChatRoomService and ChatRoomServiceObserver of this process's client. */
    public static <T> T service(Class<T> clazz) {
        if (!clazz.isInstance(client)) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(client);
    }

    /** The account this process's client is logged in as, or null. */
    public static String account() {
        synchronized (LOCK) {
            return account;
        }
    }

    // ---- other clients, and what the app's server does through the IM server ----

    /** account enters roomId as another client; this client, if there, gets a ChatRoomMemberIn notification. */
    public static void enter(String roomId, String account, String nick, Map<String, Object> extension) {
        synchronized (LOCK) {
            join(roomId, account, nick, extension, false);
        }
    }

    /** account, in roomId, sends a text to the others there: OK, NOT_IN_ROOM or MUTED. */
    public static int sendText(String roomId, String account, String text) {
        synchronized (LOCK) {
            return publish(roomId, account, MsgTypeEnum.text, text, null);
        }
    }

    /**
     * account, in roomId, sends a custom message: the attachment travels as its toJson(true) and this client
     * reads it back with its registered parser. OK, NOT_IN_ROOM or MUTED.
     */
    public static int sendCustom(String roomId, String account, MsgAttachment attachment) {
        synchronized (LOCK) {
            return publish(roomId, account, MsgTypeEnum.custom, null, attachment);
        }
    }

    /** Gives account a role in roomId (CREATOR or ADMIN; GUEST takes it away), kept while it is away. */
    public static void setMemberType(String roomId, String account, MemberType type) {
        synchronized (LOCK) {
            room(roomId).roles.put(account, type);
        }
    }

    /**
     * Temp-mutes account in roomId (mute false lifts it). Everybody in the room gets a ChatRoomMemberTempMuteAdd
     * (or ...Remove) notification: operatorNick = the nick of operatorAccount there ("" when absent or null),
     * targetNicks = [account's nick], extension = notifyExtension.
     */
    public static void tempMute(String roomId, String account, boolean mute, String operatorAccount,
                                Map<String, Object> notifyExtension) {
        synchronized (LOCK) {
            Room r = room(roomId);
            if (mute) {
                // No duration is kept here, so the mute lasts until tempMute is called with false;
                // the IM server's temporary mute ends by itself after the seconds it was given.
                r.muted.add(account);
            } else {
                r.muted.remove(account);
            }
            Member target = r.online.get(account);
            notice(roomId, mute ? NotificationType.ChatRoomMemberTempMuteAdd : NotificationType.ChatRoomMemberTempMuteRemove,
                    operatorAccount, nickOf(r, operatorAccount), target != null ? target.nick : account, notifyExtension, null);
        }
    }

    /**
     * Kicks account out of roomId: OK, or NOT_IN_ROOM. When it is this process's client, its kick-out observers
     * get a ChatRoomKickOutEvent; the rest of the room a ChatRoomMemberKicked notification (with notifyExtension).
     */
    public static int kick(String roomId, String account, String operatorAccount, Map<String, Object> notifyExtension) {
        synchronized (LOCK) {
            return kickOut(roomId, account, operatorAccount, notifyExtension);
        }
    }

    /** The accounts in roomId now, in the order they entered. */
    public static List<String> members(String roomId) {
        synchronized (LOCK) {
            Room r = rooms.get(roomId);
            return r == null ? new ArrayList<String>() : new ArrayList<>(r.online.keySet());
        }
    }

    /** The messages sent in roomId (no notifications), as the other members receive them. */
    public static List<ChatRoomMessage> history(String roomId) {
        synchronized (LOCK) {
            Room r = rooms.get(roomId);
            return r == null ? new ArrayList<ChatRoomMessage>() : new ArrayList<ChatRoomMessage>(r.history);
        }
    }

    /** Empties every room (members, roles, mutes, messages); this client keeps its login and observers. */
    public static void reset() {
        synchronized (LOCK) {
            rooms.clear();
        }
    }

    // ---- the rooms (all under LOCK) ----

    private static final class Member {
        final String account;
        final String nick;
        final Map<String, Object> extension;
        final long enterTime = System.currentTimeMillis();
        final boolean local;

        Member(String account, String nick, Map<String, Object> extension, boolean local) {
            this.account = account;
            this.nick = nick;
            this.extension = extension;
            this.local = local;
        }
    }

    private static final class Room {
        final Map<String, Member> online = new LinkedHashMap<>();
        final Map<String, MemberType> roles = new HashMap<>();
        final Set<String> muted = new HashSet<>();
        final List<RoomMessage> history = new ArrayList<>();

        MemberType type(String account) {
            MemberType t = roles.get(account);
            return t != null ? t : MemberType.GUEST;
        }

        ChatRoomMember snapshot(Member m) {
            return new ChatRoomMember(m.account, m.nick, m.extension, type(m.account), muted.contains(m.account));
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static Room room(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            r = new Room();
            rooms.put(roomId, r);
        }
        return r;
    }

    /** This process's member in roomId, or null. */
    private static Member local(String roomId) {
        Room r = rooms.get(roomId);
        Member m = r == null || account == null ? null : r.online.get(account);
        return m != null && m.local ? m : null;
    }

    private static String nickOf(Room r, String account) {
        Member m = account == null ? null : r.online.get(account);
        return m != null && m.nick != null ? m.nick : "";
    }

    private static void join(String roomId, String account, String nick, Map<String, Object> extension, boolean local) {
        Room r = room(roomId);
        boolean again = r.online.remove(account) != null;
        Member m = new Member(account, isEmpty(nick) ? account : nick, extension, local);
        r.online.put(account, m);
        if (!again) {
            notice(roomId, NotificationType.ChatRoomMemberIn, account, m.nick, m.nick, null, account);
        }
    }

    private static void leave(String roomId, String account) {
        Member m = rooms.get(roomId).online.remove(account);
        notice(roomId, NotificationType.ChatRoomMemberExit, account, m.nick, m.nick, null, account);
    }

    /** This process's client leaves every room it is in. */
    private static void leaveAll() {
        for (String roomId : new ArrayList<>(rooms.keySet())) {
            if (local(roomId) != null) {
                leave(roomId, account);
            }
        }
    }

    private static int kickOut(String roomId, String account, String operatorAccount, Map<String, Object> extension) {
        Room r = rooms.get(roomId);
        Member m = r == null ? null : r.online.remove(account);
        if (m == null) {
            return NOT_IN_ROOM;
        }
        if (m.local) {
            // The event here carries nothing, while the SDK's ChatRoomKickOutEvent gives the room
            // id and the reason for the kick.
            tell(kickWatchers, new ChatRoomKickOutEvent());
        }
        notice(roomId, NotificationType.ChatRoomMemberKicked, operatorAccount, nickOf(r, operatorAccount), m.nick,
                extension, null);
        return OK;
    }

    private static int publish(String roomId, String from, MsgTypeEnum type, String content, MsgAttachment attachment) {
        Room r = rooms.get(roomId);
        Member m = r == null ? null : r.online.get(from);
        if (m == null) {
            return NOT_IN_ROOM;
        }
        if (r.muted.contains(from)) {
            return MUTED;
        }
        RoomMessage held = new RoomMessage(roomId, from, type, content, null, new ChatRoomMessageExtension(m.nick));
        held.attachJson = attachment == null ? null : attachment.toJson(true);
        held.setAttachment(parse(held.attachJson));
        r.history.add(held);
        deliver(roomId, held, from);
        return OK;
    }

    private static MsgAttachment parse(String json) {
        return json != null && parser != null ? parser.parse(json) : null;
    }

    private static void notice(String roomId, NotificationType type, String operator, String operatorNick,
                               String targetNick, Map<String, Object> extension, String except) {
        ArrayList<String> targets = new ArrayList<>();
        targets.add(targetNick);
        ChatRoomNotificationAttachment a = new ChatRoomNotificationAttachment(type, operatorNick, targets, extension);
        deliver(roomId, new RoomMessage(roomId, operator, MsgTypeEnum.notification, null, a,
                new ChatRoomMessageExtension(operatorNick)), except);
    }

    /**
     * Hands this process's client, when it is in the room and is not except, its own copy of the message, in
     * the batch that waits for the main thread.
     */
    private static void deliver(String roomId, RoomMessage held, String except) {
        Member me = local(roomId);
        if (me == null || me.account.equals(except)) {
            return;
        }
        RoomMessage copy = new RoomMessage(roomId, held.getFromAccount(), held.getMsgType(), held.getContent(),
                held.attachJson != null ? parse(held.attachJson) : held.getAttachment(), held.getChatRoomMessageExtension());
        if (batch == null) {
            batch = new ArrayList<>();
            tell(receivers, batch);
        }
        batch.add(copy);
    }

    /** Tells the observers registered when it runs, on the main thread. */
    private static <E> void tell(final Set<Observer<E>> observers, final E event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Observer<E>> now;
                synchronized (LOCK) {
                    now = new ArrayList<>(observers);
                    if (event == batch) {
                        batch = null;
                    }
                }
                for (Observer<E> o : now) {
                    o.onEvent(event);
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- this process's client ----

    private static final class Client implements AuthService, MsgService, ChatRoomService, ChatRoomServiceObserver {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            if (info == null || isEmpty(info.getAccount())) {
                return new Call<>(0, null, new IllegalArgumentException("no account to log in"));
            }
            if (!issued(info)) {
                return new Call<>(WRONG_TOKEN, null, null);
            }
            synchronized (LOCK) {
                if (!info.getAccount().equals(account)) {
                    leaveAll();
                    account = info.getAccount();
                }
            }
            return new Call<>(OK, info, null);
        }

        @Override
        public void logout() {
            synchronized (LOCK) {
                leaveAll();
                account = null;
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser p) {
            synchronized (LOCK) {
                parser = p;
            }
        }

        @Override
        public InvocationFuture<Void> enterChatRoom(EnterChatRoomData data) {
            synchronized (LOCK) {
                if (account == null) {
                    return new Call<>(NOT_LOGGED_IN, null, null);
                }
                // A room id nobody used yet is made on the spot here, while the SDK's server
                // refuses entry to a room that was never created.
                join(data.getRoomId(), account, data.getNick(), data.getExtension(), true);
                // Succeeds with no result here, while the SDK's enterChatRoom hands back the
                // room's info and this member's info.
                return new Call<>(OK, null, null);
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (LOCK) {
                if (local(roomId) != null) {
                    leave(roomId, account);
                }
            }
        }

        @Override
        public InvocationFuture<Void> kickMember(String roomId, String target, Map<String, Object> notifyExtension) {
            synchronized (LOCK) {
                Member me = local(roomId);
                if (me == null) {
                    return new Call<>(NOT_IN_ROOM, null, null);
                }
                Room r = rooms.get(roomId);
                MemberType mine = r.type(me.account);
                if (mine != MemberType.CREATOR && mine != MemberType.ADMIN || r.type(target) == MemberType.CREATOR) {
                    return new Call<>(NO_PERMISSION, null, null);
                }
                return new Call<>(kickOut(roomId, target, me.account, notifyExtension), null, null);
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            // resend is ignored here; in the SDK it marks the resending of a message that failed
            // before.
            RoomMessage m = (RoomMessage) message;
            synchronized (LOCK) {
                int code = local(m.getRoomId()) == null ? (account == null ? NOT_LOGGED_IN : NOT_IN_ROOM)
                        : publish(m.getRoomId(), account, m.getMsgType(), m.getContent(), m.getAttachment());
                return new Call<>(code, null, null);
            }
        }

        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
            synchronized (LOCK) {
                if (local(roomId) == null) {
                    return new Call<>(NOT_IN_ROOM, null, null);
                }
                Room r = rooms.get(roomId);
                List<ChatRoomMember> list = new ArrayList<>();
                for (String a : accounts != null ? accounts : Collections.<String>emptyList()) {
                    Member m = r.online.get(a);
                    if (m != null) {
                        list.add(r.snapshot(m));
                    }
                }
                return new Call<>(OK, list, null);
            }
        }

        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time,
                                                                       int limit) {
            synchronized (LOCK) {
                if (local(roomId) == null) {
                    return new Call<>(NOT_IN_ROOM, null, null);
                }
                Room r = rooms.get(roomId);
                // type is never read: only GUEST exists here, while in the SDK the query type
                // picks which kind of members are listed.
                List<Member> latestFirst = new ArrayList<>(r.online.values());
                Collections.reverse(latestFirst);
                List<ChatRoomMember> list = new ArrayList<>();
                for (Member m : latestFirst) {
                    if (list.size() < limit && (time <= 0 || m.enterTime < time) && r.type(m.account) == MemberType.GUEST) {
                        list.add(r.snapshot(m));
                    }
                }
                return new Call<>(OK, list, null);
            }
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            observe(receivers, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            observe(kickWatchers, observer, register);
        }

        private <E> void observe(Set<Observer<E>> observers, Observer<E> observer, boolean register) {
            synchronized (LOCK) {
                if (register) {
                    observers.add(observer);
                } else {
                    observers.remove(observer);
                }
            }
        }
    }
}

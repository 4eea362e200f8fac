/*
 * Wraps the NIM chat-room SDK behind one lazily created singleton: SDK setup and login, entering a
 * live room, kicking a member, sending messages, fetching members and filtering incoming messages.
 * Every request completes through the shared mRequestCallback, which tells operations apart only
 * by mActionType, set just before each request is issued. A newer request therefore retargets the
 * result of one still pending. Listeners are kept in fields, and the live-room listener is cleared
 * after it gets one enter result. A failed enter with code 1000 chains a login and then a second
 * enter with the stored room info.
 */
package com.elrira.wymaster.wylive.module.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.CustomAttachParser;
import com.elrira.wymaster.wylive.entity.LiveRoomAnchorInfo;
import com.elrira.wymaster.wylive.entity.LiveRoomInfo;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.elrira.wymaster.wylive.utils.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网易云信聊天室相关
 */
public class ChatRoomWrapper {
    private final String TAG = "ChatRoomWrapper";

    /**
     * Tags the request whose result mRequestCallback is waiting for. RELOGIN has no case in any
     * callback switch, so its outcome is ignored.
     */
    private enum actionType {
        LOGIN, RELOGIN, ENTER_CHATROOM, REENTER_CHATROOM, SHUT_UP, KICK_OUT, SEND_MESSAGE,
    }

    actionType mActionType = null;
    private LiveRoomInfo mLiveRoomInfo;
    private LiveRoomCallBackInterface mLiveRoomListener;
    private ChatRoomCallBackInterface mChatRoomListener;

    /**
     * This is volatile so the double-checked locking in getInstance never hands another thread a
     * partially built instance.
     */
    private static volatile ChatRoomWrapper mInstance;
    /**
     * Shared completion for every request. Each branch reads mActionType, so its value at callback
     * time, not at request time, decides the handling.
     */
    private RequestCallback mRequestCallback = new RequestCallback() {
        @Override
        public void onSuccess(Object result) {
            Log.e(TAG, "onSuccess...action type = " + mActionType);
            // LOGIN has no case here, so a plain successful login produces no callback.
            switch (mActionType) {
                case REENTER_CHATROOM:
                    // Passing null keeps the stored room listener, since EnterChatRoom replaces it
                    // only with a non-null one. EnterChatRoom already sets ENTER_CHATROOM, so the
                    // next line restates it.
                    EnterChatRoom(mLiveRoomInfo, null);
                    mActionType = actionType.ENTER_CHATROOM;
                    break;
                case ENTER_CHATROOM:
                    if (mLiveRoomListener != null) {
                        // The listener gets the fixed code 32771 and is then dropped, so a later
                        // enter reaches a listener only if a new one is passed in.
                        mLiveRoomListener.onEnterChatRoomDone(32771);
                        mLiveRoomListener = null;
                    }
                    break;
                case KICK_OUT:
                    ToastUtils.show("踢出成功");
                    break;
                case SHUT_UP:
                    ToastUtils.show("禁言成功");
                    break;
                case SEND_MESSAGE:
                    if (mChatRoomListener != null) {
                        mChatRoomListener.onChatRoomReturn(32773);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int code) {
            Log.e(TAG, "onFailed  return = " + code);
            switch (mActionType) {
                case ENTER_CHATROOM:
                    // 1000: not logged in yet, log in and enter the room again afterwards
                    if (code == 1000) {
                        LoginInfo info = getLoginInfo();
                        login(info);
                        // This must follow login(), which sets LOGIN. Overwriting it makes the
                        // login result take the REENTER_CHATROOM branches, which enter again on
                        // success or report 32772 on failure.
                        mActionType = actionType.REENTER_CHATROOM;
                    } else {
                        if (mLiveRoomListener != null) {
                            mLiveRoomListener.onEnterChatRoomDone(code);
                            mLiveRoomListener = null;
                        }
                    }
                    break;
                case LOGIN:
                    // The login info is rebuilt from the current user, or from the device id if no
                    // usable user exists.
                    LoginInfo info = getLoginInfo();
                    login(info);
                    // logged in again once: a second failure is not retried
                    mActionType = actionType.RELOGIN;
                    break;
                case REENTER_CHATROOM:
                    // Reached when the login inside the re-enter chain fails.
                    if (mLiveRoomListener != null) {
                        mLiveRoomListener.onEnterChatRoomDone(32772);
                        mLiveRoomListener = null;
                    }
                    break;
                case KICK_OUT:
                    ToastUtils.show("踢出失败，请稍后重试");
                    break;
                case SHUT_UP:
                    ToastUtils.show("禁言失败");
                    break;
                case SEND_MESSAGE:
                    if (mChatRoomListener != null) {
                        mChatRoomListener.onChatRoomReturn(32774);
                    }
                    break;
            }
        }

        @Override
        public void onException(Throwable throwable) {
            // Exceptions end only the enter, kick and mute operations; an exception while sending
            // or logging in reaches no listener.
            switch (mActionType) {
                case ENTER_CHATROOM:
                    if (mLiveRoomListener != null) {
                        mLiveRoomListener.onEnterChatRoomDone(32772);
                        mLiveRoomListener = null;
                    }
                    break;
                case KICK_OUT:
                    ToastUtils.show("踢出失败，请稍后重试");
                    break;
                case SHUT_UP:
                    ToastUtils.show("禁言失败");
                    break;
            }
        }
    };

    private ChatRoomWrapper() {
    }

    public static ChatRoomWrapper getInstance() {
        if (mInstance == null) {
            synchronized (ChatRoomWrapper.class) {
                if (mInstance == null) {
                    mInstance = new ChatRoomWrapper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns true only in the process whose name equals the package name; other app processes
     * return false.
     */
    private boolean inMainProcess() {
        Context context = WYLiveApp.getContext();
        String packageName = context.getPackageName();
        String processName = Utils.getProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * A user with a non-empty id and token gets an account-based login from generateLoginInfo.
     * Otherwise the device id serves as both account and token, so a guest still has a login.
     */
    private LoginInfo getLoginInfo() {
        Context context = WYLiveApp.getContext();
        User user = UserProxy.getUser();
        LoginInfo loginInfo = null;
        if (user != null) {
            String account = user.getId();
            String token = user.getToken();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
                loginInfo = generateLoginInfo();
            } else {
                String deviceId = DeviceUtils.getDeviceId(context);
                loginInfo = new LoginInfo(deviceId, deviceId);
            }
        } else {
            String deviceId = DeviceUtils.getDeviceId(context);
            loginInfo = new LoginInfo(deviceId, deviceId);
        }

        return loginInfo;
    }

    public void init() {
        Context context = WYLiveApp.getContext();
        LoginInfo loginInfo = getLoginInfo();
        NIMClient.init(context, loginInfo, null);
        // The login info is handed to the SDK at start, and the custom attachment parser is
        // registered only in the main process.
        if (inMainProcess()) {
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        }
    }

    public void login(LoginInfo loginInfo) {
        // This is set before the request so its result takes the LOGIN branches, where one failure
        // triggers one retry.
        mActionType = actionType.LOGIN;
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(mRequestCallback);
    }

    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    public void EnterChatRoom(LiveRoomInfo liveRoomInfo, LiveRoomCallBackInterface roomCallBack) {
        Log.e(TAG, "EnterChatRoom");
        // A null callback keeps the current listener, which the re-enter path relies on.
        if (roomCallBack != null) {
            this.mLiveRoomListener = roomCallBack;
        }
        this.mLiveRoomInfo = liveRoomInfo;
        // The numeric room id is converted to a string for EnterChatRoomData.
        final EnterChatRoomData data = new EnterChatRoomData("" + mLiveRoomInfo.getInfo().getChatRoomId());
        User user = UserProxy.getUser();
        HashMap<String, Object> map = new HashMap<>();
        if (user != null) {
            data.setNick(user.getNickname());
            // The avatar is the user's icon path appended to a fixed image host.
            data.setAvatar("http://img.cdn.example/" + user.getIcon());
            map.put("sex", user.getSex() + "");
            // Compares the user's string id with the room's up-user id as text; for example, id
            // "42" against 42 gives isAnchor "1".
            if (user.getId().equals(String.valueOf(mLiveRoomInfo.getInfo().getUpUserId()))) {
                map.put("isAnchor", "1");
            } else {
                map.put("isAnchor", "0");
            }
            data.setExtension(map);
        } else {
            // Guests get a nickname made of a fixed prefix plus the first five characters of the
            // device id. The id must therefore have at least five characters, or substring throws.
            data.setNick("游客" + DeviceUtils.getDeviceId(WYLiveApp.getContext()).substring(0, 5));
        }
        // Set after the listener and room info are stored and just before the request, so the
        // shared callback treats the result as an enter.
        mActionType = actionType.ENTER_CHATROOM;
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(mRequestCallback);
    }

    public void exitChatRoom(String chatRoomId) {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
    }

    public void chatRoomkickOut(LiveRoomAnchorInfo anchorInfo, ChatRoomMember member) {
        // The result only shows a toast; no listener is told.
        mActionType = actionType.KICK_OUT;
        final Map<String, Object> keyValueMap = new HashMap<>();
        keyValueMap.put("reason", "kick"); // 扩展字段，通知给被踢的用户
        NIMClient.getService(ChatRoomService.class).kickMember("" + anchorInfo.getChatRoomId(), member.getAccount(), keyValueMap)
                .setCallback(mRequestCallback);
    }

    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            // Only shows a toast; no room state is changed and no listener is told.
            ToastUtils.show("您已被踢出直播间");
        }
    };

    public void registerGetOutListener() {
        Log.e(TAG, "registerGetOutListener");
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
    }

    public void chatRoomSendMessage(ChatRoomMessage message, ChatRoomCallBackInterface roomCallBack) {
        Log.e(TAG, "chatRoomSendMessage");
        // Send results go to onChatRoomReturn with 32773 on success or 32774 on failure. A null
        // callback keeps the previous listener.
        mActionType = actionType.SEND_MESSAGE;
        if (roomCallBack != null) {
            this.mChatRoomListener = roomCallBack;
        }
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(mRequestCallback);
    }


    RequestCallbackWrapper<List<ChatRoomMember>> fetchRoomMembersObserver = new RequestCallbackWrapper<List<ChatRoomMember>>() {
        @Override
        public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
            if (mChatRoomListener != null) {
                mChatRoomListener.onFetchRoomMembersDone(members);
            }
        }
    };

    public void fetchRoomMembersByIds(String chatRoomId, List<String> anchorIDs, ChatRoomCallBackInterface roomCallBack) {
        Log.e(TAG, "fetchRoomMembersByIds");
        if (roomCallBack != null) {
            this.mChatRoomListener = roomCallBack;
        }
        // The by-id fetch completes through fetchRoomMembersObserver, not the shared callback, so
        // it does not touch mActionType.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(chatRoomId, anchorIDs)
                .setCallback(fetchRoomMembersObserver);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers("4257855", MemberQueryType.GUEST, 1L, 10);
    }

    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            Log.e(TAG, " incomingChatRoomMsg............................" + messages.size());
            for (IMMessage msg : messages) {
                // Plain messages always go to the listener, but notifications are filtered. With
                // an operator nick, member-join and mute add/remove are forwarded. Without one,
                // only mute-add is forwarded, and mute-remove and all other types are dropped.
                MsgAttachment attachment = msg.getAttachment();
                if (attachment instanceof ChatRoomNotificationAttachment) {
                    ChatRoomNotificationAttachment chatRoomNotificationAttachment = (ChatRoomNotificationAttachment) attachment;
                    if (!TextUtils.isEmpty(chatRoomNotificationAttachment.getOperatorNick())) {
                        if (chatRoomNotificationAttachment.getType() == NotificationType.ChatRoomMemberIn
                                && mChatRoomListener != null) {
                            mChatRoomListener.onReceiveMessage(msg);
                        } else if ((chatRoomNotificationAttachment.getType() == NotificationType.ChatRoomMemberTempMuteAdd ||
                                chatRoomNotificationAttachment.getType() == NotificationType.ChatRoomMemberTempMuteRemove)
                                && mChatRoomListener != null) {
                            mChatRoomListener.onReceiveMessage(msg);
                        } else {
                            continue;
                        }
                    } else {
                        if (chatRoomNotificationAttachment.getType() == NotificationType.ChatRoomMemberTempMuteAdd) {
                            if (mChatRoomListener != null) {
                                mChatRoomListener.onReceiveMessage(msg);
                            }
                        } else if (chatRoomNotificationAttachment.getType() != NotificationType.ChatRoomMemberTempMuteRemove) {
                            continue;
                        }
                    }
                    // a handled notification goes on with the rest of this batch
                    continue;
                } else {
                    if (mChatRoomListener != null) {
                        mChatRoomListener.onReceiveMessage(msg);
                    }
                }
            }
        }
    };

    public void registerChatRoomObservers(boolean register, ChatRoomCallBackInterface roomCallBack) {
        // Unregistering clears the listener; registering with a null callback keeps the previous
        // one.
        if (!register) {
            this.mChatRoomListener = null;
        } else {
            if (roomCallBack != null) {
                this.mChatRoomListener = roomCallBack;
            }
        }
        // The same observer instance is passed both times, so unregistering removes the one that
        // was registered.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    /**
     * Returns null when there is no user. The account gets a "test_" prefix on the test host, a
     * "dev_" prefix on one fixed development host, and the plain user id on any other host, always
     * with the user's token.
     */
    public static LoginInfo generateLoginInfo() {
        User user = UserProxy.getUser();
        LoginInfo loginInfo = null;
        if (user != null) {
            if (API.HOST.equals("http://test.api.example/")) {
                loginInfo = new LoginInfo("test_" + user.getId(), user.getToken());
            } else if (!API.HOST.equals("http://172.16.2.62:8099/")) {
                loginInfo = new LoginInfo(user.getId(), user.getToken());
            } else if (API.HOST.equals("http://172.16.2.62:8099/")) {
                loginInfo = new LoginInfo("dev_" + user.getId(), user.getToken());
            }
        }
        return loginInfo;
    }

    /**
     * Receives an enter result: either an SDK failure code or one of the fixed codes 32771 and
     * 32772 set by this class.
     */
    public interface LiveRoomCallBackInterface {
        void onEnterChatRoomDone(int code);
    }

    /**
     * Receives send results, fetched members and forwarded incoming messages; only one instance is
     * held at a time.
     */
    public interface ChatRoomCallBackInterface {
        void onFetchRoomMembersDone(List<ChatRoomMember> members);

        void onChatRoomReturn(int code);

        void onReceiveMessage(IMMessage msg);
    }

}

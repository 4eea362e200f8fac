// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/** Observers of this process's client's rooms (register true adds, false removes), told on the main thread. */
public interface ChatRoomServiceObserver {
    /** Messages and notifications of the rooms this client is in, from the others. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);
}

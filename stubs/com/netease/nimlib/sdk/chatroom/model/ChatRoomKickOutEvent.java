// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom.model;

/** Told to a client that was kicked out of a room (the app reads nothing from it). */
public class ChatRoomKickOutEvent {
}

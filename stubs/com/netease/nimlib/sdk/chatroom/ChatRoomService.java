// Stand-in for the NetEase IM (Yunxin) SDK: in-process replacement, see standin/ImStandIn.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.List;
import java.util.Map;

/** Chat rooms of this process's client. */
public interface ChatRoomService {
    /** Fails with 1000 when no account is logged in. */
    InvocationFuture<Void> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    /** Only the room's creator or an admin may kick, and nobody kicks the creator. */
    InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension);

    /** Goes to the room's other members, not back to this client; a temp-muted member fails with 13004. */
    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);

    /** The given accounts that are in the room, in the order asked for. */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts);

    /** Guests that entered before time (0: now), the latest first, at most limit. */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit);
}

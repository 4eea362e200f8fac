/*
 * Declares only methods and holds no state. The chat panel and overlay call these to send danmu,
 * chat and gift messages, hand over received messages and trigger room actions, so they depend on
 * this interface rather than on a concrete room activity.
 */
package com.elrira.wymaster.wylive.module.live.utils;

import android.content.Context;

import com.elrira.wymaster.wylive.entity.Gift;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat panel and the full-screen overlay ask of the live room that hosts them.
 */
public interface LiveBaseInterface {
    Context getContext();

    boolean isFullScreen();

    void sendDanmu(String text);

    void sendMessage(String text);

    void sendGiftMessage(ChatRoomMessage msg);

    void getMessage(IMMessage msg);

    void showBaitNum(Gift gift);

    void showTimerGiftDialog(Gift gift);

    void getBaitRequst();

    void showGift();

    void hideGiftPop();

    void backPortrait();

    void refreshLive();

    void openDanmu(boolean open);

    void subscribeAnchor();

    void share();
}

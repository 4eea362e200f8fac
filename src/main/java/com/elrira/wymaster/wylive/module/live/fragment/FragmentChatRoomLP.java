/*
 * Runs the chat panel of a live room: a ListView over chatRoomMessages, a text input with a
 * canned-phrase popup, a gift button, a timed daily-gift icon and a floating gift display.
 * Outgoing text and gift messages are built with the NIM ChatRoomMessageBuilder and sent through
 * ChatRoomWrapper, whose callbacks onChatRoomReturn, onReceiveMessage and onFetchRoomMembersDone
 * feed the list, the GiftShowManager and the host's LiveBaseInterface. Tapping a sender requests
 * that user's profile over HTTP, then fetches the current user and the sender as room members, and
 * builds a dialog with follow, home page, mute and kick actions. HTTP replies reach onSuccess
 * keyed by request path, so fields such as tappedMessage, attentionUpId and mChatRoomMessage carry
 * context from request to reply. The host must call setLiveRoomInfo and setListener before
 * initChatRoom, because setAnchorData and the send paths dereference info and liveBaseInterface.
 */
package com.elrira.wymaster.wylive.module.live.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.annotations.LayoutId;
import com.elrira.wymaster.wylive.base.BaseFragment;
import com.elrira.wymaster.wylive.constants.API;
import com.elrira.wymaster.wylive.entity.AnchorInfo;
import com.elrira.wymaster.wylive.entity.GiftAttachment;
import com.elrira.wymaster.wylive.entity.Gift;
import com.elrira.wymaster.wylive.entity.LiveRoomAnchorInfo;
import com.elrira.wymaster.wylive.entity.MuteUser;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.module.anchor.AnchorHomePageActivity;
import com.elrira.wymaster.wylive.module.chatroom.ChatRoomWrapper;
import com.elrira.wymaster.wylive.module.live.LiveRoomActivity;
import com.elrira.wymaster.wylive.module.live.adapter.ChatRoomAdapter;
import com.elrira.wymaster.wylive.module.live.gift.GiftShowManager;
import com.elrira.wymaster.wylive.module.live.utils.LiveBaseInterface;
import com.elrira.wymaster.wylive.module.login.LoginActivity;
import com.elrira.wymaster.wylive.observer.Observerable;
import com.elrira.wymaster.wylive.observer.ObserverableType;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DownloadImage;
import com.elrira.wymaster.wylive.utils.L;
import com.elrira.wymaster.wylive.utils.ListViewUtil;
import com.elrira.wymaster.wylive.utils.ToastUtils;
import com.elrira.wymaster.wylive.utils.Utils;
import com.elrira.wymaster.wylive.utils.imageloader.AsyncImage;
import com.elrira.wymaster.wylive.widget.ActionSheetDialog;
import com.elrira.wymaster.wylive.widget.CustomDialog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.fragment_chatroom_lp)
public class FragmentChatRoomLP extends BaseFragment implements
        View.OnClickListener,
        View.OnTouchListener,
        ChatRoomWrapper.ChatRoomCallBackInterface, ChatRoomAdapter.CommentOnClickListener, Observerable.ISubscribe {
    @BindView(R.id.lvComment)
    ListView lvComment;
    @BindView(R.id.edtComment)
    EditText edtComment;
    @BindView(R.id.tvHotWord)
    TextView tvHotWord;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.flBottom)
    FrameLayout flBottom;
    @BindView(R.id.ivTimerPic)
    ImageView ivTimerPic;
    @BindView(R.id.tvNewGiftCount)
    TextView tvNewGiftCount;
    @BindView(R.id.ivHasMessage)
    ImageView ivHasMessage;
    /**
     * This list is shared by reference with ChatRoomAdapter, so any add must be followed by
     * notifyDataSetChanged. It holds a String placeholder first and IMMessage items after it, so
     * the adapter must accept both kinds.
     */
    public List<Object> chatRoomMessages = new ArrayList<>();
    public ChatRoomAdapter adapter;
    @BindView(R.id.llGiftContent)
    LinearLayout llGiftContent;
    private LiveRoomAnchorInfo info;
    /**
     * This is the screen Y of flBottom, sampled 100 ms after setup and taken as the keyboard-down
     * baseline. While it is 0 the baseline has not been measured, and isSoftUp reports false.
     */
    private int commentPositionY = 0;
    /**
     * This is a reused output buffer for getLocationOnScreen, which writes x into index 0 and y
     * into index 1.
     */
    private int[] location = new int[2];
    /**
     * Records whether the timer icon should be on screen at all. The edit box's layout listener
     * reads it to pick between VISIBLE, INVISIBLE and GONE.
     */
    private boolean isShowTimer = false;
    private boolean isShowHotWordPop = false;
    GiftShowManager giftShowManager;
    private LiveBaseInterface liveBaseInterface;
    private Gift gift;
    /**
     * Holds the last countdown passed to updataTimerGiftUi. It is -1 until set. At 0, tapping the
     * icon claims the gift; above 0, tapping shows the remaining time; at -1, tapping does
     * nothing.
     */
    private int time = -1;
    /**
     * Holds the member dialog while it is open. The dismiss listener sets it back to null so the
     * next tap builds a fresh dialog.
     */
    private CustomDialog handleDialog;
    /**
     * Holds the message whose sender was last tapped. onSuccess reads it when the profile reply
     * has no "object".
     */
    IMMessage tappedMessage;
    /**
     * Holds the last outgoing message. Each send overwrites it, and onChatRoomReturn reports on
     * whatever message it holds when the result arrives.
     */
    ChatRoomMessage mChatRoomMessage;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The placeholder keeps the list from being empty before the room is joined.
        chatRoomMessages.add("正在加载弹幕...");
        setOnClickListener();
        adapter = new ChatRoomAdapter(chatRoomMessages, getActivity(), this);
        lvComment.setAdapter(adapter);
        // Hides the new-message indicator once scrolling stops at the end. For example, with 20
        // items and the last visible position at 19, the indicator goes away.
        lvComment.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        ivHasMessage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Both the root view and the list pass touches to onTouch, which may close the gift panel.
        // It returns false, so scrolling and clicks still work.
        view.setOnTouchListener(this);
        lvComment.setOnTouchListener(this);
        // Gifts passed to addGift later are shown inside llGiftContent.
        giftShowManager = new GiftShowManager(getContext(), llGiftContent);
        giftShowManager.showGift();
        // The RECHARGE subscription delivers new-gift counts to update(). onDestroy removes it.
        Observerable.getInstance().subscribe(ObserverableType.RECHARGE,this);
    }

    public void setLiveRoomInfo(LiveRoomAnchorInfo roomInfo) {
        // A null argument is ignored, so an earlier room info is kept.
        if (roomInfo != null) {
            info = roomInfo;
        }
    }

    public void initChatRoom() {
        ivHasMessage.setVisibility(View.GONE);
        setAnchorData();
        // This fragment is passed as the callback, so send results, incoming messages and member
        // fetches return to its ChatRoomCallBackInterface methods.
        ChatRoomWrapper.getInstance().registerGetOutListener();
        ChatRoomWrapper.getInstance().registerChatRoomObservers(true, this);
        // Redraws the list so the placeholder row shows before any message arrives.
        adapter.notifyDataSetChanged();

        edtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's send action is handled here. It returns true even when it
                // leads to login, so the editor takes no default action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    User user = UserProxy.getUser();
                    if (user != null) {
                        String comment = edtComment.getText().toString();
                        // The text goes to the chat room and to the host's sendDanmu call.
                        // sendMessage drops empty text, but sendDanmu still receives it.
                        sendMessage(comment);
                        liveBaseInterface.sendDanmu(comment);
                    } else if (isSoftUp()) {
                        Utils.hiddenKeyBoard(getActivity());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                jumpToActivity(LoginActivity.class);
                            }
                        }, 500);
                    } else {
                        jumpToActivity(LoginActivity.class);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void initFailedChatRoom() {
        // Only redraws the list, so the placeholder row stays.
        adapter.notifyDataSetChanged();
    }

    public void setListener(LiveBaseInterface liveBaseInterface) {
        this.liveBaseInterface = liveBaseInterface;
    }

    private void setOnClickListener() {
        tvHotWord.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivTimerPic.setOnClickListener(this);
        ivHasMessage.setOnClickListener(this);
        // The 100 ms delay lets flBottom finish layout before its position is read. The value
        // becomes the baseline for isSoftUp, so it must be taken while the keyboard is down.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flBottom.getLocationOnScreen(location);
                commentPositionY = location[1];
            }
        }, 100);
        edtComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still take focus and place the cursor.
                isShowHotWordPop = false;
                return false;
            }
        });

        // Runs whenever the edit box moves, such as when the keyboard opens. With a timer active,
        // the icon becomes INVISIBLE (space kept) while the keyboard is up and VISIBLE otherwise;
        // with no timer it becomes GONE.
        edtComment.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isShowTimer) {
                    if (isSoftUp()) {
                        ivTimerPic.setVisibility(View.INVISIBLE);
                    } else {
                        ivTimerPic.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivTimerPic.setVisibility(View.GONE);
                }
            }
        });
    }

    private String id;
    private int upId;

    private void setAnchorData() {
        // Adding "" turns the numeric id into a String. info must be set before this runs.
        id = info.getId() + "";
        upId = info.getUpUserId();
    }

    public void getGiftRequest() {
        Map<String, String> params = new HashMap<>();
        if (UserProxy.getUser() != null) {
            params.put("userId", UserProxy.getUser().getId() + "");
            params.put("token", UserProxy.getUser().getToken());
            // The reply is handled in the "tv/gift/dailyGift" branch of onSuccess.
            sendHttpRequest("tv/gift/dailyGift", params);
        } else {
            // Without a logged-in user, full-screen mode shows a toast instead of opening the
            // login screen.
            if (liveBaseInterface.isFullScreen())
                ToastUtils.show(getString(R.string.no_login_tips));
            else
                jumpToActivity(LoginActivity.class);
        }
    }

    public void updataTimerGiftUi(int queryGiftTime) {
        // 0 means the gift is ready (open image), a negative value hides the icon, and a positive
        // value is a running countdown. For example, 5 sets the countdown image and time 5, so a
        // tap shows a toast with 5. The 0 and positive cases only change the image; visibility
        // comes from initTimerGiftUi or the layout listener.
        time = queryGiftTime;
        if (queryGiftTime == 0) {
            isShowTimer = true;
            ivTimerPic.setImageResource(R.drawable.get_gift_open_pic);
        } else if (queryGiftTime < 0) {
            ivTimerPic.setVisibility(View.GONE);
            isShowTimer = false;
        } else {
            ivTimerPic.setImageResource(R.drawable.get_gift_pic);
            isShowTimer = true;
        }
    }

    public void initTimerGiftUi(boolean isShow, int minute) {
        // This sets visibility directly. The hide branch checks ivTimerPic for null first.
        if (isShow) {
            ivTimerPic.setVisibility(View.VISIBLE);
            isShowTimer = true;
        } else {
            if (ivTimerPic != null) {
                ivTimerPic.setVisibility(View.GONE);
                isShowTimer = false;
            }
        }
    }

    @Override
    public void onChatRoomReturn(int code) {
        // Code 32773 is handled as a delivered send: the message is added, the input is cleared
        // and the list scrolls to the end.
        if (32773 == code) {
            chatRoomMessages.add(mChatRoomMessage);
            adapter.notifyDataSetChanged();
            edtComment.setText("");
            ListViewUtil.scrollToBottom(lvComment);
            // A gift send passes the message to the host and queues a Gift built from the
            // attachment. Integer.parseInt throws on a non-numeric gift count. A text send hides
            // the keyboard and the new-message indicator.
            if (true == bSendGiftMessage) {
                bSendGiftMessage = false;
                liveBaseInterface.sendGiftMessage(mChatRoomMessage);
                GiftAttachment attachment = (GiftAttachment) mChatRoomMessage.getAttachment();
                Gift sentGift = new Gift();
                sentGift.setUserId(attachment.getSenderName());
                sentGift.setNum(Integer.parseInt(attachment.getGiftNum()));
                sentGift.setName(attachment.getGiftName());
                sentGift.setNoFrameIcon(attachment.getGiftShowImage());
                giftShowManager.addGift(sentGift);
            } else {
                hideInputKeyboard();
                ivHasMessage.setVisibility(View.GONE);
            }
        } else if (32774 == code) {
            // the send is over: a later text result is not taken for a gift
            bSendGiftMessage = false;
            if (code == 13004 || code == 32774) {
                // A gift message that got this code is still added locally and passed to the host
                // like a delivered gift. A text message gets a toast instead.
                if (mChatRoomMessage.getAttachment() != null && mChatRoomMessage.getAttachment() instanceof GiftAttachment) {
                    liveBaseInterface.sendGiftMessage(mChatRoomMessage);
                    GiftAttachment attachment = (GiftAttachment) mChatRoomMessage.getAttachment();
                    Gift sentGift = new Gift();
                    sentGift.setUserId(attachment.getSenderName());
                    sentGift.setNum(Integer.parseInt(attachment.getGiftNum()));
                    sentGift.setName(attachment.getGiftName());
                    sentGift.setNoFrameIcon(attachment.getGiftShowImage());
                    giftShowManager.addGift(sentGift);
                    chatRoomMessages.add(mChatRoomMessage);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("您已被禁言");
                }
            } else {
                if (true == bSendGiftMessage) {
                    mChatRoomMessage.setContent("Faild");
                    liveBaseInterface.sendGiftMessage(mChatRoomMessage);
                    bSendGiftMessage = false;
                } else {
                    showToast("" + code);
                }
            }
        } else {
            // Any code other than the two handled above shows a generic error toast.
            showToast("错误");
        }
    }

    @Override
    public void onFetchRoomMembersDone(List<ChatRoomMember> chatRoomMembers) {
        // createUserHandleDialog reads index 0 as the current user and index 1 as the tapped
        // member, matching the order built in queryMemberInfoForDialog.
        createUserHandleDialog(chatRoomMembers, mChatRoomAnchorInfo);
    }


    @Override
    public void onReceiveMessage(IMMessage msg) {
        L.e(TAG, "onReceiveMessage");
        // For message type value 10 with an attachment, the attachment is cast to a room
        // notification and its extension is only logged. Handling then continues below.
        if (msg.getMsgType().getValue() == 10 && msg.getAttachment() != null) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) msg.getAttachment();
            L.e(TAG, "aaaa  " + attachment.getExtension());
        }

        // Before the gift message is added, the bitmap for its show image is taken from
        // DownloadImage and stored on the attachment.
        if (msg.getAttachment() instanceof GiftAttachment) {
            L.e(TAG, "content == " + msg.getContent());
            GiftAttachment attachment = (GiftAttachment) msg.getAttachment();
            String url = attachment.getGiftShowImage();
            // If the reader is already at the end, the list follows the new message and the
            // indicator is hidden. Otherwise the scroll position is kept and the indicator is
            // shown, so reading older lines is not disturbed.
            if (ListViewUtil.isLastMessageVisible(lvComment)) {
                attachment.setGitBitmap(DownloadImage.getInstance().getBitmap(url));
                msg.setAttachment(attachment);
                chatRoomMessages.add(msg);
                liveBaseInterface.getMessage(msg);
                adapter.notifyDataSetChanged();
                ListViewUtil.scrollToBottom(lvComment);
                ivHasMessage.setVisibility(View.GONE);
            } else {
                attachment.setGitBitmap(DownloadImage.getInstance().getBitmap(url));
                msg.setAttachment(attachment);
                chatRoomMessages.add(msg);
                liveBaseInterface.getMessage(msg);
                adapter.notifyDataSetChanged();
                ivHasMessage.setVisibility(View.VISIBLE);
            }
            // Each received gift is also queued for the floating display, whether or not the list
            // scrolled.
            Gift receivedGift = new Gift();
            receivedGift.setUserId(attachment.getSenderName());
            receivedGift.setNum(Integer.parseInt(attachment.getGiftNum()));
            receivedGift.setName(attachment.getGiftName());
            receivedGift.setNoFrameIcon(attachment.getGiftShowImage());
            giftShowManager.addGift(receivedGift);
        } else {
            // Non-gift messages follow the same rule: follow the new message when at the end,
            // otherwise show the indicator.
            if (ListViewUtil.isLastMessageVisible(lvComment)) {
                chatRoomMessages.add(msg);
                liveBaseInterface.getMessage(msg);
                adapter.notifyDataSetChanged();
                ListViewUtil.scrollToBottom(lvComment);
                ivHasMessage.setVisibility(View.GONE);
                L.e(TAG, "chat   " + ((ChatRoomMessage) msg).getChatRoomMessageExtension().getSenderNick()
                        + "------ " + msg.getContent());
            } else {
                chatRoomMessages.add(msg);
                liveBaseInterface.getMessage(msg);
                adapter.notifyDataSetChanged();
                ivHasMessage.setVisibility(View.VISIBLE);
                L.e(TAG, "chat   " + ((ChatRoomMessage) msg).getChatRoomMessageExtension().getSenderNick()
                        + "------ " + msg.getContent());
            }
        }

    }

    public void showGiftLandFromLandScape() {
        giftShowManager.showGift();
    }

    public void sendMessage(String comment) {
        // Empty text or missing room info sends nothing and leaves mChatRoomMessage unchanged.
        if (!TextUtils.isEmpty(comment) && info != null) {
            mChatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(info.getChatRoomId() + "", comment);
            // Because this fragment is passed as the callback, the result comes back through
            // onChatRoomReturn.
            ChatRoomWrapper.getInstance().chatRoomSendMessage(mChatRoomMessage, this);
        }
    }

    /**
     * Holds the profile shown in the member dialog. It is null when members were fetched by
     * account without a profile.
     */
    AnchorInfo mChatRoomAnchorInfo;

    /**
     * Accounts are requested as current user first, then the anchor. With no user the list is empty
     * and the dialog shows a toast instead.
     */
    private void queryMemberInfoForDialog(AnchorInfo anchorInfo) {
        mChatRoomAnchorInfo = anchorInfo;
        List<String> accounts = new ArrayList<>();
        User user = UserProxy.getUser();
        if (user != null) {
            // chat room accounts carry an environment prefix depending on the server in use
            if (API.HOST.equals("http://test.api.example/")) {
                accounts.add("test_" + user.getId());
                accounts.add("test_" + anchorInfo.getId());
            } else if (!API.HOST.equals("http://172.16.2.62:8099/")) {
                accounts.add(user.getId());
                accounts.add(anchorInfo.getId());
            } else if (API.HOST.equals("http://172.16.2.62:8099/")) {
                accounts.add("dev_" + user.getId());
                accounts.add("dev_" + anchorInfo.getId());
            }
        }
        // The result arrives in onFetchRoomMembersDone.
        ChatRoomWrapper.getInstance().fetchRoomMembersByIds(info.getChatRoomId() + "", accounts, this);
    }

    private void queryMemberInfoForDialog(String userID) {
        // No profile is attached, so the dialog hides its follow section.
        mChatRoomAnchorInfo = null;
        List<String> accounts = new ArrayList<>();
        User user = UserProxy.getUser();
        if (user != null) {
            // The current user's id is added without a prefix, while the sender account from the
            // message is used as is. With no user the list has one entry, so the dialog shows the
            // not-logged-in toast.
            accounts.add(user.getId());
        }
        accounts.add(userID);
        ChatRoomWrapper.getInstance().fetchRoomMembersByIds(info.getChatRoomId() + "", accounts, this);
    }

    private void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so the box must be attached to a window.
        imm.hideSoftInputFromWindow(edtComment.getWindowToken(), 0);
    }

    public void setBtnEnable(boolean enable) {
        // The null checks let this run before the views are bound. tvSend and ivTimerPic are not
        // changed.
        if (tvHotWord != null)
            tvHotWord.setEnabled(enable);
        if (ivGift != null)
            ivGift.setEnabled(enable);
        if (edtComment != null)
            edtComment.setEnabled(enable);
    }

    /**
     * This is true between a gift send and its result, and tells onChatRoomReturn to treat the
     * result as a gift.
     */
    private boolean bSendGiftMessage = false;

    public void sendGiftMessage(MsgAttachment giftAttachment) {
        if (null != info && null != giftAttachment) {
            // The attachment goes out as a custom message. Both room info and attachment must be
            // non-null or nothing is sent.
            mChatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(info.getChatRoomId() + "", giftAttachment);
            ChatRoomWrapper.getInstance().chatRoomSendMessage(mChatRoomMessage, this);
            bSendGiftMessage = true;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAttention:
                getAttentionRequest(info.getUpUserId() + "");
                break;
            // The send button only shows a toast. Real sending goes through the keyboard send
            // action and the phrase popup.
            case R.id.tvSend:
                ToastUtils.show("发送聊天");
                break;
            case R.id.tvHotWord:
                // Closes the raised keyboard before the phrase popup opens.
                if (isSoftUp()) {
                    Utils.hiddenKeyBoard(mActivity);
                }
                showHotWord();
                break;
            case R.id.ivGift:
                if (isSoftUp()) {
                    Utils.hiddenKeyBoard(mActivity);
                }
                ((LiveRoomActivity) mActivity).showGiftView();
                tvNewGiftCount.setVisibility(View.GONE);
                tvNewGiftCount.setText("0");
                break;
            case R.id.ivHasMessage:
                ListViewUtil.scrollToBottom(lvComment);
                ivHasMessage.setVisibility(View.GONE);
                break;
            case R.id.ivTimerPic:
                // For example, with time 3 a tap shows the countdown string with "3". With time 0
                // it requests the daily gift.
                if (UserProxy.getUser() != null) {
                    if (time == 0) {
                        getGiftRequest();
                    } else {
                        if (time != -1)
                            ToastUtils.show(mActivity.getString(R.string.gift_count_down_time, time + ""));
                    }
                } else {
                    jumpToActivity(LoginActivity.class);
                }
                break;
        }
    }

    // the soft keyboard counts as shown once the bottom bar has moved up by more than 200px
    private boolean isSoftUp() {
        boolean isUp = false;
        // While the baseline is 0 it has not been measured, so the keyboard counts as down.
        if (commentPositionY != 0) {
            flBottom.getLocationOnScreen(location);
            // A negative dy means the bar moved up. With a baseline of 1800, a position of 1000
            // gives dy -800, so the keyboard is up; a position of 1900 gives dy 100, so it is
            // down.
            int dy = location[1] - commentPositionY;
            if (Math.abs(dy) > 200 && dy < 0)
                isUp = true;
        }
        return isUp;
    }

    /**
     * For the room's anchor onSuccess flips the subscribe flag of this room's info; another userId
     * is a member followed from the member dialog.
     */
    public void getAttentionRequest(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        if (UserProxy.getUser() != null) {
            // The id is stored before the request so onSuccess can tell a member follow from a
            // room-anchor follow.
            attentionUpId = userId;
            showLoading("");
            params.put("userId", UserProxy.getUser().getId() + "");
            params.put("token", UserProxy.getUser().getToken());
            params.put("upUserId", userId + "");
            sendHttpRequest("v4/live/subscribe", params);
        } else {
            if (liveBaseInterface.isFullScreen())
                ToastUtils.show(getString(R.string.no_login_tips));
            else
                jumpToActivity(LoginActivity.class);
        }
    }


    private void showHotWord() {
        // The canned phrases come from the string array, and each row shows one of them by index.
        final String[] contents = mActivity.getResources().getStringArray(R.array.default_word);

        View popupView = mActivity.getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
        ListView listView = (ListView) popupView.findViewById(R.id.chat_list);

        int height = (int) mActivity.getResources().getDimension(R.dimen.hot_word_height);
        int width = (int) mActivity.getResources().getDimension(R.dimen.hot_word_width);
        // The last argument makes the popup focusable. Its size comes from the two dimension
        // resources.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        // The arrow shows the down state while the popup is open, and the dismiss listener
        // restores the up state.
        tvHotWord.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.hot_word_down), null);
        // The rows reuse convertView with a tagged holder. getItem and getItemId return
        // placeholders because the click handler indexes contents directly.
        listView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder h;
                if (convertView == null) {
                    h = new Holder();
                    convertView = View.inflate(mActivity, R.layout.ns_live_pop_chat_to_item, null);
                    h.text = (TextView) convertView.findViewById(R.id.text1);
                    convertView.setTag(h);
                } else {
                    h = (Holder) convertView.getTag();
                }
                h.text.setText(contents[position]);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return contents.length;
            }

            class Holder {
                TextView text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A phrase is sent exactly like typed text, or leads to login with no user. The
                // popup closes in both cases.
                User user = UserProxy.getUser();
                if (user == null) {
                    jumpToActivity(LoginActivity.class);
                } else {
                    liveBaseInterface.sendDanmu(contents[position]);
                    sendMessage(contents[position]);
                }
                popupWindow.dismiss();
            }

        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvHotWord.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.hot_word_up), null);
                isShowHotWordPop = false;
            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so taps outside the popup can
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With BOTTOM gravity the y offset counts up from the window bottom, so the popup sits
        // flBottom's height above it, aligned to flBottom's left edge.
        popupWindow.showAtLocation(flBottom, Gravity.BOTTOM | Gravity.LEFT, flBottom.getLeft(), flBottom.getHeight());
        isShowHotWordPop = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        L.e(TAG, "onTouch");
        // The cast assumes the host activity is LiveRoomActivity. The gift panel closes only when
        // its flag is set.
        if (((LiveRoomActivity) mActivity).getFlag()) {
            ((LiveRoomActivity) mActivity).hideGiftView();
        }
        return false;
    }

    @Override
    public void commentHandle(IMMessage msg) {
        tappedMessage = msg;
        String userId = msg.getFromAccount();
        // Environment prefixes are removed so the id can be compared with the logged-in user. For
        // example, "test_123" becomes "123".
        if (userId.contains("dev_")) {
            userId = userId.replace("dev_", "");
        }
        if (userId.contains("test_")) {
            userId = userId.replace("test_", "");
        }
        User user = UserProxy.getUser();
        // A logged-in user's own messages open nothing. Without a login the profile is still
        // requested.
        if (user != null) {
            if (!user.getId().equals(userId)) {
                // The reply goes to the "tv/my/homePage" branch of onSuccess, which starts the
                // member fetch.
                getAttentionStatus(userId);
            }
        } else {
            getAttentionStatus(userId);
        }
    }

    private void createUserHandleDialog(final List<ChatRoomMember> members, AnchorInfo anchorInfo) {
        // Two members are needed: the current user and the tapped sender.
        if (members != null && members.size() > 1) {
            final ChatRoomMember userMember = members.get(0);
            final ChatRoomMember member = members.get(1);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chatroom_handle_dialog, null);
            // A dialog is built only when none is open, so a tap while one is showing does
            // nothing.
            if (handleDialog == null) {
                handleDialog = new CustomDialog(getActivity(), contentView);
                handleDialog.setCanceledOnTouchOutside(false);
                LinearLayout llClose = (LinearLayout) handleDialog.findViewById(R.id.llClose);
                ImageView ivClose = (ImageView) handleDialog.findViewById(R.id.ivClose);
                ImageView ivHeader = (ImageView) handleDialog.findViewById(R.id.ivHeader);
                ImageView ivSex = (ImageView) handleDialog.findViewById(R.id.ivSex);
                TextView tvUserName = (TextView) handleDialog.findViewById(R.id.tvUserName);
                ImageView ivIsAnchor = (ImageView) handleDialog.findViewById(R.id.ivIsAnchor);
                TextView tvUserId = (TextView) handleDialog.findViewById(R.id.tvUserId);
                TextView tvHomePage = (TextView) handleDialog.findViewById(R.id.tvHomePage);
                LinearLayout llAttention = (LinearLayout) handleDialog.findViewById(R.id.llAttention);
                ImageView ivAttention = (ImageView) handleDialog.findViewById(R.id.ivAttention);
                TextView tvAttention = (TextView) handleDialog.findViewById(R.id.tvAttention);
                TextView tvShutUp = (TextView) handleDialog.findViewById(R.id.tvShutUp);
                TextView tvOut = (TextView) handleDialog.findViewById(R.id.tvOut);
                LinearLayout llSpecialHandle = (LinearLayout) handleDialog.findViewById(R.id.llSpecialHandle);
                final ImageView imgManager = (ImageView) handleDialog.findViewById(R.id.ivManager);

                // One listener serves all the buttons and picks the action by view id.
                DialogOnclickListener listener = new DialogOnclickListener(member, handleDialog, anchorInfo);
                llClose.setOnClickListener(listener);
                tvHomePage.setOnClickListener(listener);
                imgManager.setOnClickListener(listener);


                tvAttention.setOnClickListener(listener);
                tvShutUp.setOnClickListener(listener);
                tvOut.setOnClickListener(listener);
                handleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field lets the next tap build a new dialog.
                        handleDialog = null;
                    }
                });
                if (anchorInfo != null) {
                    // An isSubscribe value of 0 offers a clickable follow button. Any other value
                    // shows the followed state with the button disabled. Without a profile the
                    // follow area is hidden.
                    if (anchorInfo.getIsSubscribe() == 0) {
                        llAttention.setBackgroundResource(R.drawable.bg_rectangle_corner_solid_09);
                        ivAttention.setVisibility(View.VISIBLE);
                        tvAttention.setText("关注");
                        llAttention.setOnClickListener(listener);
                        tvAttention.setEnabled(true);
                    } else {
                        llAttention.setBackgroundResource(R.drawable.bg_rectangle_corner_solid_11);
                        ivAttention.setVisibility(View.GONE);
                        tvAttention.setText("已关注");
                        tvAttention.setEnabled(false);
                    }
                } else {
                    llAttention.setVisibility(View.GONE);
                }
                Map<String, Object> extension = member.getExtension();
                if (extension != null) {
                    // The extension values are compared as strings. isAnchor "1" shows the badge
                    // and "0" hides it; sex "0" picks the male icon and "1" the female icon. Other
                    // values leave the view as it is.
                    String sex = (String) extension.get("sex");
                    String isAnchor = (String) extension.get("isAnchor");
                    tvUserName.setText(member.getNick());
                    tvUserId.setText("ID : " + member.getAccount());
                    if (isAnchor.equals("1")) {
                        ivIsAnchor.setVisibility(View.VISIBLE);
                    } else if (isAnchor.equals("0")) {
                        ivIsAnchor.setVisibility(View.GONE);
                    }
                    if(sex.equals("0")){
                        ivSex.setImageResource(R.drawable.home_male);
                    }else if(sex.equals("1")){
                        ivSex.setImageResource(R.drawable.home_female);
                    }
                    if (anchorInfo != null) {
                        // The header image is only loaded from the profile, so a dialog built
                        // without one has no header image.
                        AsyncImage.displayImage(anchorInfo.getIcon(), ivHeader);
                        L.e(TAG, "TAG  header  " + anchorInfo.getIcon());
                    }
                }
                // llSpecialHandle is hidden in every branch. The manager icon shows when the
                // viewer is the creator, or an admin viewing a non-admin. It stays hidden when the
                // tapped member is the creator or the viewer is an ordinary member.
                if (userMember != null && member.getMemberType().getValue() != MemberType.CREATOR.getValue()) {
                    if (userMember.getMemberType().getValue() == MemberType.CREATOR.getValue()) {
                        llSpecialHandle.setVisibility(View.GONE);
                        imgManager.setVisibility(View.VISIBLE);
                    } else if (userMember.getMemberType().getValue() == MemberType.ADMIN.getValue()) {
                        if (member.getMemberType().getValue() == MemberType.ADMIN.getValue()) {
                            llSpecialHandle.setVisibility(View.GONE);
                            imgManager.setVisibility(View.GONE);
                        } else {
                            llSpecialHandle.setVisibility(View.GONE);
                            imgManager.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llSpecialHandle.setVisibility(View.GONE);
                        imgManager.setVisibility(View.GONE);
                    }
                } else {
                    llSpecialHandle.setVisibility(View.GONE);
                    imgManager.setVisibility(View.GONE);
                }

                if (!member.isTempMuted()) {
                    tvShutUp.setText("禁言");
                } else {
                    tvShutUp.setText("禁言");
                }

                handleDialog.show();
            }
        } else {
            // With fewer than two members, the toast depends on login: no user gets the
            // not-logged-in message, otherwise the member is reported as gone.
            if (UserProxy.getUser() == null) {
                showToast("您还未登录");
            } else {
                showToast("该用户已离开房间");
            }

        }

    }


    @Override
    public <T> void update(ObserverableType key, T... data) {
        // The first item is the new-gift count. A count of 3 shows the badge with "3", and a count
        // of 0 or less leaves the badge as it is.
        if(data != null && data.length > 0){
            int count = (Integer) data[0];
            if (count > 0){
                tvNewGiftCount.setVisibility(View.VISIBLE);
                tvNewGiftCount.setText("" + count);
            }
        }
    }

    /**
     * Keeps the member, dialog and profile from the moment the dialog was built, so later changes
     * to the fragment's fields do not affect it.
     */
    private class DialogOnclickListener implements View.OnClickListener {
        ChatRoomMember member;
        Dialog dialog;
        AnchorInfo anchorInfo;

        private DialogOnclickListener(ChatRoomMember member, Dialog dialog, AnchorInfo anchorInfo) {
            this.member = member;
            this.dialog = dialog;
            this.anchorInfo = anchorInfo;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvAttention:
                    User user = UserProxy.getUser();
                    if (user != null) {
                        // The id is the tapped user's profile id. Unless it equals the room
                        // anchor's id, onSuccess takes the member-follow branch.
                        getAttentionRequest(anchorInfo.getId());
                    } else {
                        jumpToActivity(LoginActivity.class);
                    }
                    break;
                case R.id.ivManager:
                    showManagerDialog(member);
                    break;
                case R.id.llClose:
                    dialog.dismiss();
                    break;
                case R.id.tvHomePage:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AnchorHomePageActivity.class);
                    // The profile id is preferred and the member account is the fallback. isUpUser
                    // is added only when the profile has a non-empty liveId.
                    intent.putExtra("upUserId", anchorInfo != null ? anchorInfo.getId() : member.getAccount());
                    if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.getLiveId())) {
                        intent.putExtra("isUpUser", 1);
                    }
                    jumpToActivity(intent);
                    dialog.dismiss();
                    break;
                case R.id.tvShutUp:
                    if (member.isTempMuted()) {
                        nimMuteByHttp(info, member, true);
                    } else {
                        nimMuteByHttp(info, member, true);
                    }
                    // The dialog closes right after the mute request is sent, and the reply shows
                    // its own toast.
                    dialog.dismiss();
                    break;
                case R.id.tvOut:
                    if (info != null && member != null) {
                        // A kick leaves the dialog open.
                        ChatRoomWrapper.getInstance().chatRoomkickOut(info, member);
                    }
                    break;
            }
        }
    }


    private void showManagerDialog(final ChatRoomMember member) {
        // The action sheet has a single item, which sends the mute request for the member.
        ActionSheetDialog managerDialog = new ActionSheetDialog(mActivity).builder()
                .setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem("禁言", ActionSheetDialog.SheetItemColor.White, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        nimMuteByHttp(info, member, true);
                    }
                });
        managerDialog.show();
    }

    private ChatRoomMember muteMember;
    /** The user whose follow the last v4/live/subscribe request toggles. */
    private String attentionUpId;

    /**
     * Does nothing unless both info and member are non-null. Expects a logged-in user, since user is
     * dereferenced. Both branches post to the same path, and the member is kept in muteMember.
     */
    private void nimMuteByHttp(LiveRoomAnchorInfo info, ChatRoomMember member, boolean isMute) {
        if (info != null && member != null) {
            // The true branch identifies the member by nickname plus liveId. The other branch
            // sends the account as muteId.
            if (isMute) {
                Map<String,String> params = new HashMap<>();
                params.put("nickname", member.getNick());
                User user = UserProxy.getUser();
                params.put("token", user.getToken());
                params.put("userId", user.getId());
                params.put("liveId", info.getId());
                params.put("operatorNickname", UserProxy.getUser().getNickname());
                sendHttpRequest("rebirth/my/mute", params);
            } else {
                Map<String,String> params = new HashMap<>();
                params.put("muteId", member.getAccount());
                User user = UserProxy.getUser();
                params.put("token", user.getToken());
                params.put("userId", user.getId());
                params.put("operatorNickname", UserProxy.getUser().getNickname());
                params.put("liveId", info.getId());
                sendHttpRequest("rebirth/my/mute", params);
            }
            muteMember = member;
        }
    }

    private void getAttentionStatus(String userId) {
        User user = UserProxy.getUser();
        Map<String, String> params = new HashMap<>();
        // Credentials are added only for a logged-in user, while upUserId is always sent.
        if (user != null) {
            params.put("userId", user.getId());
            params.put("token", user.getToken());
        }
        params.put("upUserId", userId);
        sendHttpRequest("tv/my/homePage", params,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RECHARGE subscription made in initViews so update() is no longer called
        // after destroy.
        Observerable.getInstance().unSubscribe(ObserverableType.RECHARGE,this);
    }

    @Override
    public void onSuccess(final JSONObject object, String method) {
        super.onSuccess(object, method);
        L.e(TAG, "onSuccess" + object.toString());

        try {
            // Only a reply with code 0 and result "success" is handled here, after the base class
            // has seen it.
            if (object.getInt("code") == 0 && "success".equals(object.getString("result"))) {
                // A follow of someone other than the room's anchor is recorded in UserProxy as
                // followed.
                if (method.equals("v4/live/subscribe") && !attentionUpId.equals(info.getUpUserId() + "")) {
                    // a member followed from the member dialog (offered only while not followed)
                    UserProxy.setSsubscribeUpIds(attentionUpId, true);
                    ToastUtils.show("关注成功");
                    if (handleDialog != null && handleDialog.isShowing()) {
                        handleDialog.dismiss();
                    }
                } else if (method.equals("v4/live/subscribe")) {
                    // The room anchor's flag toggles, so 0 becomes 1 (follow toast) and 1 becomes
                    // 0 (unfollow toast). The activity, UserProxy and ATTENTION_ANCHOR observers
                    // then receive the new state through a fresh AnchorInfo snapshot.
                    info.setIsSubscibe(info.getIsSubscibe() == 1 ? 0 : 1);
                    if (info.getIsSubscibe() == 1) {
                    }
                    ((LiveRoomActivity) getActivity()).updataSubscribeState(info.getIsSubscibe() == 1);
                    UserProxy.setSsubscribeUpIds(info.getId(),info.getIsSubscibe() == 1);
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setState(info.getState());
                    anchorInfo.setFans(info.getFans());
                    anchorInfo.setRoom(info.getRoom());
                    anchorInfo.setId(info.getId());
                    anchorInfo.setName(info.getNickname());
                    anchorInfo.setIcon(info.getIcon());
                    Observerable.getInstance().notifyChange(ObserverableType.ATTENTION_ANCHOR,anchorInfo);
                    if (info.getIsSubscibe() == 1) {
                        ToastUtils.show("关注成功");
                    } else {
                        ToastUtils.show("取消关注成功");
                    }
                    if (handleDialog != null && handleDialog.isShowing()) {
                        handleDialog.dismiss();
                    }
                } else if (method.equals("tv/my/homePage")) {
                    // With "object" the dialog uses the returned profile. Otherwise members are
                    // fetched by the tapped sender's account, and the dialog has no profile.
                    if(object.has("object"))
                    {
                        JSONObject infoObject = object.getJSONObject("object").getJSONObject("info");
                        AnchorInfo anchorInfo = new Gson().fromJson(infoObject.toString(), AnchorInfo.class);
                        queryMemberInfoForDialog(anchorInfo);
                    }
                    else {
                        queryMemberInfoForDialog(tappedMessage.getFromAccount());
                    }
                }else if ("tv/gift/dailyGift".equals(method)) {
                    Gson gson = new Gson();
                    // countDown "25" hides the timer icon. Any other value starts the activity's
                    // timer and shows the icon; for example, "10" calls initTimeManager("10"). A
                    // non-numeric value makes parseInt throw, which the catch below absorbs.
                    gift = gson.fromJson(object.getJSONObject("object").toString(), Gift.class);
                    if(liveBaseInterface.isFullScreen())
                        liveBaseInterface.showBaitNum(gift);
                    else
                        liveBaseInterface.showTimerGiftDialog(gift);
                    if (!"25".equals(gift.getCountDown())){
                        ((LiveRoomActivity)mActivity).initTimeManager(gift.getCountDown());
                        initTimerGiftUi(true, Integer.parseInt(gift.getCountDown()));
                    }else {
                        initTimerGiftUi(false, 0);
                    }
                }
                // This check runs separately from the chain above. getString returns the numeric
                // code as text, so "0" matches code 0.
                if (method.equals("rebirth/my/mute")) {
                    if("0".equals(object.getString("code")) && object.has("object")) {
                        Gson gson = new Gson();
                        MuteUser muteUser = gson.fromJson(object.getJSONObject("object").toString(), MuteUser.class);
                        if (null != muteUser) {
                            showToast("禁言成功");
                        }
                    }
                    else {
                        showToast(object.getString("result"));
                    }
                    // The member dialog closes after any successful mute reply.
                    handleDialog.dismiss();

                }
            }
        } catch (Exception e) {
            // Any JSON or parsing error stops the rest of the handling and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFaild(JSONObject object, String method) {
        // A failed mute request hides the loading view and shows the server's result, except when
        // the code is -1. Other paths go to the base class.
        if(method.equals("rebirth/my/mute")) {
            hideLoading();
            try {
                if(object.getInt("code") != -1) {
                    showToast(object.getString("result"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            super.onFaild(object, method);
        }
    }

    @Override
    public void onError(String errMsg, String method) {
        super.onError(errMsg, method);
        L.e(TAG, "onError" + errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Renders a live chat room's feed as list rows, sorting each entry of a shared list into one of
 * four row types: chat line, gift, plain tip or member notification. getView inflates the matching
 * layout only when no recycled view is offered and caches its single TextView in a holder set as
 * the view's tag. On every bind it then rebuilds colored spans, icons and click handling from the
 * entry. getView picks its branch from the holder's class, so getItemViewType and the layouts
 * inflated per type must stay in step. Tapping a chat line that has a sender name is passed to the
 * CommentOnClickListener given at construction.
 */
package com.elrira.wymaster.wylive.module.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;
import com.elrira.wymaster.wylive.WYLiveApp;
import com.elrira.wymaster.wylive.entity.GiftAttachment;
import com.elrira.wymaster.wylive.entity.User;
import com.elrira.wymaster.wylive.proxy.UserProxy;
import com.elrira.wymaster.wylive.utils.DeviceUtils;
import com.elrira.wymaster.wylive.utils.Utils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;


public class ChatRoomAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's edits show up after notifyDataSetChanged;
     * entries are IMMessage objects or any other object whose toString is shown as a tip.
     */
    private List<Object> messages;

    /**
     * Receives taps on named chat lines; it is called without a null check, so it must be non-null
     * whenever such a line is shown.
     */
    private CommentOnClickListener listener;

    private Context context;

    public ChatRoomAdapter(List<Object> messages, Context context, CommentOnClickListener listener) {
        this.messages = messages;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Object object = messages.get(position);
        if (object instanceof IMMessage) {
            IMMessage message = (IMMessage) object;
            MsgTypeEnum typeEnum = message.getMsgType();
            MsgAttachment attachment = message.getAttachment();
            // The gift check runs before the notification check, so a message with a
            // GiftAttachment is a gift row whatever its MsgType; every object that is not an
            // IMMessage becomes a tip row (2).
            if (attachment instanceof GiftAttachment) {
                type = 1;
            } else if (typeEnum == MsgTypeEnum.notification) {
                type = 3;
            } else {
                type = 0;
            }
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns (3), or the list's view recycler
        // rejects the type.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        NotificationViewHolder notificationViewHolder = null;
        int type = getItemViewType(position);
        // The list only hands back a convertView inflated for the same view type, so a new view
        // and holder are built only when nothing can be recycled.
        if (v == null) {
            switch (type) {
                case 0:
                    MessageViewHolder messageHolder = new MessageViewHolder();
                    v = View.inflate(context, R.layout.layout_chatroom_chat_item, null);
                    messageHolder.tvMessage = (TextView) v.findViewById(R.id.tvMessage);
                    v.setTag(messageHolder);
                    break;

                case 1:
                    GifViewHolder giftHolder = new GifViewHolder();
                    v = View.inflate(context, R.layout.layout_chatroom_gift_item, null);
                    giftHolder.tvGifMessage = (TextView) v.findViewById(R.id.tvGifMessage);
                    v.setTag(giftHolder);
                    break;

                case 2:
                    InitViewHolder initViewHolder = new InitViewHolder();
                    v = View.inflate(context, R.layout.layout_chatroom_init_item, null);
                    initViewHolder.tvInit = (TextView) v.findViewById(R.id.tvInit);
                    v.setTag(initViewHolder);
                    break;

                case 3:
                    notificationViewHolder = new NotificationViewHolder();
                    v = View.inflate(context, R.layout.layout_chatroom_noti_item, null);
                    notificationViewHolder.tvNotification = (TextView) v.findViewById(R.id.tvNotification);
                    v.setTag(notificationViewHolder);
                    break;
                default:
                    break;
            }
        }

        Object holder = v.getTag();
        Object object = messages.get(position);
        // Dispatch goes by holder class; type-0 entries are cast to ChatRoomMessage here, so any
        // ordinary IMMessage placed in the list must actually be a ChatRoomMessage.
        if (holder instanceof MessageViewHolder) {
            final ChatRoomMessage message = (ChatRoomMessage) object;
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();


            String nickName = "";
            User user = UserProxy.getUser();
            String fromID = message.getFromAccount();
            // The local user's nickname is used for their own messages only when there is no
            // extension; otherwise the extension's sender nick is tried first.
            if (user != null && user.getId().equals(message.getFromAccount()) && extension == null) {
                nickName = user.getNickname();
            } else if (extension != null) {
                nickName = message.getChatRoomMessageExtension().getSenderNick();
                if (TextUtils.isEmpty(nickName)) {
                    if (message.getRemoteExtension() != null) {
                        try {
                            // A missing "nickname" key makes toString throw; the catch keeps the
                            // empty or null sender nick, so the line falls to the unnamed branch
                            // below.
                            nickName = message.getRemoteExtension().get("nickname").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Messages from other accounts that carry no extension also end up with the local
                // user's nickname.
                if (UserProxy.getUser() != null)
                    nickName = UserProxy.getUser().getNickname();
            }

            // a recycled row drops the text, tap and notice icon of the message it showed before
            messageHolder.tvMessage.setText(message.getContent());
            messageHolder.tvMessage.setOnClickListener(null);
            messageHolder.tvMessage.setCompoundDrawables(null, null, null, null);
            // Only named lines get the "name : message" layout and a tap handler; unnamed lines
            // keep the plain content set above.
            if (!TextUtils.isEmpty(nickName)) {
                messageHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastDoubleClick filters rapid repeat taps so one tap reaches
                        // commentHandle once.
                        if (!Utils.isFastDoubleClick()) {
                            listener.commentHandle(message);
                        }
                    }
                });
                String strMessage = message.getContent();
                ForegroundColorSpan fontColor = new ForegroundColorSpan(context.getResources().getColor(R.color.video_font_gray));
                ForegroundColorSpan nameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.attention_item_count));
                // For example, nickname "Amy" and content "hi" build "Amy : hi", with the name
                // color on 0..6 and gray on 6..8.
                SpannableStringBuilder builder = new SpannableStringBuilder(nickName + " : " + strMessage);
                // The name and " : " take the name color, and the message body takes the gray color.
                builder.setSpan(nameColor, 0, (nickName + " : ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(fontColor, (nickName + " : ").length(), (nickName + " : " + strMessage).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageHolder.tvMessage.setText(builder);
            } else {
                String content = message.getContent();
                // Only content of the form "欢迎<name>进入直播间" is styled. Other messages without a
                // nickname keep their plain text.
                if (null != content && content.startsWith("欢迎") && content.endsWith("进入直播间")) {
                    content = content.replace("欢迎", "欢迎用户  ");
                    content = content.replace("进入直播间", "  进入直播间");


                    ForegroundColorSpan fontColor = new ForegroundColorSpan(context.getResources().getColor(R.color.video_font_gray));
                    ForegroundColorSpan nameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.attention_item_count));
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    // Worked example: "欢迎Amy进入直播间" becomes "欢迎用户  Amy  进入直播间" (16 characters).
                    // Gray covers 0..6, the four-character greeting plus two spaces. The name
                    // color covers 6..9, and 9..16 are the last seven characters, two spaces plus
                    // the five-character suffix.
                    builder.setSpan(fontColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(nameColor, 6, content.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A new span object is needed because setting the same span object again would
                    // move it rather than add a second range.
                    builder.setSpan(new ForegroundColorSpan(fontColor.getForegroundColor()), content.length() - 7, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    messageHolder.tvMessage.setText(builder);

                    // Bounds must be set by hand, since setCompoundDrawables draws nothing for a
                    // drawable with empty bounds.
                    Drawable noticeIcon = context.getResources().getDrawable(R.drawable.icon_notice);
                    noticeIcon.setBounds(0, 0, noticeIcon.getIntrinsicWidth(), noticeIcon.getIntrinsicHeight());

                    messageHolder.tvMessage.setCompoundDrawables(noticeIcon, null, null, null);

                    int padding = DeviceUtils.dp2px(WYLiveApp.getContext(),2);
                    messageHolder.tvMessage.setCompoundDrawablePadding(padding);
                }
            }
        } else if (holder instanceof GifViewHolder) {
            final GifViewHolder giftHolder = (GifViewHolder) holder;
            IMMessage message = (IMMessage) object;
            GiftAttachment attcachment = (GiftAttachment) message.getAttachment();
            // The sender name, the gift phrase and the combo suffix are joined into one string, so
            // every span range below is computed from the lengths of these parts.
            String senderName = attcachment.getSenderName() + " :  ";
            String giftName = "送给主播1个" + attcachment.getGiftName();
            String giftNumStr = "";
            String giftImage = attcachment.getGiftShowImage();

            if (!TextUtils.isEmpty(attcachment.getGiftNum())) {
                // The count must be a decimal number; only a count above 1 adds a suffix, e.g. "3"
                // gives "  3连击！".
                int giftNum = Integer.parseInt(attcachment.getGiftNum());
                if (giftNum > 1) {
                    giftNumStr = "  " + attcachment.getGiftNum() + "连击！";
                }
            }

            // "G" is a placeholder character replaced by the gift image span
            String strGiftMessage = senderName + giftName + "G" + giftNumStr;
            SpannableStringBuilder builder = new SpannableStringBuilder(strGiftMessage);
            ForegroundColorSpan messageColor = new ForegroundColorSpan(context.getResources().getColor(R.color.gift_yellow));
            ForegroundColorSpan giftNumColor = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));

            // Worked example: sender "Bob" and gift "Rose" with count 3 give a 17-character
            // prefix, so yellow covers 0..17, orange covers 17..24, the image replaces "G" at
            // 17..18 and bold-italic covers 18..24.
            builder.setSpan(messageColor, 0, (senderName + giftName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(giftNumColor, (senderName + giftName).length(), strGiftMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The bitmap comes from the attachment and is drawn 10dp square on the text baseline
            // in place of the placeholder.
            Drawable gift = new BitmapDrawable(context.getResources(), attcachment.getGitBitmap());
            int size = DeviceUtils.dp2px(context, 10);
            gift.setBounds(0, 0, size, size);
            ImageSpan imageSpan = new ImageSpan(gift, ImageSpan.ALIGN_BASELINE);

            builder.setSpan(imageSpan, (senderName + giftName).length(), (senderName + giftName).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), (senderName + giftName).length() + 1, strGiftMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            giftHolder.tvGifMessage.setText(builder);
        } else if (holder instanceof InitViewHolder) {
            // Any non-IMMessage entry reaches this branch, and its toString is what the row shows.
            String tip = object.toString();
            InitViewHolder initViewHolder = (InitViewHolder) holder;
            if (null != tip && tip.startsWith("欢迎来到")) {
                ForegroundColorSpan startColor = new ForegroundColorSpan(context.getResources().getColor(R.color.bar_text_selected));
                ForegroundColorSpan nameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.attention_item_count));

                SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                builder.setSpan(startColor, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The name span runs from just after the four-character prefix to four characters
                // before the end of the tip.
                builder.setSpan(nameColor, 4, tip.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(startColor, tip.length() - 4, tip.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                initViewHolder.tvInit.setText(builder);
            } else {
                initViewHolder.tvInit.setText(tip);
            }

        } else if (holder instanceof NotificationViewHolder) {
            notificationViewHolder = (NotificationViewHolder) holder;

            ChatRoomMessage message = (ChatRoomMessage) object;
            // Type 3 is assigned only to notification messages, which is what makes this cast to a
            // notification attachment hold.
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
            NotificationType messgeType = attachment.getType();

            if (messgeType == NotificationType.ChatRoomMemberExit) {
                String nickname = attachment.getOperatorNick();
                String strExit = "用户  " + attachment.getOperatorNick() + "  退出直播间";
                ForegroundColorSpan fontColor = new ForegroundColorSpan(context.getResources().getColor(R.color.video_font_gray));
                ForegroundColorSpan nameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.attention_item_count));
                SpannableStringBuilder builder = new SpannableStringBuilder(strExit);

                // For nickname "Amy", "用户  Amy  退出直播间" (14 characters) gets gray on 0..4, name
                // color on 4..7 and gray on 9..14; the two spaces after the name carry no span.
                builder.setSpan(fontColor, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(nameColor, 4, nickname.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(fontColor.getForegroundColor()), nickname.length() + 6, strExit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                notificationViewHolder.tvNotification.setText(builder);

            } else if (messgeType == NotificationType.ChatRoomMemberIn) {
                String nickname = attachment.getOperatorNick();
                String strJoin = "欢迎用户  " + attachment.getOperatorNick() + "  进入直播间";
                ForegroundColorSpan fontColor = new ForegroundColorSpan(context.getResources().getColor(R.color.video_font_gray));
                ForegroundColorSpan nameColor = new ForegroundColorSpan(context.getResources().getColor(R.color.attention_item_count));

                SpannableStringBuilder builder = new SpannableStringBuilder(strJoin);
                // For nickname "Amy", "欢迎用户  Amy  进入直播间" (16 characters) gets gray on 0..6, name
                // color on 6..11 (the name plus its two trailing spaces) and gray on 11..16.
                builder.setSpan(fontColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(nameColor, 6, nickname.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(fontColor.getForegroundColor()), nickname.length() + 8, strJoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                notificationViewHolder.tvNotification.setText(builder);

                // Only join rows carry the notice icon, set with 3dp of padding against the text.
                Drawable noticeIcon = context.getResources().getDrawable(R.drawable.icon_notice);
                noticeIcon.setBounds(0, 0, noticeIcon.getIntrinsicWidth(), noticeIcon.getIntrinsicHeight());

                notificationViewHolder.tvNotification.setCompoundDrawables(noticeIcon, null, null, null);
                int padding = DeviceUtils.dp2px(WYLiveApp.getContext(),3);
                notificationViewHolder.tvNotification.setCompoundDrawablePadding(padding);

            } else if (messgeType == NotificationType.ChatRoomMemberTempMuteAdd) {
                // Uses the extension's "ext" value and the first target nick, so the notification
                // needs an "ext" entry and at least one target. Both are HTML-escaped so that
                // markup in a name shows as text rather than being parsed by fromHtml.
                String nickname = attachment.getExtension().get("ext").toString();
                String targetName = attachment.getTargetNicks().get(0);
                notificationViewHolder.tvNotification.setText(Html.fromHtml(context.getString(R.string.format_chatroom_mute, TextUtils.htmlEncode(targetName), TextUtils.htmlEncode(nickname)), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // An img source in the format string is resolved as a drawable name in
                        // this package; an unknown name gives id 0, and getDrawable(0) throws
                        // Resources.NotFoundException.
                        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                        Drawable drawable = context.getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
                // Clears the notice icon that a recycled join row may still show.
                notificationViewHolder.tvNotification.setCompoundDrawables(null, null, null, null);
            } else if (messgeType == NotificationType.ChatRoomMemberTempMuteRemove) {
                // Takes the same inputs as the mute case, in the order the remove format string
                // expects: target name first, then the "ext" value.
                String targetName = attachment.getTargetNicks().get(0);
                String operator = attachment.getExtension().get("ext").toString();
                notificationViewHolder.tvNotification.setText(Html.fromHtml(context.getString(R.string.format_chatroom_mute_remove, TextUtils.htmlEncode(targetName), TextUtils.htmlEncode(operator)), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                        Drawable drawable = context.getResources().getDrawable(id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
                // Clears the notice icon that a recycled join row may still show.
                notificationViewHolder.tvNotification.setCompoundDrawables(null, null, null, null);
            }

        }

        return v;
    }


    /**
     * Each holder caches the one TextView of its row layout and is stored as that view's tag; its
     * class decides which getView branch binds the row.
     */
    private class MessageViewHolder {
        TextView tvMessage;
    }

    private class GifViewHolder {
        TextView tvGifMessage;
    }

    private class InitViewHolder {
        TextView tvInit;
    }

    private class NotificationViewHolder {
        TextView tvNotification;
    }

    /**
     * Called with the tapped chat message, after the fast double-click filter, and only for lines
     * that resolved a sender name.
     */
    public interface CommentOnClickListener {
        void commentHandle(IMMessage message);
    }
}

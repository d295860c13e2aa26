/*
 * Supplies chat rows to a ListView from the public messages list. Each ChatMsgVO's msgType string
 * and its isFransSend flag choose a view type, and the msgType alone chooses an EaseChatRow
 * subclass. getView creates a row only when no recycled view is passed in, then calls setUpView
 * every time, so each row is fully rebound on reuse. Refresh and scroll requests are posted to a
 * Handler and run in order on the thread that built the adapter, so a queued refresh runs before a
 * queued scroll. Display settings such as nick, avatar and bubble backgrounds are only stored here
 * and exposed through getters.
 */
package com.wellatra.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.wellatra.chat.activity.ChatActivity;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.chat.widget.EaseChatMessageList;
import com.wellatra.chat.widget.chatrow.EaseChatRow;
import com.wellatra.chat.widget.chatrow.EaseChatRowFile;
import com.wellatra.chat.widget.chatrow.EaseChatRowGoods;
import com.wellatra.chat.widget.chatrow.EaseChatRowImage;
import com.wellatra.chat.widget.chatrow.EaseChatRowMultiImgTxt;
import com.wellatra.chat.widget.chatrow.EaseChatRowNotice;
import com.wellatra.chat.widget.chatrow.EaseChatRowSingleImgTxt;
import com.wellatra.chat.widget.chatrow.EaseChatRowText;
import com.wellatra.chat.widget.chatrow.EaseChatRowVideo;
import com.wellatra.chat.widget.chatrow.EaseChatRowVoice;

import java.util.ArrayList;

public class EaseMessageAdapter extends BaseAdapter {

    /**
     * View type ids. Together with the private ids below they cover every value from 0 to 14,
     * which must stay within the 15 reported by getViewTypeCount.
     */
    final static int TYPE_GOODS = 4;
    final static int TYPE_SINGLE_IMGTXT = 10;
    final static int TYPE_MULTI_IMGTXT = 11;
    final static int TYPE_NOTICE = 12;

    private static final int TYPE_RECEIVE_TXT = 1;
    private static final int TYPE_SEND_TXT = 0;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_SEND_GOODS = 5;
    private static final int TYPE_RECEIVE_VOICE = 6;
    private static final int TYPE_SEND_VOICE = 7;
    private static final int TYPE_RECEIVE_VIDEO = 8;
    private static final int TYPE_SEND_VIDEO = 9;

    private static final int TYPE_SEND_FILE = 13;
    private static final int TYPE_RECEIVE_FILE = 14;

    private static final int TYPE_RECEIVE_IMAGE = 2;

    private Context context;
    private Drawable myBubbleBg;
    private Drawable otherBubbleBg;

    public ArrayList<ChatMsgVO> messages = new ArrayList<ChatMsgVO>();

    private boolean showUserNick;
    private boolean showAvatar;
    public ListView listView;

    private EaseChatMessageList.MessageListItemClickListener itemClickListener;

    private ChatParamsVO chatParams;

    /**
     * Message codes: 0 refreshes the list, 1 scrolls to the last message, and 2 scrolls to the
     * position in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // 刷新
                    EaseMessageAdapter.this.notifyDataSetChanged();
                    break;
                case 1:
                    // 滑动到最后
                    if (messages.size() > 0) {
                        listView.setSelection(messages.size() - 1);
                    }
                    break;
                case 2:
                    // 滑动到第几项
                    int position = message.arg1;
                    listView.setSelection(position);
                default:
                    break;
            }
        }
    };

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * context must be a ChatActivity, because the cast below needs it to read the chat parameters.
     * A null result is replaced by a default ChatParamsVO, so chatParams is never null after
     * construction.
     */
    public EaseMessageAdapter(Context context, int chatType, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.chatParams = ((ChatActivity) context).getChatParams();
        if (chatParams == null) {
            chatParams = new ChatParamsVO();
        }
    }

    public void refreshIfAlive() {
        // Skips the refresh once the activity is finishing.
        if (!((Activity) context).isFinishing()) {
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        refreshIfAlive();
    }

    public void notifyDataSetChangedDelayed() {
        // Merges repeated requests: if a refresh is already queued, no second one is added. For
        // example, three calls before the handler runs produce one notifyDataSetChanged.
        if (!handler.hasMessages(0)) {
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refreshAndScrollToEnd() {
        // The refresh is queued ahead of the scroll, so the scroll uses the updated item count.
        handler.sendMessage(handler.obtainMessage(0));
        handler.sendMessage(handler.obtainMessage(1));
    }

    public void scrollToPosition(int position) {
        Message msg = handler.obtainMessage(2);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public ChatMsgVO getMessage(int position) {
        // Returns null for positions at or past the end; only the upper bound is checked.
        return messages != null && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getViewTypeCount() {
        // 15种
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgVO message = getMessage(position);
        if (message == null) {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so null or unknown messages get rows
            // that the ListView does not recycle.
            return -1;
        }
        switch (message.msgType) {
            case "text":
                if (message.isFransSend) {
                    return TYPE_SEND_TXT;
                } else {
                    return TYPE_RECEIVE_TXT;
                }
            case "image":
                if (message.isFransSend) {
                    return TYPE_SEND_IMAGE;
                } else {
                    return TYPE_RECEIVE_IMAGE;
                }
            case "goods":
                if (message.isFransSend) {
                    return TYPE_SEND_GOODS;
                } else {
                    return TYPE_GOODS;
                }
            case "voice":
                if (message.isFransSend) {
                    return TYPE_SEND_VOICE;
                } else {
                    return TYPE_RECEIVE_VOICE;
                }
            case "video":
                if (message.isFransSend) {
                    return TYPE_SEND_VIDEO;
                } else {
                    return TYPE_RECEIVE_VIDEO;
                }
            // Single and multi image-text types have no sent/received split.
            case "img_txt_single":
                return TYPE_SINGLE_IMGTXT;
            case "img_txt_multi":
                return TYPE_MULTI_IMGTXT;
            case "file":
                if (message.isFransSend) {
                    return TYPE_SEND_FILE;
                } else {
                    return TYPE_RECEIVE_FILE;
                }
            // Transfer messages render as a notice row, whichever side sent them.
            case "transfer":
                return TYPE_NOTICE;
            default:
                return -1;
        }
    }

    /**
     * create chat row
     */
    protected EaseChatRow createChatRow(Context context, ChatMsgVO message, int position) {
        EaseChatRow chatRow;
        switch (message.msgType) {
            case "text":
                chatRow = new EaseChatRowText(context, message, position, this);
                break;
            case "image":
                chatRow = new EaseChatRowImage(context, message, position, this);
                break;
            case "goods":
                chatRow = new EaseChatRowGoods(context, message, position, this);
                break;
            case "voice":
                chatRow = new EaseChatRowVoice(context, message, position, this);
                break;
            case "video":
                chatRow = new EaseChatRowVideo(context, message, position, this);
                break;
            case "img_txt_single":
                chatRow = new EaseChatRowSingleImgTxt(context, message, position, this);
                break;
            case "img_txt_multi":
                chatRow = new EaseChatRowMultiImgTxt(context, message, position, this);
                break;
            case "transfer":
                chatRow = new EaseChatRowNotice(context, message, position, this);
                break;
            case "file":
                chatRow = new EaseChatRowFile(context, message, position, this);
                break;
            default:
                // Unknown msgType values fall back to a text row, while getItemViewType gives them
                // -1.
                chatRow = new EaseChatRowText(context, message, position, this);
                break;
        }
        return chatRow;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatMsgVO message = getMessage(position);
        if (convertView == null) {
            // The ListView only passes back a convertView of the same view type, so a reused row
            // already matches this message's row class.
            convertView = createChatRow(context, message, position);
        }
        ((EaseChatRow) convertView).setUpView(message, position, itemClickListener);
        return convertView;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setMyBubbleBg(Drawable myBubbleBg) {
        this.myBubbleBg = myBubbleBg;
    }

    public void setOtherBubbleBg(Drawable otherBubbleBg) {
        this.otherBubbleBg = otherBubbleBg;
    }

    /**
     * The listener is handed to every row on each setUpView call in getView.
     */
    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public Drawable getMyBubbleBg() {
        return myBubbleBg;
    }

    public Drawable getOtherBubbleBg() {
        return otherBubbleBg;
    }

}

/*
 * Wraps a pull list view in a frame layout and connects it to a message adapter that init builds,
 * so the list shows one conversation's messages. Pulling up to load more is switched off in the
 * constructor. Every refresh method goes through the adapter. The ...WithUiThread and ...OnMainUI
 * variants post their work to the hosting activity's main thread, so they need the context to be
 * an Activity.
 */
package com.wellatra.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.adapter.EaseMessageAdapter;
import com.wellatra.chat.vo.ChatMsgVO;

/**
 * 聊天消息列表：PullListView 加 EaseMessageAdapter，下拉加载更早的消息
 */
public class EaseChatMessageList extends FrameLayout {
    protected PullListView listView;
    public EaseMessageAdapter messageAdapter;
    protected String toChatUsername;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new PullListView(context);
        listView.setDivider(null);
        listView.setPullLoadEnable(false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 建立消息适配器；context 须为 ChatActivity
     */
    public void init(String toChatUsername, int startPage) {
        this.toChatUsername = toChatUsername;
        // Until init runs the adapter is null. The click and refresh methods then do nothing,
        // while the runnable in refreshSelectLastWithUiThread reads the adapter directly.
        messageAdapter = new EaseMessageAdapter(getContext(), 0, listView);
        messageAdapter.setShowAvatar(true);
        listView.setAdapter(messageAdapter);
    }

    public PullListView getListView() {
        return listView;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(listener);
        }
    }

    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    public void refreshSelectLast() {
        if (messageAdapter != null) {
            messageAdapter.refreshAndScrollToEnd();
        }
    }

    /**
     * 在主线程把一条消息加到列表末尾并滚到最后
     */
    public void refreshSelectLastWithUiThread(final ChatMsgVO vo) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list's contains check keeps a message that is already shown from being added
                // a second time; a null message only triggers the scroll.
                if (vo != null && !messageAdapter.messages.contains(vo)) {
                    messageAdapter.messages.add(vo);
                }
                refreshSelectLast();
            }
        });
    }

    public void refreshOnMainUI() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Callbacks through which rows report bubble, resend and avatar taps; set them after init,
     * since setItemClickListener ignores the call while there is no adapter.
     */
    public interface MessageListItemClickListener {
        /**
         * 返回 true 表示已处理，消息行不再自行处理点击
         */
        boolean onBubbleClick(ChatMsgVO message);

        void onBubbleLongClick(ChatMsgVO message);

        void onResendClick(ChatMsgVO message);

        void onUserAvatarClick(String username, int fransType);
    }
}

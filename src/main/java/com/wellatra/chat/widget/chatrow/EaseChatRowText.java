/*
 * Shows a text message in a chat row by passing its content through EaseSmileUtils.getSmiledText
 * and setting the result as spannable text.
 */
package com.wellatra.chat.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.chat.utils.EaseSmileUtils;
import com.wellatra.chat.vo.ChatMsgVO;

/**
 * 文本消息（含表情）
 */
public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // isFransSend true means the message came from the other side, so it gets the received
        // layout; otherwise it gets the sent one.
        inflater.inflate(message.isFransSend ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(EaseSmileUtils.getSmiledText(context, message.content), TextView.BufferType.SPANNABLE);
        // Only messages sent from this side go through handleSendMessage; received ones just show
        // their text.
        if (!message.isFransSend) {
            handleSendMessage();
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}

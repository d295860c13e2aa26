/*
 * Shows a notice line whose content is passed through EaseSmileUtils.toSmileSpannable before
 * display; clicking it does nothing.
 */
package com.wellatra.chat.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.chat.utils.EaseSmileUtils;
import com.wellatra.chat.vo.ChatMsgVO;

/**
 * 提示类型
 */
public class EaseChatRowNotice extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowNotice(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_notice, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tvNotice);
    }

    @Override
    public void onSetUpView() {
        Spannable span = EaseSmileUtils.toSmileSpannable(this.context, message.content);

        // BufferType.SPANNABLE keeps the spans produced by the conversion.
        contentView.setText(span, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onBubbleClick() {

    }
}

/*
 * Lists reply texts in a PullListView. Each row inflates item_reply_chat, and the holder caches
 * its divider and reply TextView. bindView shows the VO's detail after
 * EaseSmileUtils.getSmiledText converts it into styled text.
 */
package com.wellatra.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.utils.EaseSmileUtils;
import com.wellatra.chat.vo.ReplyChatVO;

import java.util.ArrayList;

/**
 * 回复聊天内容adapter
 *
 */
public class ReplyChatAdapter extends BaseListAdapter<ReplyChatVO, ReplyChatAdapter.MyViewHolder> {

    public ReplyChatAdapter(Context context, ArrayList<ReplyChatVO> baseVOs, PullListView listview) {
        super(context, baseVOs, listview);
    }

    @Override
    protected MyViewHolder newViewHolder(ReplyChatVO replyChatVO) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder, View contentView,ReplyChatVO replyChatVO) {
        myViewHolder.divider = contentView.findViewById(R.id.vDivide);
        myViewHolder.replyText = (TextView) contentView.findViewById(R.id.tvReply);
    }

    @Override
    protected View inflateItemView(Context context, ReplyChatVO replyChatVO) {
        return View.inflate(context, R.layout.item_reply_chat, null);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, ReplyChatVO replyChatVO, int position) {
        // BufferType.SPANNABLE keeps the text as a Spannable, so the spans added by getSmiledText
        // stay on it.
        myViewHolder.replyText.setText(EaseSmileUtils.getSmiledText(context, replyChatVO.detail), TextView.BufferType.SPANNABLE);
    }

    static class MyViewHolder {
        private View divider;
        private TextView replyText;
    }

}

/*
 * Binds message-history rows for a PullListView through the BaseListAdapter hooks. Each row
 * inflates item_msg_history, and a MyViewHolder caches its avatar, name and time views. bindView
 * then fills those views from a MsgHistoryVO. The time string is parsed as a long and formatted
 * with TimeUtils.formatChatTime; an empty or non-numeric time leaves the view blank.
 */
package com.wellatra.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.utils.TimeUtils;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.chat.vo.MsgHistoryVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 留言记录界面adapter
 *
 */
public class MsgHistoryAdapter extends BaseListAdapter<MsgHistoryVO, MsgHistoryAdapter.MyViewHolder> {

    /**
     * The list and the PullListView are handed straight to BaseListAdapter, which owns them.
     */
    public MsgHistoryAdapter(Context context, ArrayList<MsgHistoryVO> baseVOs, PullListView listview) {
        super(context, baseVOs, listview);
    }

    @Override
    protected MyViewHolder newViewHolder(MsgHistoryVO msgHistoryVO) {
        return new MyViewHolder();
    }

    @Override
    protected void initViewHolder(MyViewHolder myViewHolder, View contentView, MsgHistoryVO msgHistoryVO) {
        myViewHolder.avatar = (ImageView) contentView.findViewById(R.id.ivAvatar);
        myViewHolder.nameText = (TextView) contentView.findViewById(R.id.tvName);
        myViewHolder.timeText = (TextView) contentView.findViewById(R.id.tvTime);
        myViewHolder.nameText = (TextView) contentView.findViewById(R.id.tvName);
    }

    @Override
    protected View inflateItemView(Context context, MsgHistoryVO msgHistoryVO) {
        return View.inflate(context, R.layout.item_msg_history, null);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, MsgHistoryVO msgHistoryVO, int position) {
        // The avatar value from the VO is handed to ImageLoaderProxy, which loads it into this
        // row's cached ImageView.
        ImageLoaderProxy.withContext(context)
                .load(msgHistoryVO.avatar)
                .into(myViewHolder.avatar);
        myViewHolder.nameText.setText(msgHistoryVO.name);
        // 转换时间
        try {
            // The text is cleared explicitly on an empty time so that a reused row does not keep
            // the previous item's time.
            if (CommonUtils.isNullOrEmpty(msgHistoryVO.time)) {
                myViewHolder.timeText.setText(null);
            } else {
                // A time that is not a number throws here; it is caught below and the time view
                // is cleared.
                myViewHolder.timeText.setText(TimeUtils.formatChatTime(Long.parseLong(msgHistoryVO.time)));
            }
        } catch (NumberFormatException e) {
            myViewHolder.timeText.setText(null);
            e.printStackTrace();
        }
    }

    /**
     * Keeps the row's looked-up views so that bindView does not search the layout again on each
     * bind.
     */
    static class MyViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView timeText;
    }


}

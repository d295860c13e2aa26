/*
 * Shows one message type's CommonVO items, each row a CommonItemView built for its item and then
 * rebound by position.
 */
package com.wellatra.message.adapter;

import android.content.Context;
import android.view.View;

import com.wellatra.base.adapter.base.BaseListAdapter;
import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.message.vo.CommonVO;
import com.wellatra.message.widget.CommonItemView;

import java.util.ArrayList;

/**
 * 某一类消息的列表，每行一个 CommonItemView
 */
public class CommonListAdapter extends BaseListAdapter<CommonVO, CommonListAdapter.ViewHolder> {

    public CommonListAdapter(Context context, ArrayList<CommonVO> dataList, PullListView listView) {
        super(context, dataList, listView);
    }

    @Override
    protected View getItemView(Context context, CommonVO vo) {
        return new CommonItemView(context, vo);
    }

    @Override
    protected ViewHolder createHolder(CommonVO vo) {
        return new ViewHolder();
    }

    @Override
    protected void bindItemView(ViewHolder vh, View view, CommonVO vo) {
        // The cast holds because getItemView creates every row as a CommonItemView.
        vh.itemView = (CommonItemView) view;
    }

    @Override
    protected void setItemData(ViewHolder vh, CommonVO vo, int index) {
        // The item is set before bindView, so a reused row binds with this row's message and its
        // index in the list.
        vh.itemView.setCommonVO(vo);
        vh.itemView.bindView(index);
    }

    public static class ViewHolder {
        CommonItemView itemView;
    }
}

/*
 * Adapts page view records for a ListView, one row per page showing its name, its pv count and a
 * Line widget set from pvProcess. Rows are recycled with a holder kept in the view's tag, and
 * every getView binds the record at its position.
 */
package com.wellatra.shopbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.base.adapter.base.BaseHolder;
import com.wellatra.base.widget.Line;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.PageBrowseRankVO;

import java.util.List;

/** * 页面浏览排行适配器 */
public class PageBrowseRankAdapter extends BaseAdapter {

    private Context context;

    private List<PageBrowseRankVO> dataList;

    public PageBrowseRankAdapter(Context context, List<PageBrowseRankVO> data){
        this.context = context;
        this.dataList = data;
    }

    @Override
    public int getCount() {
        // The list has no null check here, so it must be set before the ListView asks for the
        // count.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PageBrowseHolder holder;
        if (view == null){
            view = View.inflate(context, R.layout.item_brower_page, null);
            holder = new PageBrowseHolder(view);
            view.setTag(holder);
        }else {
            holder = (PageBrowseHolder) view.getTag();
        }
        // Binding runs for both new and recycled views, so a reused row shows the record at its
        // new position.
        holder.bind(dataList.get(i), i);
        return view;
    }

    class PageBrowseHolder extends BaseHolder<PageBrowseRankVO> {

        /**
         * 网页名称
         */
        public TextView pageNameText;

        /**
         * 浏览量
         */
        public TextView pageFlowText;

        /**
         * 流量比例进度条
         */
        public Line processLine;

        public PageBrowseHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            pageNameText = (TextView)findView(R.id.tv_pageName);
            pageFlowText = (TextView)findView(R.id.tv_pageFlowValue);
            processLine = (Line)findView(R.id.line_process);
        }

        public void bind(PageBrowseRankVO item, int position) {
            pageNameText.setText(item.pageName);
            // The pv count is converted to text with String.valueOf before it is shown.
            pageFlowText.setText(String.valueOf(item.pv));
            processLine.setProcess(item.pvProcess);
        }
    }
}

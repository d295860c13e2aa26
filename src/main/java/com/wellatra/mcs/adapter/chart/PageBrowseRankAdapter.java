/*
 * ListView adapter for the page browse ranking, with one row per page showing its name, pv count
 * and a Line bar set from pvProcess. getView inflates item_brower_page only for new rows, keeps a
 * PageBrowseHolder in the view's tag and binds the item at each position. dataList is read without
 * a null check, so it must be non-null.
 */
package com.wellatra.mcs.adapter.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.BaseHolder;
import com.wellatra.mcs.vo.PageBrowseRankVO;
import com.wellatra.mcs.widget.Line;

import java.util.List;

/**数据统计_流量分析_页面浏览排行列表适配器
 *
 */
public class PageBrowseRankAdapter extends BaseAdapter {

	private Context context;
	private List<PageBrowseRankVO> dataList;

	public PageBrowseRankAdapter(Context context,List<PageBrowseRankVO> dataList) 
	{
		this.context = context;
		this.dataList = dataList;
	}
/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getCount()
 */
	@Override
	public int getCount() {
		return dataList.size();
	}
/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getItem(int)
 */
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getItemId(int)
 */
	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so they shift whenever the list changes.
		return position;
	}

/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PageBrowseHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_brower_page, null);
			holder=new PageBrowseHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(PageBrowseHolder) convertView.getTag();
		}
		
		// Rebinding on every call overwrites what a recycled row last showed, so all three views
		// are set each time.
		holder.bindData(dataList.get(position), position);
		return convertView;
	}
	
	class PageBrowseHolder extends BaseHolder<PageBrowseRankVO>{
		public TextView pageNameView;// 页面名称
		public TextView pvView;//流量值
		public Line processLine;//占比
		public PageBrowseHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews() {
			pageNameView=(TextView) findView(R.id.tv_pageName);
			pvView=(TextView) findView(R.id.tv_pageFlowValue);
			processLine=(Line) findView(R.id.line_process);
		}

		public void bindData(PageBrowseRankVO item,int position){
			pageNameView.setText(item.pageName);
			// pv is turned into text first, because a bare int passed to setText would be taken as
			// a string resource id.
			pvView.setText(String.valueOf(item.pv));
			processLine.setProcess(item.pvProcess);
		}
	}

}

/*
 * ListView adapter that ranks traffic sources; each row shows its rank, source name, uv and pv
 * counts, and two Line bars. getView inflates item_flow_analyses2 only for new rows and keeps a
 * FlowResourceHolder in the tag, then binds the item at that position. VisitRegionRankAdapter uses
 * the same layout. getCount returns 0 for a null list, but getItem and getView index the list
 * directly.
 */
package com.wellatra.mcs.adapter.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.BaseHolder;
import com.wellatra.mcs.vo.FlowResourceVO;
import com.wellatra.mcs.widget.Line;

import java.util.List;

/**
 * 数据统计_流量分析_按流量来源 页面适配器
 */
public class FlowResourceAdapter extends BaseAdapter {

	private Context context;
	private List<FlowResourceVO> dataList;

	public FlowResourceAdapter(Context context,List<FlowResourceVO> dataList) 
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
		return dataList!=null ? dataList.size():0;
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
		final FlowResourceHolder  holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_flow_analyses2, null);
			holder=new FlowResourceHolder(convertView);
			convertView.setTag(holder);
		}else
		{
			holder=(FlowResourceHolder) convertView.getTag();
		}
		// Every call rebinds, overwriting everything a recycled row showed before.
		holder.bindData(dataList.get(position), position);
		return convertView;
	}
	
	class FlowResourceHolder extends BaseHolder<FlowResourceVO>{
		public TextView rankView;//排名
		public TextView nameView;//名称
		public TextView uvView,pvView;// 统计值
		public Line uvLine,pvLine;
	
		public FlowResourceHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews() {
			rankView=(TextView) findView(R.id.tv_SortLabel);
			nameView=(TextView) findView(R.id.tv_labelName);
			uvView=(TextView) findView(R.id.tv_uv);
			pvView=(TextView) findView(R.id.tv_pv);
			uvLine=(Line) findView(R.id.line_uv);
			pvLine=(Line) findView(R.id.line_pv);
		}

		public void bindData(FlowResourceVO item,int position){
			
			// The rank comes from the list position rather than the item, so it follows the list's
			// order: position 0 shows "NO.1" and position 4 shows "NO.5".
			rankView.setText("NO."+(position+1));
			nameView.setText(item.sourceName);
			// String.valueOf turns the counts into text, so setText never takes an int as a
			// resource id.
			uvView.setText(String.valueOf(item.uv));
			pvView.setText(String.valueOf(item.pv));
			uvLine.setProcess(item.uvProcess);
			pvLine.setProcess(item.pvProcess);
		}
	}

}

/*
 * ListView adapter for the visit region ranking, showing each region's rank and name, its uv and
 * pv counts, and a Line bar for each count. It shares the item_flow_analyses2 layout and its ids
 * with FlowResourceAdapter. The layout is inflated only for new rows, and a VisitRegionHolder is
 * kept in the view's tag. getCount returns 0 for a null list, but getItem and getView expect it to
 * be non-null.
 */
package com.wellatra.mcs.adapter.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.BaseHolder;
import com.wellatra.mcs.vo.VisitRegionVO;
import com.wellatra.mcs.widget.Line;

import java.util.List;

/**数据统计_流量分析_访问地区排行列表适配器
 *
 */
public class VisitRegionRankAdapter extends BaseAdapter {

	private Context context;
	private List<VisitRegionVO> dataList;

	public VisitRegionRankAdapter(Context context,List<VisitRegionVO> dataList) 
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
		final VisitRegionHolder holder;
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.item_flow_analyses2, null);
			holder=new VisitRegionHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(VisitRegionHolder) convertView.getTag();
		}
		// Every call rebinds, so a recycled row drops the region it showed before.
		holder.bindData(dataList.get(position), position);
		return convertView;
	}
	class VisitRegionHolder extends BaseHolder<VisitRegionVO>{
		public TextView rankView; 
		public TextView regionNameView;//区域名称
		public TextView uvView,pvView;//  UV,PV
		public Line uvLine,pvLine;//UV,PV 占比
	
		public VisitRegionHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews() {
			// The field names differ from FlowResourceHolder's, but the ids are the same because
			// both holders read item_flow_analyses2.
			rankView=(TextView) findView(R.id.tv_SortLabel);
			regionNameView=(TextView) findView(R.id.tv_labelName);
			uvView=(TextView) findView(R.id.tv_uv);
			pvView=(TextView) findView(R.id.tv_pv);
			uvLine=(Line)findView(R.id.line_uv);
			pvLine=(Line) findView(R.id.line_pv);
		}

		public void bindData(VisitRegionVO item,int position){
			// The rank follows list order: position 0 shows "NO.1" and position 9 shows "NO.10".
			rankView.setText("NO."+(position+1));
			regionNameView.setText(item.regionName);
			// String.valueOf turns the counts into text, so setText never takes an int as a
			// resource id.
			pvView.setText(String.valueOf(item.pv));
			uvView.setText(String.valueOf(item.uv));
			uvLine.setProcess(item.uvProcess);
			pvLine.setProcess(item.pvProcess);
		}
	}

}

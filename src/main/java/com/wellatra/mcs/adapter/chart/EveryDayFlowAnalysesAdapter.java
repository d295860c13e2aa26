/*
 * ListView adapter for per-day flow rows; each row shows a date, uv and pv counts with matching
 * Line bars, and a link for more detail. getView inflates item_flow_analyses only for a new row
 * and keeps an EveryDayFlowAnalHolder in the view's tag. Every call then rebinds that holder with
 * the item at the given position. getCount and getItem tolerate a null list, returning 0 and null.
 */
package com.wellatra.mcs.adapter.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.BaseHolder;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.vo.EverydayFlowAnalysesItemVO;
import com.wellatra.mcs.widget.Line;

import java.util.List;

/**
 * 数据统计_流量分析_图表详情列表适配器
 */
public class EveryDayFlowAnalysesAdapter extends BaseAdapter {

	private Context context;
	private List<EverydayFlowAnalysesItemVO> dataList;

	public EveryDayFlowAnalysesAdapter(Context context,List<EverydayFlowAnalysesItemVO> dataList) 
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
		return dataList!=null?dataList.get(position):null;
	}

/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getItemId(int)
 */
	@Override
	public long getItemId(int position) {
		return position;
	}

/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final EveryDayFlowAnalHolder  holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_flow_analyses, null);
			holder=new EveryDayFlowAnalHolder(convertView);
			convertView.setTag(holder);
		}else
		{
			holder=(EveryDayFlowAnalHolder) convertView.getTag();
		}
		holder.bindData(dataList.get(position), position);
		return convertView;
	}
	
	class EveryDayFlowAnalHolder extends BaseHolder<EverydayFlowAnalysesItemVO>{
		public TextView dateView;//时间
		public TextView queryMoreView;
		public Line uvLine,pvLine;
		public TextView pvView,uvView;//统计内容
		public EveryDayFlowAnalHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews() {
			dateView=(TextView) findView(R.id.tv_dateTime);
			queryMoreView=(TextView) findView(R.id.tv_queryMore);
			uvLine=(Line) findView(R.id.line_uv);
			pvLine=(Line) findView(R.id.line_pv);
			uvView=(TextView) findView(R.id.tv_uv);
			pvView=(TextView) findView(R.id.tv_pv);
		}

		public void bindData(final EverydayFlowAnalysesItemVO item,int postion)
		{
			String[] r=null;
			try{
				// Only the text before the first space is shown, so "x y" becomes "x". A value
				// without a space splits into one piece and is shown whole. A null dataDate throws
				// inside the try, which leaves r null, so the else branch sets dataDate as it is.
				r=item.dataDate.split(" ");
			}catch(Exception e){
				
			}
			if(r!=null&&r.length>1){
				dateView.setText(r[0]);
			}else{
				dateView.setText(item.dataDate);
			}
			// A new listener is set on every bind, so a recycled row acts on its current item. The
			// listener passes aId and the untrimmed dataDate to IntentUtils.a.
			queryMoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.a(context, item.aId, item.dataDate);
				}
			});
			uvView.setText(String.valueOf(item.uv));
			pvView.setText(String.valueOf(item.pv));
			// The bar values come straight from the item's uvProcess and pvProcess; this adapter
			// does not scale them.
			uvLine.setProcess(item.uvProcess);
			pvLine.setProcess(item.pvProcess);
		}
	}
}

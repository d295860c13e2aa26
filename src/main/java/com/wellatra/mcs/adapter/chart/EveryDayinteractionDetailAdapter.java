/*
 * ListView adapter for per-day interaction rows, each showing a date and four counts: people
 * interacting, interactions, menu clicks and messages sent. getView inflates
 * item_everyday_interaction_detail only when no recycled view is given and stores an
 * EveryDayInteractionHolder in the tag. It then binds the item at that position. getCount and
 * getItem read dataList without a null check, so the list must be non-null.
 */
package com.wellatra.mcs.adapter.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.mcs.R;
import com.wellatra.mcs.adapter.base.BaseHolder;
import com.wellatra.mcs.vo.EverydayInteractionDetailItemVO;

import java.util.List;

/**数据统计_互动统计_每天互动明细列表适配器
 */
public class EveryDayinteractionDetailAdapter extends BaseAdapter {

	private Context context;
	private List<EverydayInteractionDetailItemVO> dataList;

	public EveryDayinteractionDetailAdapter(Context context,List<EverydayInteractionDetailItemVO> dataList) 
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
		return position;
	}

/* 
 * (non-Javadoc)
 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EveryDayInteractionHolder holder;
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.item_everyday_interaction_detail, null);
			holder=new EveryDayInteractionHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(EveryDayInteractionHolder) convertView.getTag();
		}
		// Binding runs for new and recycled views alike and sets all five views each time, so
		// nothing from a previous row remains.
		holder.bindData(dataList.get(position), position);
		return convertView;
	}
	
	class EveryDayInteractionHolder extends BaseHolder<EverydayInteractionDetailItemVO>
	{
		public TextView dateView;//日期
		public TextView interactPeopleView;//互动人数
		public TextView interactCountView;//互动条数
		public TextView menuClickView;//菜单互动次数 
		public TextView msgSendView; //消息发送量
	
		public EveryDayInteractionHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initViews() 
		{
			dateView=(TextView) findView(R.id.tv_date);
			interactPeopleView=(TextView) findView(R.id.tv_interactionPeopleNumber);
			interactCountView=(TextView) findView(R.id.tv_interactionNumber);
			menuClickView=(TextView) findView(R.id.tv_menuClickNumber);
			msgSendView=(TextView) findView(R.id.tv_msgSendNumber);
		}
		
		public void bindData(EverydayInteractionDetailItemVO item,int position){
			String[] r=null;
			try{
				// Only the text before the first space is shown, so "x y" becomes "x". With no
				// space the whole value shows. A null dataDate throws inside the try and is
				// caught, so the else branch passes it through unchanged.
				r=item.dataDate.split(" ");
			}catch(Exception e){
				
			}
			if(r!=null&&r.length>1){
				dateView.setText(r[0]);
			}else{
				dateView.setText(item.dataDate);
			}
			// The counts go through String.valueOf because a bare int passed to setText would be
			// read as a string resource id.
			interactPeopleView.setText(String.valueOf(item.interactPeps));
			interactCountView.setText(String.valueOf(item.interactCnt));
			menuClickView.setText(String.valueOf(item.clickCnt));
			msgSendView.setText(String.valueOf(item.sendCnt));
		}
	}

}

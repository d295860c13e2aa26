/*
 * Shows a history list in which each row has an avatar, a formatted timestamp, a title and a
 * message. Rows are recycled through a ViewHolder kept in the view's tag, so each bind overwrites
 * every field. The message text goes through one of two FaceUtil conversions chosen by the item's
 * iotype, and the result is set as a spannable.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.HistoryResultItem;
import com.hs.wellatra.utils.FaceUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryResultAdapter extends BaseAdapter{

	private List<HistoryResultItem> list;
	private Context context;
	private LayoutInflater inflater;
	
	public HistoryResultAdapter(Context context,List<HistoryResultItem> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new view is inflated only when there is nothing to recycle. A reused view carries its
		// ViewHolder in the tag, so findViewById runs only once per view.
		if(null == convertView)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_result_itemlayout, null);
			viewHolder.image   = (RoundedImageView)convertView.findViewById(R.id.historyresult_item_headimg);
			viewHolder.time    = (TextView) convertView.findViewById(R.id.historyresult_item_time);
			viewHolder.title   = (TextView) convertView.findViewById(R.id.historyresult_item_title);
			viewHolder.message = (TextView) convertView.findViewById(R.id.historyresult_item_message);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HistoryResultItem item = list.get(position);
		// The placeholder is reset on every bind, so a recycled view does not keep the previous
		// row's avatar when this item has no URL.
		viewHolder.image.setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(item.getHeadimg())){
			ImageLoader.getInstance().displayImage(item.getHeadimg(), viewHolder.image);
		}
		// The time string is treated as epoch milliseconds. A non-numeric value makes
		// Long.parseLong throw NumberFormatException and fails the bind. The pattern puts two
		// spaces between the date and the time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		viewHolder.time.setText(format.format(new Date(Long.parseLong(item.getTime()))));
		viewHolder.title.setText(item.getTitle());
		// iotype 1 uses the "in" conversion, and every other value uses the "out" one.
		if(item.getIotype() == 1){
			viewHolder.message.setText(FaceUtil.conver_for_in(context, item.getMessage()), TextView.BufferType.SPANNABLE);
		}else {
			viewHolder.message.setText(FaceUtil.conver_for_out(context, item.getMessage()), TextView.BufferType.SPANNABLE);
		}
		return convertView;
	}
	
	class ViewHolder
	{
		RoundedImageView image;
		TextView time;
		TextView title;
		TextView message;
	}
}

/*
 * Renders LockCustomer entries as contact rows of contact_listitem_layout: avatar, display name,
 * VIP badge, colored flag, last message and its time. getView reuses a recycled row's ViewHolder
 * from the view tag and then rewrites every field, so nothing from the customer previously shown
 * in that row remains.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private List<LockCustomer> list ;
	private Context context ;
	private LayoutInflater inflater ;
	
	public ContactAdapter(Context context,List<LockCustomer> list){
		this.context = context ;
		this.list = list ;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position serves as the item id.
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		ViewHolder holder = null ;
		
		if(view==null){
			view = inflater.inflate(R.layout.contact_listitem_layout, null);
			
			holder = new ViewHolder();
			holder.icon = (RoundedImageView) view.findViewById(R.id.contact_listitem_icon);
			holder.flag = (ImageView) view.findViewById(R.id.contact_listitem_msgflag);
			holder.vip  = (ImageView) view.findViewById(R.id.contact_listitem_vip);
			holder.title = (TextView) view.findViewById(R.id.contact_listitem_title);
			holder.message = (TextView) view.findViewById(R.id.contact_listitem_msg);
			holder.time = (TextView) view.findViewById(R.id.contact_listitem_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		LockCustomer item = list.get(arg0);
		
		String imageUrl = item.getHeadimageurl();
		// The placeholder avatar is set first so a recycled row does not keep the previous
		// customer's image when the URL is empty or while the loader fetches the new one.
		holder.icon.setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(imageUrl)){
			ImageLoader.getInstance().displayImage(imageUrl, holder.icon);
		}
		
		String name = item.getMarkname();
		// The mark name is preferred; an empty value or the literal text "null" falls back to the
		// nickname.
		if(Util.isEmpty(name) || name.equals("null")){
			name = item.getNickname();
		}
		holder.title.setText(name);
		
		// Any non-empty vip value shows the badge; the value itself is not otherwise read.
		if(!Util.isEmpty(item.getVip())){
			holder.vip.setVisibility(View.VISIBLE);
		}else{
			holder.vip.setVisibility(View.GONE);
		}
		
		// Flag values 1 to 5 pick the red, orange, yellow, green and blue markers. Any other
		// value, including 0, paints a plain white background instead.
		if(item.getFlag()==1){
			holder.flag.setBackgroundResource(R.drawable.flag_red_small);
		}else if(item.getFlag()==2){
			holder.flag.setBackgroundResource(R.drawable.flag_orange_small);
		}else if(item.getFlag()==3){
			holder.flag.setBackgroundResource(R.drawable.flag_yellow_small);
		}else if(item.getFlag()==4){
			holder.flag.setBackgroundResource(R.drawable.flag_green_small);
		}else if(item.getFlag()==5){
			holder.flag.setBackgroundResource(R.drawable.flag_blue_small);
		}else{
			holder.flag.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	
		holder.message.setText(item.getLastmsg());
		holder.time.setText(item.getLastaddtime());
		
		return view;
	}
	
	class ViewHolder{
		RoundedImageView icon ;
		ImageView flag ;
		ImageView vip ;
		TextView  title ;
		TextView  message ;
		TextView  time ;
	}

}

/*
 * Adapts a list of LockCustomer conversations into swipeable rows, each wrapped in a SlideView
 * that reveals flag and delete buttons. Rows are recycled: the ViewHolder lives in the SlideView's
 * tag, and each row's position is stored in the button tags so that onClick can report it through
 * MsgSliderCallback. Rows whose item is marked isIsalways are built differently, with their
 * buttons' listeners cleared. Swipe events from every row go to this adapter, which passes them on
 * to an optional outer listener. At construction the adapter reads the current user once from
 * UserCenter and opens a TopDB; each bind then checks TopDB for that user to pick the row
 * background.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.database.TopDB;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.hs.wellatra.view.SlideView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageSliderAdapter extends BaseAdapter implements View.OnClickListener,SlideView.OnSlideListener {

	private List<LockCustomer> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Outer listener that receives swipe events forwarded by onSlide; it may be null.
	 */
	private SlideView.OnSlideListener onSlideListener;
	private UserCenter userCenter;
	private User user;
	private TopDB topDB;
	
	public MessageSliderAdapter(Context context, List<LockCustomer> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		userCenter = UserCenter.getInstance(context);
		// The user is captured once here, so a user change after construction is not seen by
		// getView.
		user = userCenter.getUser();
		topDB = new TopDB(context);
	}
	
	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}else {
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
		ViewHolder holder;
		// Recycled views can always be cast, because getView only ever returns SlideView
		// instances.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			View itemView = inflater.inflate(R.layout.list_item, null);

			slideView = new SlideView(context,2);
			slideView.setContentView(itemView);

			holder = new ViewHolder(slideView);
			// The adapter listens to every SlideView itself so that onSlide can forward the event
			// outward.
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		LockCustomer item = list.get(position);
		
		// TopDB is queried for every bound row. A row whose openid is in the returned list gets
		// the selected background, and any other row gets the normal one.
		if(topDB.list(user.getAid()).contains(item.getOpenid())){
			holder.layout.setBackgroundResource(R.drawable.list_child_item_background_selected);
		}else{
			holder.layout.setBackgroundResource(R.drawable.expandable_child_background);
		}
		
	    // The badge shows 1 to 99 as the number itself. 100 or more shows "N", and 0 or less hides
	    // the badge.
	    if(item.getNewmsgsize()>0){
	    	holder.iconCount.setVisibility(View.VISIBLE);
	    	if(item.getNewmsgsize()>99){
	    		holder.iconCount.setText("N");
	    	}else{
	    		holder.iconCount.setText(String.valueOf(item.getNewmsgsize()));
	    	}
	    }else{
	    	holder.iconCount.setVisibility(View.GONE);
	    }
		
		// For isIsalways rows getMsgtime is used as a drawable resource id for the icon; time is
		// blank, vip hidden, and flag and delete listeners are cleared.
		if(item.isIsalways()){
			// Unlike other rows, this branch never calls setSlideView or shrink on the item.
			holder.icon.setImageResource(item.getMsgtime());
			holder.title.setText(item.getNickname());
			holder.vip.setVisibility(View.GONE);
			holder.msg.setText(item.getLastmsg());
			holder.time.setText("");
			// Clearing the listeners means taps on a recycled row's buttons do nothing here and
			// cannot fire with a stale position.
			holder.msgflag.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.flag.setOnClickListener(null);
			holder.delete.setOnClickListener(null);
		}else{
			// The item keeps a link to its current SlideView. shrink closes it, so a recycled row
			// that was left open does not show up open for this item.
			item.setSlideView(slideView);
			item.getSlideView().shrink();
			
			String headimg = item.getHeadimageurl();
			holder.icon.setImageResource(R.drawable.icon_mengmei);
			if(!Util.isEmpty(headimg)){
				ImageLoader.getInstance().displayImage(headimg, holder.icon);
			}
			
			if(!Util.isEmpty(item.getMarkname()) && !item.getMarkname().equals("null")){
				holder.title.setText(item.getMarkname());
			}else{
				holder.title.setText(item.getNickname());
			}
			
			if(!Util.isEmpty(item.getVip())){
				holder.vip.setVisibility(View.VISIBLE);
			}else{
				holder.vip.setVisibility(View.GONE);
			}
			
			holder.msg.setText(item.getLastmsg());
			holder.time.setText(item.getLastaddtime());
			
			// Flag values 1 to 5 each pick a small and a large drawable. Any other value falls
			// back to a white background and the default flag icon.
			if(item.getFlag()==1){
				holder.msgflag.setBackgroundResource(R.drawable.flag_red_small);
				holder.flag.setImageResource(R.drawable.flag_red_large);
			}else if(item.getFlag()==2){
				holder.msgflag.setBackgroundResource(R.drawable.flag_orange_small);
				holder.flag.setImageResource(R.drawable.flag_orange_large);
			}else if(item.getFlag()==3){
				holder.msgflag.setBackgroundResource(R.drawable.flag_yellow_small);
				holder.flag.setImageResource(R.drawable.flag_yellow_large);
			}else if(item.getFlag()==4){
				holder.msgflag.setBackgroundResource(R.drawable.flag_green_small);
				holder.flag.setImageResource(R.drawable.flag_green_large);
			}else if(item.getFlag()==5){
				holder.msgflag.setBackgroundResource(R.drawable.flag_blue_small);
				holder.flag.setImageResource(R.drawable.flag_blue_large);
			}else{
				holder.msgflag.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.flag.setImageResource(R.drawable.msg_icon_flag);
			}
			
			// The position goes into each button's tag, and onClick reads it back. This is
			// rewritten on every bind because recycled views move between positions.
			holder.flag.setOnClickListener(this);
			holder.flag.setTag(Integer.valueOf(position));
			holder.delete.setOnClickListener(this);
			holder.delete.setTag(Integer.valueOf(position));
			
		}
		return slideView;
	}

	/**
	 * Holds the views found once inside the inflated list_item content.
	 */
	class ViewHolder
	{
	    public TextView title;
	    public TextView msg;
	    public TextView time;
	    public TextView iconCount;
	    public ImageView vip;
	    public ImageView delete;
	    public ImageView flag;
	    public ImageView msgflag;
	    public RoundedImageView icon;
	    public RelativeLayout layout;
	 
	    ViewHolder(View view)
	    {
	    	layout    = (RelativeLayout) view.findViewById(R.id.list_item_layout);
	    	vip       = (ImageView) view.findViewById(R.id.item_vip);
	        icon      = (RoundedImageView) view.findViewById(R.id.icon);
	        title     = (TextView) view.findViewById(R.id.title);
	        msg       = (TextView)view.findViewById(R.id.msg);
	        time      = (TextView) view.findViewById(R.id.time);
	        msgflag   = (ImageView) view.findViewById(R.id.msgflag);
	        iconCount = (TextView) view.findViewById(R.id.icon_count_text);
	        delete    = (ImageView) view.findViewById(R.id.delete);
	        flag      = (ImageView) view.findViewById(R.id.flag);
	    }
	}
	
    /**
     * Sets the outer listener that onSlide forwards to; it can be set at any time, and null stops
     * forwarding.
     */
    public void setOnSlideListener(SlideView.OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }
    
    /**
     * Lets the host act on a row's delete or flag tap, given the row's position.
     */
    public interface MsgSliderCallback
    {
    	public void onClickDelete(int position);
    	public void onClickFlag(int position);
    }
    
    public MsgSliderCallback msgSliderCallback;
    
    public void SetMsgSliderCallback(MsgSliderCallback msgSliderCallback){
    	this.msgSliderCallback = msgSliderCallback;
    }

	@Override
	public void onClick(View v) {
		// The switch uses the view id to decide which callback to call. Taps are dropped if no
		// MsgSliderCallback has been set.
		switch (v.getId()) {
		case R.id.flag:
			if(msgSliderCallback != null){
				// The tag holds the Integer set in getView, so toString followed by parseInt gives
				// the position back.
				msgSliderCallback.onClickFlag(Integer.parseInt(v.getTag().toString()));
			}
			break;
		case R.id.delete:
			if(msgSliderCallback != null){
				msgSliderCallback.onClickDelete(Integer.parseInt(v.getTag().toString()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSlide(View view, int status) {
		if (this.onSlideListener != null) {
            this.onSlideListener.onSlide(view, status);
        }
	}

}

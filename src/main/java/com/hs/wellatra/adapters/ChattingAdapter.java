/*
 * Renders chat messages as list rows, choosing an incoming or outgoing layout by io_type (1 or 2)
 * and then showing one content section per row for the message type: text, face image, picture,
 * voice or news. Each direction's ViewHolder is stored under its own tag key, so getView reuses a
 * recycled row only if it was built for the same direction. Taps on picture, voice and news
 * sections go through this adapter's onClick to the registered OnItemClicker with the row
 * position. The status value drives the progress bar and the fssb marker, and also picks the image
 * source for picture rows.
 */
package com.hs.wellatra.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.hs.wellatra.R;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.gif.GifView;
import com.hs.wellatra.gif.GifView.GifImageType;
import com.hs.wellatra.utils.FaceUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChattingAdapter extends BaseAdapter implements OnClickListener{
	private List<Chats>  list ;
	private Context context ;
	private LayoutInflater inflater ;
	
	/**
	 * Receives row taps; it stays null until setOnItemClicker is called, and while it is null
	 * every tap is ignored.
	 */
	private OnItemClicker onItemClicker ;
	
	
	public ChattingAdapter(Context context,List<Chats>  list){
		this.context = context ;
		this.list = list ;
		inflater = LayoutInflater.from(context) ;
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
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Chats item = list.get(position) ;
		ViewHolder holder = null;
		if(item.getIo_type()==1){
			// Rows built for io_type 1 keep their holder under the app_icon_small resource key. A
			// recycled outgoing row has no holder under this key, so a fresh incoming layout is
			// inflated instead of binding into the wrong layout.
			if(view!=null && view.getTag(R.drawable.app_icon_small)!=null){
				holder = (ViewHolder) view.getTag(R.drawable.app_icon_small);
			}else{
				view = inflater.inflate(R.layout.chatting_itemlayout_in, null);
				
				holder = new ViewHolder() ;
				holder.toptime = (TextView) view.findViewById(R.id.chatting_item_in_toptime);
				holder.headimg = (RoundedImageView) view.findViewById(R.id.chatting_item_in_headimg);
				holder.pBar   = (ProgressBar) view.findViewById(R.id.chatting_item_in_loading);
				
				holder.soundSeconds = (TextView) view.findViewById(R.id.chatting_item_in_soundseconds);
				holder.fssb  = (ImageView) view.findViewById(R.id.chatting_item_in_fssb);
				
				holder.textLayout = (TextView) view.findViewById(R.id.chatting_item_in_textlayout);
				
				holder.facetextLayout = (LinearLayout) view.findViewById(R.id.chatting_item_in_facetextlayout);
				holder.facetextLayout_image = (ImageView) view.findViewById(R.id.chatting_item_in_facetextlayout_image);
				
				holder.imageLayout    =  (LinearLayout) view.findViewById(R.id.chatting_item_in_imagelayout);
				holder.imageLayout_image =  (ImageView) view.findViewById(R.id.chatting_item_in_imagelayout_image);
				
				holder.soundLayout    =  (LinearLayout) view.findViewById(R.id.chatting_item_in_soundlayout);
				holder.soundLayout_icon  =  (ImageView) view.findViewById(R.id.chatting_item_in_soundlayout_icon);
				holder.gifWebView        =  (GifView) view.findViewById(R.id.chatting_item_in_soundlayout_gif);
				
				holder.newsLayout    =  (LinearLayout) view.findViewById(R.id.chatting_item_in_newslayout);
				holder.newLayout_title  =  (TextView) view.findViewById(R.id.chatting_item_in_newslayout_title);
				holder.newLayout_time   =  (TextView) view.findViewById(R.id.chatting_item_in_newslayout_time);
				holder.newLayout_image  =  (ImageView) view.findViewById(R.id.chatting_item_in_newslayout_image);
				holder.newLayout_desc   =  (TextView) view.findViewById(R.id.chatting_item_in_newslayout_desc);
		
				
				view.setTag(R.drawable.app_icon_small,holder);
			}
		}
		
		if(item.getIo_type()==2){
			// Same scheme for io_type 2 under a second key, so the two holders never get mixed up
			// when the list hands back a row of the other direction.
			if(view!=null && view.getTag(R.drawable.appicon_cricle)!=null){
				holder = (ViewHolder) view.getTag(R.drawable.appicon_cricle);
			}else{
				view = inflater.inflate(R.layout.chatting_itemlayout_out, null);
				
				holder = new ViewHolder() ;
				holder.toptime = (TextView) view.findViewById(R.id.chatting_item_out_toptime);
				holder.headimg = (RoundedImageView) view.findViewById(R.id.chatting_item_out_headimg);
				holder.pBar   = (ProgressBar) view.findViewById(R.id.chatting_item_out_loading);
				
				holder.soundSeconds = (TextView) view.findViewById(R.id.chatting_item_out_soundseconds);
				holder.fssb  = (ImageView) view.findViewById(R.id.chatting_item_out_fssb);
				
				
				holder.textLayout = (TextView) view.findViewById(R.id.chatting_item_out_textlayout);
				
				holder.facetextLayout = (LinearLayout) view.findViewById(R.id.chatting_item_out_facetextlayout);
				holder.facetextLayout_image = (ImageView) view.findViewById(R.id.chatting_item_out_facetextlayout_image);

				holder.imageLayout    =  (LinearLayout) view.findViewById(R.id.chatting_item_out_imagelayout);
				holder.imageLayout_image =  (ImageView) view.findViewById(R.id.chatting_item_out_imagelayout_image);
				
				holder.soundLayout    =  (LinearLayout) view.findViewById(R.id.chatting_item_out_soundlayout);
				holder.soundLayout_icon  =  (ImageView) view.findViewById(R.id.chatting_item_out_soundlayout_icon);
				holder.gifWebView   =  (GifView) view.findViewById(R.id.chatting_item_out_soundlayout_gif);
		
				holder.newsLayout    =  (LinearLayout) view.findViewById(R.id.chatting_item_out_newslayout);
				holder.newLayout_title  =  (TextView) view.findViewById(R.id.chatting_item_out_newslayout_title);
				holder.newLayout_time   =  (TextView) view.findViewById(R.id.chatting_item_out_newslayout_time);
				holder.newLayout_image  =  (ImageView) view.findViewById(R.id.chatting_item_out_newslayout_image);
				holder.newLayout_desc   =  (TextView) view.findViewById(R.id.chatting_item_out_newslayout_desc);
				
				view.setTag(R.drawable.appicon_cricle,holder);
			}
		}
		
		
		/**
		 * 顶部时间
		 */
		SimpleDateFormat    formatter    =   new    SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");     
		// The event field is parsed as milliseconds since the epoch and formatted in the device's
		// default time zone.
		Date curDate    =   new    Date(Long.parseLong(item.getEvent()));
		holder.toptime.setText(formatter.format(curDate));
		
		
		/**
		 * 头像
		 */
		String headUrl = "";
		// Incoming rows take the avatar from getFansheadurl, outgoing rows from
		// getCustomerServiceHeadUrl.
		if(item.getIo_type()==1){
			headUrl = item.getFansheadurl() ;
		}
		
		if(item.getIo_type()==2){
			headUrl = item.getCustomerServiceHeadUrl();
		}
		// The placeholder is set first so a recycled row does not show another sender's avatar
		// when the URL is empty or still loading.
		holder.headimg.setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(headUrl)){
			ImageLoader.getInstance().displayImage(headUrl, holder.headimg);
		}
		
		/*****************************************隐藏所有****************************************/
		holder.textLayout.setVisibility(View.GONE);
		holder.facetextLayout.setVisibility(View.GONE);
		holder.imageLayout.setVisibility(View.GONE);
		holder.soundLayout.setVisibility(View.GONE);
		holder.newsLayout.setVisibility(View.GONE);
	
		// Along with hiding every section above, the seconds label is cleared, because a recycled
		// row may still carry the section and duration of its previous message. The blocks below
		// then make only the matching section visible.
		holder.soundSeconds.setText("");
		if(item.getMsgtype().equals("text")){//文字消息
			holder.textLayout.setVisibility(View.VISIBLE);
			
			if(item.getIo_type()==2){
				// The content goes through a direction-specific FaceUtil converter and is set as
				// SPANNABLE, so the returned spans stay attached to the text.
				holder.textLayout.setText(FaceUtil.conver_for_out(context, item.getContent()), TextView.BufferType.SPANNABLE);
			}
			if(item.getIo_type()==1){
				holder.textLayout.setText(FaceUtil.conver_for_in(context, item.getContent()), TextView.BufferType.SPANNABLE);
			}
		}
		
		if(item.getMsgtype().equals("faceimg")){//表情消息
			holder.facetextLayout.setVisibility(View.VISIBLE);
			
			// Both face tables are merged into one lookup keyed by the message content; if both
			// hold the same key, the XT entry replaces the DL one because it is added second.
			Map<String,Integer> mFaceMap = new LinkedHashMap<String, Integer>();
			mFaceMap.putAll(FaceUtil.getDLList());
			mFaceMap.putAll(FaceUtil.getXTList());
			
			int res = mFaceMap.get(item.getContent());
			
			AQuery aQuery = new AQuery(holder.facetextLayout_image);
			aQuery.image(res);
		}
		
		
		/**
		 * IMAGE
		 */
		if(item.getMsgtype().equals("image")){//图片消息
			holder.imageLayout.setVisibility(View.VISIBLE);
			// The row position is stored as the tag so onClick can report which message was
			// tapped.
			holder.imageLayout.setTag(position);
			holder.imageLayout.setOnClickListener(this);
			
			// Status 1 shows the progress bar and status 3 the fssb marker. For those two the
			// picture comes from the local imageUri; for any other status it comes from the remote
			// picUrl.
			if(item.getStatus()!=1 && item.getStatus()!=3){//已发送完成
				if(!Util.isEmpty(item.getPicUrl())){
					ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.imageLayout_image);
				}
			}else{
				String imageUrl = item.getImageUri();
				if(!Util.isEmpty(imageUrl)){
					ImageLoader.getInstance().displayImage(Uri.parse(imageUrl).toString(), holder.imageLayout_image);
				}
			}
		}
		
		
		/**
		 * 语音
		 */
		if(item.getMsgtype().equals("voice")){
			holder.soundLayout.setVisibility(View.VISIBLE);
			holder.soundLayout.setTag(position);
			holder.soundLayout.setOnClickListener(this);
			
			if(item.getStatus()==2){//接入完成
				// For voice messages picUrl holds a number that sets the bubble width: 120 px,
				// plus 20 px per unit when the value is above 1, clamped to 120..400. For example
				// "5" gives 120+100=220, "15" gives 420, which is cut to 400, and "1" keeps 120.
				int seconds = 120 ;
				if(!Util.isEmpty(item.getPicUrl()) && Integer.parseInt(item.getPicUrl())>1){
					seconds += Integer.parseInt(item.getPicUrl())*20 ;
				}
				if(seconds<120){seconds = 120 ;}
				if(seconds>400){seconds = 400 ;}
				
				ViewGroup.LayoutParams p = holder.soundLayout.getLayoutParams(); 
				p.width = seconds;
			}else{
				// Other statuses use the minimum width so a recycled row does not keep a wider
				// bubble.
				holder.soundLayout.getLayoutParams().width = 120 ;
			}
			
			if(item.getIo_type()==1){//客户对服务
				try
				{
					// The playing animation is decoded synchronously; any exception thrown while
					// loading it is caught and ignored.
					holder.gifWebView.setGifImageType(GifImageType.SYNC_DECODER);
					holder.gifWebView.setGifImage(R.drawable.icon_sound_in_playing);
				} 
				catch (Exception e)
				{

				}
				
				// eventKey "1" marks the message as playing, so the animated GifView replaces the
				// static icon; any other value, including null, shows the static incoming icon.
				if("1".equals(item.getEventKey())){//正在播放
					holder.soundLayout_icon.setVisibility(View.GONE);
					holder.gifWebView.setVisibility(View.VISIBLE);
				}else{
					holder.soundLayout_icon.setVisibility(View.VISIBLE);
					holder.gifWebView.setVisibility(View.GONE);
					holder.soundLayout_icon.setImageResource(R.drawable.icon_sound_in);
				}
				
				holder.soundSeconds.setTextColor(context.getResources().getColor(R.color.tab_selected));
				if(!Util.isEmpty(item.getPicUrl())){
					// A value of zero or less is rewritten to "1" on the item itself, so the label
					// reads 1" and the list entry keeps the new value for later binds.
					if(Integer.parseInt(item.getPicUrl())<=0){
						item.setPicUrl("1");
					}
					holder.soundSeconds.setText(item.getPicUrl()+"\"");
				}
			}
			
			if(item.getIo_type()==2){//服务对客户
				try
				{
					holder.gifWebView.setGifImageType(GifImageType.SYNC_DECODER);
					holder.gifWebView.setGifImage(R.drawable.icon_sound_out_playing);
				} 
				catch (Exception e)
				{

				}
				if(!Util.isEmpty(item.getEventKey()) && item.getEventKey().equals("1")){//正在播放
					holder.soundLayout_icon.setVisibility(View.GONE);
					holder.gifWebView.setVisibility(View.VISIBLE);
				}else{
					holder.soundLayout_icon.setVisibility(View.VISIBLE);
					holder.gifWebView.setVisibility(View.GONE);
					holder.soundLayout_icon.setImageResource(R.drawable.icon_sound_out);
				}
				// Outgoing rows use white for the seconds label, incoming rows the tab_selected
				// color.
				holder.soundSeconds.setTextColor(Color.WHITE);
				if(!Util.isEmpty(item.getPicUrl())){
					if(Integer.parseInt(item.getPicUrl())<=0){
						item.setPicUrl("1");
					}
					holder.soundSeconds.setText(item.getPicUrl()+"\"");
				}
			}
		}
		
		/**
		 * news
		 */
		if(item.getMsgtype().equals("news")){
			// News rows show title, description and an optional image, and report taps the same
			// way as picture and voice rows.
			holder.newsLayout.setVisibility(View.VISIBLE);
			holder.newsLayout.setTag(position);
			holder.newsLayout.setOnClickListener(this);
			holder.newLayout_title.setText(item.getNews_title());
			holder.newLayout_desc.setText(item.getNews_description());
			
			String imageUrl = item.getNews_image();
			if(!Util.isEmpty(imageUrl)){
				ImageLoader.getInstance().displayImage(imageUrl, holder.newLayout_image);
			}
		}
		
		
		
		//未接入成功
		if(item.getStatus()==1){
			// Status 1 shows the progress bar, 2 and 4 hide both indicators, and 3 shows the fssb
			// marker instead.
			holder.fssb.setVisibility(View.GONE);
			holder.pBar.setVisibility(View.VISIBLE);
		}
		//接入成功
		if(item.getStatus()==2 || item.getStatus()==4){
			holder.fssb.setVisibility(View.GONE);
			holder.pBar.setVisibility(View.GONE);
		}
		
		//发送失败
		if(item.getStatus()==3){
			holder.fssb.setVisibility(View.VISIBLE);
			holder.pBar.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Caches one inflated row's child views so getView does not search the hierarchy on every
	 * bind; the same class serves both the incoming and the outgoing layouts.
	 */
	class ViewHolder{
		private TextView  toptime ;
		private RoundedImageView headimg ;
		private ProgressBar pBar ;
		private TextView  soundSeconds ;
		private ImageView fssb ;
		
		private TextView textLayout ;
		
		private LinearLayout facetextLayout ;
		private ImageView facetextLayout_image ;
		
		private LinearLayout imageLayout ;
		private ImageView imageLayout_image ;
		
		private LinearLayout soundLayout ;
		private ImageView soundLayout_icon ;
		private GifView gifWebView ;
		
		private LinearLayout newsLayout ;
		private TextView     newLayout_title ;
		private TextView     newLayout_time ;
		private ImageView    newLayout_image ;
		private TextView     newLayout_desc ;
	}
	
	
	/**
	 * Callbacks for taps on a row's sections, each given the row position read from the tapped
	 * view's tag.
	 */
	public interface OnItemClicker{
		public void onClickImage(int position);
		public void onClickSound(int position);
		public void onClickNews(int position);
		public void onClickError(int position);
	}
	
	public void setOnItemClicker(OnItemClicker onItemClicker){
		this.onItemClicker = onItemClicker ;
	}

	@Override
	public void onClick(View view) {
		// Incoming and outgoing ids share a case because both directions report the same event.
		// The position is the Integer tag set in getView, read back through its string form.
		switch(view.getId()){
			case R.id.chatting_item_in_imagelayout:
			case R.id.chatting_item_out_imagelayout:
				if(onItemClicker!=null){
					onItemClicker.onClickImage(Integer.parseInt(view.getTag().toString()));
				}
			break;
			
			case R.id.chatting_item_in_soundlayout:
			case R.id.chatting_item_out_soundlayout:
				if(onItemClicker!=null){
					onItemClicker.onClickSound(Integer.parseInt(view.getTag().toString()));
				}
				break;
				
			case R.id.chatting_item_in_newslayout:
			case R.id.chatting_item_out_newslayout:
				if(onItemClicker!=null){
					onItemClicker.onClickNews(Integer.parseInt(view.getTag().toString()));
				}
			break;
		}
	}

}

/*
 * Shows a small date label in a popup near an anchor view and hides it again automatically.
 * showDate builds the PopupWindow on first use, and later calls only change its text.
 * showPopupAtLocation places the popup and schedules a dismissal 2 seconds later on the Handler.
 * The anchor's screen position and the derived y offset are stored in fields after they are first
 * worked out, and later shows reuse them.
 */
package com.wellatra.chat.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.common.utils.DisplayUtils;

public class PopuWindowChatDateHelper{
	private PopupWindow popupWindow;
	private TextView dateTextView;
	private Activity activity;
	private int xOffset,yOffset;
	private Handler handler;
	private int location[];
	private View anchorView;
	
	public PopuWindowChatDateHelper(Activity activity, View anchorViews) {
		this.activity = activity;
		this.anchorView = anchorViews;
		// The Handler binds to the Looper of the constructing thread, so the helper must be
		// created on a thread with a Looper, such as the UI thread.
		handler = new Handler();
		// 水平居中
		xOffset = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 111))/2;
	}
	
	public void showDate(String date){
		if(date == null)
			return;
		// Showing the same date again while the popup is showing does nothing, so the 2-second timer is not restarted.
		if(dateTextView != null && popupWindow.isShowing() && date.equals(dateTextView.getText()))
			return;
		// The window already exists, so only the text changes, and it is re-shown only if the
		// timer has dismissed it.
		if(popupWindow != null){
			dateTextView.setText(date);
			if(!popupWindow.isShowing()){
				showPopupAtLocation();
			}
		}else{
			popupWindow = new PopupWindow(activity);
			LayoutInflater inflater = activity.getLayoutInflater();
			View layoutView = inflater.inflate(R.layout.popup_chat_date, null);
			dateTextView = (TextView) layoutView.findViewById(R.id.tvDateWheel);
			dateTextView.setText(date);
		
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setAnimationStyle(R.style.CustomPopuAlpha_animal);
			popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(layoutView);
			// Neither outside touches nor focus go to the popup, so the activity underneath keeps
			// receiving input.
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
			
			if(!popupWindow.isShowing()){
				showPopupAtLocation();
			}
			
			popupWindow.update();
		}
	}
	/**
	 * 在固定位置显示，2秒后自动关闭
	 */
	private void showPopupAtLocation(){
		if(location == null)
			location = new int[2];
		// A y of 0 means the position is not known yet, so the anchor is queried again; once
		// nonzero, the cached value is kept.
		if(location[1]==0){
			anchorView.getLocationOnScreen(location);
		}
		if(yOffset == 0){
			// While the anchor still reports y 0, nothing is shown and no dismissal is scheduled;
			// a later showDate tries again.
			if(location == null || location[1]==0){
				return;
			}
			// Puts the label 49dp above the anchor's top, then 10px lower; e.g. anchor y 600 at
			// density 3 gives 600 - 147 + 10 = 463.
			yOffset = location[1] - DisplayUtils.dip2px(activity, 49) + 10;
		}
		try{
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dismissal is skipped once the activity is finishing.
				if(activity == null || activity.isFinishing())
					return;
				popupWindow.dismiss();
			}
		}, 2000);
	}
	
	/**
	 * Does nothing if showDate has never built the window or if the popup is already hidden.
	 */
	public void dismissPopup(){
		if(popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}
}

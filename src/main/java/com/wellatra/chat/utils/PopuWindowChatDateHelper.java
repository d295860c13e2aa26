package com.wellatra.chat.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.common.utils.DisplayUtils;

/**
 * 拖动日期轴时在其上方显示当前日期，2 秒后自动关闭
 */
public class PopuWindowChatDateHelper {
	private PopupWindow popupWindow;
	private TextView dateTextView;
	private final Activity activity;
	private final View anchorView;
	private final Handler handler = new Handler();

	public PopuWindowChatDateHelper(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	public void showDate(String date) {
		if (date == null || (dateTextView != null && date.equals(dateTextView.getText().toString()))) {
			return;
		}
		if (popupWindow == null) {
			View layoutView = activity.getLayoutInflater().inflate(R.layout.popup_chat_date, null);
			dateTextView = (TextView) layoutView.findViewById(R.id.tvDateWheel);
			popupWindow = new PopupWindow(layoutView, DisplayUtils.dip2px(activity, 111), DisplayUtils.dip2px(activity, 40));
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(false);
		}
		dateTextView.setText(date);
		if (!popupWindow.isShowing()) {
			try {
				popupWindow.showAsDropDown(anchorView, (anchorView.getWidth() - DisplayUtils.dip2px(activity, 111)) / 2,
						-anchorView.getHeight() - DisplayUtils.dip2px(activity, 49), Gravity.NO_GRAVITY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing() && popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			}, 2000);
		}
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
	}
}

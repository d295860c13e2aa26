/*
 * Shows toasts with custom inflated layouts instead of the default toast view. The four-argument
 * showToast does the work: it inflates toast_content, puts the text into content_tip_id and shows
 * the toast. The shorter overloads fall back to a short duration and centre gravity.
 * showAccountChangeSuccessToast shows a fixed layout with no text, and show and showSuccess are
 * alias names.
 */
package com.wellatra.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.R;

public class CustomToast {
	
	public static void showToast(Context context, CharSequence text, int duration, int gravity) {
		Toast toast = new Toast(context);
		toast.setGravity(gravity, 0, 0);
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.toast_content, null);
		TextView tv = (TextView)v.findViewById(R.id.content_tip_id);
		// An alpha of 210 out of 255 leaves the background about 82% opaque. This throws if the
		// TextView has no background drawable.
		tv.getBackground().setAlpha(210);
		tv.setText(text);
		toast.setView(v);
		toast.setDuration(duration);
		toast.show();
	}
	
	/**
	 * 显示自定义Toast
	 */
	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER);
	}
	
	/**
	 * 显示自定义Toast
	 */
	public static void showToast(Context context, int resId) {
		// Only this overload skips a null context; the others throw when they use it.
		if (context != null)
			showToast(context, context.getResources().getString(resId), Toast.LENGTH_SHORT, Gravity.CENTER);
	}
	
	public static void showToast(Context context, CharSequence text, int duration) {
		showToast(context, text, duration, Gravity.CENTER);
	}
	
	public static void showAccountChangeSuccessToast(Context context) {
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.toast_account_change_success, null);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	// Names the callers use for the methods above.
	public static void show(Context context, CharSequence text) { showToast(context, text); }
	public static void show(Context context, int resId) { showToast(context, resId); }
	public static void show(Context context, CharSequence text, int duration) { showToast(context, text, duration); }
	public static void showSuccess(Context context) { showAccountChangeSuccessToast(context); }
}

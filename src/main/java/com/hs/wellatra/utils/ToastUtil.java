/*
 * Shows short or long messages in a centred custom toast. Both show methods build one shared Toast
 * and its TextView on first use, and after that they change only the duration and the text.
 * dismissDialog cancels the current toast but keeps it for reuse. The static fields have no
 * synchronisation, and Toast needs a thread with a Looper.
 */
package com.hs.wellatra.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.wellatra.R;

public class ToastUtil {

	/**
	 * One toast is shared by both show methods, so a new message replaces the visible text instead
	 * of queueing. It is inflated with the application context of the first caller.
	 */
	private static Toast toast = null;

	private final static int TOAST_GRAVITY = Gravity.CENTER;

	/**
	 * Message view inside the shared toast layout. It is set together with toast, so it is
	 * non-null whenever toast is.
	 */
	static TextView textView;
	
	public static void showShort(Context act, String message) {
		if (toast == null) {
			toast = new Toast(act.getApplicationContext());
			LayoutInflater localLayoutInflater = LayoutInflater.from(act.getApplicationContext());
			View toastRoot = localLayoutInflater.inflate(R.layout.toast_layout_rectangle, null);
			textView = (TextView) toastRoot.findViewById(R.id.toast_layout_rectangle_message);
			toast.setView(toastRoot);
			toast.setGravity(TOAST_GRAVITY, 0, 0);//居中
		}
		// Duration is set on every call, because the shared toast keeps whatever duration the last
		// caller gave it.
		toast.setDuration(Toast.LENGTH_SHORT);
		
		textView.setText(message);		
		toast.show();
	}

	public static void showLong(Context act, String message) {
		if (toast == null) {
			toast = new Toast(act.getApplicationContext());
			LayoutInflater localLayoutInflater = LayoutInflater.from(act.getApplicationContext());
			View toastRoot = localLayoutInflater.inflate(R.layout.toast_layout_rectangle, null);
			textView = (TextView) toastRoot.findViewById(R.id.toast_layout_rectangle_message);
			toast.setView(toastRoot);
			toast.setGravity(TOAST_GRAVITY, 0, 0);//居中
		}
		toast.setDuration(Toast.LENGTH_LONG);
		
		textView.setText(message);		
		toast.show();
	}
	
	/**
	 * Cancels only what is showing; the toast stays cached, so the next show call reuses it.
	 */
	public static void dismissDialog() {
		if (toast != null) {
			toast.cancel();
		}
	}
}

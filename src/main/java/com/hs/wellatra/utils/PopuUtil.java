/*
 * Inflates the common popup layout into a full-screen, non-focusable PopupWindow and shows it at
 * the bottom of the root view's window.
 */
package com.hs.wellatra.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.hs.wellatra.R;

public class PopuUtil {

	
	public void show(Context context, View root) {
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.common_popup_layout, null);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);


		popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

	}

}

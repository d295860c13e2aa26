/*
 * Wraps a Dialog in the SearchDialog style that shows the search layout. The constructor builds
 * everything, and show only displays the dialog.
 */
package com.hs.wellatra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hs.wellatra.R;

@Deprecated
public class SearchDialog {
	
	private Dialog dialog = null;
	
	public SearchDialog(Activity context){
		
		dialog = new Dialog(context, R.style.SearchDialog);
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		//添加模板
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.search_dialog_layout, null);
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets the width on the window's attribute object to the screen width.
		lp.width = Util.getScreenWidth(context);
		
		// FILL_PARENT on both axes makes the inflated layout fill the dialog window.
		dialog.setContentView(view, layoutParams);
		
	}

	public void show(){
		if(dialog!=null){
			dialog.show();
		}
	}
	
}

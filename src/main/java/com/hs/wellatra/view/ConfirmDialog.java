/*
 * Bottom-anchored choice sheet with up to three option buttons and a dismiss button. The
 * constructor builds the dialog, finds its views, sends every click to onClick and applies a
 * style; setStyle and setText can then restyle and relabel it before show(). onClick forwards each
 * tap to whichever callbacks are set and then closes the dialog.
 */
package com.hs.wellatra.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.utils.Util;

public class ConfirmDialog implements View.OnClickListener {
	/**
	 * Style 1 greys and disables the first item so it reads as a caption, 2 makes it a live
	 * button, 3 also shows the third button and its divider.
	 */
	public static final int STYLE_NORMAL 	= 1;
	public static final int STYLE_BUTTON 	= 2;
	public static final int STYLE_THRID 	= 3;
	private Activity activity;
	private RelativeLayout relativeLayout;
	private TextView dismiss, frist, second,thrid;
	private Dialog dialog;
	private ImageView line1,line2;
	private ConfirmCallback confirmCallback;
	private ConfirmCallback2 confirmCallback2;
	public void setCallback(ConfirmCallback confirmCallback) {
		this.confirmCallback = confirmCallback;
	}
	public void setCallback2(ConfirmCallback2 confirmCallback) {
		this.confirmCallback2 = confirmCallback;
	}

	public ConfirmDialog(Activity activity, int style,ConfirmCallback confirmCallback) {
		this.activity = activity;
		this.confirmCallback = confirmCallback;
		dialog = new Dialog(activity, R.style.Dialog);
			dialog.setContentView(R.layout.common_confirm_layout);
			// Back-key and outside-touch closing do not pass through onClick, so no callback's
			// dismiss() runs for them.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 95% of the screen width, truncated: a 720 px wide screen gives 684 px.
		lp.width = (int) (0.95 * Util.getScreenWidth(activity));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.common_confirm_anim_style);
		relativeLayout = ((RelativeLayout) dialog.findViewById(R.id.common_confim_layout));
		dismiss = ((TextView) dialog.findViewById(R.id.common_confirm_dismiss));
		frist = ((TextView) dialog.findViewById(R.id.common_confirm_frist));
		second = ((TextView) dialog.findViewById(R.id.common_confirm_second));
		thrid = ((TextView) dialog.findViewById(R.id.common_confirm_thrid));
		line1 = (ImageView)dialog.findViewById(R.id.common_confirm_line1);
		line2 = (ImageView)dialog.findViewById(R.id.common_confirm_line2);
		// A tap on the whole layout counts as the dismiss button in onClick.
		relativeLayout.setOnClickListener(this);
		dismiss.setOnClickListener(this);
		frist.setOnClickListener(this);
		second.setOnClickListener(this);
		thrid.setOnClickListener(this);
		setStyle(style);
	}

	/**
	 * Each style sets only the views it names and resets nothing, so going from STYLE_THRID to
	 * another style leaves the third button and second divider visible; an unknown style changes
	 * only line1.
	 */
	public void setStyle(int style) {
				line1.setVisibility(View.VISIBLE);
		if (style == STYLE_NORMAL) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.darkgreen));
			frist.setTextColor(activity.getResources().getColor(R.color.lightgrey));
			second.setTextColor(activity.getResources().getColor(R.color.red));
			dismiss.setTextSize(22);
			frist.setTextSize(15);
			second.setTextSize(22);
			// Without a listener and disabled, the first item never reaches onClick in this style.
			frist.setOnClickListener(null);
			frist.setEnabled(false);
		}

		if (style == STYLE_BUTTON) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.red));
			frist.setTextColor(activity.getResources().getColor(R.color.darkgreen));
			second.setTextColor(activity.getResources().getColor(R.color.darkgreen));
			dismiss.setTextSize(22);
			frist.setTextSize(22);
			second.setTextSize(22);
			frist.setOnClickListener(this);
			frist.setClickable(true);
			frist.setEnabled(true);
		}
		if (style == STYLE_THRID) {
			dismiss.setTextColor(activity.getResources().getColor(R.color.red));
			frist.setTextColor(activity.getResources().getColor(R.color.darkgreen));
			second.setTextColor(activity.getResources().getColor(R.color.darkgreen));
			thrid.setTextColor(activity.getResources().getColor(R.color.darkgreen));
			dismiss.setTextSize(22);
			frist.setTextSize(22);
			second.setTextSize(22);
			thrid.setTextSize(22);
			line2.setVisibility(View.VISIBLE);
			thrid.setVisibility(View.VISIBLE);
			frist.setOnClickListener(this);
			frist.setClickable(true);
			frist.setEnabled(true);
		}
	}
	/**
	 * Leaves the third button's text unchanged; STYLE_THRID needs the four-argument form.
	 */
	public void setText(String frist, String second, String dismiss) {
		this.frist.setText(frist);
		this.second.setText(second);
		this.dismiss.setText(dismiss);
	}

	public void setText(String frist, String second,String thrid, String dismiss) {
		this.frist.setText(frist);
		this.second.setText(second);
		this.thrid.setText(thrid);
		this.dismiss.setText(dismiss);
	}
	/**
	 * The isShowing guard makes repeat calls to show or dismiss no-ops.
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// When both callbacks are set each gets the event, ConfirmCallback first; the third button
		// has a method only on ConfirmCallback2.
		switch (v.getId()) {
		case R.id.common_confim_layout:
		case R.id.common_confirm_dismiss:
			if (confirmCallback != null) {
				confirmCallback.dismiss();
			}
			if (confirmCallback2 != null) {
				confirmCallback2.dismiss();
			}
			break;
		case R.id.common_confirm_second:
			if (confirmCallback != null) {
				confirmCallback.second();
			}
			if (confirmCallback2 != null) {
				confirmCallback2.second();
			}
			break;
		case R.id.common_confirm_thrid:
			if (confirmCallback2 != null) {
				confirmCallback2.thrid();
			}
			break;
		case R.id.common_confirm_frist:
			if (confirmCallback != null) {
				confirmCallback.frist();
			}
			if (confirmCallback2 != null) {
				confirmCallback2.frist();
			}
			break;
		default:
			break;
		}
		// Runs after every branch, unknown ids included, so any click closes the dialog once the
		// callbacks have returned.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

/*
 * Settings-row view inflated from a fixed layout holding an icon, arrow, text and switch, with
 * click and check listeners attached in initView. The icon can come from a drawable resource or
 * from an image URL, and setLayoutBg changes the row's background.
 */
package com.hs.wellatra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.hs.wellatra.R;

public class SetView extends RelativeLayout implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private ImageView icon, arrow;
	private SwitchButton check;
	private TextView text;
	private View view;

	public SetView(Context context) {
		super(context);
		initView(context);
	}

	public SetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.setview_layout, null);
		icon = (ImageView) view.findViewById(R.id.setview_icon);
		arrow = (ImageView) view.findViewById(R.id.setview_arrow);
		text = (TextView) view.findViewById(R.id.setview_text);
		check = (SwitchButton) view.findViewById(R.id.setview_checkview);
		view.setOnClickListener(this);
		check.setOnCheckedChangeListener(this);
		this.addView(view);
	}

	/**
	 * Sets the background, not the image, so a bitmap later set from a URL is drawn over it.
	 */
	public void setIcon(int resId) {
		icon.setBackgroundResource(resId);
	}

	public void setIcon(String imgUrl) {
		AQuery aQuery = new AQuery(icon);
		// Null or "" leaves the current icon unchanged. A cached bitmap is shown at once;
		// otherwise AQuery loads the URL asynchronously with memory and file caching on.
		if (imgUrl != null && !imgUrl.equals("")) {
			Bitmap bitmap = aQuery.getCachedImage(imgUrl);
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			} else {
				aQuery.id(icon.getId()).image(imgUrl, true, true);
			}
		}
	}

	public void setLayoutBg(int resId) {
		view.setBackgroundResource(resId);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}

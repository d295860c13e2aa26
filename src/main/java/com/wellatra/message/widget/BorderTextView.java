/*
 * A TextView subclass whose only work beyond the platform view is to set roundRate to the pixel
 * size for 4 dp when it is constructed. Drawing is passed straight to TextView.
 */
package com.wellatra.message.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;

public class BorderTextView extends TextView {

	public int borderColor = Color.TRANSPARENT;
	public int fillColor = Color.TRANSPARENT;
	private Paint paintBorder;
	private Paint paintFill;
	private int roundRate = 10;
	private int borderSpace = 1;

	public BorderTextView(Context context) {
		super(context);
		initAttr();
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr();
	}

	public void initAttr() {
		// Both constructors call this, so the initial roundRate of 10 is always replaced by the
		// pixel value DisplayUtils returns for 4 dp on the current display.
		roundRate = DisplayUtils.dpToPx(getContext(), 4);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}

/*
 * A logistics progress row that stretches a bottom line view to fill the height below its dot. It
 * handles two row variants. In the first, the row has a label circle, and the line's height is the
 * row height minus the circle and its top margin. In the second, the row has a top view and a
 * message circle, and the height is the row height minus both. After the normal measure, the line
 * is re-measured to that height and laid out flush with the row's bottom.
 */
package com.wellatra.mcs.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.LabelCircle;
import com.wellatra.mcs.widget.MessageCircle;

public class LogisticsProgressItemLayout extends RelativeLayout {
	private View mTopView;
	private View mBottomView;
	private LayoutParams mBottomViewLp;
	/**
	 * Height forced on the bottom view; it stays 0 when neither variant's views exist, which
	 * collapses the line.
	 */
	private int mBottomViewHeight;
	private LabelCircle mLabelCircle;
	private LayoutParams mRlLp;
	private MessageCircle mMessageCircle;
	private View mUnderlineView;

	public LogisticsProgressItemLayout(Context context) {
		super(context);
		mBottomViewHeight = 0;
	}

	public LogisticsProgressItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBottomViewHeight = 0;
	}
	
	public LogisticsProgressItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBottomViewHeight = 0;
	}
	
    @TargetApi(21)
	public LogisticsProgressItemLayout(Context context, AttributeSet attrs,
                                       int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mBottomViewHeight = 0;
	}
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	mTopView = findViewById(R.id.view_top);
    	mBottomView = findViewById(R.id.view_bottom);
    	mBottomViewLp = (LayoutParams) mBottomView.getLayoutParams();
    	
    	//物流信息的标签圆点
    	View lableCircle = findViewById(R.id.lable_circle);
    	// Each circle lookup is optional, since a row layout may contain only one kind of circle.
    	if(lableCircle != null) {
    		mLabelCircle = (LabelCircle) lableCircle;
    		mRlLp = (LayoutParams) mLabelCircle.getLayoutParams();
    	}
    	
    	//物流信息的消息圆点
    	View messageCircle = findViewById(R.id.message_circle);
    	if(messageCircle != null) {
    		mMessageCircle = (MessageCircle) messageCircle;

    	}
    	
    	//物流信息的底线
    	mUnderlineView = findViewById(R.id.view_underline);
    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(mLabelCircle != null && mRlLp != null) {
			// Example: with a row of 200, a circle of 20 and a top margin of 16, the line is 164
			// px tall and starts at y 36.
			mBottomViewHeight = getMeasuredHeight() - mLabelCircle.getMeasuredHeight() - mRlLp.topMargin;
		}
		
		if(mTopView != null && mMessageCircle != null) {
			// If both variants' views are present, this later result replaces the label-circle
			// height.
			mBottomViewHeight = getMeasuredHeight() - mTopView.getMeasuredHeight() - mMessageCircle.getMeasuredHeight();

		}
		// The width is kept from the previous measure; only the height is forced.
		mBottomView.measure(MeasureSpec.makeMeasureSpec(mBottomView.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mBottomViewHeight, MeasureSpec.EXACTLY));
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	int mLeft = mBottomViewLp.leftMargin;
    	// The top is counted back from the row's bottom so the line ends exactly at the bottom
    	// edge, while x keeps the XML left margin.
    	int mTop = getMeasuredHeight() - mBottomViewHeight;
    	
    	int mRight = mLeft + mBottomView.getMeasuredWidth();
    	int mBottom = mTop + mBottomView.getMeasuredHeight();
    	
     	mBottomView.layout(mLeft, mTop, mRight, mBottom);
	}
}

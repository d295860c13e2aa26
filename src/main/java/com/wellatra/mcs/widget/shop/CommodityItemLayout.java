/*
 * A row layout that parks a slide menu just past the right edge of the screen so it can be slid
 * in. After the normal measure, the menu is forced to the commodity area's width plus the logo's
 * right margin, and to the row height minus 2 px. The code then computes the menu's hidden start
 * offset and its fully shown end offset. onLayout places the menu at the start offset with a 1 px
 * inset, and callers read the menu and both offsets to animate it.
 */
package com.wellatra.mcs.widget.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.HMaskImageView;

public class CommodityItemLayout extends RelativeLayout {
	private HMaskImageView mHMaskImageView;
	private RelativeLayout.LayoutParams mImageViewLp;
	private RelativeLayout mCommodityRl;
	/**
	 * Screen width taken once at construction; the menu's offsets depend on it, not on the row's
	 * own width.
	 */
	private int mScreenWidth;
	private LinearLayout mMenuLl;
	private int mMenuStartMarginLeft;
	private int mMenuEndMarginLeft;
	/**
	 * Public so callers can reach the checkbox column directly; its measured width pushes the
	 * menu's hidden offset further right.
	 */
	public LinearLayout mLlCheck;

	public CommodityItemLayout(Context context) {
		super(context);
		init(context);
	}

	public CommodityItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CommodityItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
    @TargetApi(21)
	public CommodityItemLayout(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
    
    private void init(Context context) {
		mScreenWidth = DisplayUtils.getScreenWidth(context);
	}

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();

    	mHMaskImageView = (HMaskImageView) findViewById(R.id.hmimageview_commodity_logo);
		mImageViewLp = (LayoutParams) mHMaskImageView.getLayoutParams();

		mCommodityRl = (RelativeLayout) findViewById(R.id.rl_commodity);

		mMenuLl = (LinearLayout) findViewById(R.id.ll_slide_menu);
		// An alpha of 230 out of 255 makes the menu background slightly see-through.
		mMenuLl.getBackground().setAlpha(230);

		mLlCheck = (LinearLayout) findViewById(R.id.ll_checkbox);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//重写menu的measure
		mMenuLl.measure(MeasureSpec.makeMeasureSpec(mCommodityRl.getMeasuredWidth() + mImageViewLp.rightMargin, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight() - 2, MeasureSpec.EXACTLY));

		//计算menu是起始和结束的margin
		mMenuStartMarginLeft = mScreenWidth + mLlCheck.getMeasuredWidth() ;
		// Example: with a screen of 1080, a checkbox of 60 and a menu of 400, the start is 1140
		// and the end is 740, so sliding by 400 px shows the whole menu.
		mMenuEndMarginLeft =  mMenuStartMarginLeft - mMenuLl.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The children are laid out first and the menu's position is then overridden; a top of 1
		// pairs with the 2 px cut from the menu height.
		super.onLayout(changed, l, t, r, b);
		
		//重写menu的layout
		mMenuLl.layout(mMenuStartMarginLeft, 1, mMenuStartMarginLeft + mMenuLl.getMeasuredWidth(),
				1 + mMenuLl.getMeasuredHeight());

	}

	public LinearLayout getmMenuLl() {
		return mMenuLl;
	}

	public int getmMenuStartMarginLeft() {
		return mMenuStartMarginLeft;
	}

	public int getmMenuEndMarginLeft() {
		return mMenuEndMarginLeft;
	}

}

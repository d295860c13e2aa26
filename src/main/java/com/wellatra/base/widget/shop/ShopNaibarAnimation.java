/*
 * Drives a fade-and-slide between two states of a shop navigation bar. The getters expose the
 * bar's start and end left margins and its two text views so that an animator can compute
 * in-between values. applyOffsets then moves and recolors the bar's children for one frame. The
 * getters tolerate a null bar by returning 0 or null, but setBarOriginalLocation and applyOffsets
 * use the bar directly, so they need a non-null bar from the constructor.
 */
package com.wellatra.base.widget.shop;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShopNaibarAnimation {

	private ShopNaiBar shopNaiBar;
	
	public ShopNaibarAnimation(ShopNaiBar shopNaiBar){
		this.shopNaiBar = shopNaiBar;
	}
	
	public int getSearchStartMarginLeft(){
		return shopNaiBar == null ? 0 : shopNaiBar.getmSearchStartMarginLeft();
	}
	
	public int getSearchEndMarginLeft(){
		return shopNaiBar == null ? 0 : shopNaiBar.getmSearchEndMarginLeft();
	}
	
	public int getStartMarginLeft(){
		return shopNaiBar == null ? 0 : shopNaiBar.getmStartMarginLeft();
	}
	
	public int getEndMarginLeft(){
		return shopNaiBar == null ? 0 : shopNaiBar.getmEndMarginLeft();
	}
	
	public TextView getCompleteTextView(){
		return shopNaiBar == null ? null : shopNaiBar.getmCompleteTextView();
	}
	
	public TextView getBatchTextView(){
		return shopNaiBar == null ? null : shopNaiBar.getmBatchTextView();
	}
	
	public void setBarOriginalLocation(boolean barIsOriginalLocation){
		shopNaiBar.setmBarOriginalLocation(barIsOriginalLocation);
	}
	
	/**
	 * values needs at least three entries: index 0 is the new left edge of the search layout,
	 * index 1 the new left edge of the result text, and index 2 an alpha from 0 to 255. The search
	 * field, its icons and the batch text get 255 minus that alpha. So at 255 the result text and
	 * the complete text are fully shown while the search side is invisible, and at 0 the reverse
	 * holds.
	 */
	public void applyOffsets(int [] values){
		TextView mScTv = shopNaiBar.getmSearchResultTv();
		// The view is shifted only horizontally: top and bottom are kept and the right edge is
		// left plus measured width, so the view must already have been measured.
		mScTv.layout(values[1], mScTv.getTop(), values[1]+mScTv.getMeasuredWidth(), mScTv.getBottom());
		mScTv.setTextColor(Color.argb(values[2], 102, 102, 102));
		
		RelativeLayout mSearchRl = shopNaiBar.getmSearchRl();
		mSearchRl.layout(values[0], mSearchRl.getTop(), values[0]+mSearchRl.getMeasuredWidth(), mSearchRl.getBottom());
		mSearchRl.getBackground().setAlpha(255-values[2]);
		shopNaiBar.getmSearchEditText().setTextColor(Color.argb(255-values[2], 102, 102, 102));
		shopNaiBar.getmSearchImageView().setAlpha(255-values[2]);
		shopNaiBar.getmDeleteImageView().setAlpha(255-values[2]);
		
		TextView mCompleteTv = shopNaiBar.getmCompleteTextView();
		if (mCompleteTv != null) {
			mCompleteTv.setTextColor(Color.argb(values[2], 0, 146, 255));
		}

		TextView mBatchTv = shopNaiBar.getmBatchTextView();
		if (mBatchTv != null) {
			mBatchTv.setTextColor(Color.argb(255-values[2], 102, 102, 102));
		}
	}
	
}

package com.hs.wellatra.pulllib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list whose rows are SlideViews (swipe to show their buttons); the rows
 * handle their own horizontal drags.
 */
public class PullToRefreshSlideListView extends PullToRefreshListView {
	public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

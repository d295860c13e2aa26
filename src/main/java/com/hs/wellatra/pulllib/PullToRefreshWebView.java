/*
 * Puts a WebView in the pull-to-refresh layout, with the header above it as the base class places
 * it by default. A pull starts a refresh only while the page is scrolled to its very top.
 */
package com.hs.wellatra.pulllib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with pull-to-refresh above it.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return refreshableView.getScrollY() == 0;
	}
}

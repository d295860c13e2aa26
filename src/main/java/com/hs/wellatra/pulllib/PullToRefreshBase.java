package com.hs.wellatra.pulllib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.wellatra.R;

/**
 * Pull-to-refresh around one view: pulling down while the view is at its top shows the header in
 * its refreshing state and calls the OnRefreshListener once; onRefreshComplete() hides it again.
 * Subclasses create the refreshable view and decide where the header sits.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	protected final T refreshableView;
	protected final TextView headerView;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing = false;
	private float downY = -1;
	private final int pullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		headerView = new TextView(context);
		headerView.setText(R.string.hs_pull_refreshing);
		headerView.setGravity(android.view.Gravity.CENTER);
		headerView.setPadding(0, 20, 0, 20);
		headerView.setVisibility(GONE);
		refreshableView = createRefreshableView(context, attrs);
		addHeaderAndView(headerView, refreshableView);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the header and the view in place; by default one above the other in this layout. */
	protected void addHeaderAndView(View header, T view) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Whether the view shows its top, so a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing header without calling the listener. */
	public void setRefreshing() {
		refreshing = true;
		headerView.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isReadyForPull() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && event.getY() - downY > pullDistance) {
				downY = -1;
				setRefreshing();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}

/*
 * Builds a horizontal row of a screen-wide content frame followed by an inflated button holder,
 * and reveals the holder by scrolling the row itself left. onInterceptTouchEvent records the down
 * point and takes over once a move is mostly horizontal and past the touch slop. onTouchEvent then
 * follows the finger, clamped to 0..holderWidth, and on release snaps to open or closed. A tap
 * that never became a drag is passed to a parent AdapterView as an item click.
 */
package com.hs.wellatra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hs.wellatra.R;

/**
 * A list row that slides left to show its buttons (flag and delete) beside the content. Status 0
 * is closed, 1 sliding, 2 open; the listener hears 1 when a drag starts and 0 or 2 when it settles.
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		public void onSlide(View view, int status);
	}

	private final FrameLayout content;
	private final View holder;
	private final int holderWidth;
	private OnSlideListener onSlideListener;
	private int status = SLIDE_STATUS_OFF;
	private float downX, downY;
	private boolean dragging;
	private final int touchSlop;

	/** buttons: how many buttons the holder shows (each 70 dp wide). */
	public SlideView(Context context, int buttons) {
		super(context);
		setOrientation(HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Holder width in pixels, e.g. 2 buttons at density 2.0 gives 70 * 2 * 2 = 280 px.
		holderWidth = (int) (70 * buttons * getResources().getDisplayMetrics().density);
		content = new FrameLayout(context);
		// The content is as wide as the screen, so the holder sits off-screen to the right until
		// the row scrolls.
		addView(content, new LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT));
		holder = LayoutInflater.from(context).inflate(R.layout.hs_slide_view_holder, this, false);
		addView(holder, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		content.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	public int getSlideStatus() {
		return status;
	}

	/** Closes the row. */
	public void shrink() {
		// Also resets a row scrolled part-way by a drag while its status still reads closed.
		if (getScrollX() != 0 || status != SLIDE_STATUS_OFF) {
			scrollTo(0, 0);
			status = SLIDE_STATUS_OFF;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			// Only a horizontal-dominant move beyond the slop is taken from the children; vertical
			// moves stay with the list for scrolling.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				startDrag();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				// A drag on an open row starts from holderWidth, e.g. with holderWidth 280 and the
				// finger moved 100 px right, x = 280 - 100 = 180.
				int start = status == SLIDE_STATUS_ON ? holderWidth : 0;
				int x = (int) (start + downX - event.getX());
				scrollTo(Math.max(0, Math.min(holderWidth, x)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Snaps open only past the halfway point: with holderWidth 280, a scroll of 141
				// opens and a scroll of 140 closes.
				boolean open = getScrollX() > holderWidth / 2;
				scrollTo(open ? holderWidth : 0, 0);
				status = open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF;
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, status);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && getParent() instanceof AdapterView) {
				// The row took the touch, so it hands a plain tap on to its list as an item click.
				AdapterView<?> list = (AdapterView<?>) getParent();
				int position = list.getPositionForView(this);
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void startDrag() {
		dragging = true;
		// Stops the parent list from taking the gesture back for vertical scrolling while the row
		// is being dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
		}
	}
}

/*
 * Stacks the refresh header, the swipe_target child and the load-more footer vertically, giving
 * the target the remaining height. A downward drag at the top of the target is intercepted once it
 * passes the touch slop, and releasing more than PULL_DISTANCE pixels below the press point turns
 * refreshing on. refreshing and loadingMore are the shared state: the setters keep header and
 * footer visibility matching them, and the listeners fire only when a flag goes from false to
 * true.
 */
package com.wellatra.base.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.wellatra.base.R;

/**
 * Pull-to-refresh and load-more around one scrolling child (id swipe_target): a pull down at the
 * top shows the refresh header and calls onRefresh; reaching the end of a list given to
 * setLoadMoreAuto shows the footer and calls onLoadMore. The owner ends each with
 * setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends LinearLayout {
    /**
     * Measured in raw pixels against the touch coordinates, not scaled by screen density.
     */
    private static final int PULL_DISTANCE = 120;
    private View headerView;
    private View footerView;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private int swipeStyle;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View target = findViewById(R.id.swipe_target);
        if (target != null) {
            // the list takes the height the header and footer leave
            target.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        // The new header starts with the visibility of the current refreshing state and goes in at
        // index 0, above the target.
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, 0);
    }

    public void setLoadMoreFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        // Appended after the target so it sits at the bottom; its visibility follows the current
        // loadingMore state.
        view.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(view);
    }

    /**
     * 0: the header pushes the list down (the only style drawn here).
     */
    public void setSwipeStyle(int style) {
        swipeStyle = style;
    }

    /**
     * Loads more by itself when the list is scrolled to its last item.
     */
    public void setLoadMoreAuto(View target) {
        // Only AbsListView targets get auto loading; any other view is left unchanged. The list's
        // existing scroll listener is replaced.
        if (target instanceof AbsListView) {
            ((AbsListView) target).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True once the last item is visible, e.g. first 10 plus 5 visible reaches a
                    // total of 15; repeated scroll events do not call onLoadMore again while
                    // loadingMore stays true.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !refreshing) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    public void setRefreshing(boolean refreshing) {
        // start is true only on a false-to-true change, so calling setRefreshing(true) twice runs
        // onRefresh once.
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (start && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        if (footerView != null) {
            footerView.setVisibility(loadingMore ? VISIBLE : GONE);
        }
        if (start && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The press point is kept for both the move check here and the release check in
            // onTouchEvent.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View target = findViewById(R.id.swipe_target);
            // canScrollVertically(-1) is false when the content cannot scroll further up, i.e. it
            // is at the top; without a target the layout counts as being at the top.
            boolean atTop = target == null || !target.canScrollVertically(-1);
            return atTop && !refreshing && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once intercepted, the whole gesture stays here because this returns true; a release
        // closer than PULL_DISTANCE just ends it without refreshing.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > PULL_DISTANCE) {
            setRefreshing(true);
        }
        return true;
    }
}

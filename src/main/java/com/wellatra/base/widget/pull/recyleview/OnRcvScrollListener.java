/*
 * Fires OnBottomListener.onBottom when a RecyclerView comes to rest with its last item visible.
 * onScrolled records the highest visible adapter position, choosing the lookup by the given or
 * detected layout manager type. Both scroll callbacks then run notifyIfAtBottom, which checks the
 * scroll state and that position against the item count. lastNotifiedPosition keeps the same last
 * position from firing twice.
 */
package com.wellatra.base.widget.pull.recyleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    private String tag = getClass().getSimpleName();
    private OnBottomListener bottomListener;
    /**
     * Last position that fired onBottom. It starts at -1, and reaching the bottom at the same
     * position does not fire again.
     */
    public int lastNotifiedPosition = -1;
    /**
     * Starts at 0, the idle state, so an onScrolled before any state change can already fire
     * onBottom.
     */
    private int scrollState = 0;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    private int lastVisiblePosition;
    private int[] staggeredLastPositions;

    public OnRcvScrollListener(OnRcvScrollListener.LAYOUT_MANAGER_TYPE layoutManagerType, OnBottomListener bottomListener) {
        this.layoutManagerType = layoutManagerType;
        this.bottomListener = bottomListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManagerType == null) {
            // GridLayoutManager extends LinearLayoutManager, so a grid is detected here as LINEAR.
            // Both branches call findLastVisibleItemPosition, so the position comes out the same.
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = OnRcvScrollListener.LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = OnRcvScrollListener.LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = OnRcvScrollListener.LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                // Any other manager, including null, stops here with a RuntimeException.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is sized by the span count once and reused on later scrolls.
                if (staggeredLastPositions == null) {
                    staggeredLastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(staggeredLastPositions);
                lastVisiblePosition = findMaxPosition(staggeredLastPositions);
                break;
        }

        Log.i("onScrolled", "onList onScrolled:" + scrollState + ":" + lastVisiblePosition + ":");
        notifyIfAtBottom(recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        this.scrollState = newState;
        notifyIfAtBottom(recyclerView);
    }

    private void notifyIfAtBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        Log.i("onScrollStateChanged", "onList onScrollStateChanged:" + visibleItemCount + ":" + scrollState + ":" + lastVisiblePosition + ":" + totalItemCount);

        // All three conditions must hold: at least one child on screen, an idle scroll state, and
        // the last visible position at the end. With 20 items, position 19 fires once and stores
        // 19, and another idle stop at 19 stays silent until more items move the end, say to 39.
        // Setting lastNotifiedPosition back to -1 lets the same position fire again.
        if (visibleItemCount > 0
                && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisiblePosition >= totalItemCount - 1) {
            if (bottomListener != null && lastVisiblePosition != lastNotifiedPosition) {
                bottomListener.onBottom();//到达最底部

                lastNotifiedPosition = lastVisiblePosition;
            }
        }
    }

    private int findMaxPosition(int[] lastPositions) {
        // Takes the largest per-span last position, so [17, 19, 18] gives 19. The array must have
        // at least one entry.
        int maxPos = lastPositions[0];
        for (int pos : lastPositions) {
            if (pos > maxPos) maxPos = pos;
        }

        return maxPos;
    }

}

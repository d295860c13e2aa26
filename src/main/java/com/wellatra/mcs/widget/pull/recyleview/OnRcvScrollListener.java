/*
 * Scroll listener that tracks the list's last visible position and scroll state, and calls an
 * OnBottomListener when the list comes to rest at its final item. onScrolled updates the position
 * and works out the manager type on first use when none is given. onScrollStateChanged updates the
 * state. Both then run checkLoadMore, which remembers the position it last fired at, so one
 * resting spot gives one call.
 */
package com.wellatra.mcs.widget.pull.recyleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    private String logTag = this.getClass().getSimpleName();
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Null means the type is taken from the manager at the first onScrolled; once set, it is not
     * looked up again.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    private OnBottomListener bottomListener;
    /**
     * Starts at 0, the value of RecyclerView.SCROLL_STATE_IDLE, so a scroll callback that comes
     * before any state change can already pass the idle test in checkLoadMore.
     */
    private int scrollState = 0;
    private int lastVisiblePosition;
    /**
     * Allocated once, at the first staggered scroll, with a length from the manager, and reused on
     * every later scroll.
     */
    private int[] staggeredLastPositions;

    /**
     * Position at which onBottom last fired; it is public so the owner can reset it to 0 and let
     * the same position fire again.
     */
    public int lastLoadPosition;

    public OnRcvScrollListener(LAYOUT_MANAGER_TYPE layoutManagerType,OnBottomListener bottomListener) {
        this.layoutManagerType = layoutManagerType;
        this.bottomListener = bottomListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Runs only while no type was passed in or found yet; the first matching manager class is
        // cached in layoutManagerType.
        if(layoutManagerType == null){
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).l();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).l();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (staggeredLastPositions == null){
                    staggeredLastPositions = new int[staggeredGridLayoutManager.g()];
                }
                staggeredGridLayoutManager.a(staggeredLastPositions);
                // The manager fills the array, and the largest entry becomes the position that is
                // checked, e.g. {7, 9, 8} gives 9.
                lastVisiblePosition = findMaxPosition(staggeredLastPositions);
                break;
        }
        Log.i("onScrolled", "onList onScrolled:" + scrollState + ":" +lastVisiblePosition + ":") ;
        checkLoadMore(recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The state is stored before the check, so the change to idle at the end of a scroll can
        // fire the load, while callbacks made during movement fail the idle test.
        scrollState = newState;
        checkLoadMore(recyclerView);
    }
    private void checkLoadMore(RecyclerView recyclerView){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.s();
        int totalItemCount = layoutManager.A();
        Log.i("onScrollStateChanged", "onList onScrollStateChanged:" + visibleItemCount+ ":" + scrollState + ":" +lastVisiblePosition + ":" +  totalItemCount);
        // With 20 items, resting at position 19 gives 19 >= 19 and fires, and lastLoadPosition
        // becomes 19. Later checks at 19 stay silent until the position changes or the owner
        // resets it. An empty list fails the visibleItemCount test.
        if (
                visibleItemCount > 0 &&
                        scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition >= totalItemCount - 1 &&
                        bottomListener != null &&
                        lastVisiblePosition != lastLoadPosition) {

            bottomListener.onBottom();
            lastLoadPosition = lastVisiblePosition;

        } }

    private int findMaxPosition(int[] lastPositions) {
        // Element 0 is read first, so the array must hold at least one entry.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}

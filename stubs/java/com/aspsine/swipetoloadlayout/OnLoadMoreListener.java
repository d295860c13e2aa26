package com.aspsine.swipetoloadlayout;

/*
 * Stand-in for the SwipeToLoadLayout library's load-more callback (not served by the Maven registry).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

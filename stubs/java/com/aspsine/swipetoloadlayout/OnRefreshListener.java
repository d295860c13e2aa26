package com.aspsine.swipetoloadlayout;

/*
 * Stand-in for the SwipeToLoadLayout library's refresh callback (not served by the Maven registry).
 */
public interface OnRefreshListener {
    void onRefresh();
}

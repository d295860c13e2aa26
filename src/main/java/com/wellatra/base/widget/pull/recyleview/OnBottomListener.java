/*
 * Callback that OnRcvScrollListener fires when scrolling settles at the list's end.
 */
package com.wellatra.base.widget.pull.recyleview;

public interface OnBottomListener {
    void onBottom();
}

/*
 * Connects the AbsShopAnimation hooks to a CommondityLayout. Margins are read from the values the
 * layout and its PullDownRefreshLayout saved at inflation, and new margins are written back
 * through their requestLayout(int) methods.
 */
package com.wellatra.mcs.widget.shop;

import android.view.View;

public class CommondityAnimation extends AbsShopAnimation {
    private CommondityLayout commondityLayout;

    public CommondityAnimation(CommondityLayout commondityLayout) {
        this.commondityLayout = commondityLayout;
    }

    @Override
    protected void bindContent(View content) {
        // Swaps the target view; a content view that is not a CommondityLayout throws
        // ClassCastException here.
        commondityLayout = (CommondityLayout) content;
    }

    @Override
    protected int getOperationMarginBottom() {
        // A null layout makes the getters return 0 and the setters do nothing, so the hooks can
        // run before a view is bound.
        return commondityLayout == null ? 0 : commondityLayout.getmOperationInitMarginBottom();
    }

    @Override
    protected int getContentMarginLeft() {
        return commondityLayout == null ? 0 : commondityLayout.getPullDownRefreshLayout().getmContentInitMaringLeft();
    }

    @Override
    protected void setOperationMarginBottom(int marginBottom) {
        if(commondityLayout != null) commondityLayout.requestLayout(marginBottom);
    }

    @Override
    protected void setContentMarginLeft(int marginLeft) {
        if(commondityLayout != null) commondityLayout.getPullDownRefreshLayout().requestLayout(marginLeft);
    }
}

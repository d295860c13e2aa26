/*
 * Adapts a CommentsLayout to the AbsShopAnimation hooks. The getters return the margins the layout
 * and its PullDownRefreshLayout recorded at inflation, and the setters push new margins into those
 * same views.
 */
package com.wellatra.mcs.widget.shop;

import android.view.View;

/**
 * 评论中间件
 */
public class CommentsAnimation extends AbsShopAnimation {
    private CommentsLayout commentsLayout;

    public CommentsAnimation(CommentsLayout commentsLayout) {
        this.commentsLayout = commentsLayout;
    }

    @Override
    protected void bindContent(View content) {
        // Replaces the layout given to the constructor; content must be a CommentsLayout or the
        // cast throws ClassCastException.
        commentsLayout = (CommentsLayout) content;
    }

    @Override
    protected int getOperationMarginBottom() {
        // With no layout bound, the getters report 0 and the setters do nothing.
        return commentsLayout == null ? 0 : commentsLayout.getmOperationInitMarginBottom();
    }

    @Override
    protected int getContentMarginLeft() {
        return commentsLayout == null ? 0 : commentsLayout.getPullDownRefreshLayout().getmContentInitMaringLeft();
    }

    @Override
    protected void setOperationMarginBottom(int marginBottom) {
        if(commentsLayout != null) commentsLayout.requestLayout(marginBottom);
    }

    @Override
    protected void setContentMarginLeft(int marginLeft) {
        if(commentsLayout != null) commentsLayout.getPullDownRefreshLayout().requestLayout(marginLeft);
    }
}

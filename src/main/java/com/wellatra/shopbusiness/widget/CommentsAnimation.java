/*
 * Adapts a CommentsLayout to the AbsShopAnimation margin interface. Bottom-margin reads and layout
 * requests go to the layout itself, and left-margin ones go to its pull-down refresh layout. With
 * no layout set, the getters return 0 and the setters do nothing.
 */
package com.wellatra.shopbusiness.widget;

import android.view.View;

import com.wellatra.base.widget.shop.AbsShopAnimation;
import com.wellatra.base.widget.shop.CommentsLayout;

public class CommentsAnimation extends AbsShopAnimation {
    private CommentsLayout commentsLayout;

    public CommentsAnimation(CommentsLayout commentsLayout) {
        this.commentsLayout = commentsLayout;
    }

    @Override
    public void bindView(View view) {
        // Replaces the layout given to the constructor; a view of another type throws
        // ClassCastException.
        commentsLayout = (CommentsLayout) view;
    }

    @Override
    public int getMarginBottom() {
        return commentsLayout == null ? 0 : commentsLayout.getmOperationInitMarginBottom();
    }

    @Override
    public int getMarginLeft() {
        return commentsLayout == null ? 0 : commentsLayout.getPullDownRefreshLayout().getmContentInitMaringLeft();
    }

    @Override
    public void setMarginBottom(int paddinBottom) {
        if (commentsLayout != null) {
            commentsLayout.requestLayout(paddinBottom);
        }
    }

    @Override
    public void setMarginLeft(int paddingLeft) {
        if (commentsLayout != null) {
            commentsLayout.getPullDownRefreshLayout().requestLayout(paddingLeft);
        }
    }

}

/*
 * Links AbsShopAnimation to a CommondityLayout. The getters return the layout's initial bottom
 * margin and its pull-down child's initial left margin, and the setters push new margins. With no
 * layout bound, the getters return 0 and the setters do nothing.
 */
package com.wellatra.base.widget.shop;

import android.view.View;

public class CommondityAnimation extends AbsShopAnimation {
    private CommondityLayout layout;

    public CommondityAnimation(CommondityLayout layout) {
        this.layout = layout;
    }

    @Override
    public void bindView(View view) {
        // Casts, so binding any other view type throws ClassCastException.
        layout = (CommondityLayout) view;
    }

    @Override
    public int getMarginBottom() {
        return layout == null ? 0 : layout.getmOperationInitMarginBottom();
    }

    @Override
    public int getMarginLeft() {
        return layout == null ? 0 : layout.getPullDownRefreshLayout().getmContentInitMaringLeft();
    }

    @Override
    public void setMarginBottom(int marginBottom) {
        if (layout != null)
            layout.requestLayout(marginBottom);
    }

    @Override
    public void setMarginLeft(int marginleft) {
        if (layout != null)
            layout.getPullDownRefreshLayout().requestLayout(marginleft);
    }
}

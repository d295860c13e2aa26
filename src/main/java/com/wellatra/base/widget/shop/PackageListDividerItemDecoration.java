/*
 * Divider decoration that draws no divider for children tagged Boolean true and draws the usual
 * one for all others.
 */
package com.wellatra.base.widget.shop;

import android.graphics.Canvas;
import android.view.View;

import com.wellatra.base.widget.ListDividerItemDecoration;

public class PackageListDividerItemDecoration extends ListDividerItemDecoration {

    public PackageListDividerItemDecoration() {
        super();
    }

    public PackageListDividerItemDecoration(int itemInfoMaringLeft) {
        super(itemInfoMaringLeft);
    }

    @Override
    protected void drawDivider(Canvas c, int left, int top, int right, int bottom, View child) {

        // 当tag == true 时 不画分割线
        if (child == null || child.getTag() == null || !(Boolean) child.getTag()) {
            super.drawDivider(c, left, top, right, bottom, child);
        }
    }

}

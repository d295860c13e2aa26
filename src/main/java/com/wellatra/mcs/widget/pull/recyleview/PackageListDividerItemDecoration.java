/*
 * Divider decoration that skips drawing the divider under any child whose tag is Boolean true, and
 * draws as the parent does for a null child or an untagged or false-tagged one.
 */
package com.wellatra.mcs.widget.pull.recyleview;

import android.graphics.Canvas;
import android.view.View;

public class PackageListDividerItemDecoration extends ListDividerItemDecoration {
    public PackageListDividerItemDecoration() {
        super();
    }

    public PackageListDividerItemDecoration(int marginLeft) {
        super(marginLeft);
    }

    @Override
    protected void drawDivider(Canvas c, int left, int top, int right, int bottom, View child) {
        // tag 为 true 的子项不绘制分隔线
        if(child == null || child.getTag() == null ||!(Boolean) child.getTag()){
            // A non-null tag that is not a Boolean fails the cast here.
            super.drawDivider(c, left, top, right, bottom, child);
        }
    }
}

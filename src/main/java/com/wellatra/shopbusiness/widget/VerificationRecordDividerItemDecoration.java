/*
 * A divider decoration for verification records: children tagged as the last sub item get a
 * divider with no left margin, and all others keep the base margin.
 */
package com.wellatra.shopbusiness.widget;

import android.view.View;

import com.wellatra.base.widget.ListDividerItemDecoration;

public class VerificationRecordDividerItemDecoration extends ListDividerItemDecoration {

    public VerificationRecordDividerItemDecoration() {

    }

    public VerificationRecordDividerItemDecoration(int itemMarginLeftParent) {
        super(itemMarginLeftParent);
    }

    @Override
    protected int getItemMarginLeft(View child) {
        // The tag is cast to boolean, so it must be null or a Boolean.
        Object isLastSubItem = child.getTag();
        if (isLastSubItem != null && (boolean)isLastSubItem) {
            return 0;
        } else {
            return super.getItemMarginLeft(child);
        }
    }
}

/*
 * Divider decoration that removes the left inset for items whose view tag is Boolean true and
 * keeps the parent's inset for the rest.
 */
package com.wellatra.base.widget.pull.recyleview;

import android.view.View;

import com.wellatra.base.widget.ListDividerItemDecoration;

public class VerificationRecordDividerItemDecoration extends ListDividerItemDecoration {

    public VerificationRecordDividerItemDecoration() {
        super();
    }

    public VerificationRecordDividerItemDecoration(int itemInfoMaringLeft) {
        super(itemInfoMaringLeft);

    }


    @Override
    protected int getItemMarginLeft(View view) {

        // Any tag that is not a Boolean fails the cast with ClassCastException.
        Object tag = view.getTag();
        //tag 为 true 时左边距为 0
        return (tag != null && (boolean) tag) ? 0 : super.getItemMarginLeft(view);
    }
}

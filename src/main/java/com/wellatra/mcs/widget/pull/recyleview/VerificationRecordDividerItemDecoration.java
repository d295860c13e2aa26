/*
 * Divider decoration that leaves no divider space under any child whose tag is Boolean true, and
 * keeps the parent's height for the rest.
 */
package com.wellatra.mcs.widget.pull.recyleview;

import android.view.View;

public class VerificationRecordDividerItemDecoration extends ListDividerItemDecoration {
    public VerificationRecordDividerItemDecoration() {
        super();
    }

    public VerificationRecordDividerItemDecoration(int marginLeft) {
        super(marginLeft);
    }

    @Override
    protected int getDividerHeight(View child) {
        // tag 为 true 的子项不留分隔线高度
        Object tag = child.getTag();
        // A null or false tag keeps the parent's height; a non-Boolean tag fails the cast.
        return tag != null && (Boolean) tag ? 0 : super.getDividerHeight(child);
    }
}

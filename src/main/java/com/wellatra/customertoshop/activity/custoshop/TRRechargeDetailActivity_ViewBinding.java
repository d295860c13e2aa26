/*
 * Connects the views of TRRechargeDetailActivity to its annotated fields and its print click, and
 * releases them again. The constructor looks up each view by id in the given root, assigns it to
 * the target's field, and registers a debouncing listener on the print button that calls
 * target.print(). unbind clears every field, detaches that listener and drops the target, and may
 * be called only once.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;

public class TRRechargeDetailActivity_ViewBinding<T extends TRRechargeDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View printButton;

    @UiThread
    public TRRechargeDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field in the description string if
        // the id is missing from the layout or the view has another type, so the layout must
        // contain each of these ids.
        target.mCellLayoutMemberName = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_member_name, "field 'mCellLayoutMemberName'", CellLayout.class);
        target.mCellLayoutMemberCardNO = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_member_cardno, "field 'mCellLayoutMemberCardNO'", CellLayout.class);
        target.mCellLayoutPhone = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_phone, "field 'mCellLayoutPhone'", CellLayout.class);
        target.mCellLayoutRechargeStore = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_store, "field 'mCellLayoutRechargeStore'", CellLayout.class);
        target.mCellLayoutOperator = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_operator, "field 'mCellLayoutOperator'", CellLayout.class);
        target.mCellLayoutRemark = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_remark, "field 'mCellLayoutRemark'", CellLayout.class);
        target.mCellLayoutRechargeDate = Utils.findRequiredViewAsType(source, R.id.celllayout_recharge_date, "field 'mCellLayoutRechargeDate'", CellLayout.class);
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title_top, "field 'mTextViewTitle'", TextView.class);
        target.mTextViewAmount = Utils.findRequiredViewAsType(source, R.id.textview_title_bottom, "field 'mTextViewAmount'", TextView.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.textview_print, "method 'print'");
        printButton = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
        // do not call print() repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.print();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        final T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCellLayoutMemberName = null;
        target.mCellLayoutMemberCardNO = null;
        target.mCellLayoutPhone = null;
        target.mCellLayoutRechargeStore = null;
        target.mCellLayoutOperator = null;
        target.mCellLayoutRemark = null;
        target.mCellLayoutRechargeDate = null;
        target.mTextViewTitle = null;
        target.mTextViewAmount = null;
        target.mLlBottom = null;

        // Removing the listener drops the reference to the activity held through the anonymous
        // class.
        printButton.setOnClickListener(null);
        printButton = null;

        this.target = null;
    }
}

/*
 * Connects the five CellLayout fields of RebateInfoActivity to the views with matching ids under a
 * source view, and releases them in unbind. The constructor keeps the target so that unbind can
 * null the same fields, and unbind then drops the target itself.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

public class RebateInfoActivity_ViewBinding<T extends RebateInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RebateInfoActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: a missing id, or a view that is not a CellLayout, fails the
        // bind, and the quoted field name appears in the error.
        target.mRebateDateCY = Utils.findRequiredViewAsType(source, R.id.celllayout_rebate_date, "field 'mRebateDateCY'", CellLayout.class);
        target.mRebateOrderNumberCY = Utils.findRequiredViewAsType(source, R.id.celllayout_rebate_order_number, "field 'mRebateOrderNumberCY'", CellLayout.class);
        target.mRebateMoneyCY = Utils.findRequiredViewAsType(source, R.id.celllayout_rebate_money, "field 'mRebateMoneyCY'", CellLayout.class);
        target.mRebateStatusCY = Utils.findRequiredViewAsType(source, R.id.celllayout_rebate_status, "field 'mRebateStatusCY'", CellLayout.class);
        target.mRebateExplainCY = Utils.findRequiredViewAsType(source, R.id.celllayout_rebate_explain, "field 'mRebateExplainCY'", CellLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRebateDateCY = null;
        target.mRebateOrderNumberCY = null;
        target.mRebateMoneyCY = null;
        target.mRebateStatusCY = null;
        target.mRebateExplainCY = null;
        this.target = null;
    }
}

/*
 * Connects the five CellLayout row fields of RebateInfoActivity to the views with matching ids,
 * and clears them again. bind looks each id up as a required view and casts it to the field's
 * type, with the quoted field name used in Finder's error messages. unbind sets the same five
 * fields back to null.
 */
package com.wellatra.mcs.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CellLayout;

public class RebateInfoActivity$$ViewBinder<T extends RebateInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the layout rather than leaving the field
        // null, so each of these ids has to exist in the bound layout.
        view = finder.findRequiredView(source, R.id.celllayout_rebate_date, "field 'mRebateDateCY'");
        target.mRebateDateCY = finder.castView(view, R.id.celllayout_rebate_date, "field 'mRebateDateCY'");
        view = finder.findRequiredView(source, R.id.celllayout_rebate_order_number, "field 'mRebateOrderNumberCY'");
        target.mRebateOrderNumberCY = finder.castView(view, R.id.celllayout_rebate_order_number, "field 'mRebateOrderNumberCY'");
        view = finder.findRequiredView(source, R.id.celllayout_rebate_money, "field 'mRebateMoneyCY'");
        target.mRebateMoneyCY = finder.castView(view, R.id.celllayout_rebate_money, "field 'mRebateMoneyCY'");
        view = finder.findRequiredView(source, R.id.celllayout_rebate_status, "field 'mRebateStatusCY'");
        target.mRebateStatusCY = finder.castView(view, R.id.celllayout_rebate_status, "field 'mRebateStatusCY'");
        view = finder.findRequiredView(source, R.id.celllayout_rebate_explain, "field 'mRebateExplainCY'");
        target.mRebateExplainCY = finder.castView(view, R.id.celllayout_rebate_explain, "field 'mRebateExplainCY'");
    }

    /**
     * After unbind the five fields are null, so nothing may touch the rows until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mRebateDateCY = null;
        target.mRebateOrderNumberCY = null;
        target.mRebateMoneyCY = null;
        target.mRebateStatusCY = null;
        target.mRebateExplainCY = null;
    }
}

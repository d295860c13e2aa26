/*
 * Binds the recharge detail screen's views into the activity's fields for ButterKnife and clears
 * them again. bind looks up each view by resource id in the source, casts it to the field's type
 * and assigns it. It then wires the print button to the activity's print method through a
 * debouncing listener. unbind nulls the same ten fields. bind must run before the activity touches
 * these fields, and the fields need at least package access because they are assigned directly.
 */
package com.wellatra.mcs.activity.custoshop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CellLayout;

public class TRRechargeDetailActivity$$ViewBinder<T extends TRRechargeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the source layout. The quoted
    // text names the field, so the failure says which binding was missing.
    view = finder.findRequiredView(source, R.id.celllayout_recharge_member_name, "field 'mCellLayoutMemberName'");
    // castView casts to the field's declared type, so a layout element of another class makes
    // binding fail instead of leaving a wrongly typed field.
    target.mCellLayoutMemberName = finder.castView(view, R.id.celllayout_recharge_member_name, "field 'mCellLayoutMemberName'");
    view = finder.findRequiredView(source, R.id.celllayout_recharge_member_cardno, "field 'mCellLayoutMemberCardNO'");
    target.mCellLayoutMemberCardNO = finder.castView(view, R.id.celllayout_recharge_member_cardno, "field 'mCellLayoutMemberCardNO'");
    view = finder.findRequiredView(source, R.id.celllayout_recharge_phone, "field 'mCellLayoutPhone'");
    target.mCellLayoutPhone = finder.castView(view, R.id.celllayout_recharge_phone, "field 'mCellLayoutPhone'");
    view = finder.findRequiredView(source, R.id.celllayout_recharge_store, "field 'mCellLayoutRechargeStore'");
    target.mCellLayoutRechargeStore = finder.castView(view, R.id.celllayout_recharge_store, "field 'mCellLayoutRechargeStore'");
    view = finder.findRequiredView(source, R.id.celllayout_recharge_operator, "field 'mCellLayoutOperator'");
    target.mCellLayoutOperator = finder.castView(view, R.id.celllayout_recharge_operator, "field 'mCellLayoutOperator'");
    view = finder.findRequiredView(source, R.id.celllayout_recharge_remark, "field 'mCellLayoutRemark'");
    target.mCellLayoutRemark = finder.castView(view, R.id.celllayout_recharge_remark, "field 'mCellLayoutRemark'");
    view = finder.findRequiredView(source, R.id.celllayout_recharge_date, "field 'mCellLayoutRechargeDate'");
    target.mCellLayoutRechargeDate = finder.castView(view, R.id.celllayout_recharge_date, "field 'mCellLayoutRechargeDate'");
    view = finder.findRequiredView(source, R.id.textview_title_top, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.textview_title_top, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.textview_title_bottom, "field 'mTextViewAmount'");
    target.mTextViewAmount = finder.castView(view, R.id.textview_title_bottom, "field 'mTextViewAmount'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
    // The print button gets no field. It is looked up only to attach a click handler, which is why
    // the description says it is needed by a method.
    view = finder.findRequiredView(source, R.id.textview_print, "method 'print'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap reaches print only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.print();
      }
    });
  }

  /**
   * Only the ten fields are cleared. The listener set on the print view is not removed here.
   */
  @Override public void unbind(T target) {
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
  }
}

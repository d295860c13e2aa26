/*
 * Binds the receivables detail screen's views to the activity and clears them again. bind() looks
 * up each layout id in the given source, casts the view and stores it in the matching activity
 * field, then attaches a click handler to the print button that calls the activity's print().
 * unbind() drops the view references so the activity no longer holds them. The field names in the
 * code must match the activity's @Bind fields exactly, and the layout must contain every id
 * listed.
 */
package com.wellatra.mcs.activity.custoshop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CellLayout;

/**
 * The type bound T lets the binder write straight into the activity's package-private fields
 * without casts. It also lets subclasses of the activity reuse this binder.
 */
public class TRReceivablesDetailActivity$$ViewBinder<T extends com.wellatra.mcs.activity.custoshop.TRReceivablesDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per ButterKnife.bind(this) call, after setContentView, so that the ids resolve
   * against the inflated layout. The order of the lookups has no effect, but each one is required:
   * the first missing id stops binding with an exception.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, with a message built from the quoted
    // description. castView then casts the view to the declared field type, so a layout element of
    // the wrong class fails here too, naming the field.
    view = finder.findRequiredView(source, R.id.celllayout_receivable_amount, "field 'mCellLayoutReceivableAmount'");
    target.mCellLayoutReceivableAmount = finder.castView(view, R.id.celllayout_receivable_amount, "field 'mCellLayoutReceivableAmount'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_member_discount, "field 'mCellLayoutMemberDiscount'");
    target.mCellLayoutMemberDiscount = finder.castView(view, R.id.celllayout_receivables_member_discount, "field 'mCellLayoutMemberDiscount'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_use_discount, "field 'mCellLayoutUseDiscount'");
    target.mCellLayoutUseDiscount = finder.castView(view, R.id.celllayout_receivables_use_discount, "field 'mCellLayoutUseDiscount'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_discount_sn, "field 'mCellLayoutDiscountSn'");
    target.mCellLayoutDiscountSn = finder.castView(view, R.id.celllayout_receivables_discount_sn, "field 'mCellLayoutDiscountSn'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_deduction_balance, "field 'mCellLayoutDeductionBalance'");
    target.mCellLayoutDeductionBalance = finder.castView(view, R.id.celllayout_receivables_deduction_balance, "field 'mCellLayoutDeductionBalance'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_consumption_point, "field 'mCellLayoutConsumptionPoint'");
    target.mCellLayoutConsumptionPoint = finder.castView(view, R.id.celllayout_receivables_consumption_point, "field 'mCellLayoutConsumptionPoint'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_payment_mode, "field 'mCellLayoutPaymentMode'");
    target.mCellLayoutPaymentMode = finder.castView(view, R.id.celllayout_receivables_payment_mode, "field 'mCellLayoutPaymentMode'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_identity, "field 'mCellLayoutIdentity'");
    target.mCellLayoutIdentity = finder.castView(view, R.id.celllayout_receivables_identity, "field 'mCellLayoutIdentity'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_follow_status, "field 'mCellLayoutFollowStatus'");
    target.mCellLayoutFollowStatus = finder.castView(view, R.id.celllayout_receivables_follow_status, "field 'mCellLayoutFollowStatus'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_cashier, "field 'mCellLayoutCashier'");
    target.mCellLayoutCashier = finder.castView(view, R.id.celllayout_receivables_cashier, "field 'mCellLayoutCashier'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_store, "field 'mCellLayoutStore'");
    target.mCellLayoutStore = finder.castView(view, R.id.celllayout_receivables_store, "field 'mCellLayoutStore'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_operator, "field 'mCellLayoutOperator'");
    target.mCellLayoutOperator = finder.castView(view, R.id.celllayout_receivables_operator, "field 'mCellLayoutOperator'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_dissipate, "field 'mCellLayoutDissipate'");
    target.mCellLayoutDissipate = finder.castView(view, R.id.celllayout_receivables_dissipate, "field 'mCellLayoutDissipate'");
    view = finder.findRequiredView(source, R.id.celllayout_receivables_buyers, "field 'mCellLayoutReceBuyers'");
    target.mCellLayoutReceBuyers = finder.castView(view, R.id.celllayout_receivables_buyers, "field 'mCellLayoutReceBuyers'");
    view = finder.findRequiredView(source, R.id.textview_title_top, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.textview_title_top, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.textview_title_bottom, "field 'mTextViewAmount'");
    target.mTextViewAmount = finder.castView(view, R.id.textview_title_bottom, "field 'mTextViewAmount'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
    // The print button gets no field, only a click hook. unbind() therefore has nothing to clear
    // for it, and the listener stays attached to the view.
    view = finder.findRequiredView(source, R.id.textview_print, "method 'print'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession. A fast double
    // tap therefore reaches print() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.print();
      }
    });
  }

  /**
   * Sets the 17 bound view fields back to null. Any later code in the activity that touches them
   * after unbinding would hit a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mCellLayoutReceivableAmount = null;
    target.mCellLayoutMemberDiscount = null;
    target.mCellLayoutUseDiscount = null;
    target.mCellLayoutDiscountSn = null;
    target.mCellLayoutDeductionBalance = null;
    target.mCellLayoutConsumptionPoint = null;
    target.mCellLayoutPaymentMode = null;
    target.mCellLayoutIdentity = null;
    target.mCellLayoutFollowStatus = null;
    target.mCellLayoutCashier = null;
    target.mCellLayoutStore = null;
    target.mCellLayoutOperator = null;
    target.mCellLayoutDissipate = null;
    target.mCellLayoutReceBuyers = null;
    target.mTextViewTitle = null;
    target.mTextViewAmount = null;
    target.mLlBottom = null;
  }
}

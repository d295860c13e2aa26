/*
 * Connects TRReceivablesDetailActivity to its inflated layout: the constructor assigns every
 * @BindView field from the source view and wires the print button to target.print(), and unbind
 * reverses each step. Every lookup goes through a required-view call, so a missing or wrongly
 * typed view fails at bind time with the field name in the message. The binding holds its target
 * until unbind, which may run only once.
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

public class TRReceivablesDetailActivity_ViewBinding<T extends TRReceivablesDetailActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Print button kept so that unbind can detach its click listener.
   */
  private View printView;

  @UiThread
  public TRReceivablesDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description string is only used to name the field in the exception if the view is
    // absent or of the wrong type.
    target.mCellLayoutReceivableAmount = Utils.findRequiredViewAsType(source, R.id.celllayout_receivable_amount, "field 'mCellLayoutReceivableAmount'", CellLayout.class);
    target.mCellLayoutMemberDiscount = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_member_discount, "field 'mCellLayoutMemberDiscount'", CellLayout.class);
    target.mCellLayoutUseDiscount = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_use_discount, "field 'mCellLayoutUseDiscount'", CellLayout.class);
    target.mCellLayoutDiscountSn = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_discount_sn, "field 'mCellLayoutDiscountSn'", CellLayout.class);
    target.mCellLayoutDeductionBalance = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_deduction_balance, "field 'mCellLayoutDeductionBalance'", CellLayout.class);
    target.mCellLayoutConsumptionPoint = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_consumption_point, "field 'mCellLayoutConsumptionPoint'", CellLayout.class);
    target.mCellLayoutPaymentMode = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_payment_mode, "field 'mCellLayoutPaymentMode'", CellLayout.class);
    target.mCellLayoutIdentity = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_identity, "field 'mCellLayoutIdentity'", CellLayout.class);
    target.mCellLayoutFollowStatus = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_follow_status, "field 'mCellLayoutFollowStatus'", CellLayout.class);
    target.mCellLayoutCashier = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_cashier, "field 'mCellLayoutCashier'", CellLayout.class);
    target.mCellLayoutStore = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_store, "field 'mCellLayoutStore'", CellLayout.class);
    target.mCellLayoutOperator = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_operator, "field 'mCellLayoutOperator'", CellLayout.class);
    target.mCellLayoutDissipate = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_dissipate, "field 'mCellLayoutDissipate'", CellLayout.class);
    target.mCellLayoutReceBuyers = Utils.findRequiredViewAsType(source, R.id.celllayout_receivables_buyers, "field 'mCellLayoutReceBuyers'", CellLayout.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title_top, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewAmount = Utils.findRequiredViewAsType(source, R.id.textview_title_bottom, "field 'mTextViewAmount'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    View view;
    // The description "method 'print'" names the handler in the error when the print view is
    // missing.
    view = Utils.findRequiredView(source, R.id.textview_print, "method 'print'");
    printView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls print() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its references to the view hierarchy after
    // unbinding.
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

    // Removing the listener breaks the path from the print button back to target through the
    // anonymous click handler.
    printView.setOnClickListener(null);
    printView = null;

    this.target = null;
  }
}

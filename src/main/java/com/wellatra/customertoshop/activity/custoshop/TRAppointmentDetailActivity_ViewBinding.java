/*
 * ButterKnife binding for TRAppointmentDetailActivity. The constructor looks up each view by id in
 * the source view and stores it into the activity's matching package-visible field, failing fast
 * when a view is missing or has the wrong type. unbind clears every one of those fields and drops
 * the target reference.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.customertoshop.R;

/**
 * The type parameter lets the same binding serve subclasses of the activity, since the fields are
 * assigned through the target reference.
 */
public class TRAppointmentDetailActivity_ViewBinding<T extends TRAppointmentDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup passes a description string that appears in the exception when the id is absent or
   * the view is not of the requested class.
   */
  @UiThread
  public TRAppointmentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id here must exist in the activity's layout, or binding throws before onCreate reaches
    // any code that uses these fields.
    target.mCellLayoutAppointmentNo = Utils.findRequiredViewAsType(source, R.id.celllayout_appointment_no, "field 'mCellLayoutAppointmentNo'", CellLayout.class);
    target.mCellLayoutSubmitDate = Utils.findRequiredViewAsType(source, R.id.celllayout_submit_date, "field 'mCellLayoutSubmitDate'", CellLayout.class);
    target.mLlAppointmentField = Utils.findRequiredViewAsType(source, R.id.ll_appointment_field, "field 'mLlAppointmentField'", LinearLayout.class);
    target.mCellLayoutConsumptionTotal = Utils.findRequiredViewAsType(source, R.id.celllayout_consumption_total, "field 'mCellLayoutConsumptionTotal'", CellLayout.class);
    target.mCellLayoutCoupon=Utils.findRequiredViewAsType(source, R.id.celllayout_coupon, "field 'mCellLayoutCoupon'", CellLayout.class);
    target.mCellLayoutReceiptsAmount = Utils.findRequiredViewAsType(source, R.id.celllayout_receipts_amount, "field 'mCellLayoutReceiptsAmount'", CellLayout.class);
    target.mCellLayoutPaymentNumbers = Utils.findRequiredViewAsType(source, R.id.celllayout_payment_numbers, "field 'mCellLayoutPaymentNumbers'", CellLayout.class);
    target.mCellLayoutMemberName = Utils.findRequiredViewAsType(source, R.id.celllayout_membername, "field 'mCellLayoutMemberName'", CellLayout.class);
    target.mCellLayoutMemberPhone = Utils.findRequiredViewAsType(source, R.id.celllayout_member_phone, "field 'mCellLayoutMemberPhone'", CellLayout.class);
    target.mTextViewBookName = Utils.findRequiredViewAsType(source, R.id.textview_store_name, "field 'mTextViewBookName'", TextView.class);
    target.mArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mArrowImageView'", ImageView.class);
    target.mPwCustomListView = Utils.findRequiredViewAsType(source, R.id.listview_password, "field 'mPwCustomListView'", CustomListView.class);
    target.ll_appointment_description=Utils.findRequiredViewAsType(source, R.id.ll_appointment_description, "field 'll_appointment_description'", LinearLayout.class);
    target.member_discount=Utils.findRequiredViewAsType(source, R.id.celllayout_member_discount, "field 'member_discount'", CellLayout.class);
    target.cashCoupon_deduction=Utils.findRequiredViewAsType(source, R.id.celllayout_cashcoupon_deduction, "field 'cashCoupon_deduction'", CellLayout.class);
    target.integral_deduction=Utils.findRequiredViewAsType(source, R.id.celllayout_integral_deduction, "field 'integral_deduction'", CellLayout.class);
    target.balance_deduction=Utils.findRequiredViewAsType(source, R.id.celllayout_balance_deduction, "field 'balance_deduction'", CellLayout.class);
    target.payment=Utils.findRequiredViewAsType(source, R.id.celllayout_payment, "field 'payment'", CellLayout.class);
  }

  /**
   * The activity's views are released by nulling its fields.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call reaches this check and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCellLayoutAppointmentNo = null;
    target.mCellLayoutSubmitDate = null;
    target.mLlAppointmentField = null;
    target.mCellLayoutConsumptionTotal = null;
    target.mCellLayoutCoupon=null;
    target.mCellLayoutReceiptsAmount = null;
    target.mCellLayoutPaymentNumbers = null;
    target.mCellLayoutMemberName = null;
    target.mCellLayoutMemberPhone = null;
    target.mTextViewBookName = null;
    target.mArrowImageView = null;
    target.mPwCustomListView = null;
    target.ll_appointment_description=null;
    target.member_discount=null;
    target.cashCoupon_deduction=null;
    target.integral_deduction=null;
    target.balance_deduction=null;
    target.payment=null;

    // Dropping the reference lets the activity be collected and marks the binding as used up for
    // the check above.
    this.target = null;
  }
}

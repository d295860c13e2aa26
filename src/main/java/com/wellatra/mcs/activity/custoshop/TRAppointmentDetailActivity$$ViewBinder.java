/*
 * Connects the appointment-detail screen's layout views to the activity's fields and later lets
 * them go. bind looks up each id in source through the Finder, casts the view to the field's
 * declared type and stores it on target. unbind sets the same eighteen fields back to null. The
 * two methods must stay paired: every field set in bind is cleared in unbind. The ids and types
 * must agree with the @Bind annotations on TRAppointmentDetailActivity's fields.
 */
package com.wellatra.mcs.activity.custoshop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.mcs.widget.CustomListView;

// Generated code from Butter Knife. Do not modify!
public class TRAppointmentDetailActivity$$ViewBinder<T extends com.wellatra.mcs.activity.custoshop.TRAppointmentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in order and reuses the one view local for each of them. findRequiredView
   * fails with the quoted field description when an id is missing from source. castView reports
   * the same description when the view is not of the expected class. So a layout that lacks any of
   * these ids stops binding at that view and throws, rather than leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.celllayout_appointment_no, "field 'mCellLayoutAppointmentNo'");
    target.mCellLayoutAppointmentNo = (CellLayout) finder.castView(view, R.id.celllayout_appointment_no, "field 'mCellLayoutAppointmentNo'");
    view = finder.findRequiredView(source, R.id.celllayout_submit_date, "field 'mCellLayoutSubmitDate'");
    target.mCellLayoutSubmitDate = (CellLayout) finder.castView(view, R.id.celllayout_submit_date, "field 'mCellLayoutSubmitDate'");
    view = finder.findRequiredView(source, R.id.ll_appointment_field, "field 'mLlAppointmentField'");
    target.mLlAppointmentField = (LinearLayout) finder.castView(view, R.id.ll_appointment_field, "field 'mLlAppointmentField'");
    view = finder.findRequiredView(source, R.id.celllayout_consumption_total, "field 'mCellLayoutConsumptionTotal'");
    target.mCellLayoutConsumptionTotal = (CellLayout) finder.castView(view, R.id.celllayout_consumption_total, "field 'mCellLayoutConsumptionTotal'");
    view = finder.findRequiredView(source, R.id.celllayout_coupon, "field 'mCellLayoutCoupon'");
    target.mCellLayoutCoupon = (CellLayout) finder.castView(view, R.id.celllayout_coupon, "field 'mCellLayoutCoupon'");
    view = finder.findRequiredView(source, R.id.celllayout_receipts_amount, "field 'mCellLayoutReceiptsAmount'");
    target.mCellLayoutReceiptsAmount = (CellLayout) finder.castView(view, R.id.celllayout_receipts_amount, "field 'mCellLayoutReceiptsAmount'");
    view = finder.findRequiredView(source, R.id.celllayout_payment_numbers, "field 'mCellLayoutPaymentNumbers'");
    target.mCellLayoutPaymentNumbers = (CellLayout) finder.castView(view, R.id.celllayout_payment_numbers, "field 'mCellLayoutPaymentNumbers'");
    view = finder.findRequiredView(source, R.id.celllayout_membername, "field 'mCellLayoutMemberName'");
    target.mCellLayoutMemberName = (CellLayout) finder.castView(view, R.id.celllayout_membername, "field 'mCellLayoutMemberName'");
    view = finder.findRequiredView(source, R.id.celllayout_member_phone, "field 'mCellLayoutMemberPhone'");
    target.mCellLayoutMemberPhone = (CellLayout) finder.castView(view, R.id.celllayout_member_phone, "field 'mCellLayoutMemberPhone'");
    // The description names the field, not the id. Here the two differ: textview_store_name fills
    // mTextViewBookName. Keep this in mind when tracing a failure message back to the layout.
    view = finder.findRequiredView(source, R.id.textview_store_name, "field 'mTextViewBookName'");
    target.mTextViewBookName = (TextView) finder.castView(view, R.id.textview_store_name, "field 'mTextViewBookName'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mArrowImageView'");
    target.mArrowImageView = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'mArrowImageView'");
    // CustomListView is one of this app's widgets. The cast only succeeds if the layout declares
    // that exact class for listview_password.
    view = finder.findRequiredView(source, R.id.listview_password, "field 'mPwCustomListView'");
    target.mPwCustomListView = (CustomListView) finder.castView(view, R.id.listview_password, "field 'mPwCustomListView'");
    view = finder.findRequiredView(source, R.id.ll_appointment_description, "field 'll_appointment_description'");
    target.ll_appointment_description = (LinearLayout) finder.castView(view, R.id.ll_appointment_description, "field 'll_appointment_description'");
    view = finder.findRequiredView(source, R.id.celllayout_member_discount, "field 'member_discount'");
    target.member_discount = (CellLayout) finder.castView(view, R.id.celllayout_member_discount, "field 'member_discount'");
    view = finder.findRequiredView(source, R.id.celllayout_cashcoupon_deduction, "field 'cashCoupon_deduction'");
    target.cashCoupon_deduction = (CellLayout) finder.castView(view, R.id.celllayout_cashcoupon_deduction, "field 'cashCoupon_deduction'");
    view = finder.findRequiredView(source, R.id.celllayout_integral_deduction, "field 'integral_deduction'");
    target.integral_deduction = (CellLayout) finder.castView(view, R.id.celllayout_integral_deduction, "field 'integral_deduction'");
    view = finder.findRequiredView(source, R.id.celllayout_balance_deduction, "field 'balance_deduction'");
    target.balance_deduction = (CellLayout) finder.castView(view, R.id.celllayout_balance_deduction, "field 'balance_deduction'");
    view = finder.findRequiredView(source, R.id.celllayout_payment, "field 'payment'");
    target.payment = (CellLayout) finder.castView(view, R.id.celllayout_payment, "field 'payment'");
  }

  /**
   * Drops every reference that bind stored, so the target no longer holds these views once the
   * caller unbinds. The views themselves are not touched, so listeners set on them stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.mCellLayoutAppointmentNo = null;
    target.mCellLayoutSubmitDate = null;
    target.mLlAppointmentField = null;
    target.mCellLayoutConsumptionTotal = null;
    target.mCellLayoutCoupon = null;
    target.mCellLayoutReceiptsAmount = null;
    target.mCellLayoutPaymentNumbers = null;
    target.mCellLayoutMemberName = null;
    target.mCellLayoutMemberPhone = null;
    target.mTextViewBookName = null;
    target.mArrowImageView = null;
    target.mPwCustomListView = null;
    target.ll_appointment_description = null;
    target.member_discount = null;
    target.cashCoupon_deduction = null;
    target.integral_deduction = null;
    target.balance_deduction = null;
    target.payment = null;
  }
}

/*
 * Wires each view field of TROrderDetailActivity to its view in the inflated layout, and clears
 * those fields again. ButterKnife calls bind with a Finder and a source, which is the activity
 * itself when the activity binds itself. bind looks up each view id and casts the view to the type
 * of its field. unbind sets the same fields back to null. The fields, ids and quoted field names
 * must stay in step with the @Bind annotations in the activity and with the layout ids.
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

public class TROrderDetailActivity$$ViewBinder<T extends com.wellatra.mcs.activity.custoshop.TROrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the fields in the same order as the fields are declared in the activity.
   * findRequiredView is ButterKnife's lookup for views that must exist, so a layout without one of
   * these ids fails here with an error naming the field in the quoted string. castView then turns
   * the plain View into the type of the target field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field only for error messages. If a field is renamed in the
    // activity, update this text and the assignment together.
    view = finder.findRequiredView(source, R.id.celllayout_order_no, "field 'mCellLayoutOrderNo'");
    target.mCellLayoutOrderNo = finder.castView(view, R.id.celllayout_order_no, "field 'mCellLayoutOrderNo'");
    view = finder.findRequiredView(source, R.id.celllayout_create_order_date, "field 'mCellLayoutCreateOrderDate'");
    target.mCellLayoutCreateOrderDate = finder.castView(view, R.id.celllayout_create_order_date, "field 'mCellLayoutCreateOrderDate'");
    view = finder.findRequiredView(source, R.id.celllayout_product_price, "field 'mCellLayoutProductPrice'");
    target.mCellLayoutProductPrice = finder.castView(view, R.id.celllayout_product_price, "field 'mCellLayoutProductPrice'");
    view = finder.findRequiredView(source, R.id.celllayout_count, "field 'mCellLayoutCount'");
    target.mCellLayoutCount = finder.castView(view, R.id.celllayout_count, "field 'mCellLayoutCount'");
    view = finder.findRequiredView(source, R.id.celllayout_consumption_total, "field 'mCellLayoutConsumptionTotal'");
    target.mCellLayoutConsumptionTotal = finder.castView(view, R.id.celllayout_consumption_total, "field 'mCellLayoutConsumptionTotal'");
    view = finder.findRequiredView(source, R.id.celllayout_member_discount, "field 'mCellLayoutMemberDiscount'");
    target.mCellLayoutMemberDiscount = finder.castView(view, R.id.celllayout_member_discount, "field 'mCellLayoutMemberDiscount'");
    view = finder.findRequiredView(source, R.id.celllayout_coupon, "field 'mCellLayoutCoupon'");
    target.mCellLayoutCoupon = finder.castView(view, R.id.celllayout_coupon, "field 'mCellLayoutCoupon'");
    view = finder.findRequiredView(source, R.id.money_coupon, "field 'mMoenyCoupon'");
    target.mMoenyCoupon = finder.castView(view, R.id.money_coupon, "field 'mMoenyCoupon'");
    view = finder.findRequiredView(source, R.id.celllayout_member_balance, "field 'mCellLayoutMemberBalance'");
    target.mCellLayoutMemberBalance = finder.castView(view, R.id.celllayout_member_balance, "field 'mCellLayoutMemberBalance'");
    view = finder.findRequiredView(source, R.id.celllayout_member_points, "field 'mCellLayoutMemberPoints'");
    target.mCellLayoutMemberPoints = finder.castView(view, R.id.celllayout_member_points, "field 'mCellLayoutMemberPoints'");
    view = finder.findRequiredView(source, R.id.celllayout_payment_amount, "field 'mCellLayoutPaymentAmount'");
    target.mCellLayoutPaymentAmount = finder.castView(view, R.id.celllayout_payment_amount, "field 'mCellLayoutPaymentAmount'");
    view = finder.findRequiredView(source, R.id.celllayout_payment_numbers, "field 'mCellLayoutPaymentNumbers'");
    target.mCellLayoutPaymentNumbers = finder.castView(view, R.id.celllayout_payment_numbers, "field 'mCellLayoutPaymentNumbers'");
    view = finder.findRequiredView(source, R.id.ll_custom, "field 'mLLCustom'");
    target.mLLCustom = finder.castView(view, R.id.ll_custom, "field 'mLLCustom'");
    // line is declared as a plain View, so the found view is assigned directly without a castView
    // call.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.celllayout_payment_mode, "field 'mCellLayoutPaymentMode'");
    target.mCellLayoutPaymentMode = finder.castView(view, R.id.celllayout_payment_mode, "field 'mCellLayoutPaymentMode'");
    view = finder.findRequiredView(source, R.id.celllayout_membername, "field 'mCellLayoutMemberName'");
    target.mCellLayoutMemberName = finder.castView(view, R.id.celllayout_membername, "field 'mCellLayoutMemberName'");
    view = finder.findRequiredView(source, R.id.celllayout_member_phone, "field 'mCellLayoutMemberPhone'");
    target.mCellLayoutMemberPhone = finder.castView(view, R.id.celllayout_member_phone, "field 'mCellLayoutMemberPhone'");
    view = finder.findRequiredView(source, R.id.textview_store_name, "field 'mTextViewStoreName'");
    target.mTextViewStoreName = finder.castView(view, R.id.textview_store_name, "field 'mTextViewStoreName'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mArrowImageView'");
    target.mArrowImageView = finder.castView(view, R.id.iv_arrow, "field 'mArrowImageView'");
    // This is the last binding. The activity reads every one of these fields in showOrderDetail,
    // so all 20 must be set before that runs.
    view = finder.findRequiredView(source, R.id.listview_password, "field 'mPwCustomListView'");
    target.mPwCustomListView = finder.castView(view, R.id.listview_password, "field 'mPwCustomListView'");
  }

  /**
   * Nulls exactly the 20 fields that bind set, so the activity stops holding references to views
   * from a layout that is being discarded. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mCellLayoutOrderNo = null;
    target.mCellLayoutCreateOrderDate = null;
    target.mCellLayoutProductPrice = null;
    target.mCellLayoutCount = null;
    target.mCellLayoutConsumptionTotal = null;
    target.mCellLayoutMemberDiscount = null;
    target.mCellLayoutCoupon = null;
    target.mMoenyCoupon = null;
    target.mCellLayoutMemberBalance = null;
    target.mCellLayoutMemberPoints = null;
    target.mCellLayoutPaymentAmount = null;
    target.mCellLayoutPaymentNumbers = null;
    target.mLLCustom = null;
    target.line = null;
    target.mCellLayoutPaymentMode = null;
    target.mCellLayoutMemberName = null;
    target.mCellLayoutMemberPhone = null;
    target.mTextViewStoreName = null;
    target.mArrowImageView = null;
    target.mPwCustomListView = null;
  }
}

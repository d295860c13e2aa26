/*
 * Links TROrderDetailActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor finds each field's view by id within source and assigns it, naming the
 * field in the error text if the view is absent or of the wrong type. unbind sets the same fields
 * to null and then drops the target, so a second call throws.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.customertoshop.R;

/**
 * T lets a subclass of TROrderDetailActivity reuse these bindings for the fields it inherits.
 */
public class TROrderDetailActivity_ViewBinding<T extends TROrderDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread; source is the root view in which each id is looked up.
   */
  @UiThread
  public TROrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the given class, so a layout
    // change that drops or retypes a view shows up here at bind time rather than at first use.
    target.mCellLayoutOrderNo = Utils.findRequiredViewAsType(source, R.id.celllayout_order_no, "field 'mCellLayoutOrderNo'", CellLayout.class);
    target.mCellLayoutCreateOrderDate = Utils.findRequiredViewAsType(source, R.id.celllayout_create_order_date, "field 'mCellLayoutCreateOrderDate'", CellLayout.class);
    target.mCellLayoutProductPrice = Utils.findRequiredViewAsType(source, R.id.celllayout_product_price, "field 'mCellLayoutProductPrice'", CellLayout.class);
    target.mCellLayoutCount = Utils.findRequiredViewAsType(source, R.id.celllayout_count, "field 'mCellLayoutCount'", CellLayout.class);
    target.mCellLayoutConsumptionTotal = Utils.findRequiredViewAsType(source, R.id.celllayout_consumption_total, "field 'mCellLayoutConsumptionTotal'", CellLayout.class);
    target.mCellLayoutMemberDiscount = Utils.findRequiredViewAsType(source, R.id.celllayout_member_discount, "field 'mCellLayoutMemberDiscount'", CellLayout.class);
    target.mCellLayoutCoupon = Utils.findRequiredViewAsType(source, R.id.celllayout_coupon, "field 'mCellLayoutCoupon'", CellLayout.class);
    target.mMoenyCoupon = Utils.findRequiredViewAsType(source, R.id.money_coupon, "field 'mMoenyCoupon'", CellLayout.class);
    target.mCellLayoutMemberBalance = Utils.findRequiredViewAsType(source, R.id.celllayout_member_balance, "field 'mCellLayoutMemberBalance'", CellLayout.class);
    target.mCellLayoutMemberPoints = Utils.findRequiredViewAsType(source, R.id.celllayout_member_points, "field 'mCellLayoutMemberPoints'", CellLayout.class);
    target.mCellLayoutPaymentAmount = Utils.findRequiredViewAsType(source, R.id.celllayout_payment_amount, "field 'mCellLayoutPaymentAmount'", CellLayout.class);
    target.mCellLayoutPaymentNumbers = Utils.findRequiredViewAsType(source, R.id.celllayout_payment_numbers, "field 'mCellLayoutPaymentNumbers'", CellLayout.class);
    target.mCellLayoutPaymentMode = Utils.findRequiredViewAsType(source, R.id.celllayout_payment_mode, "field 'mCellLayoutPaymentMode'", CellLayout.class);
    target.mCellLayoutMemberName = Utils.findRequiredViewAsType(source, R.id.celllayout_membername, "field 'mCellLayoutMemberName'", CellLayout.class);
    target.mCellLayoutMemberPhone = Utils.findRequiredViewAsType(source, R.id.celllayout_member_phone, "field 'mCellLayoutMemberPhone'", CellLayout.class);
    target.mTextViewStoreName = Utils.findRequiredViewAsType(source, R.id.textview_store_name, "field 'mTextViewStoreName'", TextView.class);
    target.mArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mArrowImageView'", ImageView.class);
    target.mPwCustomListView = Utils.findRequiredViewAsType(source, R.id.listview_password, "field 'mPwCustomListView'", CustomListView.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views; any use of them afterwards
    // in the activity would meet null.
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
    target.mCellLayoutPaymentMode = null;
    target.mCellLayoutMemberName = null;
    target.mCellLayoutMemberPhone = null;
    target.mTextViewStoreName = null;
    target.mArrowImageView = null;
    target.mPwCustomListView = null;

    // Clearing target makes any later unbind fail the guard above.
    this.target = null;
  }
}

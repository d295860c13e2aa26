/*
 * Connects an order-info fragment to its layout. The constructor looks up each required child of
 * the given root view by id, casts it to the field's type and writes it straight into the
 * fragment's fields. unbind sets every one of those fields back to null. The two methods share one
 * piece of state, the target reference, which the constructor sets and unbind clears as its last
 * step. ButterKnife.bind finds a class named after the fragment with this suffix, calls its
 * (target, View) constructor, and returns it as the Unbinder through which unbind is later called.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.businessdistribution.R;

/**
 * The type parameter lets a subclass of OrderInfoFragment reuse this binding, while only fields
 * declared on OrderInfoFragment are touched.
 */
public class OrderInfoFragment_ViewBinding<T extends OrderInfoFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind and is null afterwards, which is how unbind
   * detects a repeated call.
   */
  protected T target;

  /**
   * Must run on the main thread. If an id below is missing from source, or its view is not of the
   * requested class, the ButterKnife helper throws IllegalStateException naming the field from the
   * description string, and fields assigned before that line stay set.
   */
  @UiThread
  public OrderInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source and its descendants. The field gets whatever view carries the id
    // on its own line, so the id, not the field name, decides which widget the field refers to.
    target.mOrderNoTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_date, "field 'mOrderNoTextView'", TextView.class);
    target.mOrderStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'mOrderStatusTextView'", TextView.class);
    // CustomListView and CellLayout are the app's own widgets, and the type check applies to them
    // exactly as to platform classes.
    target.mCommodityListview = Utils.findRequiredViewAsType(source, R.id.clistview_commodity, "field 'mCommodityListview'", CustomListView.class);
    target.mPreAvoidMoney = Utils.findRequiredViewAsType(source, R.id.celllayout_preferential_avoid_money, "field 'mPreAvoidMoney'", CellLayout.class);
    target.mCouponTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_coupon_title, "field 'mCouponTitleTextView'", TextView.class);
    target.mTitleCouponsAmountTextView = Utils.findRequiredViewAsType(source, R.id.textview_title_couponsamount, "field 'mTitleCouponsAmountTextView'", TextView.class);
    target.mActivityTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_activity_title, "field 'mActivityTitleTextView'", TextView.class);
    target.mTitleActivityAmountTextView = Utils.findRequiredViewAsType(source, R.id.textview_title_activityamount, "field 'mTitleActivityAmountTextView'", TextView.class);
    target.mPreDeductionMoney = Utils.findRequiredViewAsType(source, R.id.celllayout_preferential_deduction_money, "field 'mPreDeductionMoney'", CellLayout.class);
    target.mMemberCardBalanceLl = Utils.findRequiredViewAsType(source, R.id.ll_member_card_balance, "field 'mMemberCardBalanceLl'", LinearLayout.class);
    target.mMemberCardBalanceValue = Utils.findRequiredViewAsType(source, R.id.textview_member_card_balance_value, "field 'mMemberCardBalanceValue'", TextView.class);
    target.mPointLl = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mPointLl'", LinearLayout.class);
    target.mPointValue = Utils.findRequiredViewAsType(source, R.id.textview_point_value, "field 'mPointValue'", TextView.class);
    target.mRedPackAgeLl = Utils.findRequiredViewAsType(source, R.id.ll_red_package, "field 'mRedPackAgeLl'", LinearLayout.class);
    target.mRedPackageValue = Utils.findRequiredViewAsType(source, R.id.textview_red_package_value, "field 'mRedPackageValue'", TextView.class);
    target.mDeliveryFeeTextView = Utils.findRequiredViewAsType(source, R.id.textview_delivery_fee, "field 'mDeliveryFeeTextView'", TextView.class);
    target.mPayMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'mPayMoneyTextView'", TextView.class);
    target.mCommondityUpdatePrice = Utils.findRequiredViewAsType(source, R.id.textview_commodity_update_price, "field 'mCommondityUpdatePrice'", TextView.class);
    target.markContentTextView = Utils.findRequiredViewAsType(source, R.id.textview_mark_content, "field 'markContentTextView'", TextView.class);
    target.markRl = Utils.findRequiredViewAsType(source, R.id.rl_mark, "field 'markRl'", RelativeLayout.class);
    // Uses findRequiredView without a type, so the field is a plain View, any widget with this id
    // is accepted and only its presence is checked.
    target.markViewLine = Utils.findRequiredView(source, R.id.view_mark_line, "field 'markViewLine'");
    target.markArrowImageView = Utils.findRequiredViewAsType(source, R.id.imageview_arrow, "field 'markArrowImageView'", ImageView.class);
    target.avoidMoneyDetailLl = Utils.findRequiredViewAsType(source, R.id.ll_avoid_money_detail, "field 'avoidMoneyDetailLl'", LinearLayout.class);
    target.avoidMoneyDetailLlOne = Utils.findRequiredViewAsType(source, R.id.ll_avoid_money_detail_one, "field 'avoidMoneyDetailLlOne'", LinearLayout.class);
    target.avoidMoneyDetailLlTwo = Utils.findRequiredViewAsType(source, R.id.ll_avoid_money_detail_two, "field 'avoidMoneyDetailLlTwo'", LinearLayout.class);
    target.deductibleMoneyDetailLl = Utils.findRequiredViewAsType(source, R.id.ll_deductible_money_detail, "field 'deductibleMoneyDetailLl'", LinearLayout.class);
    target.orderResource = Utils.findRequiredViewAsType(source, R.id.textview_order_create_from, "field 'orderResource'", TextView.class);
    target.mOrderDate = Utils.findRequiredViewAsType(source, R.id.textview_order_create_date, "field 'mOrderDate'", TextView.class);
    target.mPayDate = Utils.findRequiredViewAsType(source, R.id.textview_pay_date, "field 'mPayDate'", TextView.class);
    target.mDeliveryDate = Utils.findRequiredViewAsType(source, R.id.textview_delivery_date, "field 'mDeliveryDate'", TextView.class);
    target.mCompleteDate = Utils.findRequiredViewAsType(source, R.id.textview_complete_date, "field 'mCompleteDate'", TextView.class);
    target.orderLabelEditText = Utils.findRequiredViewAsType(source, R.id.edittext_label, "field 'orderLabelEditText'", EditText.class);
    // These four action views are also looked up under the same ids by
    // PayInfoFragment_ViewBinding, and each binding searches only inside its own root view.
    target.changePriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
    target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
    target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
    target.closeOrderTextView = Utils.findRequiredViewAsType(source, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the check and all the nulling below work on one reference.
    T target = this.target;
    // A second call finds target already null and fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the view tree be collected when the fragment object
    // outlives its view, and code that reads these fields after unbind sees null.
    target.mOrderNoTextView = null;
    target.mOrderStatusTextView = null;
    target.mCommodityListview = null;
    target.mPreAvoidMoney = null;
    target.mCouponTitleTextView = null;
    target.mTitleCouponsAmountTextView = null;
    target.mActivityTitleTextView = null;
    target.mTitleActivityAmountTextView = null;
    target.mPreDeductionMoney = null;
    target.mMemberCardBalanceLl = null;
    target.mMemberCardBalanceValue = null;
    target.mPointLl = null;
    target.mPointValue = null;
    target.mRedPackAgeLl = null;
    target.mRedPackageValue = null;
    target.mDeliveryFeeTextView = null;
    target.mPayMoneyTextView = null;
    target.mCommondityUpdatePrice = null;
    target.markContentTextView = null;
    target.markRl = null;
    target.markViewLine = null;
    target.markArrowImageView = null;
    target.avoidMoneyDetailLl = null;
    target.avoidMoneyDetailLlOne = null;
    target.avoidMoneyDetailLlTwo = null;
    target.deductibleMoneyDetailLl = null;
    target.orderResource = null;
    target.mOrderDate = null;
    target.mPayDate = null;
    target.mDeliveryDate = null;
    target.mCompleteDate = null;
    target.orderLabelEditText = null;
    target.changePriceTextView = null;
    target.deliveryTextView = null;
    target.unPackingdeliveryTextView = null;
    target.closeOrderTextView = null;

    // Cleared last, so from here on the binding holds no reference to the fragment and any further
    // unbind throws.
    this.target = null;
  }
}

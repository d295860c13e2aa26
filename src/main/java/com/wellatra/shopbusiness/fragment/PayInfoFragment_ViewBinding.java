/*
 * Binds a PayInfoFragment's view fields to views found by id in a source view tree, and sends
 * clicks on eight of those views to the fragment's btnOnClick. The constructor looks up each
 * required view, casts it to the field's declared type and stores it on the target. For each
 * clickable view it also keeps the view in a private field and attaches a
 * DebouncingOnClickListener. unbind undoes this: it nulls the target's fields, detaches the
 * listeners through the kept views and drops the target. The constructor must run before unbind,
 * and unbind works only once.
 */
package com.wellatra.shopbusiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

public class PayInfoFragment_ViewBinding<T extends PayInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is non-null from construction until unbind, and
   * unbind checks for null to catch a second call.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view so unbind can still reach it and clear its
   * listener after the matching field on the target has been set to null.
   */
  private View viewPayPersonCount;

  private View viewChangePrice;

  private View viewDelivery;

  private View viewRefuseLogistics;

  private View viewAgreeLogistics;

  private View viewCloseOrder;

  private View viewRebateInfo;

  private View viewAccountDetail;

  @UiThread
  public PayInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable binding: the view is found once, cast to the field's type, kept in
    // its private field, and then given a listener.
    View view;
    target.mPayDateCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_date, "field 'mPayDateCellLayout'", CellLayout.class);
    target.mPayOrderNoCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_orderno, "field 'mPayOrderNoCellLayout'", CellLayout.class);
    target.mShopOrderNoCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_shop_orderno, "field 'mShopOrderNoCellLayout'", CellLayout.class);
    target.mPayModeCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_mode, "field 'mPayModeCellLayout'", CellLayout.class);
    target.mPayMoneyCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_shop_money, "field 'mPayMoneyCellLayout'", CellLayout.class);
    target.mShouldPayCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_should_pay_money, "field 'mShouldPayCellLayout'", CellLayout.class);
    target.mAlreadyReceivablesCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_already_receivables, "field 'mAlreadyReceivablesCellLayout'", CellLayout.class);
    view = Utils.findRequiredView(source, R.id.celllayout_pay_person_count, "field 'mHavePayPersonCountCellLayout' and method 'btnOnClick'");
    target.mHavePayPersonCountCellLayout = Utils.castView(view, R.id.celllayout_pay_person_count, "field 'mHavePayPersonCountCellLayout'", CellLayout.class);
    viewPayPersonCount = view;
    // The debouncing listener ignores clicks that arrive while an earlier click is still being
    // debounced, so a rapid double tap reaches btnOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same btnOnClick, and the fragment tells them apart by the
        // clicked view passed in.
        target.btnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnOnClick'");
    target.changePriceTextView = Utils.castView(view, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
    viewChangePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnOnClick'");
    target.deliveryTextView = Utils.castView(view, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
    viewDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView' and method 'btnOnClick'");
    target.refuseLogisticsTextView = Utils.castView(view, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView'", TextView.class);
    viewRefuseLogistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView' and method 'btnOnClick'");
    target.agreeLogisticsTextView = Utils.castView(view, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView'", TextView.class);
    viewAgreeLogistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    // unPackingdeliveryTextView, normalOrderLl and separateLine are bound without a click
    // listener, so they have no private view field to clear later.
    target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnOnClick'");
    target.closeOrderTextView = Utils.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
    viewCloseOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    target.normalOrderLl = Utils.findRequiredViewAsType(source, R.id.ll_normal_order_info, "field 'normalOrderLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.celllayout_rebate_info, "field 'rebateCellLayout' and method 'btnOnClick'");
    target.rebateCellLayout = Utils.castView(view, R.id.celllayout_rebate_info, "field 'rebateCellLayout'", CellLayout.class);
    viewRebateInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.celllayout_account_detail, "field 'accountDetailCellLayout' and method 'btnOnClick'");
    target.accountDetailCellLayout = Utils.castView(view, R.id.celllayout_account_detail, "field 'accountDetailCellLayout'", CellLayout.class);
    viewAccountDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    // separateLine is taken as a plain View, so no type cast is checked for it.
    target.separateLine = Utils.findRequiredView(source, R.id.view_separate_line, "field 'separateLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null on the last line of this method, so a repeated unbind throws here
    // instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPayDateCellLayout = null;
    target.mPayOrderNoCellLayout = null;
    target.mShopOrderNoCellLayout = null;
    target.mPayModeCellLayout = null;
    target.mPayMoneyCellLayout = null;
    target.mShouldPayCellLayout = null;
    target.mAlreadyReceivablesCellLayout = null;
    target.mHavePayPersonCountCellLayout = null;
    target.changePriceTextView = null;
    target.deliveryTextView = null;
    target.refuseLogisticsTextView = null;
    target.agreeLogisticsTextView = null;
    target.unPackingdeliveryTextView = null;
    target.closeOrderTextView = null;
    target.normalOrderLl = null;
    target.rebateCellLayout = null;
    target.accountDetailCellLayout = null;
    target.separateLine = null;

    // Listeners are removed through the saved private references, because the target's fields were
    // already nulled above.
    viewPayPersonCount.setOnClickListener(null);
    viewPayPersonCount = null;
    viewChangePrice.setOnClickListener(null);
    viewChangePrice = null;
    viewDelivery.setOnClickListener(null);
    viewDelivery = null;
    viewRefuseLogistics.setOnClickListener(null);
    viewRefuseLogistics = null;
    viewAgreeLogistics.setOnClickListener(null);
    viewAgreeLogistics = null;
    viewCloseOrder.setOnClickListener(null);
    viewCloseOrder = null;
    viewRebateInfo.setOnClickListener(null);
    viewRebateInfo = null;
    viewAccountDetail.setOnClickListener(null);
    viewAccountDetail = null;

    // Clearing the target is done last because the guard at the top of unbind depends on it.
    this.target = null;
  }
}

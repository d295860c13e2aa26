/*
 * Wires PayInfoFragment to its layout with ButterKnife. bind finds each required view by id in the
 * source, casts it to the field's type and stores it on the target; unbind clears those fields
 * again. Six of the views also get a debouncing click listener that forwards to target.btnOnClick,
 * which then switches on the view id. The ids and field names here must match the @Bind and
 * @OnClick annotations on PayInfoFragment, and those fields cannot be private because they are
 * assigned directly.
 */
package com.wellatra.mcs.fragment.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellatra.mcs.R;

public class PayInfoFragment$$ViewBinder<T extends com.wellatra.mcs.fragment.shop.PayInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own findRequiredView, before the next lookup replaces the reference.
    View view;
    // findRequiredView throws when the id is not found in the source, so every id listed here must
    // exist in the inflated layout. The description string only feeds that error message.
    view = finder.findRequiredView(source, R.id.celllayout_pay_date, "field 'mPayDateCellLayout'");
    target.mPayDateCellLayout = finder.castView(view, R.id.celllayout_pay_date, "field 'mPayDateCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_pay_orderno, "field 'mPayOrderNoCellLayout'");
    target.mPayOrderNoCellLayout = finder.castView(view, R.id.celllayout_pay_orderno, "field 'mPayOrderNoCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_pay_shop_orderno, "field 'mShopOrderNoCellLayout'");
    target.mShopOrderNoCellLayout = finder.castView(view, R.id.celllayout_pay_shop_orderno, "field 'mShopOrderNoCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_pay_mode, "field 'mPayModeCellLayout'");
    target.mPayModeCellLayout = finder.castView(view, R.id.celllayout_pay_mode, "field 'mPayModeCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_pay_shop_money, "field 'mPayMoneyCellLayout'");
    target.mPayMoneyCellLayout = finder.castView(view, R.id.celllayout_pay_shop_money, "field 'mPayMoneyCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_should_pay_money, "field 'mShouldPayCellLayout'");
    target.mShouldPayCellLayout = finder.castView(view, R.id.celllayout_should_pay_money, "field 'mShouldPayCellLayout'");
    view = finder.findRequiredView(source, R.id.celllayout_already_receivables, "field 'mAlreadyReceivablesCellLayout'");
    target.mAlreadyReceivablesCellLayout = finder.castView(view, R.id.celllayout_already_receivables, "field 'mAlreadyReceivablesCellLayout'");
    // This view is both stored in a field and made clickable, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.celllayout_pay_person_count, "field 'mHavePayPersonCountCellLayout' and method 'btnOnClick'");
    target.mHavePayPersonCountCellLayout = finder.castView(view, R.id.celllayout_pay_person_count, "field 'mHavePayPersonCountCellLayout'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not run btnOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnOnClick'");
    target.changePriceTextView = finder.castView(view, R.id.textview_change_price, "field 'changePriceTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnOnClick'");
    target.deliveryTextView = finder.castView(view, R.id.textview_delivery, "field 'deliveryTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    // This label gets no listener; it is not in the @OnClick list and is only looked up and
    // stored.
    view = finder.findRequiredView(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");
    target.unPackingdeliveryTextView = finder.castView(view, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'");
    view = finder.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnOnClick'");
    target.closeOrderTextView = finder.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    // A plain container, bound so the fragment can hide the whole normal-order block at once.
    view = finder.findRequiredView(source, R.id.ll_normal_order_info, "field 'normalOrderLl'");
    target.normalOrderLl = finder.castView(view, R.id.ll_normal_order_info, "field 'normalOrderLl'");
    view = finder.findRequiredView(source, R.id.celllayout_rebate_info, "field 'rebateCellLayout' and method 'btnOnClick'");
    target.rebateCellLayout = finder.castView(view, R.id.celllayout_rebate_info, "field 'rebateCellLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.celllayout_account_detail, "field 'accountDetailCellLayout' and method 'btnOnClick'");
    target.accountDetailCellLayout = finder.castView(view, R.id.celllayout_account_detail, "field 'accountDetailCellLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    // Stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_separate_line, "field 'separateLine'");
    target.separateLine = view;
  }

  /**
   * Nulls all sixteen bound fields so the target keeps no view references after unbinding. The
   * click listeners attached in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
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
    target.unPackingdeliveryTextView = null;
    target.closeOrderTextView = null;
    target.normalOrderLl = null;
    target.rebateCellLayout = null;
    target.accountDetailCellLayout = null;
    target.separateLine = null;
  }
}

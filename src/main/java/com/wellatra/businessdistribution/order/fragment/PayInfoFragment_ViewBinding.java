/*
 * Fills the sixteen view fields of PayInfoFragment from a root view and later clears them. The
 * constructor stores the fragment, looks up each id inside source, casts the view to the field's
 * type and writes it into the fragment; unbind nulls those same fields and then the stored target.
 * ButterKnife.bind(this, contentView) in PayInfoFragment finds this class by name and calls the
 * constructor.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CellLayout;
import com.wellatra.businessdistribution.R;

public class PayInfoFragment_ViewBinding<T extends PayInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check there relies on this.
   */
  protected T target;

  /**
   * Must run on the main thread. A missing id, or a view of another class, raises
   * IllegalStateException naming the field, and fields assigned before it stay set.
   */
  @UiThread
  public PayInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every id here comes from the R imported above, so the layout PayInfoFragment installs must
    // contain views under these ids.
    target.mPayDateCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_date, "field 'mPayDateCellLayout'", CellLayout.class);
    target.mPayOrderNoCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_orderno, "field 'mPayOrderNoCellLayout'", CellLayout.class);
    target.mShopOrderNoCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_shop_orderno, "field 'mShopOrderNoCellLayout'", CellLayout.class);
    target.mPayModeCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_mode, "field 'mPayModeCellLayout'", CellLayout.class);
    target.mPayMoneyCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_shop_money, "field 'mPayMoneyCellLayout'", CellLayout.class);
    target.mShouldPayCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_should_pay_money, "field 'mShouldPayCellLayout'", CellLayout.class);
    target.mAlreadyReceivablesCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_already_receivables, "field 'mAlreadyReceivablesCellLayout'", CellLayout.class);
    target.mHavePayPersonCountCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_pay_person_count, "field 'mHavePayPersonCountCellLayout'", CellLayout.class);
    target.changePriceTextView = Utils.findRequiredViewAsType(source, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
    target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
    target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
    target.closeOrderTextView = Utils.findRequiredViewAsType(source, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
    target.normalOrderLl = Utils.findRequiredViewAsType(source, R.id.ll_normal_order_info, "field 'normalOrderLl'", LinearLayout.class);
    target.rebateCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_rebate_info, "field 'rebateCellLayout'", CellLayout.class);
    target.accountDetailCellLayout = Utils.findRequiredViewAsType(source, R.id.celllayout_account_detail, "field 'accountDetailCellLayout'", CellLayout.class);
    // A plain View is enough here, so only the presence of the id is checked, not the widget
    // class.
    target.separateLine = Utils.findRequiredView(source, R.id.view_separate_line, "field 'separateLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releasing the views lets the view tree be collected when the fragment object outlives it.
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

    // Cleared last, so any later unbind is caught by the check above.
    this.target = null;
  }
}

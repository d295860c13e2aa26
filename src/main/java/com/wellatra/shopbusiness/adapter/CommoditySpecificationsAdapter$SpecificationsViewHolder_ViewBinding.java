/*
 * Binds the spec label, the divider line and the price and stock inputs of a specification row to
 * a SpecificationsViewHolder, and releases those four fields in unbind. Neither step touches the
 * holder's stockPriceVO field.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.StockPriceEditText;

public class CommoditySpecificationsAdapter$SpecificationsViewHolder_ViewBinding<T extends CommoditySpecificationsAdapter.SpecificationsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommoditySpecificationsAdapter$SpecificationsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSpecificationsTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_spe, "field 'mSpecificationsTextView'", TextView.class);
    // The divider is fetched as a plain View, so any view type under that id is accepted.
    target.mSprcificationsViewLine = Utils.findRequiredView(source, R.id.view_commondity_pro_line, "field 'mSprcificationsViewLine'");
    // Both inputs must be StockPriceEditText; another type under these ids makes the lookup throw,
    // naming the field.
    target.mPriceEditText = Utils.findRequiredViewAsType(source, R.id.edittext_price, "field 'mPriceEditText'", StockPriceEditText.class);
    target.mStockEditText = Utils.findRequiredViewAsType(source, R.id.edittext_stock, "field 'mStockEditText'", StockPriceEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpecificationsTextView = null;
    target.mSprcificationsViewLine = null;
    target.mPriceEditText = null;
    target.mStockEditText = null;

    this.target = null;
  }
}

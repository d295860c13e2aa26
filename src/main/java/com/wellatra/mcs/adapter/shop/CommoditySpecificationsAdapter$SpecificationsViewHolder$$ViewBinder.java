/*
 * Fills the four view fields of the spec row holder from an inflated row. Each id must be present;
 * the spec text, price and stock fields are cast to their declared types, and the divider is kept
 * as a plain View. unbind sets all four back to null.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class CommoditySpecificationsAdapter$SpecificationsViewHolder$$ViewBinder<T extends CommoditySpecificationsAdapter.SpecificationsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_commodity_spe, "field 'mSpecificationsTextView'");
    target.mSpecificationsTextView = finder.castView(view, R.id.textview_commodity_spe, "field 'mSpecificationsTextView'");
    view = finder.findRequiredView(source, R.id.view_commondity_pro_line, "field 'mSprcificationsViewLine'");
    // No cast is needed here, since the divider field is a plain View.
    target.mSprcificationsViewLine = view;
    view = finder.findRequiredView(source, R.id.edittext_price, "field 'mPriceEditText'");
    target.mPriceEditText = finder.castView(view, R.id.edittext_price, "field 'mPriceEditText'");
    view = finder.findRequiredView(source, R.id.edittext_stock, "field 'mStockEditText'");
    target.mStockEditText = finder.castView(view, R.id.edittext_stock, "field 'mStockEditText'");
  }

  @Override public void unbind(T target) {
    target.mSpecificationsTextView = null;
    target.mSprcificationsViewLine = null;
    target.mPriceEditText = null;
    target.mStockEditText = null;
  }
}

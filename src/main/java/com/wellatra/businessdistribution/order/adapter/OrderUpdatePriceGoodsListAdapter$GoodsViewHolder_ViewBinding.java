/*
 * Looks up six views of a goods row on the price-change screen and stores them in an
 * OrderUpdatePriceGoodsListAdapter.GoodsViewHolder. unbind nulls them again and rejects a second
 * call.
 */
package com.wellatra.businessdistribution.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.businessdistribution.R;

public class OrderUpdatePriceGoodsListAdapter$GoodsViewHolder_ViewBinding<T extends OrderUpdatePriceGoodsListAdapter.GoodsViewHolder> implements Unbinder {
  /**
   * The holder being filled; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public OrderUpdatePriceGoodsListAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup that finds no view for the id, or a view of the wrong class, fails with an
    // exception naming the quoted field.
    target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
    target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
    target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
    target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
    // rlRoot must be a RelativeLayout, and changePriceEditText below must be an EditText.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.changePriceEditText = Utils.findRequiredViewAsType(source, R.id.edittext_price, "field 'changePriceEditText'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityCountTasteTextView = null;
    target.rlRoot = null;
    target.changePriceEditText = null;

    // Cleared after the fields, so the check above catches any later call.
    this.target = null;
  }
}

/*
 * Connects the views of an order-detail goods row to the fields of
 * OrderDetailGoodsAdapter.GoodsViewHolder and releases them again. The constructor looks up each
 * view by id in the row's root and assigns it to the matching holder field. unbind nulls those
 * fields and then the target, so a binding can be released only once.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

public class OrderDetailGoodsAdapter$GoodsViewHolder_ViewBinding<T extends OrderDetailGoodsAdapter.GoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailGoodsAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source, so every id here must exist in the row layout.
    target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
    target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
    target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
    target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
    target.commondityActivityTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_activity_type, "field 'commondityActivityTypeTextView'", TextView.class);
    target.rlReturnOperation = Utils.findRequiredViewAsType(source, R.id.rl_return_operation, "field 'rlReturnOperation'", RelativeLayout.class);
    target.commondityReturnNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commondity_return_name, "field 'commondityReturnNameTextView'", TextView.class);
    // viewSpacing is used only as a plain View, so no target type is given.
    target.viewSpacing = Utils.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityCountTasteTextView = null;
    target.commondityActivityTypeTextView = null;
    target.rlReturnOperation = null;
    target.commondityReturnNameTextView = null;
    target.viewSpacing = null;

    this.target = null;
  }
}

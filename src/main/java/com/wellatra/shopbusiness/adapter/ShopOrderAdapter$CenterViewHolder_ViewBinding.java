/*
 * Finds the seven views of a commodity row by id within the given root and assigns them to the
 * CenterViewHolder's fields; unbind reverses this by nulling every one. Construction binds
 * immediately, so the view passed as source must already be inflated.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class ShopOrderAdapter$CenterViewHolder_ViewBinding<T extends ShopOrderAdapter.CenterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopOrderAdapter$CenterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
    // The logo is requested as an ImageView; the lookup fails with an exception naming the field
    // if the view under that id is absent or has another class.
    target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
    target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
    target.commodityReturnTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_return, "field 'commodityReturnTextView'", TextView.class);
    target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
    target.activityTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_activity_type, "field 'activityTypeTextView'", TextView.class);
    target.viewSpacing = Utils.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityReturnTextView = null;
    target.commodityCountTasteTextView = null;
    target.activityTypeTextView = null;
    target.viewSpacing = null;

    // Clearing target drops the reference to the holder and makes any later unbind call throw
    // IllegalStateException.
    this.target = null;
  }
}

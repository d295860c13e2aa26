/*
 * Looks up seven views in a goods row of the order list and stores them in the fields of an
 * OrderListAdapter.OrderGoodViewHolder, then nulls those same fields on unbind. The constructor
 * fills the holder, and unbind may run only once per instance.
 */
package com.wellatra.businessdistribution.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.businessdistribution.R;

public class OrderListAdapter$OrderGoodViewHolder_ViewBinding<T extends OrderListAdapter.OrderGoodViewHolder> implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public OrderListAdapter$OrderGoodViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if source lacks the id or the
    // view is not of the given class, so a layout change shows up here rather than as a later
    // null.
    target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
    target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
    target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
    target.commodityReturnTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_return, "field 'commodityReturnTextView'", TextView.class);
    target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
    target.activityTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_activity_type, "field 'activityTypeTextView'", TextView.class);
    // viewSpacing only has to exist; there is no type check because the field is a plain View.
    target.viewSpacing = Utils.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityReturnTextView = null;
    target.commodityCountTasteTextView = null;
    target.activityTypeTextView = null;
    target.viewSpacing = null;

    // Cleared last, after the holder's fields, so the holder no longer keeps the row's views
    // reachable.
    this.target = null;
  }
}

/*
 * Fills the nine view fields of a CloseOrderAdapter.CommondityViewHolder from a row view by
 * resource id, and unbind clears them again. Each lookup is required: a missing id, or a view of
 * the wrong class, fails at bind time instead of leaving a null field. unbind nulls every field
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.wellatra.businessdistribution.verification.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.businessdistribution.R;

public class CloseOrderAdapter$CommondityViewHolder_ViewBinding<T extends CloseOrderAdapter.CommondityViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CloseOrderAdapter$CommondityViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call also checks the view against the given class; the quoted
    // field name is used only in the error message.
    target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
    target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
    target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
    target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
    target.payMoenyRl = Utils.findRequiredViewAsType(source, R.id.rl_pay_money, "field 'payMoenyRl'", RelativeLayout.class);
    target.pickUpPersonTextView = Utils.findRequiredViewAsType(source, R.id.textview_pickup_person, "field 'pickUpPersonTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.textview_phone, "field 'phoneTextView'", TextView.class);
    target.payMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'payMoneyTextView'", TextView.class);
    // spacingView is declared as a plain View, so it needs no type check.
    target.spacingView = Utils.findRequiredView(source, R.id.view_spacing, "field 'spacingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityCountTasteTextView = null;
    target.payMoenyRl = null;
    target.pickUpPersonTextView = null;
    target.phoneTextView = null;
    target.payMoneyTextView = null;
    target.spacingView = null;

    // Dropping the target makes any later unbind fail at the guard above.
    this.target = null;
  }
}

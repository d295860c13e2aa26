/*
 * Binds the nine view fields of a closed-order commodity row holder to views found by resource id,
 * and clears them again. bind looks up each id as a required view, casts it to the field's
 * declared type and stores it on the holder. unbind nulls the same nine fields, so the holder no
 * longer references the row's views.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

/**
 * T is bounded to the holder type so bind and unbind can write its package-visible fields
 * directly.
 */
public class CloseOrderAdapter$CommondityViewHolder$$ViewBinder<T extends CloseOrderAdapter.CommondityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not present in source, and the quoted field
    // description is the text used in that failure's message.
    view = finder.findRequiredView(source, R.id.textview_commodity_count, "field 'commodityCountTextView'");
    target.commodityCountTextView = finder.castView(view, R.id.textview_commodity_count, "field 'commodityCountTextView'");
    view = finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
    target.commodityLogoImageView = finder.castView(view, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_name, "field 'commodityNameTextView'");
    target.commodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'commodityNameTextView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
    target.commodityCountTasteTextView = finder.castView(view, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
    view = finder.findRequiredView(source, R.id.rl_pay_money, "field 'payMoenyRl'");
    target.payMoenyRl = finder.castView(view, R.id.rl_pay_money, "field 'payMoenyRl'");
    view = finder.findRequiredView(source, R.id.textview_pickup_person, "field 'pickUpPersonTextView'");
    target.pickUpPersonTextView = finder.castView(view, R.id.textview_pickup_person, "field 'pickUpPersonTextView'");
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.textview_phone, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.textview_pay_money, "field 'payMoneyTextView'");
    target.payMoneyTextView = finder.castView(view, R.id.textview_pay_money, "field 'payMoneyTextView'");
    // spacingView is declared as a plain View, so the found view is stored without a castView
    // step.
    view = finder.findRequiredView(source, R.id.view_spacing, "field 'spacingView'");
    target.spacingView = view;
  }

  /**
   * Resets every field that bind set; the holder's fields must be bound again before they are
   * used.
   */
  @Override public void unbind(T target) {
    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityCountTasteTextView = null;
    target.payMoenyRl = null;
    target.pickUpPersonTextView = null;
    target.phoneTextView = null;
    target.payMoneyTextView = null;
    target.spacingView = null;
  }
}

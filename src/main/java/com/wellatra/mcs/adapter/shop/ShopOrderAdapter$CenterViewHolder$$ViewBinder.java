/*
 * Connects a CenterViewHolder to the views of one inflated commodity row. bind finds each required
 * view by id in the source, casts it to the field's type and stores it on the holder. unbind
 * clears the same seven fields. ButterKnife.bind in the CenterViewHolder constructor uses this
 * binder, so both lists must stay in step with the holder's @Bind fields.
 */
package com.wellatra.mcs.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class ShopOrderAdapter$CenterViewHolder$$ViewBinder<T extends ShopOrderAdapter.CenterViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with an error quoting the field name, so a commodity
   * layout must contain all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_commodity_count, "field 'commodityCountTextView'");
    target.commodityCountTextView = finder.castView(view, R.id.textview_commodity_count, "field 'commodityCountTextView'");
    // The logo is cast to ImageView because the holder field has that type; a layout view of
    // another type fails here.
    view = finder.findRequiredView(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
    target.commodityLogoImageView = finder.castView(view, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_name, "field 'commodityNameTextView'");
    target.commodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'commodityNameTextView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_return, "field 'commodityReturnTextView'");
    target.commodityReturnTextView = finder.castView(view, R.id.textview_commodity_return, "field 'commodityReturnTextView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
    target.commodityCountTasteTextView = finder.castView(view, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_activity_type, "field 'activityTypeTextView'");
    target.activityTypeTextView = finder.castView(view, R.id.textview_commodity_activity_type, "field 'activityTypeTextView'");
    // The spacer needs no cast, since its field is a plain View.
    view = finder.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
    target.viewSpacing = view;
  }

  @Override public void unbind(T target) {
    target.commodityCountTextView = null;
    target.commodityLogoImageView = null;
    target.commodityNameTextView = null;
    target.commodityReturnTextView = null;
    target.commodityCountTasteTextView = null;
    target.activityTypeTextView = null;
    target.viewSpacing = null;
  }
}

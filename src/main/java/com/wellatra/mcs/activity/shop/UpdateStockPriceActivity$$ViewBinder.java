/*
 * Binds the three views that UpdateStockPriceActivity marks with @Bind. bind finds each id in the
 * source and casts the view into the matching field. unbind sets those same fields back to null,
 * so the activity stops holding the views.
 */
package com.wellatra.mcs.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class UpdateStockPriceActivity$$ViewBinder<T extends UpdateStockPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.cuslistview_commodity_specification, "field 'mCustomListView'");
    target.mCustomListView = finder.castView(view, R.id.cuslistview_commodity_specification, "field 'mCustomListView'");
    view = finder.findRequiredView(source, R.id.imageview_commodity_logo, "field 'mCommodityLogoImageView'");
    target.mCommodityLogoImageView = finder.castView(view, R.id.imageview_commodity_logo, "field 'mCommodityLogoImageView'");
    view = finder.findRequiredView(source, R.id.textview_commodity_name, "field 'mCommodityNameTextView'");
    target.mCommodityNameTextView = finder.castView(view, R.id.textview_commodity_name, "field 'mCommodityNameTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mCustomListView = null;
    target.mCommodityLogoImageView = null;
    target.mCommodityNameTextView = null;
  }
}

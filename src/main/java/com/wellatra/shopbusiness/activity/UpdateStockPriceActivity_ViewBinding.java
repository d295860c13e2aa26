/*
 * Binds and clears the three view fields of UpdateStockPriceActivity. The constructor looks each
 * one up by id in the source view, and unbind sets them back to null.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.CustomListView;
import com.wellatra.shopbusiness.R;

public class UpdateStockPriceActivity_ViewBinding<T extends UpdateStockPriceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateStockPriceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.mCustomListView = Utils.findRequiredViewAsType(source, R.id.cuslistview_commodity_specification, "field 'mCustomListView'", CustomListView.class);
    target.mCommodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.imageview_commodity_logo, "field 'mCommodityLogoImageView'", ImageView.class);
    target.mCommodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'mCommodityNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call is rejected, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCustomListView = null;
    target.mCommodityLogoImageView = null;
    target.mCommodityNameTextView = null;

    this.target = null;
  }
}

/*
 * Fills a CenterViewHolder with the seven views of a goods row, looked up by id in the source view
 * and checked for type. unbind reverses this. It sets each field back to null and forgets the
 * target, so calling it twice throws IllegalStateException.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

public class OrderListAdapter$CenterViewHolder_ViewBinding<T extends OrderListAdapter.CenterViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListAdapter$CenterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.goodsCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'goodsCountTextView'", TextView.class);
    // The logo lookup only checks for ImageView, so any ImageView subclass in the layout passes.
    target.goodsLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'goodsLogoImageView'", ImageView.class);
    target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'goodsNameTextView'", TextView.class);
    target.goodsReturnTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_return, "field 'goodsReturnTextView'", TextView.class);
    target.goodsCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'goodsCountTasteTextView'", TextView.class);
    target.activityTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_activity_type, "field 'activityTypeTextView'", TextView.class);
    // The spacer is taken as a plain View with no type check, since only its visibility is
    // changed.
    target.viewSpacing = Utils.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so the call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsCountTextView = null;
    target.goodsLogoImageView = null;
    target.goodsNameTextView = null;
    target.goodsReturnTextView = null;
    target.goodsCountTasteTextView = null;
    target.activityTypeTextView = null;
    target.viewSpacing = null;

    this.target = null;
  }
}

/*
 * Looks up six views of a price-change row by id and stores them in the matching fields of a
 * CommondityViewHolder; unbind sets those fields back to null and releases the holder.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class UpdateCommondityPriceAdapter$CommondityViewHolder_ViewBinding<T extends UpdateCommondityPriceAdapter.CommondityViewHolder> implements Unbinder {
   protected T viewTarget;

   @UiThread
   public UpdateCommondityPriceAdapter$CommondityViewHolder_ViewBinding(T target, View source) {
      this.viewTarget = target;
      // findRequiredViewAsType fails with an error naming the quoted field when a view is missing
      // or of another type, so a layout lacking one of these ids stops binding at that line.
      target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field \'commodityCountTextView\'", TextView.class);
      target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field \'commodityLogoImageView\'", ImageView.class);
      target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field \'commodityNameTextView\'", TextView.class);
      target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field \'commodityCountTasteTextView\'", TextView.class);
      target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field \'rlRoot\'", RelativeLayout.class);
      target.changePriceEditText = Utils.findRequiredViewAsType(source, R.id.edittext_price, "field \'changePriceEditText\'", EditText.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = viewTarget;
      // viewTarget is null only after a previous unbind, so calling unbind twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.commodityCountTextView = null;
      target.commodityLogoImageView = null;
      target.commodityNameTextView = null;
      target.commodityCountTasteTextView = null;
      target.rlRoot = null;
      target.changePriceEditText = null;

      // Clearing the reference is what makes a second unbind detectable.
      viewTarget = null;
   }
}

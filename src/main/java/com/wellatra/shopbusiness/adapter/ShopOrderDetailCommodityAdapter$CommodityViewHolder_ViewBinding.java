/*
 * Wires the row views of ShopOrderDetailCommodityAdapter.CommodityViewHolder. The constructor
 * looks up each view by id in the inflated row and stores it in the holder's fields, and unbind
 * sets the same fields back to null. ButterKnife.bind on the holder finds this class by the
 * holder's binary name plus _ViewBinding, so renaming or moving the holder breaks that lookup.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class ShopOrderDetailCommodityAdapter$CommodityViewHolder_ViewBinding<T extends ShopOrderDetailCommodityAdapter.CommodityViewHolder> implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread public ShopOrderDetailCommodityAdapter$CommodityViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class. The quoted field name is used only in that error message.
        target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
        target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
        target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
        target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
        target.commondityActivityTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_activity_type, "field 'commondityActivityTypeTextView'", TextView.class);
        target.rlReturnOperation = Utils.findRequiredViewAsType(source, R.id.rl_return_operation, "field 'rlReturnOperation'", RelativeLayout.class);
        target.commondityReturnNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commondity_return_name, "field 'commondityReturnNameTextView'", TextView.class);
        // Plain View lookup with no type check, since the holder field is typed View.
        target.viewSpacing = Utils.findRequiredView(source, R.id.view_spacing, "field 'viewSpacing'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time fails here instead of doing nothing.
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

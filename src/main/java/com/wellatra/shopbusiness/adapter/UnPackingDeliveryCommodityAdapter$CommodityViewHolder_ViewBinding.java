/*
 * Wires UnPackingDeliveryCommodityAdapter.CommodityViewHolder. It finds the quantity, image, name,
 * description and checkbox views by id in source and stores them in the holder, and unbind sets
 * the same five fields back to null. ButterKnife.bind on that holder resolves to this class.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class UnPackingDeliveryCommodityAdapter$CommodityViewHolder_ViewBinding<T extends UnPackingDeliveryCommodityAdapter.CommodityViewHolder> implements Unbinder {
    protected T target;

    @UiThread public UnPackingDeliveryCommodityAdapter$CommodityViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and names the
        // field in the message.
        target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
        target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
        target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
        target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_commodity, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commodityCountTextView = null;
        target.commodityLogoImageView = null;
        target.commodityNameTextView = null;
        target.commodityCountTasteTextView = null;

        target.checkBox = null;

        this.target = null;
    }
}

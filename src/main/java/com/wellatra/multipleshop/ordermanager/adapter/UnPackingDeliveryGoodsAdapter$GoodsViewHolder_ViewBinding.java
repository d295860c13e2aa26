/*
 * Binds the five views of an unpacking delivery goods row to the fields of its view holder: three
 * texts, the logo image and the selection checkbox. Each view is found by id and cast to its type.
 * unbind nulls every field and then the target, so it works once per binding.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

public class UnPackingDeliveryGoodsAdapter$GoodsViewHolder_ViewBinding<T extends UnPackingDeliveryGoodsAdapter.GoodsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public UnPackingDeliveryGoodsAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        
        // The lookup throws if the id is missing from the source or has another view type, with
        // the quoted field name in the message.
        target.goodsCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'goodsCountTextView'", TextView.class);
        target.goodsLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'goodsLogoImageView'", ImageView.class);
        target.goodsNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'goodsNameTextView'", TextView.class);
        target.goodsCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'goodsCountTasteTextView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_commodity, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows the bindings were already cleared, and this guard rejects the second
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.goodsCountTextView = null;
        target.goodsLogoImageView = null;
        target.goodsNameTextView = null;
        target.goodsCountTasteTextView = null;
        target.checkBox = null;

        this.target = null;
    }
}

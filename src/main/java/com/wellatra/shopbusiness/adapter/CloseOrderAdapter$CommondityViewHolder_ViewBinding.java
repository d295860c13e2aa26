/*
 * Connects a CloseOrderAdapter.CommondityViewHolder to the views inside one commodity row. The
 * constructor looks up each view by id under source and stores it in the matching holder field.
 * unbind later sets those fields, and its own target reference, back to null. unbind works only
 * once: a second call finds target null and throws IllegalStateException.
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

public class CloseOrderAdapter$CommondityViewHolder_ViewBinding<T extends CloseOrderAdapter.CommondityViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CloseOrderAdapter$CommondityViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing under source or the view is of
        // another class, and the quoted field name goes into that error message.
        target.commodityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count, "field 'commodityCountTextView'", TextView.class);
        target.commodityLogoImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'commodityLogoImageView'", ImageView.class);
        target.commodityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commodityNameTextView'", TextView.class);
        target.commodityCountTasteTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_count_taste, "field 'commodityCountTasteTextView'", TextView.class);
        target.payMoenyRl = Utils.findRequiredViewAsType(source, R.id.rl_pay_money, "field 'payMoenyRl'", RelativeLayout.class);
        target.pickUpPersonTextView = Utils.findRequiredViewAsType(source, R.id.textview_pickup_person, "field 'pickUpPersonTextView'", TextView.class);
        target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.textview_phone, "field 'phoneTextView'", TextView.class);
        target.payMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'payMoneyTextView'", TextView.class);
        // Only a plain View is needed here, so no class check is made.
        target.spacingView = Utils.findRequiredView(source, R.id.view_spacing, "field 'spacingView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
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

        this.target = null;
    }
}

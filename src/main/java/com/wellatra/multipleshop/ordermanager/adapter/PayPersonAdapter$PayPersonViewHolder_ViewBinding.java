/*
 * Binds the five text views of a payer row to the fields of its view holder, and clears them
 * again. The constructor finds each view by id in the source view and stores it as a TextView.
 * unbind sets all of them back to null and then drops the target, so a repeated unbind throws.
 */
package com.wellatra.multipleshop.ordermanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

public class PayPersonAdapter$PayPersonViewHolder_ViewBinding<T extends PayPersonAdapter.PayPersonViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PayPersonAdapter$PayPersonViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        
        // The lookup throws if the id is missing from the source or is not a TextView, and names
        // the field in the message.
        target.payMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'payMoneyTextView'", TextView.class);
        target.payTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_type, "field 'payTypeTextView'", TextView.class);
        target.payDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_date, "field 'payDateTextView'", TextView.class);
        target.payOrderNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_order_number, "field 'payOrderNumberTextView'", TextView.class);
        target.merchantOrderNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_merchant_order_number, "field 'merchantOrderNumberTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so this guard turns a second call into an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payMoneyTextView = null;
        target.payTypeTextView = null;
        target.payDateTextView = null;
        target.payOrderNumberTextView = null;
        target.merchantOrderNumberTextView = null;

        this.target = null;
    }
}

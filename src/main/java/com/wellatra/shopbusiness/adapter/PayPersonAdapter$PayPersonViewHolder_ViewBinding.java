/*
 * Binds a PayPersonViewHolder to the five text views of one payment row, and later releases them.
 * The constructor finds each view by id in the row view and stores it in the holder. unbind sets
 * those fields and the stored holder back to null, so a binding is made once and can be cleared at
 * most once.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class PayPersonAdapter$PayPersonViewHolder_ViewBinding<T extends PayPersonAdapter.PayPersonViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public PayPersonAdapter$PayPersonViewHolder_ViewBinding(T target, View source) {

        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not a
        // TextView. The quoted field name is used in that error message.
        target.payMoneyTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_money, "field 'payMoneyTextView'", TextView.class);
        target.payTypeTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_type, "field 'payTypeTextView'", TextView.class);
        target.payDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_date, "field 'payDateTextView'", TextView.class);
        target.payOrderNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_pay_order_number, "field 'payOrderNumberTextView'",
                TextView.class);
        target.merchantOrderNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_merchant_order_number, "field 'merchantOrderNumberTextView'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        T target = this.target;

        // The first unbind leaves target null, so a second call reaches this throw instead of
        // clearing the holder again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.payMoneyTextView = null;
        target.payTypeTextView = null;
        target.payDateTextView = null;
        target.payOrderNumberTextView = null;
        target.merchantOrderNumberTextView = null;

        this.target = null;
    }

}

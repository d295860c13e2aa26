/*
 * Connects a CloseOrderAdapter.TopViewHolder to the date and status text views of an order header
 * row. The constructor looks each one up by id, and unbind clears both fields plus the target. A
 * missing or wrongly typed view throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class CloseOrderAdapter$TopViewHolder_ViewBinding<T extends CloseOrderAdapter.TopViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CloseOrderAdapter$TopViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_date, "field 'orderDateTextView'", TextView.class);
        target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'orderStatusTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.orderDateTextView = null;
        target.orderStatusTextView = null;

        this.target = null;
    }
}

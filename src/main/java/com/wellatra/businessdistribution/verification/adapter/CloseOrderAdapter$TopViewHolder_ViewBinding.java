/*
 * Fills the date and status TextViews of a CloseOrderAdapter.TopViewHolder from a group header
 * view by id, failing on a missing or mistyped view; unbind clears both and may be called only
 * once.
 */
package com.wellatra.businessdistribution.verification.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.businessdistribution.R;

public class CloseOrderAdapter$TopViewHolder_ViewBinding<T extends CloseOrderAdapter.TopViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CloseOrderAdapter$TopViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_order_date, "field 'orderDateTextView'", TextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'orderStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderDateTextView = null;
    target.orderStatusTextView = null;

    this.target = null;
  }
}

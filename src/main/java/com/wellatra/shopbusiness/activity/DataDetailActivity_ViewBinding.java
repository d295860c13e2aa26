/*
 * Binds DataDetailActivity's five TextView fields to views under the given root, and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws when a view is
 * missing or of another type and names the field in its message. unbind nulls the fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class DataDetailActivity_ViewBinding<T extends DataDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public DataDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_dateTime = Utils.findRequiredViewAsType(source, R.id.tv_dateTime, "field 'tv_dateTime'", TextView.class);
    target.tv_insideUV = Utils.findRequiredViewAsType(source, R.id.tv_insideUV, "field 'tv_insideUV'", TextView.class);
    target.tv_insidePV = Utils.findRequiredViewAsType(source, R.id.tv_insidePV, "field 'tv_insidePV'", TextView.class);
    target.tv_outsideUV = Utils.findRequiredViewAsType(source, R.id.tv_outsideUV, "field 'tv_outsideUV'", TextView.class);
    target.tv_outsidePV = Utils.findRequiredViewAsType(source, R.id.tv_outsidePV, "field 'tv_outsidePV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is taken first so the fields can be cleared before this.target is nulled at
    // the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_dateTime = null;
    target.tv_insideUV = null;
    target.tv_insidePV = null;
    target.tv_outsideUV = null;
    target.tv_outsidePV = null;

    this.target = null;
  }
}

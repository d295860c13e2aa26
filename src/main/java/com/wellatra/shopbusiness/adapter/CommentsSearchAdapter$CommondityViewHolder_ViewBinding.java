/*
 * Binds the logo image and the name text of a commodity group row to a CommondityViewHolder, and
 * clears both fields again in unbind, which throws once the binding has been cleared.
 */
package com.wellatra.shopbusiness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.HMaskImageView;
import com.wellatra.shopbusiness.R;

public class CommentsSearchAdapter$CommondityViewHolder_ViewBinding<T extends CommentsSearchAdapter.CommondityViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentsSearchAdapter$CommondityViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The logo must be an HMaskImageView; a missing id or a different view type makes the lookup
    // throw, naming the field.
    target.maskImageView = Utils.findRequiredViewAsType(source, R.id.hmimageview_commodity_logo, "field 'maskImageView'", HMaskImageView.class);
    target.commondityNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_commodity_name, "field 'commondityNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.maskImageView = null;
    target.commondityNameTextView = null;

    this.target = null;
  }
}

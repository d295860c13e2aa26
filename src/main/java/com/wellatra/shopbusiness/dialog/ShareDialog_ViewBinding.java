/*
 * Wires ShareDialog to its layout: the constructor fills mShareGridView and routes debounced
 * clicks on rl_content to btnClick. unbind undoes both and clears the target, so it can succeed
 * only once per binding.
 */
package com.wellatra.shopbusiness.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  protected T target;

  private View contentView;

  @UiThread
  public ShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.mShareGridView = Utils.findRequiredViewAsType(source, R.id.gridview_share, "field 'mShareGridView'", GridView.class);
    contentView = Utils.findRequiredView(source, R.id.rl_content, "method 'btnClick'");
    contentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, so a second call throws instead of touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShareGridView = null;

    contentView.setOnClickListener(null);
    contentView = null;

    this.target = null;
  }
}

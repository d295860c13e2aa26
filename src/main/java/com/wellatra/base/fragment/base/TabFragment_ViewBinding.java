/*
 * Binds the two views TabFragment needs, a ScrollViewTab and a CustomViewPager, from the given
 * source view onto the target's fields, and clears them again in unbind.
 */
package com.wellatra.base.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.R;
import com.wellatra.base.widget.CustomViewPager;
import com.wellatra.base.widget.ScrollViewTab;

public class TabFragment_ViewBinding<T extends TabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or has another
    // view type, so a layout without either id fails at bind time.
    target.scrollViewTab = Utils.findRequiredViewAsType(source, R.id.scroll_view_tab, "field 'scrollViewTab'", ScrollViewTab.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_shop_order, "field 'viewPager'", CustomViewPager.class);
  }

  /**
   * After unbind both fields are null, so any later use of them throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollViewTab = null;
    target.viewPager = null;

    this.target = null;
  }
}

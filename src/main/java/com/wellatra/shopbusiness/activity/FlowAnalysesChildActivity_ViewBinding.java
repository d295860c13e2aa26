/*
 * Fills the tab strip and view pager fields of a FlowAnalysesChildActivity by looking up each ID
 * in the source view and casting it to the field's type. A missing view or a view of the wrong
 * class fails during the lookup. unbind clears both fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.PagerSlidingTabStrip;
import com.wellatra.shopbusiness.R;

public class FlowAnalysesChildActivity_ViewBinding<T extends FlowAnalysesChildActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FlowAnalysesChildActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pagerSlidingTabStrip = null;
    target.viewPager = null;

    this.target = null;
  }
}

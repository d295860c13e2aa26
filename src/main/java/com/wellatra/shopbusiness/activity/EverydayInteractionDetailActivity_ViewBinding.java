/*
 * Connects an EverydayInteractionDetailActivity to its layout by finding the required pull list
 * under source and storing it in the activity's field. unbind clears that field and the target,
 * and it throws if the bindings were already cleared.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.shopbusiness.R;

public class EverydayInteractionDetailActivity_ViewBinding<T extends EverydayInteractionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EverydayInteractionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a PullListView.
    target.lv_everyDayInteractionDetail = Utils.findRequiredViewAsType(source, R.id.lv_everyDayInteractionDetail, "field 'lv_everyDayInteractionDetail'", PullListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_everyDayInteractionDetail = null;

    this.target = null;
  }
}

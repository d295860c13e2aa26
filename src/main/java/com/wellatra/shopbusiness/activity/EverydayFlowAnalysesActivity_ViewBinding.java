/*
 * Connects an EverydayFlowAnalysesActivity to its layout by finding the two sort headers and the
 * pull list under source and storing them in the activity's fields. unbind clears those fields and
 * the target, and it throws if called a second time.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.pull.listView.PullListView;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.FlowAnalysesTabView;

public class EverydayFlowAnalysesActivity_ViewBinding<T extends EverydayFlowAnalysesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EverydayFlowAnalysesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.falt_uvSort = Utils.findRequiredViewAsType(source, R.id.falt_uvSort, "field 'falt_uvSort'", FlowAnalysesTabView.class);
    target.falt_pvSort = Utils.findRequiredViewAsType(source, R.id.falt_pvSort, "field 'falt_pvSort'", FlowAnalysesTabView.class);
    target.pullListView = Utils.findRequiredViewAsType(source, R.id.pullListView, "field 'pullListView'", PullListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call fails instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.falt_uvSort = null;
    target.falt_pvSort = null;
    target.pullListView = null;

    this.target = null;
  }
}

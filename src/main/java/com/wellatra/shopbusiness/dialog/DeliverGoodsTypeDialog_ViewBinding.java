/*
 * Wires a DeliverGoodsTypeDialog's layout to its onItemClick. The constructor finds four views by
 * id under the given root and gives each a debounced listener that passes on the clicked view, so
 * onItemClick tells them apart by id. No dialog fields are assigned. unbind detaches the four
 * listeners and may run only once.
 */
package com.wellatra.shopbusiness.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

/**
 * Forwards clicks on the background (R.id.ll_black_bg), the two delivery modes and cancel to onItemClick.
 */
public class DeliverGoodsTypeDialog_ViewBinding<T extends DeliverGoodsTypeDialog> implements Unbinder {
  protected T target;

  /**
   * The four View fields exist only so unbind can reach the views again and remove their
   * listeners.
   */
  private View view2131689696;
  private View viewTextviewLogisticsInfo;
  private View viewTextviewNoLogistics;
  private View viewTvCancel;

  /**
   * Every id must be present under source; otherwise findRequiredView throws and the remaining
   * views stay unwired.
   */
  @UiThread
  public DeliverGoodsTypeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_black_bg, "method 'onItemClick'");
    view2131689696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_logistics_info, "method 'onItemClick'");
    viewTextviewLogisticsInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_no_logistics, "method 'onItemClick'");
    viewTextviewNoLogistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onItemClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after a first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nothing on the dialog is cleared because no dialog field was bound; only the listeners,
    // which hold target, are removed.
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    viewTextviewLogisticsInfo.setOnClickListener(null);
    viewTextviewLogisticsInfo = null;
    viewTextviewNoLogistics.setOnClickListener(null);
    viewTextviewNoLogistics = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}

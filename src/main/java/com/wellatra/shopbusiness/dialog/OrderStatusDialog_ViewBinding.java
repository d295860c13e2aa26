/*
 * The constructor looks up five ids under the given root and attaches to each a debounced listener
 * that holds the dialog; no dialog field is assigned. onItemClick receives the clicked view and so
 * can branch on its id. unbind removes those listeners, drops the stored views and can succeed
 * only once per binding.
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
 * Forwards clicks on the background (R.id.ll_black_bg) and the three status rows and cancel to onItemClick.
 */
public class OrderStatusDialog_ViewBinding<T extends OrderStatusDialog> implements Unbinder {
  protected T target;

  /**
   * Like the other four View fields, held only so unbind can reach the view again.
   */
  private View view2131689696;
  private View viewTextviewBeingOrder;
  private View viewTextviewCloseOrder;
  private View viewTextviewCompleteOrder;
  private View viewTvCancel;

  /**
   * source must contain all five ids; the first missing one throws, and the views after it get no
   * listener.
   */
  @UiThread
  public OrderStatusDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The debouncing listener drops a tap that arrives before the main thread re-enables clicks,
    // so a double tap on a row reaches onItemClick once.
    view = Utils.findRequiredView(source, R.id.ll_black_bg, "method 'onItemClick'");
    view2131689696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_being_order, "method 'onItemClick'");
    viewTextviewBeingOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_close_order, "method 'onItemClick'");
    viewTextviewCloseOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_complete_order, "method 'onItemClick'");
    viewTextviewCompleteOrder = view;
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

  /**
   * Detaches all five listeners; a second call throws IllegalStateException because target is
   * nulled at the end of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Removing the listeners ends their hold on the dialog, so views that outlive it no longer
    // keep it reachable.
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    viewTextviewBeingOrder.setOnClickListener(null);
    viewTextviewBeingOrder = null;
    viewTextviewCloseOrder.setOnClickListener(null);
    viewTextviewCloseOrder = null;
    viewTextviewCompleteOrder.setOnClickListener(null);
    viewTextviewCompleteOrder = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}

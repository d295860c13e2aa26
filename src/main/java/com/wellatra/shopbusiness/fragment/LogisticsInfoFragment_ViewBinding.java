/*
 * Connects a LogisticsInfoFragment to its layout. The constructor first binds the unpacking
 * container, then six TextViews, storing each one in the fragment and sending its clicks to
 * btnClick, which receives the clicked view. unbind nulls the fragment's seven fields, removes the
 * six listeners and marks the binding cleared; a second unbind then throws.
 */
package com.wellatra.shopbusiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;

/**
 * Binds the seven button views of LogisticsInfoFragment and forwards the six button clicks to btnClick.
 */
public class LogisticsInfoFragment_ViewBinding<T extends LogisticsInfoFragment> implements Unbinder {
  /**
   * Non-null from the constructor until unbind, and the null check in unbind relies on that.
   */
  protected T target;

  /**
   * Each of these six fields holds a view that got a listener, so unbind can remove it; the
   * container gets no listener and is not kept.
   */
  private View viewTextviewDelivery;
  private View viewTextviewUnpackingDelivery;
  private View viewTextviewChangePrice;
  private View viewTextviewCloseOrder;
  private View viewTextviewRefuseLogistics;
  private View viewTextviewAgreeLogistics;

  /**
   * Runs on the main thread. source must contain all seven ids with the expected classes, because
   * findRequiredView and castView throw otherwise, and fields assigned before such a failure
   * remain set.
   */
  @UiThread
  public LogisticsInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Bound first, looked up and cast in one call, and given no listener.
    target.unPackingDeliveryUi = Utils.findRequiredViewAsType(source, R.id.ll_unpacking_delivery_ui, "field 'unPackingDeliveryUi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnClick'");
    target.deliveryTextView = Utils.castView(view, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
    viewTextviewDelivery = view;
    // The debouncing listener drops a tap that arrives before the main thread re-enables clicks,
    // so a double tap reaches btnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView' and method 'btnClick'");
    target.unPackingdeliveryTextView = Utils.castView(view, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
    viewTextviewUnpackingDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnClick'");
    target.changePriceTextView = Utils.castView(view, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
    viewTextviewChangePrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnClick'");
    target.closeOrderTextView = Utils.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
    viewTextviewCloseOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView' and method 'btnClick'");
    target.refuseLogisticsTextView = Utils.castView(view, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView'", TextView.class);
    viewTextviewRefuseLogistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView' and method 'btnClick'");
    target.agreeLogisticsTextView = Utils.castView(view, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView'", TextView.class);
    viewTextviewAgreeLogistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  /**
   * Fragment fields are cleared first, so the fragment stops pointing at the views; then the
   * listeners are removed, so the views stop pointing at the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call instead of repeating the work, because target was nulled at the end
    // of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.changePriceTextView = null;
    target.deliveryTextView = null;
    target.unPackingdeliveryTextView = null;
    target.closeOrderTextView = null;
    target.refuseLogisticsTextView = null;
    target.agreeLogisticsTextView = null;
    target.unPackingDeliveryUi = null;

    viewTextviewDelivery.setOnClickListener(null);
    viewTextviewDelivery = null;
    viewTextviewUnpackingDelivery.setOnClickListener(null);
    viewTextviewUnpackingDelivery = null;
    viewTextviewChangePrice.setOnClickListener(null);
    viewTextviewChangePrice = null;
    viewTextviewCloseOrder.setOnClickListener(null);
    viewTextviewCloseOrder = null;
    viewTextviewRefuseLogistics.setOnClickListener(null);
    viewTextviewRefuseLogistics = null;
    viewTextviewAgreeLogistics.setOnClickListener(null);
    viewTextviewAgreeLogistics = null;

    this.target = null;
  }
}

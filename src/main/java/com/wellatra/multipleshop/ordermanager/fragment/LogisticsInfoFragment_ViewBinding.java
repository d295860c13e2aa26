/*
 * Connects a LogisticsInfoFragment to its inflated layout: the constructor looks up six TextViews
 * and one LinearLayout under the given root and stores them in the fragment's fields. It routes
 * every TextView click to the fragment's btnClick, which tells the buttons apart by the clicked
 * view's id. unbind reverses all of this and may run only once per binding, so the fragment's view
 * fields are valid only between the two calls.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

/**
 * Binds the logistics tab's action buttons and the unpacking container. Written by hand in the style of the committed
 * bindings; the ids are the ones btnClick dispatches on.
 */
public class LogisticsInfoFragment_ViewBinding<T extends LogisticsInfoFragment> implements Unbinder {
	/**
	 * Set in the constructor and nulled at the end of unbind; that null is what makes a second
	 * unbind throw.
	 */
	protected T target;

	/**
	 * Each of the six private View fields keeps a clicked view so unbind can still detach its
	 * listener after the fragment's own field has been cleared.
	 */
	private View changePriceTextViewView;

	private View deliveryTextViewView;

	private View refuseLogisticsTextViewView;

	private View agreeLogisticsTextViewView;

	private View closeOrderTextViewView;

	private View unPackingdeliveryTextViewView;

	/**
	 * Must run on the main thread, with source being a root that contains every id below. A
	 * missing id or a view of the wrong class stops binding with an exception, and the fragment
	 * fields assigned before the failure stay set.
	 */
	@UiThread
	public LogisticsInfoFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails rather than returning null; the description string is used only
		// in that failure message.
		view = Utils.findRequiredView(source, R.id.textview_change_price, "field 'changePriceTextView' and method 'btnClick'");
		target.changePriceTextView = Utils.castView(view, R.id.textview_change_price, "field 'changePriceTextView'", TextView.class);
		changePriceTextViewView = view;
		// The listener is debounced, so a tap arriving before the main thread re-enables clicks is
		// dropped. p0 is the clicked view itself, so btnClick receives the view whose id is
		// textview_change_price.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_delivery, "field 'deliveryTextView' and method 'btnClick'");
		target.deliveryTextView = Utils.castView(view, R.id.textview_delivery, "field 'deliveryTextView'", TextView.class);
		deliveryTextViewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView' and method 'btnClick'");
		target.refuseLogisticsTextView = Utils.castView(view, R.id.textview_refuse_logistics, "field 'refuseLogisticsTextView'", TextView.class);
		refuseLogisticsTextViewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView' and method 'btnClick'");
		target.agreeLogisticsTextView = Utils.castView(view, R.id.textview_agree_logistics, "field 'agreeLogisticsTextView'", TextView.class);
		agreeLogisticsTextViewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_close_order, "field 'closeOrderTextView' and method 'btnClick'");
		target.closeOrderTextView = Utils.castView(view, R.id.textview_close_order, "field 'closeOrderTextView'", TextView.class);
		closeOrderTextViewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView' and method 'btnClick'");
		target.unPackingdeliveryTextView = Utils.castView(view, R.id.textview_unpacking_delivery, "field 'unPackingdeliveryTextView'", TextView.class);
		unPackingdeliveryTextViewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnClick(p0);
			}
		});
		// The container is looked up and cast in one call and gets no listener, so no private View
		// field is kept for it.
		target.unPackingDeliveryUi = Utils.findRequiredViewAsType(source, R.id.ll_unpacking_delivery_ui, "field 'unPackingDeliveryUi'", LinearLayout.class);
	}

	/**
	 * Clears the seven fragment fields, then removes each listener and drops the stored views;
	 * calling it again throws because target is null by then.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.changePriceTextView = null;
		target.deliveryTextView = null;
		target.refuseLogisticsTextView = null;
		target.agreeLogisticsTextView = null;
		target.closeOrderTextView = null;
		target.unPackingdeliveryTextView = null;
		target.unPackingDeliveryUi = null;

		// Removing the listeners ends the anonymous classes' hold on target, so a view that
		// outlives the fragment no longer leads back to it.
		changePriceTextViewView.setOnClickListener(null);
		changePriceTextViewView = null;
		deliveryTextViewView.setOnClickListener(null);
		deliveryTextViewView = null;
		refuseLogisticsTextViewView.setOnClickListener(null);
		refuseLogisticsTextViewView = null;
		agreeLogisticsTextViewView.setOnClickListener(null);
		agreeLogisticsTextViewView = null;
		closeOrderTextViewView.setOnClickListener(null);
		closeOrderTextViewView = null;
		unPackingdeliveryTextViewView.setOnClickListener(null);
		unPackingdeliveryTextViewView = null;

		this.target = null;
	}
}

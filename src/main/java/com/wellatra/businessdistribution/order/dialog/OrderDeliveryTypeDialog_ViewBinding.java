/*
 * Finds four required views in the dialog's layout and sends a click on any of them to
 * target.onItemClick with the clicked view, so the dialog tells the rows apart by id. References
 * to the views are kept only so unbind can remove the listeners and let go of the views and the
 * dialog.
 */
package com.wellatra.businessdistribution.order.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.businessdistribution.R;

/**
 * Routes the four delivery type rows to onItemClick. Written by hand in the style of the committed bindings.
 */
public class OrderDeliveryTypeDialog_ViewBinding<T extends OrderDeliveryTypeDialog> implements Unbinder {
	protected T target;

	private View logisticsInfoView;

	private View noLogisticsView;

	private View pickupInfoView;

	private View cancelView;

	@UiThread
	public OrderDeliveryTypeDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws, with the quoted description in its message, when the id is
		// absent from source.
		view = Utils.findRequiredView(source, R.id.textview_logistics_info, "method 'onItemClick'");
		logisticsInfoView = view;
		// DebouncingOnClickListener drops clicks that come in too quickly after an accepted one,
		// so fast repeat taps reach onItemClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_no_logistics, "method 'onItemClick'");
		noLogisticsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_pickup_info, "method 'onItemClick'");
		pickupInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.textview_cancel, "method 'onItemClick'");
		cancelView = view;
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
		// A second unbind finds target null and throws, since the bindings have already been
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		logisticsInfoView.setOnClickListener(null);
		logisticsInfoView = null;
		noLogisticsView.setOnClickListener(null);
		noLogisticsView = null;
		pickupInfoView.setOnClickListener(null);
		pickupInfoView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;

		this.target = null;
	}
}

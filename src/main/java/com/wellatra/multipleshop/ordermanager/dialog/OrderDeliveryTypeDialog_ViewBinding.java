/*
 * Binds the three delivery type rows and the rl_content background of OrderDeliveryTypeDialog to
 * its onItemClick, which receives the tapped view. The constructor looks up each view and keeps it
 * in a field, so that unbind can later detach the listeners and drop the references and the
 * target.
 */
package com.wellatra.multipleshop.ordermanager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.multipleshop.R;

/**
 * Routes the delivery type rows and the dimmed background to onItemClick. Written by hand in the style of the
 * committed bindings.
 */
public class OrderDeliveryTypeDialog_ViewBinding<T extends OrderDeliveryTypeDialog> implements Unbinder {
	protected T target;

	private View logisticsInfoView;

	private View noLogisticsView;

	private View beingOrderView;

	private View contentView;

	@UiThread
	public OrderDeliveryTypeDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing from source, naming the method in the
		// message.
		view = Utils.findRequiredView(source, R.id.textview_logistics_info, "method 'onItemClick'");
		logisticsInfoView = view;
		// DebouncingOnClickListener ignores further clicks until the current one has been handled,
		// so a quick double tap calls onItemClick once.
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
		view = Utils.findRequiredView(source, R.id.textview_being_order, "method 'onItemClick'");
		beingOrderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onItemClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_content, "method 'onItemClick'");
		contentView = view;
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
		// A second unbind throws because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		// Removing the listeners stops the views from referring to the dialog through target.
		logisticsInfoView.setOnClickListener(null);
		logisticsInfoView = null;
		noLogisticsView.setOnClickListener(null);
		noLogisticsView = null;
		beingOrderView.setOnClickListener(null);
		beingOrderView = null;
		contentView.setOnClickListener(null);
		contentView = null;

		this.target = null;
	}
}

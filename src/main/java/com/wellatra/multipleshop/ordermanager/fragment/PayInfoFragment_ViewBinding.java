/*
 * Connects PayInfoFragment's view fields to the views of an inflated layout and routes their
 * clicks to the fragment. The constructor looks up each required view in source by id, casts it
 * and stores it in the target's field. The eight clickable views are also kept here and given a
 * debouncing listener that calls btnOnClick. unbind reverses this, nulling the fragment's fields
 * and detaching the listeners, and may run only once per binding.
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

import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;

public class PayInfoFragment_ViewBinding<T extends PayInfoFragment> implements Unbinder {
	protected T target;

	/**
	 * References to the clickable views, kept only so unbind can remove their listeners after the
	 * fragment's own fields are nulled.
	 */
	private View payPersonCountView;

	private View changePriceView;

	private View deliveryView;

	private View refuseLogisticsView;

	private View agreeLogisticsView;

	private View closeOrderView;

	private View rebateInfoView;

	private View accountDetailView;

	@UiThread
	public PayInfoFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.mPayDateCellLayout = Utils
				.findRequiredViewAsType(source,
						R.id.celllayout_pay_date,
						"field 'mPayDateCellLayout'", CellLayout.class);
		target.mPayOrderNoCellLayout = Utils.findRequiredViewAsType(source,
				R.id.celllayout_pay_orderno,
				"field 'mPayOrderNoCellLayout'", CellLayout.class);
		target.mShopOrderNoCellLayout = Utils.findRequiredViewAsType(source,
				R.id.celllayout_pay_shop_orderno,
				"field 'mShopOrderNoCellLayout'", CellLayout.class);
		target.mPayModeCellLayout = Utils.findRequiredViewAsType(source,
				R.id.celllayout_pay_mode,
				"field 'mPayModeCellLayout'", CellLayout.class);
		target.mPayMoneyCellLayout = Utils.findRequiredViewAsType(source,
				R.id.celllayout_pay_shop_money, "field 'mPayMoneyCellLayout'",
				CellLayout.class);
		target.mShouldPayCellLayout = Utils.findRequiredViewAsType(source,
				R.id.celllayout_should_pay_money,
				"field 'mShouldPayCellLayout'", CellLayout.class);
		target.mAlreadyReceivablesCellLayout = Utils.findRequiredViewAsType(
				source, R.id.celllayout_already_receivables,
				"field 'mAlreadyReceivablesCellLayout'", CellLayout.class);
		// For views that are both fields and click targets, the lookup and the cast are split so
		// the raw view can be stored for unbinding and given its listener.
		View view = Utils
				.findRequiredView(
						source,
						R.id.celllayout_pay_person_count,
						"field 'mHavePayPersonCountCellLayout' and method 'btnOnClick'");
		target.mHavePayPersonCountCellLayout = Utils
				.castView(
						view,
						R.id.celllayout_pay_person_count,
						"field 'mHavePayPersonCountCellLayout'",
						CellLayout.class);
		payPersonCountView = view;
		// ButterKnife's debouncing listener drops further clicks on any bound view until the main
		// thread runs the re-enable step it posts after a click. A fast double tap therefore calls
		// btnOnClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.textview_change_price,
				"field 'changePriceTextView' and method 'btnOnClick'");
		target.changePriceTextView = Utils.castView(view,
				R.id.textview_change_price, "field 'changePriceTextView'",
				TextView.class);
		changePriceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.textview_delivery,
				"field 'deliveryTextView' and method 'btnOnClick'");
		target.deliveryTextView = Utils.castView(view,
				R.id.textview_delivery, "field 'deliveryTextView'",
				TextView.class);
		deliveryView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.textview_refuse_logistics,
				"field 'refuseLogisticsTextView' and method 'btnOnClick'");
		target.refuseLogisticsTextView = Utils.castView(view,
				R.id.textview_refuse_logistics,
				"field 'refuseLogisticsTextView'", TextView.class);
		refuseLogisticsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.textview_agree_logistics,
				"field 'agreeLogisticsTextView' and method 'btnOnClick'");
		target.agreeLogisticsTextView = Utils.castView(view,
				R.id.textview_agree_logistics,
				"field 'agreeLogisticsTextView'", TextView.class);
		agreeLogisticsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		// Bound as a plain field with no click listener.
		target.unPackingdeliveryTextView = Utils.findRequiredViewAsType(source,
				R.id.textview_unpacking_delivery,
				"field 'unPackingdeliveryTextView'", TextView.class);
		
		view = Utils.findRequiredView(source, R.id.textview_close_order,
				"field 'closeOrderTextView' and method 'btnOnClick'");
		target.closeOrderTextView = Utils.castView(view,
				R.id.textview_close_order, "field 'closeOrderTextView'",
				TextView.class);
		closeOrderView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		target.normalOrderLl = Utils.findRequiredViewAsType(source,
				R.id.ll_normal_order_info,
				"field 'normalOrderLl'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.celllayout_rebate_info,
				"field 'rebateCellLayout' and method 'btnOnClick'");
		target.rebateCellLayout = Utils.castView(view,
				R.id.celllayout_rebate_info, "field 'rebateCellLayout'",
				CellLayout.class);
		rebateInfoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.celllayout_account_detail,
				"field 'accountDetailCellLayout' and method 'btnOnClick'");
		target.accountDetailCellLayout = Utils.castView(view,
				R.id.celllayout_account_detail,
				"field 'accountDetailCellLayout'", CellLayout.class);
		accountDetailView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.btnOnClick(p0);
			}
		});

		// The separator is bound as a plain View, since only its visibility is changed.
		target.separateLine = Utils.findRequiredView(source, R.id.view_separate_line,
				"field 'separateLine'");
	}

	@Override
	@CallSuper
	public void unbind() {
		// Checks target first, so a second unbind fails fast with IllegalStateException instead of
		// dereferencing cleared references.
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Clearing the fragment's fields drops its references into the view tree, so destroyed
		// views are not kept reachable through the fragment.
		target.mPayDateCellLayout = null;
		target.mPayOrderNoCellLayout = null;
		target.mShopOrderNoCellLayout = null;
		target.mPayModeCellLayout = null;
		target.mPayMoneyCellLayout = null;
		target.mShouldPayCellLayout = null;
		target.mAlreadyReceivablesCellLayout = null;
		target.mHavePayPersonCountCellLayout = null;
		target.changePriceTextView = null;
		target.deliveryTextView = null;
		target.refuseLogisticsTextView = null;
		target.agreeLogisticsTextView = null;
		target.unPackingdeliveryTextView = null;
		target.closeOrderTextView = null;
		target.normalOrderLl = null;
		target.rebateCellLayout = null;
		target.accountDetailCellLayout = null;
		target.separateLine = null;

		// Listeners are removed too, because each one holds the target and would otherwise keep
		// the fragment reachable from the views.
		payPersonCountView.setOnClickListener(null);
		payPersonCountView = null;
		changePriceView.setOnClickListener(null);
		changePriceView = null;
		deliveryView.setOnClickListener(null);
		deliveryView = null;
		refuseLogisticsView.setOnClickListener(null);
		refuseLogisticsView = null;
		agreeLogisticsView.setOnClickListener(null);
		agreeLogisticsView = null;
		closeOrderView.setOnClickListener(null);
		closeOrderView = null;
		rebateInfoView.setOnClickListener(null);
		rebateInfoView = null;
		accountDetailView.setOnClickListener(null);
		accountDetailView = null;

		// Clearing target last marks the binding as used up, which the check at the top of unbind
		// relies on.
		this.target = null;
	}
}

/*
 * Binds the commodity fragment's views through ButterKnife's Utils lookups. The constructor
 * assigns six view fields on the target and attaches debounced click listeners to the select-all
 * checkbox and the two shelf text views, keeping those three views in its own fields. unbind
 * should run once: it clears the target's fields and those listeners, and a second call throws.
 */
package com.wellatra.shopbusiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.SlideListView;

public class ShopCommodityFragment_ViewBinding<T extends ShopCommodityFragment> implements Unbinder {
	protected T target;
	/**
	 * Kept only so that unbind can detach the click listener. The target's own field for the same
	 * view is nulled separately.
	 */
	private View checkBoxAllView;
	private View offShelfView;
	private View onShelfView;

	@UiThread
	public ShopCommodityFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.mShopCommodityListView = Utils.findRequiredViewAsType(source, R.id.listview_shop_commodity, "field 'mShopCommodityListView'", SlideListView.class);

		// findRequiredView fails with this description string if the id is not in source. The
		// found view is then used both as the field and as the listener host.
		view = Utils.findRequiredView(source, R.id.checkbox_all_commondity, "field 'mCommondityCheckBox' and method 'checkBoxClick'");

		target.mCommondityCheckBox = Utils.castView(view, R.id.checkbox_all_commondity, "field 'mCommondityCheckBox'", CheckBox.class);
		checkBoxAllView = view;

		// DebouncingOnClickListener drops rapid repeat taps. castParam checks that the clicked
		// view is a CheckBox before it is handed to checkBoxClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.checkBoxClick(Utils.castParam(v, "doClick", 0, "checkBoxClick", 0, CheckBox.class));
			}
		});

		target.mPullDownRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullrefresh, "field 'mPullDownRefreshLayout'", PullDownRefreshLayout.class);

		view = Utils.findRequiredView(source, R.id.textview_off_shelf, "field 'mOffSelfTextView' and method 'onOffShelfClick'");

		target.mOffSelfTextView = Utils.castView(view, R.id.textview_off_shelf, "field 'mOffSelfTextView'", TextView.class);
		offShelfView = view;

		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onOffShelfClick(Utils.castParam(v, "doClick", 0, "onOffShelfClick", 0, TextView.class));
			}
		});

		// Both shelf text views call the same onOffShelfClick handler, so the target has to tell
		// them apart by the view it receives.
		view = Utils.findRequiredView(source, R.id.textview_on_shelf, "field 'mOnSelfTextView' and method 'onOffShelfClick'");

		target.mOnSelfTextView = Utils.castView(view, R.id.textview_on_shelf, "field 'mOnSelfTextView'", TextView.class);
		onShelfView = view;

		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onOffShelfClick(Utils.castParam(v, "doClick", 0, "onOffShelfClick", 0, TextView.class));
			}
		});

		target.mCommondityCountTextView = Utils.findRequiredViewAsType(source, R.id.textview_commondity_count, "field 'mCommondityCountTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind has already run, so a repeat call is rejected rather than
		// ignored.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.mShopCommodityListView = null;
			target.mCommondityCheckBox = null;
			target.mPullDownRefreshLayout = null;
			target.mOffSelfTextView = null;
			target.mOnSelfTextView = null;
			target.mCommondityCountTextView = null;
			// Listeners are removed before the references are dropped, because each listener
			// captures the target and would keep it reachable from its view.
			checkBoxAllView.setOnClickListener(null);
			checkBoxAllView = null;
			offShelfView.setOnClickListener(null);
			offShelfView = null;
			onShelfView.setOnClickListener(null);
			onShelfView = null;
			this.target = null;
		}
	}
}

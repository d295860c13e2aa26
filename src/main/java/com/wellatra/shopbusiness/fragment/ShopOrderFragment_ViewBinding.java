/*
 * Binds ShopOrderFragment's expandable list and pull-refresh layout with ButterKnife required-view
 * lookups, which fail if either id is missing from source. unbind clears both fields and the
 * target reference, and it throws if it is called again after that.
 */
package com.wellatra.shopbusiness.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.shopbusiness.R;

public class ShopOrderFragment_ViewBinding<T extends ShopOrderFragment> implements Unbinder {
	protected T target;

	@UiThread
	public ShopOrderFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.mShopOrderExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview_shoporder, "field 'mShopOrderExpandableListView'", ExpandableListView.class);
		target.mPullDownRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullrefresh, "field 'mPullDownRefreshLayout'", PullDownRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means the bindings were already cleared, so a second unbind is treated as
		// an error.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.mShopOrderExpandableListView = null;
			target.mPullDownRefreshLayout = null;
			this.target = null;
		}
	}
}

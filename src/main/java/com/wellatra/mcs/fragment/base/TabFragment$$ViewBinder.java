/*
 * Binds TabFragment's scrollViewTab and viewPager fields by looking up each required view by id in
 * the source and casting it to the field's type, with a field description passed for error
 * messages; unbind sets both fields back to null.
 */
package com.wellatra.mcs.fragment.base;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CustomViewPager;
import com.wellatra.mcs.widget.ScrollViewTab;

public class TabFragment$$ViewBinder<T extends TabFragment> implements ButterKnife.ViewBinder<T>
{
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.scroll_view_tab, "field 'scrollViewTab'");
		target.scrollViewTab = finder.castView(view, R.id.scroll_view_tab, "field 'scrollViewTab'");
		view = finder.findRequiredView(source, R.id.viewpager_shop_order, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.viewpager_shop_order, "field 'viewPager'");
	}

	@Override public void unbind(T target) {
		target.scrollViewTab = null;
		target.viewPager = null;
	}
}

/*
 * Connects ShopOrderFragment's two view fields to its layout: bind looks up the expandable order
 * list and the pull-to-refresh container by id, fails if either is missing, and casts each into
 * the target.
 */
package com.wellatra.mcs.fragment.shop;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.pull.currency.PullDownRefreshLayout;

public class ShopOrderFragment$$ViewBinder<T extends ShopOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandablelistview_shoporder, "field 'mShopOrderExpandableListView'");
    target.mShopOrderExpandableListView = finder.castView(view, R.id.expandablelistview_shoporder, "field 'mShopOrderExpandableListView'");
    view = finder.findRequiredView(source, R.id.pullrefresh, "field 'mPullDownRefreshLayout'");
    target.mPullDownRefreshLayout = finder.castView(view, R.id.pullrefresh, "field 'mPullDownRefreshLayout'");
  }

  /**
   * Clearing both references lets the fragment drop its views once it is unbound.
   */
  @Override
  public void unbind(T target) {
    target.mShopOrderExpandableListView = null;
    target.mPullDownRefreshLayout = null;
  }
}

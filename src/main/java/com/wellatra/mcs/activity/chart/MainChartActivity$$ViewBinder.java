/*
 * Binds MainChartActivity's four ChartItemView fields by view id, in the order revenue, order,
 * flow, account. bind looks up each view, failing if it is missing, and casts it to the field
 * type. unbind sets all four fields back to null.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class MainChartActivity$$ViewBinder<T extends com.wellatra.mcs.activity.chart.MainChartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Needs the activity_main_chart layout to be set on the source before it runs, because each id
   * must be found there.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_revenue, "field 'civ_revenue'");
    target.civ_revenue = finder.castView(view, R.id.civ_revenue, "field 'civ_revenue'");
    view = finder.findRequiredView(source, R.id.civ_order, "field 'civ_order'");
    target.civ_order = finder.castView(view, R.id.civ_order, "field 'civ_order'");
    view = finder.findRequiredView(source, R.id.civ_flow, "field 'civ_flow'");
    target.civ_flow = finder.castView(view, R.id.civ_flow, "field 'civ_flow'");
    view = finder.findRequiredView(source, R.id.civ_account, "field 'civ_account'");
    target.civ_account = finder.castView(view, R.id.civ_account, "field 'civ_account'");
  }

  /**
   * Releases the four view references that bind set.
   */
  @Override public void unbind(T target) {
    target.civ_revenue = null;
    target.civ_order = null;
    target.civ_flow = null;
    target.civ_account = null;
  }
}

/*
 * Connects the eleven views that FlowChartActivity uses to its fields by view id, and clears those
 * fields again. The bind method looks up each view in the given source and then casts it to the
 * field's type. The unbind method sets the same eleven fields back to null.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

/**
 * The type bound T is FlowChartActivity or a subclass, so the binder can write directly into that
 * activity's package-visible view fields.
 */
public class FlowChartActivity$$ViewBinder<T extends com.wellatra.mcs.activity.chart.FlowChartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView finds the view by its id and castView converts it to the
   * field's type. The quoted field name labels the view in the error ButterKnife raises if a
   * required view is missing. This must run after the layout holding these ids has been set.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    target.tv_queryWeek = finder.castView(view, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    view = finder.findRequiredView(source, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    target.tv_queryMonth = finder.castView(view, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    view = finder.findRequiredView(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    target.tv_querySelectDate = finder.castView(view, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    view = finder.findRequiredView(source, R.id.tv_chartUV, "field 'tv_chartUV'");
    target.tv_chartUV = finder.castView(view, R.id.tv_chartUV, "field 'tv_chartUV'");
    view = finder.findRequiredView(source, R.id.tv_chartPV, "field 'tv_chartPV'");
    target.tv_chartPV = finder.castView(view, R.id.tv_chartPV, "field 'tv_chartPV'");
    view = finder.findRequiredView(source, R.id.tv_chartDate, "field 'tv_chartDate'");
    target.tv_chartDate = finder.castView(view, R.id.tv_chartDate, "field 'tv_chartDate'");
    view = finder.findRequiredView(source, R.id.cv_flow, "field 'cv_flow'");
    target.cv_flow = finder.castView(view, R.id.cv_flow, "field 'cv_flow'");
    view = finder.findRequiredView(source, R.id.tv_shopUV, "field 'tv_shopUV'");
    target.tv_shopUV = finder.castView(view, R.id.tv_shopUV, "field 'tv_shopUV'");
    view = finder.findRequiredView(source, R.id.tv_shopPV, "field 'tv_shopPV'");
    target.tv_shopPV = finder.castView(view, R.id.tv_shopPV, "field 'tv_shopPV'");
    view = finder.findRequiredView(source, R.id.iv_uvToggle, "field 'iv_uvToggle'");
    target.iv_uvToggle = finder.castView(view, R.id.iv_uvToggle, "field 'iv_uvToggle'");
    view = finder.findRequiredView(source, R.id.iv_pvToggle, "field 'iv_pvToggle'");
    target.iv_pvToggle = finder.castView(view, R.id.iv_pvToggle, "field 'iv_pvToggle'");
  }

  /**
   * Clears the same fields that bind fills, so the target keeps no references to views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_queryWeek = null;
    target.tv_queryMonth = null;
    target.tv_querySelectDate = null;
    target.tv_chartUV = null;
    target.tv_chartPV = null;
    target.tv_chartDate = null;
    target.cv_flow = null;
    target.tv_shopUV = null;
    target.tv_shopPV = null;
    target.iv_uvToggle = null;
    target.iv_pvToggle = null;
  }
}

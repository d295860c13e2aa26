/*
 * Copies ten views out of a layout source into the matching package-visible fields of a
 * RevenueChartActivity, and clears them again. bind is called after the activity has set its
 * content view. unbind drops every reference that bind set, so the views can be released along
 * with the activity.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.ChartView;

/**
 * T is bounded to RevenueChartActivity so that each field assignment below type-checks against
 * that activity's declared fields.
 */
public class RevenueChartActivity$$ViewBinder<T extends RevenueChartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so an absent id fails at once with the quoted field name
   * in the message. castView then converts the view to the field's declared type, which is
   * TextView or ChartView.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    target.tv_queryWeek = finder.castView(view, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    view = finder.findRequiredView(source, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    target.tv_queryMonth = finder.castView(view, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    view = finder.findRequiredView(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    target.tv_querySelectDate = finder.castView(view, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    view = finder.findRequiredView(source, R.id.tv_chartDate, "field 'tv_chartDate'");
    target.tv_chartDate = finder.castView(view, R.id.tv_chartDate, "field 'tv_chartDate'");
    view = finder.findRequiredView(source, R.id.tv_chartRevenue, "field 'tv_chartRevenue'");
    target.tv_chartRevenue = finder.castView(view, R.id.tv_chartRevenue, "field 'tv_chartRevenue'");
    view = finder.findRequiredView(source, R.id.tv_incomeCountTag, "field 'tv_incomeCountTag'");
    target.tv_incomeCountTag = finder.castView(view, R.id.tv_incomeCountTag, "field 'tv_incomeCountTag'");
    view = finder.findRequiredView(source, R.id.tv_incomeCount, "field 'tv_incomeCount'");
    target.tv_incomeCount = finder.castView(view, R.id.tv_incomeCount, "field 'tv_incomeCount'");
    view = finder.findRequiredView(source, R.id.tv_guestUnitPrice, "field 'tv_guestUnitPrice'");
    target.tv_guestUnitPrice = finder.castView(view, R.id.tv_guestUnitPrice, "field 'tv_guestUnitPrice'");
    view = finder.findRequiredView(source, R.id.tv_dayIncome, "field 'tv_dayIncome'");
    target.tv_dayIncome = finder.castView(view, R.id.tv_dayIncome, "field 'tv_dayIncome'");
    view = finder.findRequiredView(source, R.id.cv_revenue, "field 'cv_revenue'");
    target.cv_revenue = finder.castView(view, R.id.cv_revenue, "field 'cv_revenue'");
  }

  /**
   * Nulls the same ten fields that bind filled, so a field added to bind must also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.tv_queryWeek = null;
    target.tv_queryMonth = null;
    target.tv_querySelectDate = null;
    target.tv_chartDate = null;
    target.tv_chartRevenue = null;
    target.tv_incomeCountTag = null;
    target.tv_incomeCount = null;
    target.tv_guestUnitPrice = null;
    target.tv_dayIncome = null;
    target.cv_revenue = null;
  }
}

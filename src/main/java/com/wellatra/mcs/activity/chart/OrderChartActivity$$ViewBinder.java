/*
 * Connects the fields of an order chart screen to views in its layout, and releases them again, as
 * a Butter Knife view binder. bind looks up each id in the given source, casts the view to the
 * field's type and stores it on the target. unbind sets those same fields back to null. bind must
 * run before the target touches any of the fields. Both methods cover the same fourteen fields, so
 * a field added to one must also be added to the other.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.ChartView;

public class OrderChartActivity$$ViewBinder<T extends OrderChartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view with findRequiredView, which fails with the quoted
   * field description when the id is absent from the source. castView then converts it to the
   * declared field type, such as TextView, ChartView or ImageView. The description string is used
   * only in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for each lookup; its value matters only between a find and the cast that
    // follows it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    target.tv_queryWeek = finder.castView(view, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    view = finder.findRequiredView(source, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    target.tv_queryMonth = finder.castView(view, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    view = finder.findRequiredView(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    target.tv_querySelectDate = finder.castView(view, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    view = finder.findRequiredView(source, R.id.tv_chartDate, "field 'tv_chartDate'");
    target.tv_chartDate = finder.castView(view, R.id.tv_chartDate, "field 'tv_chartDate'");
    view = finder.findRequiredView(source, R.id.tv_chartPlaceOrderPeopNum, "field 'tv_chartPlaceOrderPeopNum'");
    target.tv_chartPlaceOrderPeopNum = finder.castView(view, R.id.tv_chartPlaceOrderPeopNum, "field 'tv_chartPlaceOrderPeopNum'");
    view = finder.findRequiredView(source, R.id.tv_chartPayOrder, "field 'tv_chartPayOrder'");
    target.tv_chartPayOrder = finder.castView(view, R.id.tv_chartPayOrder, "field 'tv_chartPayOrder'");
    view = finder.findRequiredView(source, R.id.tv_chartPayPeopNum, "field 'tv_chartPayPeopNum'");
    target.tv_chartPayPeopNum = finder.castView(view, R.id.tv_chartPayPeopNum, "field 'tv_chartPayPeopNum'");
    view = finder.findRequiredView(source, R.id.cv_order, "field 'cv_order'");
    target.cv_order = finder.castView(view, R.id.cv_order, "field 'cv_order'");
    view = finder.findRequiredView(source, R.id.tv_placeOrderPeopNum, "field 'tv_placeOrderPeopNum'");
    target.tv_placeOrderPeopNum = finder.castView(view, R.id.tv_placeOrderPeopNum, "field 'tv_placeOrderPeopNum'");
    view = finder.findRequiredView(source, R.id.tv_payOrder, "field 'tv_payOrder'");
    target.tv_payOrder = finder.castView(view, R.id.tv_payOrder, "field 'tv_payOrder'");
    view = finder.findRequiredView(source, R.id.tv_payPeopNum, "field 'tv_payPeopNum'");
    target.tv_payPeopNum = finder.castView(view, R.id.tv_payPeopNum, "field 'tv_payPeopNum'");
    view = finder.findRequiredView(source, R.id.iv_placeOrderPeopNumToggle, "field 'iv_placeOrderPeopNumToggle'");
    target.iv_placeOrderPeopNumToggle = finder.castView(view, R.id.iv_placeOrderPeopNumToggle, "field 'iv_placeOrderPeopNumToggle'");
    view = finder.findRequiredView(source, R.id.iv_payOrderToggle, "field 'iv_payOrderToggle'");
    target.iv_payOrderToggle = finder.castView(view, R.id.iv_payOrderToggle, "field 'iv_payOrderToggle'");
    view = finder.findRequiredView(source, R.id.iv_payPeopNumToggle, "field 'iv_payPeopNumToggle'");
    target.iv_payPeopNumToggle = finder.castView(view, R.id.iv_payPeopNumToggle, "field 'iv_payPeopNumToggle'");
  }

  /**
   * Clears every reference stored by bind, so the target no longer holds its views after
   * unbinding; no listeners are removed here.
   */
  @Override public void unbind(T target) {
    target.tv_queryWeek = null;
    target.tv_queryMonth = null;
    target.tv_querySelectDate = null;
    target.tv_chartDate = null;
    target.tv_chartPlaceOrderPeopNum = null;
    target.tv_chartPayOrder = null;
    target.tv_chartPayPeopNum = null;
    target.cv_order = null;
    target.tv_placeOrderPeopNum = null;
    target.tv_payOrder = null;
    target.tv_payPeopNum = null;
    target.iv_placeOrderPeopNumToggle = null;
    target.iv_payOrderToggle = null;
    target.iv_payPeopNumToggle = null;
  }
}

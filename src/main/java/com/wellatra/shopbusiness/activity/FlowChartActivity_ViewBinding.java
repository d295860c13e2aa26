/*
 * Fills eleven view fields of a FlowChartActivity: the three query buttons, the summary and total
 * labels, the chart and the two toggles. Each field is set by looking up its ID in the source view
 * and casting the view to the field's type. The constructor must run before the activity uses
 * these fields, and unbind sets every one of them, and then the target, to null.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.ChartView;

public class FlowChartActivity_ViewBinding<T extends FlowChartActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FlowChartActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another class fails here, with the quoted
    // field name in the error message.
    target.tv_queryWeek = Utils.findRequiredViewAsType(source, R.id.tv_queryWeek, "field 'tv_queryWeek'", TextView.class);
    target.tv_queryMonth = Utils.findRequiredViewAsType(source, R.id.tv_queryMonth, "field 'tv_queryMonth'", TextView.class);
    target.tv_querySelectDate = Utils.findRequiredViewAsType(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'", TextView.class);
    target.tv_chartUV = Utils.findRequiredViewAsType(source, R.id.tv_chartUV, "field 'tv_chartUV'", TextView.class);
    target.tv_chartPV = Utils.findRequiredViewAsType(source, R.id.tv_chartPV, "field 'tv_chartPV'", TextView.class);
    target.tv_chartDate = Utils.findRequiredViewAsType(source, R.id.tv_chartDate, "field 'tv_chartDate'", TextView.class);
    target.cv_flow = Utils.findRequiredViewAsType(source, R.id.cv_flow, "field 'cv_flow'", ChartView.class);
    target.tv_shopUV = Utils.findRequiredViewAsType(source, R.id.tv_shopUV, "field 'tv_shopUV'", TextView.class);
    target.tv_shopPV = Utils.findRequiredViewAsType(source, R.id.tv_shopPV, "field 'tv_shopPV'", TextView.class);
    target.iv_uvToggle = Utils.findRequiredViewAsType(source, R.id.iv_uvToggle, "field 'iv_uvToggle'", ImageView.class);
    target.iv_pvToggle = Utils.findRequiredViewAsType(source, R.id.iv_pvToggle, "field 'iv_pvToggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of clearing nothing without
    // notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    this.target = null;
  }
}

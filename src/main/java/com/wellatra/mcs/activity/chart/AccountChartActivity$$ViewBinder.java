/*
 * Connects AccountChartActivity's annotated fields to the views in its inflated layout through
 * ButterKnife. bind runs when ButterKnife.bind(activity) is called after setContentView, and it
 * fills each field with the view that has the matching id. unbind clears the same fields. The two
 * methods list the same fifteen fields, so a field added to the activity needs both a lookup here
 * and a reset in unbind.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.ChartView;

public class AccountChartActivity$$ViewBinder<T extends AccountChartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view by id from source, raising an
   * error that quotes the field description if the layout lacks it. castView then converts the
   * view to the field's declared type, for example ChartView for cv_account.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and assignment pair stands alone. If one pair throws, binding stops at that
    // field, and every field after it stays unassigned.
    view = finder.findRequiredView(source, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    target.tv_queryWeek = finder.castView(view, R.id.tv_queryWeek, "field 'tv_queryWeek'");
    view = finder.findRequiredView(source, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    target.tv_queryMonth = finder.castView(view, R.id.tv_queryMonth, "field 'tv_queryMonth'");
    view = finder.findRequiredView(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    target.tv_querySelectDate = finder.castView(view, R.id.tv_querySelectDate, "field 'tv_querySelectDate'");
    view = finder.findRequiredView(source, R.id.tv_chartDate, "field 'tv_chartDate'");
    target.tv_chartDate = finder.castView(view, R.id.tv_chartDate, "field 'tv_chartDate'");
    view = finder.findRequiredView(source, R.id.tv_chartNewAdd, "field 'tv_chartNewAdd'");
    target.tv_chartNewAdd = finder.castView(view, R.id.tv_chartNewAdd, "field 'tv_chartNewAdd'");
    view = finder.findRequiredView(source, R.id.tv_chartLoss, "field 'tv_chartLoss'");
    target.tv_chartLoss = finder.castView(view, R.id.tv_chartLoss, "field 'tv_chartLoss'");
    view = finder.findRequiredView(source, R.id.tv_chartNetGrowth, "field 'tv_chartNetGrowth'");
    target.tv_chartNetGrowth = finder.castView(view, R.id.tv_chartNetGrowth, "field 'tv_chartNetGrowth'");
    view = finder.findRequiredView(source, R.id.cv_account, "field 'cv_account'");
    target.cv_account = finder.castView(view, R.id.cv_account, "field 'cv_account'");
    view = finder.findRequiredView(source, R.id.tv_newAdd, "field 'tv_newAdd'");
    target.tv_newAdd = finder.castView(view, R.id.tv_newAdd, "field 'tv_newAdd'");
    view = finder.findRequiredView(source, R.id.tv_loss, "field 'tv_loss'");
    target.tv_loss = finder.castView(view, R.id.tv_loss, "field 'tv_loss'");
    view = finder.findRequiredView(source, R.id.tv_netGrowth, "field 'tv_netGrowth'");
    target.tv_netGrowth = finder.castView(view, R.id.tv_netGrowth, "field 'tv_netGrowth'");
    view = finder.findRequiredView(source, R.id.iv_newAddToggle, "field 'iv_newAddToggle'");
    target.iv_newAddToggle = finder.castView(view, R.id.iv_newAddToggle, "field 'iv_newAddToggle'");
    view = finder.findRequiredView(source, R.id.iv_lossToggle, "field 'iv_lossToggle'");
    target.iv_lossToggle = finder.castView(view, R.id.iv_lossToggle, "field 'iv_lossToggle'");
    view = finder.findRequiredView(source, R.id.iv_netGrowthToggle, "field 'iv_netGrowthToggle'");
    target.iv_netGrowthToggle = finder.castView(view, R.id.iv_netGrowthToggle, "field 'iv_netGrowthToggle'");
    view = finder.findRequiredView(source, R.id.tv_fansCount, "field 'tv_fansCount'");
    target.tv_fansCount = finder.castView(view, R.id.tv_fansCount, "field 'tv_fansCount'");
  }

  /**
   * Sets all fifteen fields bound above back to null, so the activity stops referring to the views
   * once it is unbound. Any use of these fields after this call reads null.
   */
  @Override public void unbind(T target) {
    target.tv_queryWeek = null;
    target.tv_queryMonth = null;
    target.tv_querySelectDate = null;
    target.tv_chartDate = null;
    target.tv_chartNewAdd = null;
    target.tv_chartLoss = null;
    target.tv_chartNetGrowth = null;
    target.cv_account = null;
    target.tv_newAdd = null;
    target.tv_loss = null;
    target.tv_netGrowth = null;
    target.iv_newAddToggle = null;
    target.iv_lossToggle = null;
    target.iv_netGrowthToggle = null;
    target.tv_fansCount = null;
  }
}

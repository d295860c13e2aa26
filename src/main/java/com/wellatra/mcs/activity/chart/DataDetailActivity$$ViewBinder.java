/*
 * Connects DataDetailActivity's five text fields to their views by id through ButterKnife when
 * ButterKnife.bind runs after setContentView; unbind sets the same five fields back to null.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;

public class DataDetailActivity$$ViewBinder<T extends DataDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the quoted field description if
   * the id is absent, and is then cast to TextView by castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dateTime, "field 'tv_dateTime'");
    target.tv_dateTime = finder.castView(view, R.id.tv_dateTime, "field 'tv_dateTime'");
    view = finder.findRequiredView(source, R.id.tv_insideUV, "field 'tv_insideUV'");
    target.tv_insideUV = finder.castView(view, R.id.tv_insideUV, "field 'tv_insideUV'");
    view = finder.findRequiredView(source, R.id.tv_insidePV, "field 'tv_insidePV'");
    target.tv_insidePV = finder.castView(view, R.id.tv_insidePV, "field 'tv_insidePV'");
    view = finder.findRequiredView(source, R.id.tv_outsideUV, "field 'tv_outsideUV'");
    target.tv_outsideUV = finder.castView(view, R.id.tv_outsideUV, "field 'tv_outsideUV'");
    view = finder.findRequiredView(source, R.id.tv_outsidePV, "field 'tv_outsidePV'");
    target.tv_outsidePV = finder.castView(view, R.id.tv_outsidePV, "field 'tv_outsidePV'");
  }

  @Override public void unbind(T target) {
    target.tv_dateTime = null;
    target.tv_insideUV = null;
    target.tv_insidePV = null;
    target.tv_outsideUV = null;
    target.tv_outsidePV = null;
  }
}

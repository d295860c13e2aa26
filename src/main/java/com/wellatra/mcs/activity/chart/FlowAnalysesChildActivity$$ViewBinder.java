/*
 * Attaches the activity's tab strip and view pager fields to their layout views by id, requiring
 * each view to exist and match its field's type. unbind sets both fields to null so the activity
 * stops referencing the views.
 */
package com.wellatra.mcs.activity.chart;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.PagerSlidingTabStrip;

public class FlowAnalysesChildActivity$$ViewBinder<T extends com.wellatra.mcs.activity.chart.FlowAnalysesChildActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'");
        target.pagerSlidingTabStrip = (PagerSlidingTabStrip)finder.castView(view, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'");
        view = (View)finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager)finder.castView(view, R.id.viewpager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.pagerSlidingTabStrip = null;
        target.viewPager = null;
    }
}

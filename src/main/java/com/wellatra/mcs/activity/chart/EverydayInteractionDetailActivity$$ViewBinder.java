/*
 * Binds the activity's single list field to its layout view by id, failing if the view is missing
 * or is not a PullListView. unbind clears the field so the activity no longer holds the view.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.pull.listView.PullListView;

public class EverydayInteractionDetailActivity$$ViewBinder<T extends com.wellatra.mcs.activity.chart.EverydayInteractionDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.lv_everyDayInteractionDetail, "field 'lv_everyDayInteractionDetail'");
        target.lv_everyDayInteractionDetail = (PullListView)finder.castView(view, R.id.lv_everyDayInteractionDetail, "field 'lv_everyDayInteractionDetail'");
    }

    @Override
    public void unbind(T target) {
        target.lv_everyDayInteractionDetail = null;
    }
}

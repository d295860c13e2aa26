/*
 * Links the activity's three annotated view fields to the views in its layout. bind looks up each
 * id in the source, requires the view to exist and casts it to the field's type. unbind sets the
 * same fields back to null so the activity stops holding the views.
 */
package com.wellatra.mcs.activity.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.FlowAnalysesTabView;
import com.wellatra.mcs.widget.pull.listView.PullListView;

public class EverydayFlowAnalysesActivity$$ViewBinder<T extends com.wellatra.mcs.activity.chart.EverydayFlowAnalysesActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. If a view is missing or has the wrong type, the
        // error names the field in the quoted text.
        View view;
        view = (View)finder.findRequiredView(source, R.id.falt_uvSort, "field 'falt_uvSort'");
        target.falt_uvSort = (FlowAnalysesTabView)finder.castView(view, R.id.falt_uvSort, "field 'falt_uvSort'");
        view = (View)finder.findRequiredView(source, R.id.falt_pvSort, "field 'falt_pvSort'");
        target.falt_pvSort = (FlowAnalysesTabView)finder.castView(view, R.id.falt_pvSort, "field 'falt_pvSort'");
        view = (View)finder.findRequiredView(source, R.id.pullListView, "field 'pullListView'");
        target.pullListView = (PullListView)finder.castView(view, R.id.pullListView, "field 'pullListView'");
    }

    @Override
    public void unbind(T target) {
        target.falt_uvSort = null;
        target.falt_pvSort = null;
        target.pullListView = null;
    }
}

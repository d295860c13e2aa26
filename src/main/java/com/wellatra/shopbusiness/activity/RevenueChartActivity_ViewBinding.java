/*
 * Connects the ten view fields of RevenueChartActivity, nine TextViews and one ChartView, to the
 * views with matching ids under a source view, and releases them in unbind. The constructor keeps
 * the target so that unbind can null exactly the fields it set, and unbind then drops the target
 * itself.
 */
package com.wellatra.shopbusiness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.ChartView;

public class RevenueChartActivity_ViewBinding<T extends RevenueChartActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RevenueChartActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required: a missing id, or a view whose type differs from the field's,
        // fails the bind, and the quoted field name appears in the error.
        target.tv_queryWeek = Utils.findRequiredViewAsType(source, R.id.tv_queryWeek, "field 'tv_queryWeek'", TextView.class);
        target.tv_queryMonth = Utils.findRequiredViewAsType(source, R.id.tv_queryMonth, "field 'tv_queryMonth'", TextView.class);
        target.tv_querySelectDate = Utils.findRequiredViewAsType(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'", TextView.class);
        target.tv_chartDate = Utils.findRequiredViewAsType(source, R.id.tv_chartDate, "field 'tv_chartDate'", TextView.class);
        target.tv_chartRevenue = Utils.findRequiredViewAsType(source, R.id.tv_chartRevenue, "field 'tv_chartRevenue'", TextView.class);
        target.tv_incomeCountTag = Utils.findRequiredViewAsType(source, R.id.tv_incomeCountTag, "field 'tv_incomeCountTag'", TextView.class);
        target.tv_incomeCount = Utils.findRequiredViewAsType(source, R.id.tv_incomeCount, "field 'tv_incomeCount'", TextView.class);
        target.tv_guestUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_guestUnitPrice, "field 'tv_guestUnitPrice'", TextView.class);
        target.tv_dayIncome = Utils.findRequiredViewAsType(source, R.id.tv_dayIncome, "field 'tv_dayIncome'", TextView.class);
        // The chart is looked up as ChartView, so the layout must hold that widget under
        // cv_revenue.
        target.cv_revenue = Utils.findRequiredViewAsType(source, R.id.cv_revenue, "field 'cv_revenue'", ChartView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        // Clearing the target last is what makes a repeated unbind fail.
        this.target = null;
    }
}

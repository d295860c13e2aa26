/*
 * Connects AccountChartActivity's views to its fields in the ButterKnife style. The constructor
 * looks up each view by id in source and assigns it, cast to the field's type, to the matching
 * field of the target. unbind sets those fields back to null and drops the target reference. A
 * binding can be unbound only once, because a second call throws.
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

public class AccountChartActivity_ViewBinding<T extends AccountChartActivity>
        implements Unbinder {
    /**
     * This reference lets unbind reach the activity's fields. It becomes null after unbind, which
     * is how a repeated unbind is detected.
     */
    protected T boundTarget;

    @UiThread
    public AccountChartActivity_ViewBinding(T target, View source) {
        boundTarget = target;

        // findRequiredViewAsType fails when no view has the id or the view is not of the given
        // class; the quoted field name appears in that error message.
        target.tv_queryWeek = Utils
                .findRequiredViewAsType(source, R.id.tv_queryWeek, "field 'tv_queryWeek'",
                        TextView.class);
        target.tv_queryMonth = Utils
                .findRequiredViewAsType(source, R.id.tv_queryMonth, "field 'tv_queryMonth'",
                        TextView.class);
        target.tv_querySelectDate = Utils
                .findRequiredViewAsType(source, R.id.tv_querySelectDate, "field 'tv_querySelectDate'",
                        TextView.class);
        target.tv_chartDate = Utils
                .findRequiredViewAsType(source, R.id.tv_chartDate, "field 'tv_chartDate'",
                        TextView.class);
        target.tv_chartNewAdd = Utils
                .findRequiredViewAsType(source, R.id.tv_chartNewAdd, "field 'tv_chartNewAdd'",
                        TextView.class);
        target.tv_chartLoss = Utils
                .findRequiredViewAsType(source, R.id.tv_chartLoss, "field 'tv_chartLoss'",
                        TextView.class);
        target.tv_chartNetGrowth = Utils
                .findRequiredViewAsType(source, R.id.tv_chartNetGrowth, "field 'tv_chartNetGrowth'",
                        TextView.class);

        // The custom ChartView class is named here so that the lookup returns that type for the
        // field.
        target.cv_account =  Utils
                .findRequiredViewAsType(source, R.id.cv_account, "field 'cv_account'",
                        ChartView.class);

        target.tv_newAdd = Utils
                .findRequiredViewAsType(source, R.id.tv_newAdd, "field 'tv_newAdd'",
                        TextView.class);
        target.tv_loss = Utils
                .findRequiredViewAsType(source, R.id.tv_loss, "field 'tv_loss'",
                        TextView.class);
        target.tv_netGrowth = Utils
                .findRequiredViewAsType(source, R.id.tv_netGrowth, "field 'tv_netGrowth'",
                        TextView.class);

        target.iv_newAddToggle = Utils
                .findRequiredViewAsType(source, R.id.iv_newAddToggle, "field 'iv_newAddToggle'",
                        ImageView.class);
        target.iv_lossToggle = Utils
                .findRequiredViewAsType(source, R.id.iv_lossToggle, "field 'iv_lossToggle'",
                        ImageView.class);
        target.iv_netGrowthToggle = Utils
                .findRequiredViewAsType(source, R.id.iv_netGrowthToggle, "field 'iv_netGrowthToggle'",
                        ImageView.class);
        target.tv_fansCount = Utils
                .findRequiredViewAsType(source, R.id.tv_fansCount, "field 'tv_fansCount'",
                        TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = boundTarget;

        // The reference is null only after an earlier unbind, so a second call throws here instead
        // of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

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
        // The target reference is cleared last, after every view field is set to null, which marks
        // this binding as used.
        boundTarget = null;

    }
}

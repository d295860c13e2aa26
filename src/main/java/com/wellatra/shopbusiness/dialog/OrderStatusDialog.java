/*
 * Dialog for picking an order status: createContentView inflates the status layout, binds clicks
 * and keeps the callback when an activity exists. onItemClick maps textview_being_order to 0,
 * textview_close_order to 1 and textview_complete_order to 2, then dismisses.
 */
package com.wellatra.shopbusiness.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.shopbusiness.R;

public class OrderStatusDialog extends AbsDialog<OrderStatusDialog.OnItemClickCall, Boolean> {

    /**
     * Set only when an activity exists during createContentView; every report checks it for null.
     */
    private OnItemClickCall callback;

    @Override
    protected View createContentView(OnItemClickCall data) {
        // Returned as null when there is no activity.
        View contentView = null;
        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.activity_order_status, null);
            ButterKnife.bind(this, contentView);
            callback = data;
        }
        return contentView;
    }

    @OnClick({2131689696, R.id.textview_being_order, R.id.textview_close_order, R.id.textview_complete_order,R.id.tv_cancel})
    public void onItemClick(View view) {

        // tv_cancel and any other bound view match no case and go straight to dismiss without a
        // report.
        switch (view.getId()) {
            case R.id.textview_complete_order:
                if (callback != null) {
                    callback.onItemSelected(2);
                }
                break;
            case R.id.textview_close_order:
                if (callback != null) {
                    callback.onItemSelected(1);
                }
                break;
            case R.id.textview_being_order:
                if (callback != null) {
                    callback.onItemSelected(0);
                }
                break;
        }
        // Runs after every click, reported or not.
        dismiss();

    }

    public interface OnItemClickCall {

        void onItemSelected(int itemId);
    }
}

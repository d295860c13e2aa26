/*
 * Shows a dialog for picking an order status and reports the pick to an OnItemClickCall as an int
 * code. createContentView inflates the layout, binds its clicks with ButterKnife and keeps the
 * callback. With no activity it returns null without binding anything.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.R;
import com.wellatra.mcs.common.dialog.base.AbsDialog;

/**订单状态 选择 Dialog
 *
 */
public class OrderStatusDialog extends AbsDialog<OrderStatusDialog.OnItemClickCall, Boolean> {

    public interface OnItemClickCall {
        void onItemSelected(int position);
    }

    private OrderStatusDialog.OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(OrderStatusDialog.OnItemClickCall callback) {

        View contentView = null;

        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.activity_order_status,null);
            ButterKnife.bind(this, contentView);

            this.itemClickCall = callback;
        }

        return contentView;
    }


    /**
     * Being-order reports 0, close-order 1 and complete-order 2. Cancel and rl_content report
     * nothing. Every click dismisses the dialog after any callback has run.
     */
    @OnClick({R.id.textview_close_order, R.id.textview_complete_order,R.id.textview_being_order,R.id.textview_cancel,R.id.rl_content})
    public void onItemClick(View view) {

        switch (view.getId()) {
            case R.id.textview_close_order:
                if (itemClickCall != null) itemClickCall.onItemSelected(1);
                break;
            case R.id.textview_complete_order:
                if (itemClickCall != null) itemClickCall.onItemSelected(2);
                break;
            case R.id.textview_being_order:
                if (itemClickCall != null) itemClickCall.onItemSelected(0);
                break;
            default:
                break;
        }
        dismiss();
    }
}

/*
 * Shows an order-status choice dialog and passes the chosen status code to an OnItemClickCall
 * supplied when the content view is built. createContentView inflates the layout, attaches this
 * class as click listener for five views and keeps the callback. onClick maps complete to 2, close
 * to 3 and being-order to 1, then dismisses the dialog.
 */
package com.wellatra.multipleshop.ordermanager.dialog;

import android.view.View;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.multipleshop.R;

public class OrderTypeDialog extends AbsDialog<OrderTypeDialog.OnItemClickCall, Boolean> implements View.OnClickListener {
    private OrderTypeDialog.OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(OrderTypeDialog.OnItemClickCall itemClickCall) {
        View contentView = null;
        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.ms_dialog_order_type, null);
            // Listeners are attached only when an activity exists, so a null activity yields a
            // null view with no handlers.
            setClickListeners(contentView);
            this.itemClickCall = itemClickCall;
        }
        return contentView;
    }

    private void setClickListeners(View contentView) {
        contentView.findViewById(R.id.textview_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.textview_complete_order).setOnClickListener(this);
        contentView.findViewById(R.id.textview_close_order).setOnClickListener(this);
        contentView.findViewById(R.id.textview_being_order).setOnClickListener(this);
        // Cancel and the rl_content container hit the default branch and only dismiss, sending no
        // code.
        contentView.findViewById(R.id.rl_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null != itemClickCall) {
            switch (v.getId()) {
                case R.id.textview_complete_order:
                    itemClickCall.onItemSelected(2);
                    break;
                case R.id.textview_close_order:
                    itemClickCall.onItemSelected(3);
                    break;
                case R.id.textview_being_order:
                    itemClickCall.onItemSelected(1);
                    break;
                default:
                    break;
            }
            // Dismissal happens only when a callback is set; with none, every click leaves the
            // dialog showing.
            dismiss();
        }
    }

    public interface OnItemClickCall {
        void onItemSelected(int position);
    }

}

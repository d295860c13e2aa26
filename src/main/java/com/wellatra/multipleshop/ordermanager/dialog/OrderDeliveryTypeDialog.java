/*
 * Shows a two-option delivery choice dialog and reports the pick to an OnItemClickCall given when
 * the content view is built. createContentView inflates the layout, binds its click targets with
 * ButterKnife and keeps the callback. onItemClick maps the logistics-info view to 1 and the
 * no-logistics view to 2, then dismisses. onDismissed reports 101 to the same callback.
 */
package com.wellatra.multipleshop.ordermanager.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.multipleshop.R;

public class OrderDeliveryTypeDialog extends AbsDialog<OrderDeliveryTypeDialog.OnItemClickCall, Boolean> {
    private OrderDeliveryTypeDialog.OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(OrderDeliveryTypeDialog.OnItemClickCall itemClickCall) {
        View contentView = null;
        if (activity != null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.ms_dialog_order_delivery_type, null);
            ButterKnife.bind(this, contentView);
            // The callback is kept only when an activity exists; otherwise the view is null and
            // later clicks report nothing.
            this.itemClickCall = itemClickCall;
        }
        return contentView;
    }

    @OnClick({R.id.textview_logistics_info,
            R.id.textview_no_logistics,
            R.id.textview_being_order,
            R.id.rl_content})
    public void onItemClick(View v) {
        if (null != itemClickCall) {
            switch (v.getId()) {
                case R.id.textview_logistics_info:
                    itemClickCall.onItemSelected(1);
                    break;
                case R.id.textview_no_logistics:
                    itemClickCall.onItemSelected(2);
                    break;
                // The being-order and rl_content views match no case, so they report no value but
                // still dismiss the dialog.
                default:
                    break;
            }
            // Dismissal is inside the null check, so with no callback a click leaves the dialog
            // open.
            dismiss();
        }
    }

    @Override
    protected void onDismissed() {
        if (null != itemClickCall) {
            // Reports 101, a value outside the option codes 1 and 2, each time the dialog is
            // dismissed with a callback set.
            itemClickCall.onItemSelected(101);
        }
    }

    public interface OnItemClickCall {
        void onItemSelected(int position);
    }
}

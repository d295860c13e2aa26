/*
 * Shows a delivery-type choice dialog and reports the choice to a caller-supplied callback as an
 * int code. createContentView inflates the layout, binds the click handler and stores the
 * callback, but only while an activity is attached. onItemClick sends 1 or 2 for the two logistics
 * views and then dismisses, and onDismissed sends 101.
 */
package com.wellatra.businessdistribution.order.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.R2;

public class OrderDeliveryTypeDialog extends AbsDialog<OrderDeliveryTypeDialog.OnItemClickCall, Boolean> {

    private OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(OnItemClickCall itemClickCall) {
        View view = null;
        if (activity != null) {
            view = activity.getLayoutInflater().inflate(R.layout.distribution_dialog_order_delivery_type, null);
            ButterKnife.bind(this, view);
            this.itemClickCall = itemClickCall;
        }
        return view;
    }



    /**
     * The pickup and cancel views report no code of their own here. They only close the dialog,
     * and only when a callback was stored.
     */
    @OnClick({R2.id.textview_logistics_info, R2.id.textview_no_logistics, R2.id.textview_pickup_info,R2.id.textview_cancel})
    public void onItemClick(View view) {
        if (itemClickCall != null) {
            int id = view.getId();
            if (id == R.id.textview_logistics_info) {
                itemClickCall.onItemSelected(1);
            } else if (id == R.id.textview_no_logistics) {
                itemClickCall.onItemSelected(2);
            }
            dismiss();
        }
    }

    /**
     * Sends 101 on dismissal, so the listener must tell 101 apart from the selection codes 1 and
     * 2.
     */
    @Override
    protected void onDismissed() {
        if (itemClickCall != null) {
            itemClickCall.onItemSelected(101);
        }
    }



    public interface OnItemClickCall {
        void onItemSelected(int type);
    }


}

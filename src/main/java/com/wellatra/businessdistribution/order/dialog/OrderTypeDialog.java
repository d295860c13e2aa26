/*
 * Shows an order-state choice dialog and reports the picked state through a callback as an int
 * code. createContentView inflates the layout, routes five views to onClick and stores the
 * callback, but only while an activity is attached. The being-order view maps to 1, complete to 2
 * and close to 3. The cancel view and the content area send no code.
 */
package com.wellatra.businessdistribution.order.dialog;

import android.view.View;

import com.wellatra.base.common.dialog.AbsDialog;
import com.wellatra.businessdistribution.R;

public class OrderTypeDialog extends AbsDialog<OrderTypeDialog.OnItemClickCall, Boolean> implements View.OnClickListener {

    private OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(OnItemClickCall itemClickCall) {
        View view = null;
        if (activity != null) {
            view = activity.getLayoutInflater().inflate(R.layout.distribution_dialog_order_type, null);
            bindClickListeners(view);
            this.itemClickCall = itemClickCall;
        }
        return view;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);
        view.findViewById(R.id.textview_complete_order).setOnClickListener(this);
        view.findViewById(R.id.textview_close_order).setOnClickListener(this);
        view.findViewById(R.id.textview_being_order).setOnClickListener(this);
        // The content area is also routed to onClick. It reports nothing but closes the dialog
        // like cancel.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickCall != null) {
            int id = v.getId();
           if (id == R.id.textview_complete_order) {
                itemClickCall.onItemSelected(2);
            } else if (id == R.id.textview_close_order) {
                itemClickCall.onItemSelected(3);
            }else if (id == R.id.textview_being_order) {
                itemClickCall.onItemSelected(1);
            }
            // Runs for every routed click once a callback is stored. With a null callback, no
            // click closes the dialog.
            dismiss();
        }
    }

    public interface OnItemClickCall {
        void onItemSelected(int type);
    }
}

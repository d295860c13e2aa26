/*
 * Shows a popup of five order sources, marks the current one with a check icon, and reports taps
 * as source codes 0 to 4. createContentViewWithParam inflates a fresh view, lets initViews wire
 * each row to onClick, lets updateSelection check the row for the passed source, and stores the
 * callback. A tap on the separate order-type area sends -10 instead of a source code. The
 * orderTypeEnabled flag is shared between content creation and onClick, and it decides whether a
 * tap dismisses the popup.
 */
package com.wellatra.businessdistribution.order.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wellatra.base.common.dialog.AbsPopupWindow;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.businessdistribution.R;

public class OrderSourcePopupWindow extends AbsPopupWindow<OrderSourcePopupWindow.OnItemClickCall, Integer>
        implements View.OnClickListener {
    /**
     * Only overwritten by a non-null callback, so passing null keeps any callback from an earlier
     * content creation.
     */
    private OnItemClickCall itemClickCall;
    private CellLayout allOrderLayout;
    private CellLayout distributionOrderLayout;
    private CellLayout subordinateOrderLayout;
    private CellLayout salespersonOrderLayout;
    private CellLayout minivanOrderLayout;
    /**
     * Cleared once -10 has been sent. While it is false, taps no longer dismiss the popup and -10
     * is not sent again. Each content creation resets it to true.
     */
    private boolean orderTypeEnabled = true;

    @Override
    protected View createContentViewWithParam(OnItemClickCall itemClickCall, Integer orderSource) {
        View view = activity.getLayoutInflater().inflate(R.layout.distribution_popupwindow_order_source, null);
        initViews(view);
        // Must follow initViews, because updateSelection writes to the row fields that initViews
        // fills.
        updateSelection(orderSource);
        if (itemClickCall != null) {
            this.itemClickCall = itemClickCall;
        }
        orderTypeEnabled = true;
        return view;
    }

    private void initViews(View contentView) {
        allOrderLayout = (CellLayout) contentView.findViewById(R.id.celllayout_all_order);
        allOrderLayout.setOnClickListener(this);
        distributionOrderLayout = (CellLayout) contentView.findViewById(R.id.celllayout_distribution_order);
        distributionOrderLayout.setOnClickListener(this);
        subordinateOrderLayout = (CellLayout) contentView.findViewById(R.id.celllayout_subordinate_distribution_order);
        subordinateOrderLayout.setOnClickListener(this);
        salespersonOrderLayout = (CellLayout) contentView.findViewById(R.id.celllayout_salesperson_order);
        salespersonOrderLayout.setOnClickListener(this);
        minivanOrderLayout = (CellLayout) contentView.findViewById(R.id.celllayout_minivan_order);
        minivanOrderLayout.setOnClickListener(this);
        contentView.findViewById(R.id.ll_order_type).setOnClickListener(this);
    }

    /**
     * Codes 0 to 4 map to the rows in order, and any other code checks no row. The method only
     * adds the icon and never clears it from other rows, which relies on each call working on a
     * newly inflated view.
     */
    private void updateSelection(int type) {
        switch (type) {
            case 0:
                allOrderLayout.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
                break;
            case 1:
                distributionOrderLayout.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
                break;
            case 2:
                subordinateOrderLayout.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
                break;
            case 3:
                salespersonOrderLayout.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
                break;
            case 4: minivanOrderLayout.setRightImage(activity.getResources(), R.drawable.icon_screen_checked); break;
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickCall != null) {
            // Dismissal happens before the view id is examined. While the flag is true, any tap,
            // including one on an unknown view, closes the popup.
            if (orderTypeEnabled)
            dismiss();
            int id = v.getId();
            // The default 0 is always overwritten by a matched row. Unmatched ids return before
            // the callback, so 0 is sent only for the all-orders row.
            int itemType = 0;

            if (id == R.id.celllayout_all_order) {
                itemType = 0;
            } else if (id == R.id.celllayout_distribution_order) {
                itemType = 1;
            } else if (id == R.id.celllayout_subordinate_distribution_order) {
                itemType = 2;
            } else if (id == R.id.celllayout_salesperson_order) {
                itemType = 3;
            } else if (id == R.id.celllayout_minivan_order) {
                itemType = 4;
            }else if (id == R.id.ll_order_type) {
                if (orderTypeEnabled) {
                    orderTypeEnabled = false;
                    itemClickCall.onItemSelected(-10);
                }
                return;
            } else {
                // Taps on views with other ids send nothing.
                return;
            }

            itemClickCall.onItemSelected(itemType);
        }
    }

    @Override
    protected Animation getEnterAnimation() {
        // Enter and exit animations come from module resources and are loaded fresh on each
        // request.
        return AnimationUtils.loadAnimation(activity, R.anim.order_type_enter);
    }

    @Override
    protected Animation getExitAnimation() {
        return AnimationUtils.loadAnimation(activity, R.anim.order_type_out);
    }

    public interface OnItemClickCall {
        void onItemSelected(int type);
    }
}

/*
 * Popup for choosing which order type the order query shows. createContentViewWithParam inflates
 * the layout, puts a check image on the row matching the current type code, stores the callback
 * and re-arms canDismiss. onItemClick reports 0 for shop, 1 for distribution, 3 for all, 4 for
 * applet, or 2 for ll_order_type. The canDismiss flag lets ll_order_type report 2 at most once per
 * content creation and stops later clicks from dismissing. Enter and exit use the order_type
 * animation resources.
 */
package com.wellatra.shopbusiness.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.shopbusiness.R;
import com.wellatra.base.common.dialog.AbsPopupWindow;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.widget.CellLayout;

/**
 * @Description: 订单查询界面类型选择弹窗
 */

public class OrderTypePopupWindow extends AbsPopupWindow<OrderTypePopupWindow.OnItemClickCall, String> {

    private OnItemClickCall callback;
    /**
     * True after each content creation; cleared only by the first ll_order_type click, after which
     * clicks neither dismiss nor report 2 again until the content is created anew.
     */
    private boolean canDismiss = true;

    @BindView(R.id.tv_chartTitle)
    CellLayout mAllOrderCl;
    @BindView(com.wellatra.shopbusiness.R.id.tv_ProgressText)
    CellLayout mAppletOrderCl;
    @BindView(com.wellatra.shopbusiness.R.id.progressLoading)
    CellLayout mDistributionOrderCl;
    @BindView(R.id.tv_chartValue)
    CellLayout mShopOrderCl;

    @Override
    protected View createContentViewWithParam(OnItemClickCall data, String orderType) {
        View contentView = activity.getLayoutInflater().inflate(com.wellatra.shopbusiness.R.layout.popupwindow_order_type, null);
        ButterKnife.bind(this, contentView);
        //初始化选中状态
        if (StringUtils.isEqual(orderType, "0")) {
            // Codes map "0" to all, "1" to shop and "6" to applet; any other code, such as "2",
            // falls to the final branch and checks the distribution row.
            mAllOrderCl.setRightImage(activity.getResources(), com.wellatra.shopbusiness.R.drawable.icon_screen_checked);
        } else if (StringUtils.isEqual(orderType, "1")) {
            mShopOrderCl.setRightImage(activity.getResources(), com.wellatra.shopbusiness.R.drawable.icon_screen_checked);

        } else if (StringUtils.isEqual(orderType, "6")) {
            mAppletOrderCl.setRightImage(activity.getResources(), com.wellatra.shopbusiness.R.drawable.icon_screen_checked);

        } else {
            mDistributionOrderCl.setRightImage(activity.getResources(), com.wellatra.shopbusiness.R.drawable.icon_screen_checked);
        }
        // Replaced only when non-null, so a later null keeps the earlier callback.
        if (data != null) {
            callback = data;
        }
        // Re-armed on every creation so a new showing can dismiss and report 2 again.
        canDismiss = true;
        return contentView;
    }

    @OnClick({com.wellatra.shopbusiness.R.id.celllayout_shop_order, com.wellatra.shopbusiness.R.id.celllayout_distribution_order,
        com.wellatra.shopbusiness.R.id.celllayout_applet_order, com.wellatra.shopbusiness.R.id.ll_order_type,
        com.wellatra.shopbusiness.R.id.celllayout_all_order})
    public void onItemClick(View view) {
        // Checked before the switch, so the first ll_order_type click still dismisses; the flag is
        // cleared only afterwards.
        if (canDismiss) {
            dismiss();
        }

        switch (view.getId()) {
            case com.wellatra.shopbusiness.R.id.celllayout_shop_order:
                if (callback != null) {
                    callback.onItemSelected(0);
                }
                break;
            case com.wellatra.shopbusiness.R.id.celllayout_distribution_order:
                if (callback != null) {
                    callback.onItemSelected(1);
                }
                break;
            case com.wellatra.shopbusiness.R.id.celllayout_all_order:
                if (callback != null) {
                    callback.onItemSelected(3);
                }
                break;
            case com.wellatra.shopbusiness.R.id.celllayout_applet_order:
                if (callback != null) {
                    callback.onItemSelected(4);
                }
                break;
            case com.wellatra.shopbusiness.R.id.ll_order_type:
                // Example: first ll_order_type click dismisses, clears the flag and reports 2; a
                // second click before recreation does neither.
                if (callback != null && canDismiss) {
                    canDismiss = false;
                    callback.onItemSelected(2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Loaded afresh on each call from the activity's resources.
     */
    @Override protected Animation getEnterAnimation() {
        return AnimationUtils.loadAnimation(activity, com.wellatra.shopbusiness.R.anim.order_type_enter);
    }

    @Override protected Animation getExitAnimation() {
        return AnimationUtils.loadAnimation(activity, com.wellatra.shopbusiness.R.anim.order_type_out);
    }

    public interface OnItemClickCall {

        void onItemSelected(int itemId);
    }
}

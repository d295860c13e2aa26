/*
 * Popup for switching between shop orders and distribution orders. createContentViewWithParam
 * inflates the layout, binds the two CellLayout rows, puts a check image on one row chosen by the
 * Boolean flag and keeps the callback. onItemClick dismisses first and then reports 0 for the shop
 * row, 1 for the distribution row and 2 for the ll_order_type view.
 */
package com.wellatra.shopbusiness.dialog;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.base.common.dialog.AbsPopupWindow;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;

/**
 * @Description:门店系统 --- 切换订单弹窗
 */

public class MenuPopupWindow extends AbsPopupWindow<MenuPopupWindow.OnItemClickCall,Boolean> {

    /**
     * Replaced only when a non-null callback is passed, so a later null keeps the earlier one.
     */
    private OnItemClickCall callback;

    @BindView(R.id.celllayout_distribution_order)
    CellLayout mDistributionOrderCl;
    @BindView(R.id.celllayout_shop_order)
    CellLayout mShopOrderCl;

    @Override
    protected View createContentViewWithParam(OnItemClickCall data, Boolean isShopOrder) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow_order_type, null);
        ButterKnife.bind(this, contentView);
        // isShopOrder is unboxed here, so a null Boolean throws NullPointerException; true checks
        // the shop row, false the distribution row.
        if (isShopOrder){
            mShopOrderCl.setRightImage(activity.getResources(),R.drawable.icon_screen_checked);
        }else {
            mDistributionOrderCl.setRightImage(activity.getResources(),R.drawable.icon_screen_checked);
        }
        if (data != null) {
            callback = data;
        }
        return contentView;
    }

    @OnClick({R.id.celllayout_shop_order, R.id.celllayout_distribution_order,R.id.ll_order_type})
    public void onItemClick(View view) {

        // Dismissal comes before the report, so the callback runs with the popup already closing.
        dismiss();
        switch (view.getId()) {
            case R.id.celllayout_shop_order:
                if (callback != null) {
                    callback.onItemSelected(0);
                }
                break;
            case R.id.celllayout_distribution_order:
                if (callback != null) {
                    callback.onItemSelected(1);
                }
                break;
            case R.id.ll_order_type:
                if (callback != null) {
                    callback.onItemSelected(2);
                }
                break;
            default:
                break;
        }

    }

    public interface OnItemClickCall {

        void onItemSelected(int itemId);
    }
}

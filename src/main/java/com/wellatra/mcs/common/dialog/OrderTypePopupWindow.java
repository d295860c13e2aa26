/*
 * Shows a popup listing four order sources, marks the current one with a check image and reports a
 * numeric choice to a callback. createView inflates the layout, binds its views, and picks which
 * cell to tick from the string it is given. It also stores the callback and re-arms canSelect.
 * onItemClick then dismisses the popup and maps the clicked view's ID to a code, while the enter
 * and exit animations come from two animation resources.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.R;
import com.wellatra.mcs.common.dialog.base.AbsPopupWindow;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.widget.CellLayout;

/**
 * 订单来源
 */
public class OrderTypePopupWindow extends AbsPopupWindow<OrderTypePopupWindow.OnItemClickCall, String> {

    public interface OnItemClickCall {
        void onOrderTypeSelected(int type);
    }

    @Bind(R.id.celllayout_all_order)
    CellLayout mAllOrderCl;
    @Bind(R.id.celllayout_applet_order)
    CellLayout mAppletOrderCl;
    @Bind(R.id.celllayout_shop_order)
    CellLayout mShopOrderCl;
    @Bind(R.id.celllayout_distribution_order)
    CellLayout mDistributionOrderCl;
    /**
     * Kept from the last createView whose callback was non-null, so a null callback leaves an
     * earlier one in place.
     */
    private OnItemClickCall callback;

    /**
     * Gates both dismissal and the blank-area callback. Only the blank-area case sets it false,
     * and createView sets it back to true.
     */
    private boolean canSelect =true;


    @Override
    protected View createView(OnItemClickCall callback, String from) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.popupwindow_order_type, null);
        ButterKnife.bind(this, rootView);
        // Input codes: "0" ticks all, "1" shop and "6" applet. Any other value, such as "2", ticks
        // distribution.
        if(StringUtils.isEqual(from, "0")){
            mAllOrderCl.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
        } else if(StringUtils.isEqual(from, "1")){
            mShopOrderCl.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
        }else if(StringUtils.isEqual(from, "6")){
            mAppletOrderCl.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
        }else{
            mDistributionOrderCl.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
        }
        if (callback != null)
            this.callback = callback;

        canSelect =true;
        return rootView;
    }

    @OnClick({R.id.celllayout_all_order, R.id.celllayout_shop_order, R.id.celllayout_distribution_order, R.id.ll_order_type ,R.id.celllayout_applet_order})
    public void onItemClick(View view) {
        // Once canSelect is false, clicks still reach the switch below, so cell clicks keep firing
        // callbacks without dismissing until createView runs again.
        if(canSelect) {
            dismiss();
        }
        switch (view.getId()) {
            // A tap on the container outside the cells reports 2 at most once per createView,
            // because canSelect is cleared before the callback.
            case R.id.ll_order_type:// 空白处
                if (callback !=null && canSelect) {
                    canSelect =false;
                    callback.onOrderTypeSelected(2);
                }
                break;
            // Output codes are all 3, shop 0, distribution 1 and applet 4, which do not line up
            // with the strings createView reads.
            case R.id.celllayout_all_order:
                if (callback != null)
                    callback.onOrderTypeSelected(3);
                break;
            case R.id.celllayout_shop_order:
                if (callback != null)
                    callback.onOrderTypeSelected(0);
                break;
            case R.id.celllayout_distribution_order:
                if (callback != null)
                    callback.onOrderTypeSelected(1);
                break;
            case R.id.celllayout_applet_order:
                if (callback != null)
                    callback.onOrderTypeSelected(4);
            default:
                break;
        }
    }

    @Override
    protected Animation getEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.order_type_enter );
        return animation;
    }

    @Override
    protected Animation getExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.order_type_out);
        return animation;
    }


}

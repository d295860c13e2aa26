/*
 * Shows an order-type popup with a shop entry and a distribution entry, and reports the choice to
 * an OnItemClickCall. createContentView inflates the layout, binds it with ButterKnife, puts the
 * checked icon on the entry that isShow selects and keeps the callback. Each click dismisses the
 * popup first and then reports a code.
 */
package com.wellatra.mcs.common.dialog;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.R;
import com.wellatra.mcs.common.dialog.base.AbsPopupWindow;
import com.wellatra.mcs.widget.CellLayout;

/**订单筛选类型 选择 pop
 *
 */
public class MenuPopupWindow extends AbsPopupWindow<MenuPopupWindow.OnItemClickCall, Boolean>{

    public interface OnItemClickCall {
        void onItemSelected(int position);
    }

    @Bind(R.id.celllayout_shop_order)
    CellLayout mShopOrderCl;//商城

    @Bind(R.id.celllayout_distribution_order)
    CellLayout mDistributionOrderCl;//分销


    private OnItemClickCall itemClickCall;

    @Override
    protected View createContentView(OnItemClickCall onItemClickCall, Boolean isShow) {

        View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow_order_type,null);
        ButterKnife.bind(this, contentView);

        // true marks the shop entry and false the distribution entry. A null Boolean throws
        // NullPointerException when it is unboxed here.
        if(isShow){
            mShopOrderCl.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
        }else{
            mDistributionOrderCl.setRightImage(activity.getResources(), R.drawable.icon_screen_checked);
        }

        // A null callback leaves any earlier one in place, so this instance keeps reporting to the
        // listener it already has.
        if (onItemClickCall != null){
            this.itemClickCall = onItemClickCall;
        }

        return contentView;
    }

    /**
     * Shop reports 0, distribution 1 and the ll_order_type container 2. dismiss() runs before the
     * callback.
     */
    @OnClick({R.id.celllayout_shop_order, R.id.celllayout_distribution_order, R.id.ll_order_type})
    public void onItemClick(View view){
        dismiss();
        switch (view.getId()){
            case R.id.ll_order_type: if (itemClickCall != null) itemClickCall.onItemSelected(2); break;
            case R.id.celllayout_shop_order: if(itemClickCall != null) itemClickCall.onItemSelected(0); break;
            case R.id.celllayout_distribution_order: if(itemClickCall != null) itemClickCall.onItemSelected(1); break;
            default:break;
        }
    }
}

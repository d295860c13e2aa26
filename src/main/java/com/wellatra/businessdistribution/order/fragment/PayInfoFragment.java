/*
 * Shows an order's payment details: onCreateView installs the pay-info layout, switches the status
 * helper to its loading state and binds sixteen views through ButterKnife.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.businessdistribution.order.model.OrderModel;

/**
 * 订单支付信息fragment
 */
public class PayInfoFragment extends LazyLoadFragment {

    /**
     * These ids come from com.hs.wellatra.R, while the layout in onCreateView and the binding class
     * use com.wellatra.businessdistribution.R.
     */
    @BindView(R.id.celllayout_pay_date)
    CellLayout mPayDateCellLayout;
    /**
     * The fields are package-private because PayInfoFragment_ViewBinding, in the same package,
     * writes and clears them directly.
     */
    @BindView(R.id.celllayout_pay_orderno)
    CellLayout mPayOrderNoCellLayout;
    @BindView(R.id.celllayout_pay_shop_orderno)
    CellLayout mShopOrderNoCellLayout;
    @BindView(R.id.celllayout_pay_mode)
    CellLayout mPayModeCellLayout;
    @BindView(R.id.celllayout_pay_shop_money)
    CellLayout mPayMoneyCellLayout;
    @BindView(R.id.celllayout_should_pay_money)
    CellLayout mShouldPayCellLayout;
    @BindView(R.id.celllayout_already_receivables)
    CellLayout mAlreadyReceivablesCellLayout;
    @BindView(R.id.celllayout_pay_person_count)
    CellLayout mHavePayPersonCountCellLayout;
    @BindView(R.id.textview_change_price)
    TextView changePriceTextView;
    @BindView(R.id.textview_delivery)
    TextView deliveryTextView;
    @BindView(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;
    @BindView(R.id.textview_close_order)
    TextView closeOrderTextView;
    @BindView(R.id.ll_normal_order_info)
    LinearLayout normalOrderLl;
    @BindView(R.id.celllayout_rebate_info)
    CellLayout rebateCellLayout;
    @BindView(R.id.celllayout_account_detail)
    CellLayout accountDetailCellLayout;
    @BindView(R.id.view_separate_line)
    View separateLine;

    private OrderModel model;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new OrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fully qualified name is needed because the imported R is a different class, and this
        // layout must contain every id the binding looks up.
        setContentLayout(com.wellatra.businessdistribution.R.layout.distribution_fragment_pay_info);
        statusHelper.showLoading();
        // Runs after setContentLayout, which provides contentView. ButterKnife then builds
        // PayInfoFragment_ViewBinding, which throws IllegalStateException if any bound id is
        // missing from this layout or has the wrong view class.
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }
    @Override
    protected void loadData() {

    }
}

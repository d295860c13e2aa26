/*
 * Displays payment details for one shop order and offers actions on it. The view inflates with a
 * loading indicator and lazyLoad does nothing, so content appears only when the host calls
 * showOrderDetail with fetched detail data, or showError on failure. showOrderDetail stores the
 * order's parts in fields, fills the payment rows, toggles the crowdfunding, rebate and
 * sub-account rows, and sets button visibility. btnOnClick later reads those same fields to close
 * the order through ShopOrderModel or to open the delivery, price, payer, sub-account and rebate
 * screens.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.DeliverGoodDetailActivity;
import com.wellatra.mcs.activity.shop.PayPersonActivity;
import com.wellatra.mcs.activity.shop.RebateInfoActivity;
import com.wellatra.mcs.activity.shop.SubAccountInfoListActivity;
import com.wellatra.mcs.activity.shop.UpdateCommondityPriceActivity;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CrowdfundingInfoVO;
import com.wellatra.mcs.vo.shop.CrowdfundingItemVO;
import com.wellatra.mcs.vo.shop.CustomerInfoVO;
import com.wellatra.mcs.vo.shop.OrderInfoVO;
import com.wellatra.mcs.vo.shop.RebateVO;
import com.wellatra.mcs.vo.shop.ShopOrderDetailDataVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.mcs.vo.shop.SubAccountInfoVO;
import com.wellatra.mcs.widget.CellLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PayInfoFragment extends LazyLoadFragment {
    @Bind(R.id.celllayout_pay_date)
    CellLayout mPayDateCellLayout;
    @Bind(R.id.celllayout_pay_orderno)
    CellLayout mPayOrderNoCellLayout;
    @Bind(R.id.celllayout_pay_shop_orderno)
    CellLayout mShopOrderNoCellLayout;
    @Bind(R.id.celllayout_pay_mode)
    CellLayout mPayModeCellLayout;
    @Bind(R.id.celllayout_pay_shop_money)
    CellLayout mPayMoneyCellLayout;
    @Bind(R.id.celllayout_should_pay_money)
    CellLayout mShouldPayCellLayout;
    @Bind(R.id.celllayout_already_receivables)
    CellLayout mAlreadyReceivablesCellLayout;
    @Bind(R.id.celllayout_pay_person_count)
    CellLayout mHavePayPersonCountCellLayout;

    @Bind(R.id.textview_change_price)
    TextView changePriceTextView;
    @Bind(R.id.textview_delivery)
    TextView deliveryTextView;
    @Bind(R.id.textview_close_order)
    TextView closeOrderTextView;
    @Bind(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;

    @Bind(R.id.ll_normal_order_info)
    LinearLayout normalOrderLl;

    /**
     * Filled by showOrderDetail and read by the visibility helpers and by btnOnClick.
     */
    private OrderInfoVO orderInfo;
    private CrowdfundingInfoVO crowdfundingInfo;
    private ShopOrderModel orderModel;

    private ShopOrderVO shopOrder;
    private CustomerInfoVO customerInfo;


    @Bind(R.id.celllayout_rebate_info)
    CellLayout rebateCellLayout;
    private RebateVO rebate;

    @Bind(R.id.celllayout_account_detail)
    CellLayout accountDetailCellLayout;
    private List<SubAccountInfoVO> subAccountInfoList;
    @Bind(R.id.view_separate_line)
    View separateLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and used for the close-order request.
        orderModel = new ShopOrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_pay_info);
        statusHelper.showLoading();
        // Views are bound inside contentView, while the root returned to the framework is
        // contentLayout; both are set up by setContentLayout.
        ButterKnife.bind(this, contentView);
        return contentLayout;
    }

    @Override
    protected void lazyLoad() {

    }

    public void showOrderDetail(ShopOrderDetailDataVO orderDetail, ShopOrderVO order) {
        // Results can arrive after the fragment is detached; this guard skips all field and view
        // updates in that case.
        if (!isAdded()) {
            return;
        }

        this.shopOrder = order;
        this.orderInfo = orderDetail.getOrderInfoVO();
        this.subAccountInfoList = orderDetail.getSubAccountInfoVOList();
        this.rebate = orderDetail.getRebateVO();
        this.crowdfundingInfo = orderDetail.getCrowdfundingInfoVO();
        this.customerInfo = orderDetail.getCustomerInfoVO();
        // Without both crowdfunding data and order info, no payment, rebate, account or separator
        // rows are changed. Buttons are still updated and the loading view is still hidden.
        if (crowdfundingInfo != null && orderInfo != null) {
            // Crowdfunding and isYuanOfIndiana orders hide the normal payment block and show the
            // payer-count row instead.
            if (orderInfo.isCrowdfundingOrder() || orderInfo.isYuanOfIndiana()) {
                this.normalOrderLl.setVisibility(View.GONE);
                this.mHavePayPersonCountCellLayout.setVisibility(View.VISIBLE);
            } else {
                List<CrowdfundingItemVO> crowdfundingItems = crowdfundingInfo.getCrowdfundingInfoDetailList();
                // Only the first detail item is displayed. An empty or null list, or a null first
                // item, leaves the payment rows unchanged.
                if (crowdfundingItems != null && crowdfundingItems.size() > 0 && crowdfundingItems.get(0) != null) {
                    CrowdfundingItemVO item = crowdfundingItems.get(0);
                    mPayDateCellLayout.setCenterText(DateUtils.formatTime(item.getPayTime()));
                    mPayOrderNoCellLayout.setCenterText(item.getTradeNo());
                    mShopOrderNoCellLayout.setCenterText(item.getTransactionId());
                    mPayModeCellLayout.setCenterText(item.getPaymentName());
                    // The amount is formatted through the text_money string resource, the same
                    // format used for the totals below.
                    mPayMoneyCellLayout.setCenterText(activity.getString(R.string.text_money, item.getAmount()));
                }
                this.mHavePayPersonCountCellLayout.setVisibility(View.GONE);
            }

            rebateCellLayout.setVisibility(isRebateVisible() ? View.VISIBLE : View.GONE);
            accountDetailCellLayout.setVisibility(isAccountDetailVisible() ? View.VISIBLE : View.GONE);
            if (isAccountDetailVisible()) {
                accountDetailCellLayout.setLinePaddingLeft(0);
            }

            // The separator shows when at least one of the two optional rows shows. For example, a
            // visible rebate row with a hidden account row still shows it.
            separateLine.setVisibility(isRebateVisible() || isAccountDetailVisible() ? View.VISIBLE : View.GONE);

            // These totals are set on both branches. getRealAmount and getPaidAmount must be
            // non-null here because toString is called on them.
            mShouldPayCellLayout.setCenterText(activity.getString(R.string.text_money, crowdfundingInfo.getRealAmount().toString()));
            mAlreadyReceivablesCellLayout.setCenterText(activity.getString(R.string.text_money, crowdfundingInfo.getPaidAmount().toString()));
            mHavePayPersonCountCellLayout.setCenterText("" + crowdfundingInfo.getPayNum());
        }
        updateButtons();

        statusHelper.hideLoading();
    }

    /**
     * Reads orderInfo without a null check, so it is only called where orderInfo is known to be
     * set, as inside showOrderDetail's check. It returns true only when the distribution flag
     * equals 1 and the sub-account list is non-empty.
     */
    private boolean isAccountDetailVisible() {
        return orderInfo.getIsDistribution() == 1 && !ListUtils.isEmpty(subAccountInfoList);
    }

    /**
     * Also expects orderInfo to be set. It returns true only for a rebate order that arrived with
     * rebate data.
     */
    public boolean isRebateVisible() {
        return orderInfo.isRebateOrder() && rebate != null;
    }

    private void updateButtons() {
        if (orderInfo != null) {
            // A host screen can hide all three actions by passing showButton as false; when the
            // extra is absent it defaults to true.
            boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
            changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton
                    ? View.VISIBLE : View.GONE);
            // For example, hasDelivery true and showButton true with activity type 5 gives GONE.
            // Because && short-circuits, getActivityType is unboxed only when the first two
            // conditions hold, and it must be non-null then.
            deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType().intValue() !=5
                    ? View.VISIBLE : View.GONE);
            closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * status is not used; only the message is shown in place of the loading view.
     */
    public void showError(String message, int status) {
        if (!isAdded()) {
            return;
        }
        statusHelper.showError(message);
    }

    /**
     * These ids must match the six views that the binder attaches listeners to.
     */
    @OnClick({R.id.textview_delivery, R.id.textview_change_price, R.id.textview_close_order,
            R.id.celllayout_pay_person_count, R.id.celllayout_account_detail, R.id.celllayout_rebate_info})
    public void btnOnClick(final View v) {
        switch (v.getId()) {
            // When isRightsExisted is true, a tip dialog comes first and the delivery screen opens
            // only on confirm; otherwise it opens directly.
            case R.id.textview_delivery:
                // 发货操作
                if (orderInfo.isRightsExisted()) {
                    showDeliveryTip(activity.getResString(R.string.text_delivery_tip));
                } else {
                    openDeliverDetail();
                }
                break;
            // The close request is sent only after the user confirms the dialog.
            case R.id.textview_close_order:
                // 关闭订单
                DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.text_close_order_tip), activity.getString(R.string.text_sure_close),
                        new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                statusHelper.showLoadingDialog();

                                // aId comes from the logged-in user's current account. openId is
                                // sent as empty when the detail had no customer info.
                                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                paramMap.put("id", shopOrder.getId());
                                paramMap.put("isMemberClose", true);
                                paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                                orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                                    @Override
                                    public void onSuccess(BaseVO entity, int resultCode) {
                                        statusHelper.hideLoading();
                                        // Success requires the response's data flag to be true;
                                        // the screen then finishes. Otherwise the server's prompt
                                        // is shown and the screen stays open.
                                        if (entity.isData()) {
                                            activity.showCustomToast(activity.getString(R.string.text_close_order_success));
                                            activity.finish();
                                        } else {
                                            activity.showCustomToast(entity.getPromptInfo());
                                        }

                                    }

                                    @Override
                                    public void onFailure(String errorMsg, int errorCode) {
                                        // On request failure, the loading state is cleared and the
                                        // error text is shown.
                                        statusHelper.hideLoading();
                                        activity.showCustomToast(errorMsg);
                                    }
                                });
                            }
                        });
                break;
            case R.id.textview_change_price:
                // 修改价格
                Intent intent = new Intent(activity, UpdateCommondityPriceActivity.class);
                // The whole order object goes to the price screen under the key cPshopOrderVO.
                intent.putExtra("cPshopOrderVO", shopOrder);
                startActivity(intent);
                break;
            case R.id.celllayout_pay_person_count:
                Intent iPayPerson = new Intent(activity, PayPersonActivity.class);
                iPayPerson.putExtra("crowdfundingInfoVO", crowdfundingInfo);
                startActivity(iPayPerson);
                break;
            case R.id.celllayout_account_detail:
                Intent subAccountIntent = new Intent(activity, SubAccountInfoListActivity.class);
                // The cast lets the list travel as an intent extra, so the list object must
                // implement Serializable at runtime or the cast throws.
                subAccountIntent.putExtra("subAccountInfoVO",(Serializable)subAccountInfoList);
                activity.startActivity(subAccountIntent);
                break;
            case R.id.celllayout_rebate_info:
                Intent rebateIntent = new Intent(activity, RebateInfoActivity.class);
                rebateIntent.putExtra("rebateVO", rebate);
                startActivity(rebateIntent);
                break;
        }
    }

    /**
     * Cancel does nothing and leaves the order unchanged; confirm continues to the delivery
     * screen.
     */
    private void showDeliveryTip(String message) {
        DialogUtils.showTipDialog(activity, message, activity.getString(R.string.cancel), activity.getString(R.string.text_sure_delivergood),
                activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        openDeliverDetail();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void openDeliverDetail(){
        // Reuses the host activity's own intent, retargeted with setClass, so its existing extras
        // such as showButton are carried to the delivery screen. The activity's intent object
        // itself is changed by this call.
        Intent dintent = activity.getIntent();
        dintent.setClass(activity, DeliverGoodDetailActivity.class);
        // Only the first gift package is passed, and only when the list has a valid index 0.
        if (ListUtils.isIndexValid(shopOrder.getGifPackageVOList(), 0)) {
            dintent.putExtra("gifPackageVO", (Serializable) shopOrder.getGifPackageVOList().get(0));
        }
        startActivity(dintent);
    }
}

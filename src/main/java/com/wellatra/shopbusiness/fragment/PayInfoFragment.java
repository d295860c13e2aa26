/*
 * Shows the payment section of an order detail screen and its row of action buttons. The host
 * calls bindOrderDetail with fetched detail data. It stores the parts, fills amounts and payment
 * cells from the crowdfunding info, shows or hides the rebate and distribution cells, and then
 * sets which buttons are visible and how wide they are. loadData does nothing, so the loading
 * state shown in onCreateView stays until bindOrderDetail hides it or onError replaces it with an
 * error. Button clicks open other activities with the stored data, close the order through
 * ShopOrderModel after a confirmation dialog, or pass logistics decisions to the host, cast to
 * OrderDetailActivity.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.shopbusiness.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.activity.DeliverGoodDetailActivity;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.activity.PayPersonActivity;
import com.wellatra.shopbusiness.activity.RebateInfoActivity;
import com.wellatra.shopbusiness.activity.SubAccountInfoListActivity;
import com.wellatra.shopbusiness.activity.UpdateCommondityPriceActivity;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.CrowdfundingInfoVO;
import com.wellatra.shopbusiness.vo.CrowdfundingItemVO;
import com.wellatra.shopbusiness.vo.OrderInfoVO;
import com.wellatra.shopbusiness.vo.RebateVO;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PayInfoFragment extends LazyLoadFragment {

    /**
     * These views are injected by ButterKnife.bind in onCreateView, so they are null until the
     * view exists.
     */
    @BindView(R.id.listview_password) CellLayout accountDetailCellLayout;
    @BindView(R.id.iv_arrow) CellLayout rebateCellLayout;
    @BindView(com.wellatra.shopbusiness.R.id.textview_store_name) View separateLine;
    @BindView(R.id.tv_placeOrderPeopNum) CellLayout mPayDateCellLayout;// 支付日期
    @BindView(R.id.tv_payOrder) CellLayout mPayModeCellLayout; // 支付方式
    @BindView(R.id.iv_placeOrderPeopNumToggle) CellLayout mPayOrderNoCellLayout; // 支付流水号
    @BindView(R.id.tv_payPeopNum) CellLayout mAlreadyReceivablesCellLayout; // 已收金额
    @BindView(R.id.iv_payOrderToggle) CellLayout mPayMoneyCellLayout; // 支付金额
    @BindView(R.id.iv_payPeopNumToggle) CellLayout mHavePayPersonCountCellLayout;// 已支付人数
    @BindView(com.wellatra.shopbusiness.R.id.tv_payOrderTag) CellLayout mShopOrderNoCellLayout; // 商家订单号
    @BindView(com.wellatra.shopbusiness.R.id.tv_payPeopNumTag) CellLayout mShouldPayCellLayout; // 应付金额
    @BindView(com.wellatra.shopbusiness.R.id.tv_placeOrderPeopNumTag)  LinearLayout normalOrderLl;
    @BindView(R.id.llWellaTraMsg) TextView agreeLogisticsTextView;
    @BindView(R.id.vDownOrderMsg) TextView refuseLogisticsTextView;
    @BindView(R.id.ivSwitchOrderStatusChange) TextView unPackingdeliveryTextView;
    @BindView(R.id.tvEqual) TextView closeOrderTextView;
    @BindView(R.id.fl_content) TextView deliveryTextView;
    @BindView(R.id.vAllMsgSetDown) TextView changePriceTextView;

    /**
     * These hold the parts of the last detail passed to bindOrderDetail; the click handlers read
     * them, so each is null until binding.
     */
    private ShopOrderVO shopOrder;
    private OrderInfoVO orderInfo;
    private LogisticsInfoVO logisticsInfo;
    private List<SubAccountInfoVO> subAccountList;
    private RebateVO rebateInfo;
    private CrowdfundingInfoVO crowdfundingInfo;
    private CustomerInfoVO customerInfo;
    /**
     * Created in onCreate and used only by the close-order confirmation below.
     */
    private ShopOrderModel orderModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new ShopOrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(com.wellatra.shopbusiness.R.layout.fragment_pay_info);
        // Loading stays visible until bindOrderDetail or onError changes the state.
        statusHelper.showLoading();
        // Binding runs after setContentLayout so the fields are looked up in contentView.
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }

    /**
     * Data comes in through bindOrderDetail, so lazy loading has nothing to fetch.
     */
    @Override protected void loadData() {

    }
    /**
     * 绑定数据
     *
     * @param shopOrderDetailDataVO
     * @param orderVO
     */
    public void bindOrderDetail(ShopOrderDetailDataVO shopOrderDetailDataVO, ShopOrderVO orderVO) {
        // Returns without storing anything when the fragment is not attached, since activity and
        // the views are needed below.
        if (!isAdded()) {
            return;
        }
        this.shopOrder = orderVO;
        // shopOrderDetailDataVO itself must be non-null; any part it returns may be null and is
        // checked where used.
        this.orderInfo = shopOrderDetailDataVO.getOrderInfoVO();
        this.logisticsInfo = shopOrderDetailDataVO.getLogisticsInfoVO();
        this.subAccountList = shopOrderDetailDataVO.getSubAccountInfoVOList();
        this.rebateInfo = shopOrderDetailDataVO.getRebateVO();
        this.crowdfundingInfo = shopOrderDetailDataVO.getCrowdfundingInfoVO();
        this.customerInfo = shopOrderDetailDataVO.getCustomerInfoVO();
        // 有众筹信息时才展示支付信息
        if (crowdfundingInfo != null && orderInfo != null) {
            // 众筹及一元夺宝订单隐藏普通支付信息，显示已支付人数
            if (orderInfo.isCrowdfundingOrder() || orderInfo.isYuanOfIndiana()) {
                normalOrderLl.setVisibility(View.GONE);
                mHavePayPersonCountCellLayout.setVisibility(View.VISIBLE);
            } else {
                List<CrowdfundingItemVO> crowdfundingItemVOS = crowdfundingInfo.getCrowdfundingInfoDetailList();
                // Only the first detail entry fills the payment cells. With an empty list or a null
                // first entry, those cells keep their layout text.
                if (crowdfundingItemVOS != null && crowdfundingItemVOS.size() > 0 && crowdfundingItemVOS.get(0) != null) {
                    CrowdfundingItemVO crowdfundingItemVO = crowdfundingItemVOS.get(0);
                    // 支付时间
                    mPayDateCellLayout.setCenterText(DateUtils.normalizeDateTime(crowdfundingItemVO.getPayTime()));
                    // 平台流水号
                    mPayOrderNoCellLayout.setCenterText(crowdfundingItemVO.getTradeNo());
                    // 微信流水号
                    mShopOrderNoCellLayout.setCenterText(crowdfundingItemVO.getTransactionId());
                    // 支付类型
                    mPayModeCellLayout.setCenterText(crowdfundingItemVO.getPaymentName());
                    // 支付金额
                    mPayMoneyCellLayout.setCenterText(activity.getString(com.wellatra.shopbusiness.R.string.text_money, crowdfundingItemVO.getAmount()));
                }
                // Other orders hide the paid-person cell, though its text is still set below.
                mHavePayPersonCountCellLayout.setVisibility(View.GONE);
            }
            // Both helpers dereference orderInfo, which the enclosing check has made non-null.
            rebateCellLayout.setVisibility(hasRebateInfo() ? View.VISIBLE : View.GONE);
            accountDetailCellLayout.setVisibility(hasSubAccountInfo() ? View.VISIBLE : View.GONE);
            if(hasSubAccountInfo()){
                // The left line padding is cleared only when the distribution cell is shown.
                accountDetailCellLayout.setLinePaddingLeft(0);
            }
            // The separator appears when at least one of the rebate and distribution cells is
            // shown.
            separateLine.setVisibility((hasRebateInfo() || hasSubAccountInfo()) ? View.VISIBLE : View.GONE);
            // 应付金额
            mShouldPayCellLayout.setCenterText(activity.getString(com.wellatra.shopbusiness.R.string.text_money, crowdfundingInfo.getRealAmount().toString()));
            // 已收金额
            mAlreadyReceivablesCellLayout.setCenterText(activity.getString(com.wellatra.shopbusiness.R.string.text_money, crowdfundingInfo.getPaidAmount().toString()));
            // 已支付人数
            mHavePayPersonCountCellLayout.setCenterText(crowdfundingInfo.getPayNum() +"");
        }
        // Runs even without crowdfunding info; updateButtons itself does nothing when orderInfo is
        // null, and loading is hidden either way.
        updateButtons();
        statusHelper.hideLoading();
    }

    /**
     * 是否存在分销员信息
     *
     * @return
     */
    private boolean hasSubAccountInfo() {
        // True only when the distribution flag equals 1 and the list has entries.
        return orderInfo.getIsDistribution() == 1 && !ListUtils.isEmpty(subAccountList);
    }

    /**
     * 是否存在返利信息
     *
     * @return
     */
    public boolean hasRebateInfo() {
        return orderInfo.isRebateOrder() && rebateInfo != null;
    }

    /**
     * 更新按钮状态
     */
    private void updateButtons() {
        if (orderInfo != null) {
            // The showButton extra on the host intent defaults to true; false hides all five
            // buttons whatever the order allows.
            boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
            changePriceTextView.setVisibility((orderInfo.isHasChangePrice() && isShowButton) ? View.VISIBLE : View.GONE);
            // Delivery is also hidden when the activity type is 5, even if the order allows
            // delivery.
            deliveryTextView.setVisibility((orderInfo.isHasDelivery() && isShowButton) ?
                    ((orderInfo.getActivityType() != 5) ? View.VISIBLE : View.GONE) : View.GONE);
            closeOrderTextView.setVisibility((orderInfo.isHasCloseOrder() && isShowButton) ? View.VISIBLE : View.GONE);
            refuseLogisticsTextView.setVisibility((orderInfo.isRefuseLogistics() && isShowButton) ? View.VISIBLE : View.GONE);
            agreeLogisticsTextView.setVisibility((orderInfo.isAgreeLogistics() && isShowButton) ? View.VISIBLE : View.GONE);
            // Resizing comes last because it counts the visibilities set above.
            resizeButtons();
        }
    }

    /**
     * 根据按钮动态设置按钮大小
     */
    private void resizeButtons() {
        // Buttons start at a fixed dimension; only when all five are visible is the width shared,
        // as (screenWidth − margin × (count + 1)) / count. With a 1080 px screen and a 24 px
        // margin that is (1080 − 144) / 5 = 187 px.
        int buttonSize = 0;
        int visibilityCount = 0;
        if (changePriceTextView.getVisibility() == View.VISIBLE) {
            visibilityCount++;
        }
        if (deliveryTextView.getVisibility() == View.VISIBLE) {
            visibilityCount++;
        }
        if (closeOrderTextView.getVisibility() == View.VISIBLE) {
            visibilityCount++;
        }
        if (refuseLogisticsTextView.getVisibility() == View.VISIBLE) {
            visibilityCount++;
        }
        if (agreeLogisticsTextView.getVisibility() == View.VISIBLE) {
            visibilityCount++;
        }

        buttonSize = activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.view_wh_seven_five);

        if (visibilityCount > 4) {
            buttonSize = (DisplayUtils.getScreenWidth(activity) - activity
                    .getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.page_margin_eight) * (visibilityCount + 1)) / visibilityCount;
        }

        // All five buttons get the same width, hidden ones included.
        setButtonWidth(changePriceTextView, buttonSize);
        setButtonWidth(deliveryTextView, buttonSize);
        setButtonWidth(closeOrderTextView, buttonSize);
        setButtonWidth(agreeLogisticsTextView, buttonSize);
        setButtonWidth(refuseLogisticsTextView, buttonSize);
    }

    /**
     * 设置按钮宽度
     *
     * @param tvButton
     * @param buttonSize
     */
    private void setButtonWidth(TextView tvButton, int buttonSize) {
        // The cast requires each button's parent to be a LinearLayout; other layout params would
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = buttonSize;
    }

    /**
     * The instruction code is ignored; a detached fragment shows nothing.
     */
    public void onError(final String msg, int instuction) {
        if (!isAdded()) {
            return;
        }
        statusHelper.showError(msg);
    }

    /**
     * One handler serves all eight ids and branches on the clicked view's id.
     */
    @OnClick({com.wellatra.shopbusiness.R.id.celllayout_account_detail, com.wellatra.shopbusiness.R.id.celllayout_pay_person_count,
               com.wellatra.shopbusiness.R.id.celllayout_rebate_info, com.wellatra.shopbusiness.R.id.textview_close_order,
              com.wellatra.shopbusiness.R.id.textview_change_price,com.wellatra.shopbusiness.R.id.textview_delivery,
            com.wellatra.shopbusiness.R.id.textview_refuse_logistics, com.wellatra.shopbusiness.R.id.textview_agree_logistics})
    public void btnOnClick(View view) {
        int id = view.getId();
        if(id == com.wellatra.shopbusiness.R.id.celllayout_account_detail){
            // 分销信息
            Intent intent = new Intent(activity, SubAccountInfoListActivity.class);
            // The list is cast to Serializable to go into the intent as one extra.
            intent.putExtra("subAccountInfoVO", (Serializable) subAccountList);
            activity.startActivity(intent);
        }else if(id == com.wellatra.shopbusiness.R.id.celllayout_pay_person_count){
            Intent intent = new Intent(activity, PayPersonActivity.class);
            // The payer list screen gets the whole crowdfunding info.
            intent.putExtra("crowdfundingInfoVO", crowdfundingInfo);
            startActivity(intent);
        }else if(id == com.wellatra.shopbusiness.R.id.celllayout_rebate_info){
            // 返利信息
            Intent rebateIntent = new Intent(activity, RebateInfoActivity.class);
            rebateIntent.putExtra("rebateVO", this.rebateInfo);
            startActivity(rebateIntent);
        }else if(id == com.wellatra.shopbusiness.R.id.textview_change_price){
            // 修改价格
            Intent cpIntent = new Intent(activity, UpdateCommondityPriceActivity.class);
            cpIntent.putExtra("cPshopOrderVO", shopOrder);
            startActivity(cpIntent);
        }else if(id == com.wellatra.shopbusiness.R.id.textview_delivery){
            // 发货
            if (orderInfo.isRightsExisted()) {// 维权订单先弹出提示再发货
                // Orders with a rights claim show a confirmation first, and delivery continues
                // only from its confirm button.
                showDeliveryTipDialog(activity.getResString(com.wellatra.shopbusiness.R.string.text_delivery_tip));
            } else {
                gotoDeliverGoodDetail();
            }
        }else if(id == com.wellatra.shopbusiness.R.id.textview_close_order){
            // 关闭订单
            DialogUtils.showCancelableSureDialog(activity, "", activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_tip), activity.getString(com.wellatra.shopbusiness.R.string.text_sure_close), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    statusHelper.showProgress();
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                    // shopOrder must already be bound, or getId fails.
                    paramMap.put("id", shopOrder.getId());
                    paramMap.put("isMemberClose", true);
                    // An empty openId is sent when there is no customer info.
                    paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                    orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                        @Override
                        public void onResult(BaseVO result, int inst) {
                            statusHelper.hideLoading();
                            // isData true counts as success and finishes the host activity,
                            // leaving the detail screen.
                            if (result.isData()) {
                                activity.showCustomToast(activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_success));
                                activity.finish();
                            } else {
                                activity.showCustomToast(activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_fail));
                            }
                        }

                        @Override
                        public void onMessage(String msg, int inst) {
                            // A message result also clears loading and shows the server text.
                            statusHelper.hideLoading();
                            activity.showCustomToast(msg);
                        }
                    });
                }
            });
        }else if(id == com.wellatra.shopbusiness.R.id.textview_refuse_logistics){
            // 拒绝物流
            if (activity == null || shopOrder == null || !ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {
                // Returns when there is no first gift package to act on.
                return;
            }
            List<GifPackageVO> list = shopOrder.getGifPackageVOList();
            // Only the first package's id is sent, or 0 when that entry is null; the host must be
            // an OrderDetailActivity, or the cast below throws.
            GifPackageVO vo = list.get(0);

            ((OrderDetailActivity) activity).rejectLogistics(orderInfo.getOrderNo(), Long.valueOf(vo != null ? vo.getId() : 0L));
        }else if(id == com.wellatra.shopbusiness.R.id.textview_agree_logistics){
            // 同意物流
            if (activity == null || shopOrder == null || !ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0) || logisticsInfo == null || logisticsInfo.getThirdPartyLogisticsInfo() == null) {
                // Besides the first package, agreeing also needs the third-party logistics info.
                return;
            }
            List<GifPackageVO> list = shopOrder.getGifPackageVOList();
            GifPackageVO vo = list.get(0);
            // The origin shop number from this info is passed along with a fixed 0 as the last
            // argument.
            ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();

            ((OrderDetailActivity) activity).agreeLogistics(orderInfo.getOrderNo(), Long.valueOf(vo != null ? vo.getId() : 0L), thirdPartyLogisticsInfo.getOriginShopNo(), Long.valueOf(0L));
        }
    }

    /**
     * 展示发货提示
     *
     * @param errorMsg
     */
    private void showDeliveryTipDialog(String errorMsg) {
        // Confirm goes on to delivery; cancel does nothing.
        DialogUtils.showCloseOrderDialog(activity, errorMsg, activity.getString(com.wellatra.shopbusiness.R.string.cancel), activity.getString(com.wellatra.shopbusiness.R.string.text_sure_delivergood),
                activity.getResources().getColor(com.wellatra.shopbusiness.R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        gotoDeliverGoodDetail();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                });
    }

    /**
     * 去发货
     */
    private void gotoDeliverGoodDetail() {
        // The host's own Intent is retargeted, so its extras, such as showButton, carry over to
        // DeliverGoodDetailActivity, and the host's intent object is changed too.
        Intent dintent = activity.getIntent();
        dintent.setClass(activity, DeliverGoodDetailActivity.class);
        // The gift package extra is added only when a first package exists.
        if (ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {
            dintent.putExtra("gifPackageVO", (Serializable) shopOrder.getGifPackageVOList().get(0));
        }
        startActivity(dintent);
    }
}

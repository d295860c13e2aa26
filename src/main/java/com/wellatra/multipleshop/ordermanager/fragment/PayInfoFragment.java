/*
 * Shows the payment record of one order and the action buttons for it. The host pushes an
 * OrderDetailDataVO in through bindOrderDetail, which caches its parts in fields, fills the
 * payment and crowdfunding rows, and then sets which action buttons show. loadData does nothing,
 * so the loading state set in onCreateView stays until bindOrderDetail or showError runs. Clicks
 * arrive in btnOnClick, which reads the cached fields to start detail screens, close the order
 * through OrderModel, or hand logistics and price actions to an OrderDetailActivity host.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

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

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.ordermanager.activity.OrderDeliveryActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.multipleshop.ordermanager.activity.PayPersonActivity;
import com.wellatra.multipleshop.ordermanager.activity.RebateInfoActivity;
import com.wellatra.multipleshop.ordermanager.activity.SubAccountInfoListActivity;
import com.wellatra.multipleshop.ordermanager.model.OrderModel;
import com.wellatra.multipleshop.ordermanager.vo.CrowdfundingInfoVO;
import com.wellatra.shopbusiness.vo.CrowdfundingItemVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderDetailDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderInfoVO;
import com.wellatra.shopbusiness.vo.RebateVO;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 支付流水
 */
public class PayInfoFragment extends LazyLoadFragment {
	@BindView(R.id.textview_pay_type)
    CellLayout accountDetailCellLayout;
    @BindView(R.id.viewstub_logistics_shop_delivery)
    CellLayout mPayOrderNoCellLayout;
    @BindView(R.id.viewstub_logistics_store)
    CellLayout mShopOrderNoCellLayout;
    @BindView(R.id.imageview_clear)
    CellLayout mPayModeCellLayout;
    @BindView(R.id.edittext_password)
    CellLayout mPayMoneyCellLayout;
    @BindView(R.id.textview_verification)
    CellLayout mShouldPayCellLayout;
    @BindView(R.id.linearlayout_verification_technological)
    CellLayout mAlreadyReceivablesCellLayout;
    @BindView(R.id.listview_pay_person)
    CellLayout mHavePayPersonCountCellLayout;
    @BindView(com.wellatra.multipleshop.R.id.pull_loading_view)
    CellLayout mPayDateCellLayout;

    @BindView(R.id.llReportPhone)
    TextView refuseLogisticsTextView;
    @BindView(R.id.llLogout)
    TextView agreeLogisticsTextView;
    @BindView(R.id.llSuggest)
    TextView unPackingdeliveryTextView;
    @BindView(R.id.line_integral)
    TextView closeOrderTextView;
    @BindView(R.id.ll_member_balance_detail)
    TextView deliveryTextView;
    @BindView(R.id.llAbout)
    TextView changePriceTextView;
    @BindView(R.id.textview_being_order)
    LinearLayout normalOrderLl;
    @BindView(R.id.textview_pay_date)
    CellLayout rebateCellLayout;
    @BindView(R.id.textview_pay_money)
    View separateLine;

    /**
     * Parts of the last detail passed to bindOrderDetail. They all stay null until then, and the
     * click handlers read them.
     */
    private OrderInfoVO orderInfo;
    private CrowdfundingInfoVO crowdfundingInfo;
    private List<SubAccountInfoVO> subAccountInfoList;
    private RebateVO rebateInfo;
    private CustomerInfoVO customerInfo;
    private LogisticsInfoVO logisticsInfo;

    /**
     * Created once in onCreate and used only to send the close-order request.
     */
    private OrderModel orderModel;
    /**
     * The whole detail is kept for its order packages; only the first package is used, by the
     * logistics and delivery actions.
     */
    private OrderDetailDataVO orderDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new OrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout must be set before ButterKnife.bind, since binding looks the views up
        // in contentView. The loading state shown here is cleared only by bindOrderDetail or
        // replaced by showError.
        setContentLayout(com.wellatra.multipleshop.R.layout.ms_fragment_pay_info);
        statusHelper.showLoading();
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }

	/**
	 * Left empty: data is not fetched here but pushed in through bindOrderDetail.
	 */
	@Override
	protected void loadData() {
		
	}

    public void bindOrderDetail(OrderDetailDataVO orderDetailData) {
		// Returns without touching any view if the fragment is not attached, because the view and
		// activity calls below need a live host.
		if (!isAdded()) {
			return;
		}
		orderDetail = orderDetailData;

		orderInfo = orderDetailData.getOrderInfoVO();
		subAccountInfoList = orderDetailData.getSubAccountInfoVOList();
        rebateInfo = orderDetailData.getRebateVO();
        crowdfundingInfo = orderDetailData.getCrowdfundingInfoVO();
        customerInfo = orderDetailData.getCustomerInfoVO();
        logisticsInfo = orderDetailData.getLogisticsInfoVO();
        // Rows are filled only when both crowdfunding info and order info exist; otherwise only
        // the buttons are updated. hasSubAccountInfo and isRebateVisible read orderInfo, so they
        // are called only inside this guard.
        if (crowdfundingInfo != null && orderInfo != null) {
            // Crowdfunding and isYuanOfIndiana orders hide the single-payment block and show the
            // payer count row instead. Other orders show the first crowdfunding item's pay time,
            // trade number, transaction id, payment name and amount.
            if (orderInfo.isCrowdfundingOrder() || orderInfo.isYuanOfIndiana()){
                normalOrderLl.setVisibility(View.GONE);
                mHavePayPersonCountCellLayout.setVisibility(View.VISIBLE);

            } else {
                List<CrowdfundingItemVO> crowdfundingItems = crowdfundingInfo.getCrowdfundingInfoDetailList();
                // A null or empty detail list, or a null first item, leaves the payment rows with
                // whatever text they already had.
                if (!ListUtils.isEmpty(crowdfundingItems)) {
                    CrowdfundingItemVO itemVO = crowdfundingItems.get(0);
                    if (itemVO != null) {
                        mPayDateCellLayout.setCenterText(DateUtils.normalizeDateTime(itemVO.getPayTime()));
                        mPayOrderNoCellLayout.setCenterText(itemVO.getTradeNo());
                        mShopOrderNoCellLayout.setCenterText(itemVO.getTransactionId());
                        mPayModeCellLayout.setCenterText(itemVO.getPaymentName());
                        mPayMoneyCellLayout.setCenterText(activity.getString(com.wellatra.multipleshop.R.string.text_money,
                                itemVO.getAmount()));
                    }
                }
                mHavePayPersonCountCellLayout.setVisibility(View.GONE);
            }

            rebateCellLayout.setVisibility(isRebateVisible() ? View.VISIBLE : View.GONE);

            accountDetailCellLayout.setVisibility(hasSubAccountInfo() ? View.VISIBLE : View.GONE);
            if (hasSubAccountInfo()) {
                accountDetailCellLayout.setLinePaddingLeft(0);
            }

            // The separator shows when at least one of the rebate and account rows above it shows.
            separateLine.setVisibility(isRebateVisible() || hasSubAccountInfo() ? View.VISIBLE : View.GONE);

            // Amounts are formatted through the text_money string resource with each amount's
            // toString value.
            mShouldPayCellLayout.setCenterText(activity.getString(com.wellatra.multipleshop.R.string.text_money,
                    crowdfundingInfo.getRealAmount().toString()));
            mAlreadyReceivablesCellLayout.setCenterText(activity.getString(com.wellatra.multipleshop.R.string.text_money,
                    crowdfundingInfo.getPaidAmount().toString()));
            mHavePayPersonCountCellLayout.setCenterText(crowdfundingInfo.getPayNum()+"");
        }

        updateButtonVisibility();

        statusHelper.hideLoading();
    }

    /**
     * True only for distribution orders (flag equal to 1) that carry a non-empty sub-account list;
     * needs orderInfo to be non-null.
     */
    private boolean hasSubAccountInfo() {
        return orderInfo.getIsDistribution() == 1 && !ListUtils.isEmpty(subAccountInfoList);
    }

    /**
     * True for rebate orders whose rebate data is present; like hasSubAccountInfo, it needs
     * orderInfo to be set.
     */
    public boolean isRebateVisible() {
        return orderInfo.isRebateOrder() && rebateInfo != null;
    }

	private void updateButtonVisibility() {
        if (orderInfo == null) {
            return;
        }

        // The host's showButton extra, default true, lets a caller hide all five action buttons at
        // once. Each button also needs its own flag on the order, and delivery is further hidden
        // when the activity type is 5.
        boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
        changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
        deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType() != 5? View.VISIBLE : View.GONE);
        closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);
        refuseLogisticsTextView.setVisibility(orderInfo.isRefuseLogistics() && isShowButton ? View.VISIBLE : View.GONE);
        agreeLogisticsTextView.setVisibility(orderInfo.isAgreeLogistics() && isShowButton ? View.VISIBLE : View.GONE);
        // Runs after the visibilities are set, because the width it picks depends on how many
        // buttons are visible.
        layoutButtons();
    }

    /**
     * Counts the visible action buttons and gives all five the same width: a fixed dimension
     * normally, or an even share of the screen when more than four show.
     */
    private void layoutButtons() {
        int showButtonCount = 0;
        if (changePriceTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (deliveryTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (closeOrderTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (refuseLogisticsTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (agreeLogisticsTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }

        int buttonSize = activity.getResources().getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.view_wh_seven_five);

        // More than four buttons: share the screen width evenly between them
        if (showButtonCount > 4) {
            // Only five buttons are counted, so this branch means all five are visible: the screen
            // width less six margins is split five ways. For example, a 1080 px screen with 24 px
            // margins gives (1080 - 24 * 6) / 5 = 187 px.
            buttonSize = (DisplayUtils.getScreenWidth(activity) - activity.getResources()
                    .getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.page_margin_eight) * (showButtonCount+1)) / showButtonCount;
        }
        setButtonWidth(changePriceTextView, buttonSize);
        setButtonWidth(deliveryTextView, buttonSize);
        setButtonWidth(closeOrderTextView, buttonSize);
        setButtonWidth(agreeLogisticsTextView, buttonSize);
        setButtonWidth(refuseLogisticsTextView, buttonSize);
    }

    /**
     * Writes the width into the button's existing LinearLayout params in place. The cast requires
     * each button's parent to be a LinearLayout and fails with ClassCastException otherwise.
     */
    private void setButtonWidth(TextView tvButton, int buttonSize) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = buttonSize;
    }

    /**
     * Replaces the loading state with an error page showing the message. msgCode is not used, and
     * nothing happens when the fragment is detached.
     */
    public void showError(String errorMsg, int msgCode) {
        if (!isAdded()) {
            return;
        }
        statusHelper.showErrorPage(errorMsg);
    }

    @OnClick({R.id.celllayout_account_detail, R.id.celllayout_pay_person_count, R.id.celllayout_rebate_info,
            R.id.textview_change_price,
            R.id.textview_delivery, R.id.textview_close_order, R.id.textview_refuse_logistics,
            R.id.textview_agree_logistics})
    public void btnOnClick(View view) {
        // All eight bound click targets land here and are told apart by view id.
        int id = view.getId();
        if (id == com.wellatra.multipleshop.R.id.celllayout_account_detail) {
            Intent intent = new Intent(activity, SubAccountInfoListActivity.class);
            // Sends the sub-account list as a Serializable extra, so the list instance must
            // implement Serializable or the cast throws.
            intent.putExtra("subAccountInfoVO", (Serializable)subAccountInfoList);
            activity.startActivity(intent);
        } else if (id == com.wellatra.multipleshop.R.id.celllayout_pay_person_count) {
            Intent intent = new Intent(activity, PayPersonActivity.class);
            intent.putExtra("crowdfundingInfoVO", crowdfundingInfo);

            startActivity(intent);
        } else if (id == com.wellatra.multipleshop.R.id.celllayout_rebate_info) {
            Intent intent = new Intent(activity, RebateInfoActivity.class);
            intent.putExtra("rebateVO", rebateInfo);
            startActivity(intent);
        } else if (id == com.wellatra.multipleshop.R.id.textview_change_price) {
            // The price dialog lives in the host, so this click does nothing when the fragment
            // sits in any other activity.
            if (activity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) activity).openPriceUpdate(orderInfo);
            }
        } else if (id == com.wellatra.multipleshop.R.id.textview_delivery) {
            // When the order has existing rights, the user must confirm through a tip dialog
            // before the delivery screen opens; otherwise it opens at once.
            if (orderInfo.isRightsExisted()) {
                showDeliveryTipDialog(activity.getResString(com.wellatra.multipleshop.R.string.text_delivery_tip));
            } else {
                openDeliveryActivity();
            }
        } else if (id == com.wellatra.multipleshop.R.id.textview_close_order) {
            // Asks for confirmation first; the close request is built and sent only on the sure
            // button.
            DialogUtils.showCancelableSureDialog(activity, "",
                    activity.getString(com.wellatra.multipleshop.R.string.text_close_order_tip),
                    activity.getString(com.wellatra.multipleshop.R.string.text_sure_close),
                    new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            statusHelper.showProgress();
                            HashMap<String, Object> paramMap = new HashMap<String, Object>();
                            // Account and shop ids are added only when the logged-in user has a
                            // multiple-store account. The order id falls back to 0, and the openId
                            // to an empty string, when their data is missing.
                            MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
                            if (accountInfo != null) {
                                paramMap.put("aId", accountInfo.aId);
                                paramMap.put("shopId", accountInfo.shopId);
                            }
                            paramMap.put("id", orderInfo == null ? 0 : orderInfo.getId());
                            paramMap.put("isMemberClose", true);
                            paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());

                            orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                                @Override
                                public void onSuccess(BaseVO data, int tag) {
                                    statusHelper.hideLoading();
                                    // A request can succeed yet report false in its data. Only a
                                    // true result closes the host activity; any other result shows
                                    // the failure toast and keeps the screen open.
                                    if (data.isData()) {
                                        activity.showCustomToast(activity.getString(com.wellatra.multipleshop.R.string.text_close_order_success));
                                        activity.finish();
                                    } else {
                                        activity.showCustomToast(activity.getString(com.wellatra.multipleshop.R.string.text_close_order_fail));
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg, int tag) {
                                    statusHelper.hideLoading();
                                    activity.showCustomToast(errorMsg);
                                }
                            });
                        }
                    });
        } else if (id == com.wellatra.multipleshop.R.id.textview_refuse_logistics) {
        	// Refusing needs at least one order package. The first package's id is sent with the
        	// order number to the host, which is cast to OrderDetailActivity.
        	if (null == activity
					|| null == orderDetail
					|| !ListUtils.isValidIndex(orderDetail.getOrderPackages(),
							0)) {
				return;
			}
        	((OrderDetailActivity) activity).refuseLogistics(orderInfo.getOrderNo(),
                    orderDetail.getOrderPackages().get(0).getId());
        } else if (id == com.wellatra.multipleshop.R.id.textview_agree_logistics) {
            // Agreeing also needs third-party logistics info, whose origin shop number is passed
            // on with a fixed 0L as the last argument.
            if (null == activity || null == orderDetail || !ListUtils.isValidIndex(orderDetail
                    .getOrderPackages(), 0) || null == logisticsInfo || logisticsInfo.getThirdPartyLogisticsInfo() == null) {
                return;
            }
            ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();
            ((OrderDetailActivity) activity).agreeLogistics(orderInfo.getOrderNo(),
                    orderDetail.getOrderPackages().get(0).getId(), thirdPartyLogisticsInfo.getOriginShopNo(), 0L);
        }
    }

    /**
     * Confirm dialog shown before delivery: sure opens the delivery screen, and cancel just closes
     * the dialog.
     */
    private void showDeliveryTipDialog(String errorTip) {
        DialogUtils.showCloseOrderDialog(activity, errorTip, activity.getString(com.wellatra.multipleshop.R.string.cancel), activity
                .getString(com.wellatra.multipleshop.R.string.text_sure_delivergood), activity
                .getResources().getColor(com.wellatra.multipleshop.R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onSureClick() {
                openDeliveryActivity();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void openDeliveryActivity() {
        // Reuses the host activity's own Intent object and retargets it. The delivery screen
        // therefore receives the host's existing extras, such as showButton, plus the first order
        // package when there is one.
        Intent dintent = activity.getIntent();
        dintent.setClass(activity, OrderDeliveryActivity.class);
        if (null != orderDetail && ListUtils.isValidIndex(orderDetail.getOrderPackages(), 0)) {
            dintent.putExtra("orderPackage", (Serializable) orderDetail.getOrderPackages().get(0));
        }
        startActivity(dintent);
    }
}

/*
 * Loads one order's detail and fills the order information views. onCreateView binds the views,
 * shows loading, reads the "shopOrderVO" argument and calls loadData. loadData sends the order
 * number and account id through OrderModel. onSuccess accepts only code 200, caches the four
 * detail parts through cacheOrderDetail, and shows the empty state if any part or the goods list
 * is missing. Otherwise it fills the views, shows the content and passes the detail to an
 * OrderDetailActivity host. onFailure shows the error and informs the host.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.businessdistribution.order.activity.OrderDetailActivity;
import com.wellatra.businessdistribution.order.model.MCallBack;
import com.wellatra.businessdistribution.order.model.OrderModel;
import com.wellatra.businessdistribution.order.vo.CustomerInfoVO;
import com.wellatra.businessdistribution.order.vo.OrderDetailVO;
import com.wellatra.businessdistribution.order.vo.OrderInfoVO;
import com.wellatra.businessdistribution.order.vo.PackageInfoVO;
import com.wellatra.businessdistribution.order.vo.PayInfoVO;

import java.util.HashMap;

/**
 * 订单信息
 */

public class OrderInfoFragment extends LazyLoadFragment implements MCallBack<ShopVO<OrderDetailVO>> {

    /**
     * Bound by ButterKnife in onCreateView, so these fields are null before then.
     */
    @BindView(R.id.iv_pvToggle) TextView mCompleteDate;//完成时间
    @BindView(R.id.tv_shopPV) TextView mDeliveryDate;     //配送时间
    @BindView(R.id.button) RelativeLayout markRl;          //导购留言
    @BindView(R.id.viewpager) TextView markContentTextView;    //导购留言
    @BindView(R.id.tvMemberMobile) ImageView markArrowImageView;   //展开收起图标
    @BindView(R.id.llAddMember) TextView mOrderNoTextView;        //订单号
    @BindView(R.id.tvAddMember) TextView mOrderStatusTextView;    //订单状态
    @BindView(R.id.edittext_delivery_remark) CellLayout mPreAvoidMoney;
    @BindView(R.id.tv_shopUV) TextView orderResource;              //订单来源
    @BindView(R.id.tv_shopUVTag) EditText orderLabelEditText;          //订单标签
    @BindView(R.id.falt_pvSort) TextView mActivityTitleTextView;                //标题
    @BindView(R.id.fmat) TextView mRedPackageValue;                             //红包
    @BindView(R.id.networkerror) TextView mPointValue;                          //积分抵现
    @BindView(R.id.loading) TextView mMemberCardBalanceValue;                   //储值卡
    @BindView(R.id.flMsg) TextView mPayMoneyTextView;                           //实收款
    @BindView(R.id.message_circle) TextView mCommondityUpdatePrice;             //改价
    @BindView(R.id.ll_delivery_remark) TextView mDeliveryFeeTextView;           //邮费

    @BindView(R.id.view_courier_number_line) CustomListView mCommodityListview;    //商品

    @BindView(R.id.iv_uvToggle) TextView mOrderDate ;   //下单日期
    @BindView(R.id.tv_shopPVTag) TextView mPayDate;     //付款日期
    /**
     * Filled by cacheOrderDetail from each successful response.
     */
    private CustomerInfoVO customerInfo;
    private OrderInfoVO orderInfo;

    private OrderModel orderModel;

    @BindView(R.id.textview_logistics_info) TextView mCouponTitleTextView;                       //优惠卷
    @BindView(R.id.tvPayAmount) TextView closeOrderTextView;                           //关闭订单

    @BindView(R.id.imageview_scan) TextView unPackingdeliveryTextView;                          //拼单发货
    @BindView(R.id.ll_tab) TextView mTitleCouponsAmountTextView;                //优惠券
    @BindView(R.id.edittext_courier_number) TextView changePriceTextView;                      //改价
    @BindView(R.id.line) TextView mTitleActivityAmountTextView;

    @BindView(R.id.rl_status) LinearLayout mMemberCardBalanceLl;          //抵现(储值卡)
    @BindView(R.id.deletePoints) TextView deliveryTextView;                       //发货

    @BindView(R.id.loadfail) LinearLayout mRedPackAgeLl;
    @BindView(R.id.nodata) LinearLayout mPointLl;


    @BindView(R.id.pullListView) CellLayout mPreDeductionMoney;          //抵现

    @BindView(R.id.tv_chartUV) View markViewLine;//导购留言下划线

    @BindView(R.id.lv_everyDayInteractionDetail) LinearLayout deductibleMoneyDetailLl;               //抵现明细
    @BindView(R.id.textview_cancel) LinearLayout avoidMoneyDetailLl;
    @BindView(R.id.textview_no_logistics) LinearLayout avoidMoneyDetailLlOne;
    @BindView(R.id.falt_uvSort) LinearLayout avoidMoneyDetailLlTwo;
    private boolean firstLoad = true;
    /**
     * Makes the remark line-count check run once. After setSingleLine the count drops to 1, so a
     * repeated check would hide the arrow. The field is never reset, so a second successful load
     * on the same fragment skips the check.
     */
    private boolean arrowChecked = true;
    /**
     * Starts true and is recomputed by cacheOrderDetail for every non-null detail.
     */
    private boolean dataValid = true;
    private PayInfoVO payInfo;
    private PackageInfoVO packageInfo;
    private ShopOrderVO shopOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model reports back to this fragment through the MCallBack methods onSuccess and
        // onFailure.
        orderModel = new OrderModel(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout is named through the module's fully qualified R, because the imported R
        // belongs to another package.
        setContentLayout(com.wellatra.businessdistribution.R.layout.distribution_fragment_order_info);
        // Must follow setContentLayout, which supplies the contentView being bound.
        ButterKnife.bind(this, contentView);
        // Loading is shown before the request. onSuccess or onFailure then replaces it with
        // content, empty or error.
        statusHelper.showLoading();
        // Requires non-null arguments. A missing "shopOrderVO" leaves shopOrder null, and loadData
        // then sends an empty order number.
        shopOrder = (ShopOrderVO) getArguments().getSerializable("shopOrderVO");
        loadData();
        return contentContainer;
    }

    @Override
    public void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", shopOrder == null ? "" : shopOrder.getOrderNo());
        // Reads the aid of the logged-in user, so user info and its distributionVo must already be
        // set.
        params.put("aid", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        params.put("fid", 0);
        orderModel.getOrderDetail(activity, params);
    }

    /**
     * Stores all four parts of the order and sets dataValid. This must run before dataValid is
     * read in onSuccess.
     */
    private void cacheOrderDetail(OrderDetailVO orderDetailVO) {
        customerInfo = orderDetailVO.getCustomerInfo();
        orderInfo = orderDetailVO.getOrderInfo();
        packageInfo = orderDetailVO.getPackageInfo();
        payInfo = orderDetailVO.getPayInfo();
        // A response with all four parts but an empty goods list still gives false, for example,
        // and onSuccess then shows the empty state.
        dataValid = customerInfo != null && orderInfo != null && packageInfo != null && payInfo != null && !ListUtils.isEmpty(orderInfo.getGoodsList());

    }

    @Override
    public void onSuccess(ShopVO<OrderDetailVO> orderDetailVOShopVO, int index) {
        // A null response or any code other than 200 goes to the error state, with the response's
        // prompt info or null as the message.
        if (orderDetailVOShopVO != null && orderDetailVOShopVO.getCode() == 200 ) {
            OrderDetailVO orderDetailVO = orderDetailVOShopVO.getData();
            if (orderDetailVO == null) {
                statusHelper.showEmpty();
            } else {
                cacheOrderDetail(orderDetailVO);
                if (!dataValid) {
                    statusHelper.showEmpty();
                } else {
                    orderInfo = orderDetailVO.getOrderInfo();
                    customerInfo = orderDetailVO.getCustomerInfo();
                    packageInfo = orderDetailVO.getPackageInfo();
                    payInfo = orderDetailVO.getPayInfo();
                    mOrderNoTextView.setText(activity.getResources().getString(com.wellatra.businessdistribution.R.string.text_order_no, orderInfo.getOrderNo()));
                    // A long press copies the order number to the clipboard when an activity is
                    // attached. It returns true so the long press is consumed.
                    mOrderNoTextView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (activity != null) {
                                Util.copy(activity, orderInfo.getOrderNo());
                            }
                            return true;
                        }
                    });
                    mOrderStatusTextView.setText(orderInfo.getOrderState());
                    // Both the delivery fee and the paid amount are normalized by BigDecimalUtils
                    // before being put into the same money format.
                    mDeliveryFeeTextView.setText(activity.getResources().getString(com.wellatra.businessdistribution.R.string.text_coupon_money_total_format,
                            BigDecimalUtils.normalizeMoney(orderInfo.getDeliveryFee())));
                    mPayMoneyTextView.setText(activity.getResources().getString(com.wellatra.businessdistribution.R.string.text_coupon_money_total_format,
                            BigDecimalUtils.normalizeMoney(orderInfo.getPayAmount())));
                    //留言
                    String remark = orderInfo.getRemark();
                    if (!StringUtils.isEmpty(remark)) {
                        markContentTextView.setText(remark);
                        // The line count is only known after layout, so the check runs in a global
                        // layout listener. If the remark wraps to more than one line the arrow is
                        // shown, otherwise it is made invisible. The text is then collapsed to one
                        // line.
                        markContentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (arrowChecked) {
                                    int n = markContentTextView.getLineCount();
                                    markArrowImageView.setVisibility(n > 1 ? View.VISIBLE : View.INVISIBLE);
                                    markContentTextView.setSingleLine(true);
                                    arrowChecked = false;
                                }
                            }
                        });
                    } else {
                        // With no remark, the remark row and its divider are both removed from the
                        // layout.
                        markRl.setVisibility(View.GONE);
                        markViewLine.setVisibility(View.GONE);
                    }
                    //订单标签
                    orderLabelEditText.setText(orderInfo.getFlagContent());
                    //下单日期
                    mOrderDate.setText(activity.getResources().getString(com.wellatra.businessdistribution.R.string.text_create_order_date, orderInfo.getCreateTime()));
                    //完成日期
                    String completeTime = orderInfo.getCompleteTime();
                    // An empty completion time hides its row, and the same rule applies to the pay
                    // time below.
                    if (!StringUtils.isEmpty(completeTime)) {
                        mCompleteDate.setText(activity.getResources().getString(com.wellatra.businessdistribution.R.string.text_complete_date, completeTime));
                    } else {
                        mCompleteDate.setVisibility(View.GONE);
                    }
                    //付款日期
                    String payTime = orderInfo.getPayTime();
                    if (!StringUtils.isEmpty(payTime)) {
                        mPayDate.setText(activity.getResources().getString(com.wellatra.businessdistribution.R.string.text_pay_order_date, payTime));
                    } else {
                        mPayDate.setVisibility(View.GONE);
                    }


                    // Content is shown only after every view has been filled.
                    statusHelper.showContent();
                    //数据返回后，信息加载完毕
                    if (activity instanceof OrderDetailActivity) {
                        OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
                        // Passes the whole detail object to the host. Other hosts are not
                        // notified.
                        orderDetailActivity.onOrderDetailLoaded(orderDetailVOShopVO.getData());
                    }
                }
            }
        } else {
            statusHelper.showError(orderDetailVOShopVO == null ? null : orderDetailVOShopVO.getPromptInfo());
        }

    }

    @Override
    public void onFailure(String message, int index) {
        statusHelper.showError(message);
        // Unlike onSuccess, this casts without an instanceof check, so the host must be an
        // OrderDetailActivity.
        OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
        orderDetailActivity.onOrderError(message, index);
    }



}

/*
 * Shows a seller the detail of one rights-protection case and the actions allowed for it. onCreate
 * binds the views, fetches the detail from queryRtnOrderDetailForSeller, and registers a broadcast
 * that fetches again when the same case's status changes. A parsed response is stored in the
 * detail field, and refreshUI binds it to the views. updateActionButtons then hands the case state
 * to MaintainRightsUtils to configure the refuse and agree buttons. Tapping the return-address row
 * opens an address picker, whose result updates detail and the buttons in place; tapping the order
 * row opens OrderDetailActivity.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.widget.ExpandTextView;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.util.MaintainRightsUtils;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.AddressRefundGoodsVO;
import com.wellatra.shopbusiness.vo.MaintainRightsDetailVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainRightsDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * REQUEST_FIRST is the switch key for requestData. The other two codes match results in
     * onActivityResult: REQ_COMMENT reloads the detail and REQ_SELECT_ADDRESS takes a picked
     * return address.
     */
    private static final int REQUEST_FIRST = 101;
    private static final int REQ_COMMENT = 11;
    private static final int REQ_SELECT_ADDRESS = 1001;

    private TextView operateStatusView;
    private TextView operateTypeView;
    private TextView idView;
    private TextView returnTimeView;

    private ImageView skuImageView;
    private TextView skuNameView;
    private TextView skuDescriptionView;
    private TextView countView;

    private TextView activityTypeView;

    private TextView orderNoView;
    private TextView createTimeView;
    private TextView paymentView;
    private TextView statusDescriptionView;

    private View offlinePayView;
    private TextView offlinePaymentTypeView;
    private TextView offlinePayeeNameView;
    private TextView offlinePaymentNumView;

    private TextView refundAddressView;
    private TextView refundNoticeView;
    private ExpandTextView reasonView;
    private TextView amountView;

    private Button refuseButton;
    private Button agreeButton;
    private TextView refundCashView;
    private TextView refundIntegralView;
    private TextView refundRedbagView;
    private TextView refundBalanceView;
    private RelativeLayout cashLayout;
    private RelativeLayout integralLayout;
    private RelativeLayout redbagLayout;
    private RelativeLayout balanceLayout;

    /**
     * Stays null until the first non-null parsed response; refreshUI does nothing while it is
     * null, and each later successful fetch replaces it whole.
     */
    private MaintainRightsDetailVO detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_rights_detail);
        initUI();
        requestData(REQUEST_FIRST);
        // The receiver reloads only when a detail is loaded and the broadcast's "id" long extra
        // equals detail.id; a missing extra reads as 0.
        BroadCastUtilNews.register(this, "action_maintain_rights_status_change", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onIntentReceived(Intent intent) {
                if (detail != null && detail.id == intent.getLongExtra("id", 0l)) {
                    requestData(REQUEST_FIRST);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters under the same action key used in onCreate, so the receiver does not outlive
        // the activity.
        BroadCastUtilNews.unregister(this, "action_maintain_rights_status_change");
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.showLeftView();
        mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("维权详情");
        // The content stays hidden until refreshUI calls showView after the first detail is bound.
        hideView();

        operateTypeView = (TextView) findViewById(R.id.tvoperateTypeDesc);
        operateStatusView = (TextView) findViewById(R.id.tvoperateStatus);
        idView = (TextView) findViewById(R.id.tvId);
        returnTimeView = (TextView) findViewById(R.id.tvReturnTime);

        reasonView = (ExpandTextView) findViewById(R.id.reason);
        skuImageView = (ImageView) findViewById(R.id.ivSkuImg);
        skuNameView = (TextView) findViewById(R.id.tvSkuName);
        skuDescriptionView = (TextView) findViewById(R.id.tvSkuDescription);
        countView = (TextView) findViewById(R.id.tvCount);

        activityTypeView = (TextView) findViewById(R.id.tvActivityType);

        orderNoView = (TextView) findViewById(R.id.tvOrderNo);
        createTimeView = (TextView) findViewById(R.id.tvCreateTime);
        paymentView = (TextView) findViewById(R.id.tvPayment);
        statusDescriptionView = (TextView) findViewById(R.id.tvStatusDescription);

        //线下支付
        offlinePaymentTypeView = (TextView) findViewById(R.id.tvOfflinePaymentType);
        offlinePayeeNameView = (TextView) findViewById(R.id.tvOfflinePayeeName);
        offlinePaymentNumView = (TextView) findViewById(R.id.tvOfflinePaymentNum);

        refundNoticeView = (TextView) findViewById(R.id.tvRefundNotice);
        amountView = (TextView) findViewById(R.id.tvAmount);

        refundAddressView = (TextView) findViewById(R.id.tvRefundGoodsAddress);

        refuseButton = (Button) findViewById(R.id.btnRefuseRefund);
        agreeButton = (Button) findViewById(R.id.btnAgreeRefund);
        offlinePayView = findViewById(R.id.llOfflinePay);

        refundCashView = (TextView)findViewById(R.id.tv_refund_cash);
        refundIntegralView = (TextView) findViewById(R.id.tv_refund_integral);
        refundRedbagView = (TextView) findViewById(R.id.tv_refund_redbag);
        refundBalanceView = (TextView) findViewById(R.id.tv_refund_balance);
        cashLayout = (RelativeLayout) findViewById(R.id.rl_cash);
        integralLayout = (RelativeLayout) findViewById(R.id.rl_integral);
        redbagLayout = (RelativeLayout) findViewById(R.id.rl_redbag);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);


        // The order row is clickable from the start; the address row gets its listener only in
        // refreshUI, depending on the case state.
        findViewById(R.id.llOrderId).setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    @Override
    protected void refreshUI() {
        if (detail != null) {

            operateStatusView.setText(MaintainRightsUtils.formatStatus(detail.status, detail.statusDesc));
            operateTypeView.setText(detail.operateTypeDesc);
            // Concatenating with "" turns the return number into text whatever its field type.
            idView.setText("" + detail.orderReturnNo);
            returnTimeView.setText(DateUtils.normalizeDateTime(detail.returnTime));

            ImageLoaderProxy.with(this).load(detail.skuImg).into(skuImageView);
            skuNameView.setText(detail.skuName);
            skuDescriptionView.setText(detail.skuDescription);
            // The count is prefixed with a multiplication sign, e.g. 2 shows as "×2".
            countView.setText("×" + detail.count);

            MaintainRightsUtils.setActivityLabel(detail.activityType, detail.activityTypeDesc, activityTypeView);
            orderNoView.setText(detail.orderNo);
            createTimeView.setText(DateUtils.normalizeDateTime(detail.createTime));
            paymentView.setText(detail.payment);
            statusDescriptionView.setText(detail.statusDescription);
            refundAddressView.setText(detail.returnAddress);
            // The status text turns blue when MaintainRightsUtils.canShowRights accepts the
            // operate type and status, and black otherwise.
            if (MaintainRightsUtils.canShowRights(detail.operateType, detail.status)) {
                statusDescriptionView.setTextColor(getResources().getColor(R.color.font_blue));
            } else {
                statusDescriptionView.setTextColor(getResources().getColor(R.color.font_black));
            }

            // The address section is shown only for goods-return cases. The row is clickable, with
            // an arrow, only while the goods return is pending; otherwise its listener is cleared
            // so one set by an earlier refresh cannot fire. Outside goods-return cases the
            // section's visibility is left as it was.
            if (MaintainRightsUtils.isGoodsReturnType(detail.operateType,detail.status)) {
                findViewById(R.id.vDivideAddress).setVisibility(View.VISIBLE);
                findViewById(R.id.llRefundGoodsAddress).setVisibility(View.VISIBLE);
                if (MaintainRightsUtils.isPendingGoodsReturn(detail.operateType, detail.status)) {
                    findViewById(R.id.ivArrowAddress).setVisibility(View.VISIBLE);
                    findViewById(R.id.llRefundGoodsAddress).setOnClickListener(this);
                } else {
                    findViewById(R.id.ivArrowAddress).setVisibility(View.GONE);
                    findViewById(R.id.llRefundGoodsAddress).setOnClickListener(null);
                }
            } else {
                findViewById(R.id.llRefundGoodsAddress).setOnClickListener(null);
            }

            if (CommonUtils.isEmpty(detail.refundNotice)) {
                refundNoticeView.setVisibility(View.GONE);
            } else {
                refundNoticeView.setVisibility(View.VISIBLE);
                // The refund notice is rendered as HTML, so tags in it become formatting rather
                // than literal text.
                refundNoticeView.setText(Html.fromHtml(detail.refundNotice));
            }

            Spannable sp = new SpannableString("¥" + detail.realAmount);
            sp.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 13)), 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The amount string is parsed, rounded half-up by BigDecimalUtils, and sized in three
            // spans: "¥" at 11sp, the digits before the first '.' at 15sp, and the point with its
            // decimals at 13sp. For "¥12.50" the dot is at index 3, giving spans [0,1), [1,3) and
            // [3,6).
            String amout = BigDecimalUtils.fromDoubleHalfUp(Double.parseDouble(detail.amount)).toString();
            Spannable sp1 = new SpannableString("¥"+amout);
            int end = sp1.toString().indexOf(".");
            sp1.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp1.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 15)), 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp1.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 13)), end, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            amountView.setText(sp1);
            reasonView.setText(detail.reason, false);

            // Each refund component row shows only when its string is not empty and parses to a
            // non-zero number. For example, cash "0.00" hides the row while "5" shows "¥5". Points
            // are shown without the currency sign.
            if(!"".equals(detail.cash)&&Double.parseDouble(detail.cash)!=0){
                cashLayout.setVisibility(View.VISIBLE);
                refundCashView.setText("¥"+detail.cash);
            }else {
                cashLayout.setVisibility(View.GONE);
            }

            if(!"".equals(detail.rtnPoints)&&Double.parseDouble(detail.rtnPoints)!=0){
                integralLayout.setVisibility(View.VISIBLE);
                refundIntegralView.setText(detail.rtnPoints);
            }else {
                integralLayout.setVisibility(View.GONE);
            }

            if(!"".equals(detail.rtnRedPackage)&&Double.parseDouble(detail.rtnRedPackage)!=0){
                redbagLayout.setVisibility(View.VISIBLE);
                refundRedbagView.setText("¥"+detail.rtnRedPackage);
            }else {
                redbagLayout.setVisibility(View.GONE);
            }

            if(!"".equals(detail.balance)&&Double.parseDouble(detail.balance)!=0){
                balanceLayout.setVisibility(View.VISIBLE);
                refundBalanceView.setText("¥"+detail.balance);
            }else {
                balanceLayout.setVisibility(View.GONE);
            }

            // Payee details are shown only for offline-paid cases.
            if (detail.isOffline) {
                offlinePayView.setVisibility(View.VISIBLE);
                offlinePaymentTypeView.setText(detail.offlinePaymentType);
                offlinePayeeNameView.setText(detail.offlinePayeeName);
                offlinePaymentNumView.setText(detail.offlinePaymentNum);
            } else {
                offlinePayView.setVisibility(View.GONE);
            }

            showView();

            updateActionButtons();
        }
    }

    /**
     * Needs detail to be set. It runs after every refresh and after a return address is picked, so
     * the buttons always get the current address as JSON. The false flag and the null last
     * argument go to MaintainRightsUtils.setupRightsButtons as they stand.
     */
    public void updateActionButtons() {
        MaintainRightsUtils.setupRightsButtons(this, detail.isOffline, detail.id, detail.orderDetailId, AddressRefundGoodsVO.toJson(detail.addressRefundGoodsVO), detail.returnOrderInfo, detail.operateType, detail.status, false, refuseButton, agreeButton, null);
    }

    public void requestData(final int request) {
        switch (request) {
            case REQUEST_FIRST:
                showProgressBar();
                final HashMap<String, Object> params = new HashMap<>();
                params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                // Both ids come from the launching intent. A zero or missing id leaves its key
                // out, so the request may carry either one, both or neither.
                long returnOrderId = getIntent().getLongExtra("id", 0l);
                if (returnOrderId != 0) {
                    params.put("returnOrderId", returnOrderId);
                }
                long orderDetailId = getIntent().getLongExtra("orderDetailId", 0l);
                if (orderDetailId != 0) {
                    params.put("orderDetailId", orderDetailId);
                }

                HttpProxy.with(this).setUrl("rtnService/API/queryRtnOrderDetailForSeller").setParams(params).setCallback(new Callback<MaintainRightsDetailVO>() {
                    @Override
                    public MaintainRightsDetailVO parseResponse(String responseTxt) {
                        try {
                            final JSONObject json = new JSONObject(responseTxt);
                            // Only code 200 yields a parsed detail; any other code, or a JSON
                            // error, posts onFailure to the UI thread and returns null.
                            if (json.optInt("code") == 200) {
                                return MaintainRightsDetailVO.buildBeanFromJson(json.optJSONObject("data"));
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(json.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The toast shows the JSON parser's exception message.
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(MaintainRightsDetailVO vo, int id) {
                        applyDetail(vo, id);
                    }

                    public void applyDetail(MaintainRightsDetailVO vo, int id) {
                        // Responses that arrive while the activity is finishing are ignored,
                        // leaving the progress bar and views untouched.
                        if (this != null && !MaintainRightsDetailActivity.this.isFinishing()) {
                            hideProgressBar();
                            // A null vo leaves any detail already loaded in place.
                            if (vo != null) {
                                detail = vo;
                            }
                            // Also called for a null vo, which binds the previous detail again, or
                            // does nothing if none was loaded.
                            refreshUI();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        if (this != null && !MaintainRightsDetailActivity.this.isFinishing()) {
                            hideProgressBar();
                            showToast(msg);
                        }
                    }

                }).execute();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.llRefundGoodsAddress) {
            // Zero stands for no chosen address; the picker gets the case's address list and the
            // currently chosen id.
            long addressRefundGoodsId = 0;
            if (detail.addressRefundGoodsVO != null) {
                addressRefundGoodsId = detail.addressRefundGoodsVO.id;
            }
            ShopIntentUtils.openAddressRefundGoods(this, REQ_SELECT_ADDRESS, detail.returnAddressList, addressRefundGoodsId);
        } else if (viewId == R.id.llOrderId) {    //订单流水跳转到订单详情页

            // Builds a ShopOrderVO from the case's order fields, with payType turned into a string
            // and a single CommodityVO carrying only openId. It opens the order detail with
            // showButton false, which hides its buttons.
            ShopOrderVO vo = new ShopOrderVO();
            vo.setOrderNo(detail.orderNo);
            vo.setActivityType(detail.activityType);
            vo.setActivityTypeDesc(detail.activityTypeDesc);
            vo.setPayType("" + detail.payType);
            vo.setId(detail.orderId);
            vo.setCrowdfundingId(detail.crowdfundingId);

            CommodityVO commodityVO = new CommodityVO();
            commodityVO.setOpenId(detail.openId);

            List<CommodityVO> commodityVOList = new ArrayList<>();
            commodityVOList.add(commodityVO);

            vo.setCommodityVOList(commodityVOList);

            Intent i = new Intent(this, OrderDetailActivity.class);
            i.putExtra("shopOrderVO", vo);
            i.putExtra("showButton", false);
            startActivity(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_COMMENT) {
                requestData(REQUEST_FIRST);
            } else if (requestCode == REQ_SELECT_ADDRESS) {
                // A null extra leaves the field null but keeps the address view and buttons as
                // they were; a non-null one updates both without fetching again.
                detail.addressRefundGoodsVO = (AddressRefundGoodsVO) data.getSerializableExtra("addressRefundGoodsVO");
                if (detail.addressRefundGoodsVO != null) {
                    refundAddressView.setText(detail.addressRefundGoodsVO.address);
                    updateActionButtons();
                }
            }
        }
    }

}

/*
 * Shows one pickup order passed in under the "orderVerification" argument and lets the user verify
 * it against the server. onCreateView reads that argument, initView inflates the layout and looks
 * up its views, and bindData fills them from the shared orderVerification field. bindData
 * therefore needs initView to have run first. When the order is unverified, the button calls
 * submitVerification (after a confirm dialog if rights exist), which posts to ZTOrderHx. On
 * success the hosting activity is closed; on any other code, the retry choice calls
 * fetchOrderInfo, which reloads the order, replaces the field and runs bindData again.
 */
package com.wellatra.multipleshop.destroyorder.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.vo.CustomVO;
import com.wellatra.multipleshop.destroyorder.vo.GoodsDetailsVO;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单核销详情页fragment
 */
public class OrderVerificationDetailFragment extends BaseFragment {
    /**
     * Set by initView and returned from onCreateView as this fragment's view.
     */
    private View rootView;
    /**
     * Stays null when the argument is missing, and bindData then returns without touching the
     * views. fetchOrderInfo replaces it with the reloaded order.
     */
    private OrderVerificationVO orderVerification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (null != bundle) {
            // Any other Serializable stored under this key fails the cast below with a
            // ClassCastException.
            Serializable serializable = bundle.getSerializable("orderVerification");
            if (null != serializable) {
                orderVerification = (OrderVerificationVO) serializable;
            }
        }
        // bindData writes into the view fields that initView assigns, so this order must be kept.
        initView(inflater, container);
        bindData();
        return rootView;
    }

    private Button verificationButton; // 核销
    private TextView orderNoText; // 订单编号
    private TextView statusDescriptionText; // 订单来源
    private TextView paymentText; // 支付信息
    private TextView ztCodeText; // 自提码
    private TextView realAmountText; // 实付
    private LinearLayout detailsLayout; // 商品列表
    private LinearLayout customInfoLayout; // 自定义字段

    private void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.ms_fragment_order_verification, container, false);
        verificationButton = (Button) rootView.findViewById(R.id.verification);
        orderNoText = (TextView) rootView.findViewById(R.id.orderNo); // 传入订单编号
        statusDescriptionText = (TextView) rootView.findViewById(R.id.statusDescription); // 传入订单来源
        paymentText = (TextView) rootView.findViewById(R.id.payment); // 传入支付信息
        ztCodeText = (TextView) rootView.findViewById(R.id.ZTCode); // 传入自提码
        realAmountText = (TextView) rootView.findViewById(R.id.realAmount); // 传入实付
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.details); // 传入商品列表
        customInfoLayout = (LinearLayout) rootView.findViewById(R.id.customInfo); // 传入自定义字段
    }

    /**
     * This can run more than once, once from onCreateView and again after each fetchOrderInfo. For
     * that reason it resets the button listener and clears both row containers before adding rows.
     */
    public void bindData(){
        if(null == orderVerification){
            return;
        }

        // Only status 0 makes the button active; every other status shows the server-supplied
        // hXStatusName in the disabled style.
        if(0 == orderVerification.status){
            // 未核销
            verificationButton.setBackgroundResource(R.drawable.bg_button_style_one);
            verificationButton.setText("核销");
            verificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders with a rights claim need the user to confirm in a dialog first;
                    // cancelling leaves the order untouched and sends nothing.
                    if(orderVerification.isRightsExisted){
                        // 订单已维权，须提示
                        DialogUtils.showCloseOrderDialog(baseActivity, baseActivity.getString(R.string.text_verification_tip), baseActivity.getString(R.string.cancel), baseActivity.getString(R.string.text_sure_verification), baseActivity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                            @Override
                            public void onSureClick() {
                                submitVerification();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }else{
                        // 订单正常，无需提示
                        submitVerification();
                    }
                }
            });
        }else{
            // 已过期、已核销
            verificationButton.setBackgroundResource(R.drawable.bg_button_style_six);
            verificationButton.setText(orderVerification.hXStatusName);
            // Clearing the listener matters on a rebind, where an earlier status-0 binding would
            // otherwise leave the verify action live.
            verificationButton.setOnClickListener(null);
        }
        orderNoText.setText("订单编号：" + orderVerification.orderNo);
        statusDescriptionText.setText(orderVerification.statusDescription);
        paymentText.setText(orderVerification.payment);
        ztCodeText.setText(orderVerification.ZTCode);
        // realAmount is appended as it stands, so a null value shows as "¥null".
        String realAmount = "¥" + orderVerification.realAmount;
        SpannableStringBuilder builder = new SpannableStringBuilder(realAmount);
        // The span starts at index 1 so only the digits grow. For "¥12.50" the "¥" keeps normal
        // size and "12.50" is drawn at 1.25 times.
        builder.setSpan(new RelativeSizeSpan(1.25f), 1, realAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        realAmountText.setText(builder);

        // 商品信息列表
        detailsLayout.removeAllViews();

        // A null details list leaves the goods section empty, because the container was cleared
        // just above.
        if(null != orderVerification.details){
            for (int i = 0; i < orderVerification.details.size(); i++) {
                GoodsDetailsVO mDetailsVO = orderVerification.details.get(i);
                View v = View.inflate(baseActivity, R.layout.ms_adapter_order_center_item, null);
                TextView itemName = (TextView) v.findViewById(R.id.textview_commodity_name);
                itemName.setText(mDetailsVO.itemName);
                TextView goodsPriceTv = (TextView) v.findViewById(R.id.textview_commodity_activity_type);
                // The price is formatted by BigDecimalUtils.fromDoubleHalfUp and inserted into the
                // text_money string resource.
                String goodsPrice = baseActivity.getResources().getString(R.string.text_money, BigDecimalUtils.fromDoubleHalfUp(mDetailsVO.price));
                goodsPriceTv.setText(goodsPrice);
                goodsPriceTv.setVisibility(View.VISIBLE);
                goodsPriceTv.setBackgroundResource(R.drawable.bg_amount_style);
                goodsPriceTv.setTextColor(baseActivity.getResources().getColor(R.color.font_666666));
                TextView itemDescription = (TextView) v.findViewById(R.id.textview_commodity_count_taste);
                itemDescription.setText(mDetailsVO.itemDescription);
                TextView qty = (TextView) v.findViewById(R.id.textview_commodity_count);
                qty.setText("x" + mDetailsVO.qty);
                ImageView imageUrl = (ImageView) v.findViewById(R.id.hmimageview_commodity_logo);
                // The logo is loaded at 60dp converted to pixels for the current screen density,
                // in both width and height.
                int size = DisplayUtils.dp2px(baseActivity, 60);
                ImageLoaderProxy.withContext(baseActivity)
                        .load(mDetailsVO.imageUrl)
                        .width(size)
                        .height(size)
                        .placeholder(R.drawable.defualt_logo)
                        .into(imageUrl);
                detailsLayout.addView(v);

                // The return-status row appears only for items whose rightsStatus is non-empty.
                RelativeLayout rlReturnOperation = (RelativeLayout) v.findViewById(R.id.rl_return_operation);
                rlReturnOperation.setVisibility(StringUtils.isEmpty(mDetailsVO.rightsStatus) ? View.GONE
                        : View.VISIBLE);
                TextView goodsReturnNameTextView = (TextView) v.findViewById(R.id.textview_commondity_return_name);
                // This reads back the visibility set just above, so it is true exactly when
                // rightsStatus is non-empty. The name is then pinned right with a 12dp margin in
                // place of the hidden arrow.
                if (rlReturnOperation.getVisibility() == View.VISIBLE) {
                    goodsReturnNameTextView.setText(mDetailsVO.rightsStatus);
                    RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) goodsReturnNameTextView.getLayoutParams();
                    rlLp.rightMargin = DisplayUtils.dp2px(baseActivity, 12);
                    rlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    v.findViewById(R.id.imageview_arrow).setVisibility(View.GONE);
                }
            }
        }

        // 自定义字段
        customInfoLayout.removeAllViews();

        if(null != orderVerification.customInfo){
            for (int i = 0; i < orderVerification.customInfo.size(); i++) {
                CustomVO mCustomVO = orderVerification.customInfo.get(i);
                // Null entries and entries missing either a name or a value are skipped, so only
                // complete pairs get a row.
                if (null == mCustomVO || StringUtils.isEmpty(mCustomVO.Name) || StringUtils.isEmpty(mCustomVO.ObjectValue)) {
                    continue;
                }

                View v = View.inflate(baseActivity, R.layout.ms_item_custominfo, null);
                TextView Name = (TextView) v.findViewById(R.id.Name);
                Name.setText(mCustomVO.Name);
                TextView ObjectValue = (TextView) v.findViewById(R.id.ObjectValue);
                ObjectValue.setText(mCustomVO.ObjectValue);

                customInfoLayout.addView(v);
            }
        }
    }

    // 提交核销请求
    public void submitVerification(){
        // The account ids are sent only when account info exists. Accounts of type one also send
        // their cusId as ZTShopSetId.
        HashMap<String, Object> params = new HashMap<>();
        MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if (null != accountInfo) {
            params.put("aId", accountInfo.aId);
            params.put("mulShopId", accountInfo.shopId);
        }
        params.put("packNo", orderVerification.packNo);
        params.put("ZTCode", orderVerification.ZTCode);
        params.put("wellatraOpenId", orderVerification.wellatraOpenId);

        if (UserInfoUtils.isAccountTypeOne()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        HttpProxy.newBuilder(baseActivity)
                .url("ZTOrderService/API/ZTOrderHx")
                .params(params)
                .callback(new Callback() {
                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        baseActivity.hideProgressBar();
                        // The response is whatever parseResponse below returned for this request.
                        JSONObject jsonObject = (JSONObject) response;

                        // Only code 200 counts as verified. Any other code shows the server's
                        // promptInfo with a retry or a return choice.
                        if (jsonObject.optInt("code") == 200) {
                            // 成功
                            DialogUtils.showTipDialog(baseActivity, "核销成功！", "返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    // Closing the activity after success returns the user to the
                                    // previous screen.
                                    baseActivity.finish();
                                }
                            });
                        } else {
                            // 提示重试
                            DialogUtils.showSureCancelDialog(baseActivity, jsonObject.optString("promptInfo"), "重试", "返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    // Retry does not resubmit. It reloads the order and rebinds,
                                    // so the user can press the button again if the status is
                                    // still 0.
                                    fetchOrderInfo();
                                }
                            }, new DialogUtils.OnDialogCancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    baseActivity.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        // The progress bar is hidden on failure as well, so it does not stay on
                        // screen.
                        baseActivity.showToast(error);
                        baseActivity.hideProgressBar();
                    }

                    @Override
                    public Object parseResponse(String responseTxt) {
                        JSONObject jsonObject = null;
                        try {
                            // Malformed text makes this catch the JSONException and return null.
                            jsonObject = new JSONObject(responseTxt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                })
                .execute();
    }
    /**
     * 刷新订单信息
     */
    public void fetchOrderInfo() {
        // Both callbacks below hide the progress bar again, on success and on failure alike.
        baseActivity.showProgressBar();

        HashMap<String, Object> paramMap = new HashMap<>();
        MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if (null != accountInfo) {
            // This request sends the shop id under "shopId", whereas the verify request sends it
            // as "mulShopId".
            paramMap.put("shopId", accountInfo.shopId);
            paramMap.put("aId", accountInfo.aId);
        }
        paramMap.put("packNo", orderVerification.packNo);

        if (UserInfoUtils.isAccountTypeOne()) {
            paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }

        HttpProxy.newBuilder(baseActivity)
                .url("ZTOrderService/API/getZTHxOrderInfo")
                .params(paramMap)
                .callback(new com.wellatra.network.Callback<OrderVerificationVO>() {
                    @Override
                    public OrderVerificationVO parseResponse(String responseTxt) {
                        // The response text is turned into the order bean on the network layer's
                        // parse step, before onSuccess receives it.
                        return OrderVerificationVO.buildBeanFromJson(responseTxt);
                    }

                    @Override
                    public void onSuccess(OrderVerificationVO vo, int requestCode) {
                        baseActivity.hideProgressBar();
                        // The field is replaced before rebinding so that the button state and rows
                        // reflect the reloaded status.
                        orderVerification = vo;
                        bindData();
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        baseActivity.showToast(error);
                        baseActivity.hideProgressBar();
                    }
                })
                .execute();
    }
}

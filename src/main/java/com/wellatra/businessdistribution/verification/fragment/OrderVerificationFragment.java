/*
 * Shows one pickup order that awaits verification and lets the user verify it. The host must be an
 * OrderVerificationActivity: onAttach casts to it, and onCreate takes the order from its
 * getVerificationData, so onAttach has to run first. onCreateView binds the views and renders that
 * order through showOrderInfo, which sets the button state, the amount, the item rows and the
 * custom-info rows. Tapping the button calls verify, after a confirmation dialog when rights
 * exist. On success the dialog's button finishes the activity; on a rejected code the user can
 * retry, which fetches the order again with loadOrderInfo and renders it again.
 */
package com.wellatra.businessdistribution.verification.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.verification.activity.OrderVerificationActivity;
import com.wellatra.businessdistribution.verification.vo.CustomVO;
import com.wellatra.businessdistribution.verification.vo.GoodsDetailsVO;
import com.wellatra.businessdistribution.verification.vo.OrderVerificationVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerificationFragment extends BaseFragment{

    //视图
    private View rootView;
    /**
     * Set in onAttach; a host of any other type throws ClassCastException there.
     */
    private OrderVerificationActivity activity;

    /**
     * Taken once in onCreate. verify and loadOrderInfo read their request fields from it, and
     * loadOrderInfo's result is displayed but never stored here, so verify keeps sending the
     * values from this first object.
     */
    private OrderVerificationVO verificationVO;

    private Button verificationButton;
    private TextView orderNoText;
    private TextView statusDescriptionText;
    private TextView paymentText;
    private TextView ztCodeText;
    private TextView realAmountText;

    private LinearLayout detailsLayout;// 商品信息
    private LinearLayout customInfoLayout;// 自定义信息

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (OrderVerificationActivity)activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verificationVO = activity.getVerificationData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.distribution_fragment_order_verification, container, false);
        verificationButton =  (Button) rootView.findViewById(R.id.verification);
        orderNoText = (TextView) rootView.findViewById(R.id.orderNo);
        statusDescriptionText = (TextView) rootView.findViewById(R.id.statusDescription);
        paymentText = (TextView) rootView.findViewById(R.id.payment);
        ztCodeText = (TextView) rootView.findViewById(R.id.ZTCode);
        realAmountText = (TextView)rootView.findViewById(R.id.realAmount);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.details);
        customInfoLayout = (LinearLayout) rootView.findViewById(R.id.customInfo);

        // The views must be bound before this call, because showOrderInfo writes into each of
        // them.
        showOrderInfo(verificationVO);
        return rootView;
    }

    /**
     * 订单数据显示
     */
    public void  showOrderInfo(final OrderVerificationVO vo){

        if (vo != null){
            // Status 0 makes the button active. Any other status shows hXStatusName on a different
            // background and clears the listener, so a later render cannot leave an old verify
            // action attached.
            if (vo.status ==0){
                verificationButton.setBackgroundResource(R.drawable.bg_button_style_one);
                verificationButton.setText("核销");
                verificationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isRightsExisted is true, the user must first confirm in a dialog;
                        // cancelling does nothing.
                        if (vo.isRightsExisted){
                            DialogUtils.showCloseOrderDialog(context, context.getString(R.string.text_verification_tip), context.getString(R.string.cancel), context.getString(R.string.text_sure_verification), context.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                                @Override
                                public void onSureClick() {
                                    verify();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                        }else{
                            verify();
                        }
                    }
                });
            }else{
                verificationButton.setBackgroundResource(R.drawable.bg_button_style_six);
                verificationButton.setText(vo.hXStatusName);
                verificationButton.setOnClickListener(null);
            }

            orderNoText.setText("订单编号："+vo.orderNo);
            statusDescriptionText.setText(vo.statusDescription);
            paymentText.setText(vo.payment);
            ztCodeText.setText(vo.ZTCode);
            // Example: realAmount 12.5 gives "¥12.5"; the span from index 1 enlarges "12.5" by
            // 1.25 while the "¥" keeps its normal size.
            String s = "¥"+vo.realAmount;
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.25f);
            builder.setSpan(sizeSpan, 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            realAmountText.setText(builder);
            // Rows are cleared before they are added, so a second render after loadOrderInfo does
            // not duplicate items; a null details list leaves the section empty.
            detailsLayout.removeAllViews();
            if (vo.details!= null){
                for (int i = 0; i < vo.details.size(); i++){
                    GoodsDetailsVO mDetailsVO = vo.details.get(i);
                    View v = View.inflate(context, R.layout.distribution_item_details, null);
                    TextView itemName = (TextView) v.findViewById(R.id.itemName);
                    itemName.setText(mDetailsVO.itemName);

                    TextView itemDescription = (TextView) v.findViewById(R.id.itemDescription);
                    itemDescription.setText(mDetailsVO.itemDescription);

                    TextView qty = (TextView) v.findViewById(R.id.qty);
                    qty.setText("x"+mDetailsVO.qty);

                    TextView price = (TextView) v.findViewById(R.id.price);
                    price.setText("¥"+mDetailsVO.price);

                    ImageView imageUrl = (ImageView) v.findViewById(R.id.imageUrl);
                    // Each image is requested at 60dp square, converted to pixels, with a default
                    // logo shown while it loads.
                    int dp60 = DisplayUtils.dpToPx(context, 60);
                    ImageLoaderProxy.withContext(context).load(mDetailsVO.imageUrl).height(dp60).width(dp60).placeholder(R.drawable.defualt_logo).into(imageUrl);
                    detailsLayout.addView(v);
                }
            }
            // The custom info rows are cleared and rebuilt the same way, one name and value row
            // for each CustomVO.
            customInfoLayout.removeAllViews();
            if (vo.customInfo!= null){
                for (int i = 0; i < vo.customInfo.size(); i++){
                    CustomVO mCustomVO = vo.customInfo.get(i);
                    View v = View.inflate(context, R.layout.distribution_item_custominfo, null);
                    TextView Name = (TextView) v.findViewById(R.id.Name);
                    Name.setText(mCustomVO.Name);
                    TextView ObjectValue = (TextView) v.findViewById(R.id.ObjectValue);
                    ObjectValue.setText(mCustomVO.ObjectValue);
                    customInfoLayout.addView(v);
                }
            }
        }
    }

    /**
     * 核销订单
     */
    public void verify(){
        // Requires the user info to have a distributionVo, because its aid is read directly;
        // packNo, ZTCode and wellatraOpenId all come from verificationVO.
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        params.put("packNo", verificationVO.packNo);
        params.put("ZTCode", verificationVO.ZTCode);
        params.put("wellatraOpenId", verificationVO.wellatraOpenId);
        // For account type one, the user's cusId is also sent as ZTShopSetId.
        if (UserInfoUtils.isAccountTypeOne()){
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        HttpProxy.newBuilder(context)
                .url("ZTOrderService/API/ZTOrderHx")
                .params(params)
                .callback(new Callback<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(final String responseTxt) {
                        // Returns null when the response text does not parse as a JSON object.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseTxt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }

                    @Override
                    public void onSuccess(JSONObject data, int requestCode) {
                        context.hideProgressBar();
                        // Code 200 shows a success tip whose button finishes the activity. Any
                        // other code shows promptInfo with two choices: retry, which fetches the
                        // order details again, and back, which finishes the activity.
                        if (data.optInt("code") == 200){
                            DialogUtils.showTipDialog(context, "核销成功！","返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    activity.finish();
                                }
                            });
                        }
                        else{
                            DialogUtils.showSureCancelDialog(context, data.optString("promptInfo"), "重试", "返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    loadOrderInfo();
                                }
                            }, new DialogUtils.OnDialogCancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    activity.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg, int requestCode) {
                        // A request failure only shows a toast and hides the progress bar; the
                        // screen and the button stay as they were.
                        activity.showToast(msg);
                        activity.hideProgressBar();
                    }

                })
                .execute();
    }

    /**
     * 获取核销订单详情
     */
    public void  loadOrderInfo(){
        // Fetches the same order by packNo (plus ZTShopSetId for account type one) and renders it
        // again; the retry dialog in verify's callback calls it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        params.put("packNo", verificationVO.packNo);
        if (UserInfoUtils.isAccountTypeOne()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        HttpProxy.newBuilder(context)
                .url("ZTOrderService/API/getZTHxOrderInfo")
                .params(params)
                .callback(new Callback<OrderVerificationVO>() {
                    @Override
                    public OrderVerificationVO parseResponse(final String responseTxt) {
                        // Parsing is left to OrderVerificationVO.buildBeanFromJson; the result
                        // goes straight to showOrderInfo, which renders nothing when it is null.
                        return OrderVerificationVO.buildBeanFromJson(responseTxt);
                    }

                    @Override
                    public void onSuccess(OrderVerificationVO data, int requestCode) {
                        context.hideProgressBar();
                        showOrderInfo(data);
                    }

                    @Override
                    public void onFailure(String msg, int requestCode) {
                        activity.showToast(msg);
                        activity.hideProgressBar();
                    }

                })
                .execute();
    }

}

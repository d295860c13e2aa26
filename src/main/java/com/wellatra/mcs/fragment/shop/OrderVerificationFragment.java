/*
 * Displays a pickup order that is waiting for verification and lets the user verify it. The host
 * activity supplies the initial data, and onCreateView renders it through showVerificationInfo.
 * The rendered screen shows the order fields, a price with an enlarged amount, one inflated row
 * per item and per custom field, and a button that is active only while status is 0. verifyOrder
 * posts the verification request. If the result is a failure, it offers a retry that calls
 * loadVerificationInfo to fetch fresh data and render it again. Both requests take the package
 * number and codes from the data captured in onCreate.
 */
package com.wellatra.mcs.fragment.shop;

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

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.OrderVerificationActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.shop.CustomVO;
import com.wellatra.mcs.vo.shop.GoodsDetailsVO;
import com.wellatra.mcs.vo.shop.OrderVerificationVO;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerificationFragment extends BaseFragment {

    /**
     * Assigned in onAttach through a cast, so this fragment can only be attached to an
     * OrderVerificationActivity.
     */
    private OrderVerificationActivity activity;
    private View rootView;

    /**
     * Taken once from the host. verifyOrder and loadVerificationInfo build their requests from
     * this object, not from any later vo passed to showVerificationInfo.
     */
    private OrderVerificationVO verificationVO;

    private Button verifyButton;
    private TextView orderNoTextView;
    private TextView statusDescriptionTextView;
    private TextView paymentTextView;
    private TextView ztCodeTextView;
    private TextView realAmountTextView;
    private LinearLayout detailsLayout;
    private LinearLayout customInfoLayout;

    public OrderVerificationFragment() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (OrderVerificationActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so the cast activity is already set when its data is read
        // here.
        verificationVO = activity.getOrderVerificationVO();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showVerificationInfo writes into these fields, so it can run only after they are looked
        // up here.
        rootView = inflater.inflate(R.layout.fragment_order_verification, container, false);
        verifyButton = (Button) rootView.findViewById(R.id.verification);
        orderNoTextView = (TextView) rootView.findViewById(R.id.orderNo);
        statusDescriptionTextView = (TextView) rootView.findViewById(R.id.statusDescription);
        paymentTextView = (TextView) rootView.findViewById(R.id.payment);
        ztCodeTextView = (TextView) rootView.findViewById(R.id.ZTCode);
        realAmountTextView = (TextView) rootView.findViewById(R.id.realAmount);
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.details);
        customInfoLayout = (LinearLayout) rootView.findViewById(R.id.customInfo);

        showVerificationInfo(verificationVO);

        return rootView;
    }


    public void showVerificationInfo(final OrderVerificationVO vo) {
        // A null vo leaves every view unchanged.
        if (vo != null) {
            // Status 0 is the only state that can be verified: the button gets the active style
            // and a click handler. Any other status shows the server's status name and removes the
            // listener, so taps do nothing.
            if (vo.status == 0) {
                verifyButton.setBackgroundResource(R.drawable.bg_button_style_one);
                verifyButton.setText("核销");
                verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the vo captured when the screen was rendered. If rights exist,
                        // verification waits for the confirmation dialog; otherwise it starts at
                        // once.
                        if (vo.isRightsExisted) {
                            DialogUtils.showColorButtonDialog(baseActivity, baseActivity.getString(R.string.text_verification_tip), baseActivity.getString(R.string.cancel), baseActivity.getString(R.string.text_sure_verification), baseActivity.getResources().getColor(R.color.color_66),
                                    new DialogUtils.OnCloseOrderDialogClickListener() {

                                        @Override
                                        public void onConfirmClick() {
                                            verifyOrder();
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }

                                    });
                        } else {
                            verifyOrder();
                        }

                    }
                });
            } else {
                verifyButton.setBackgroundResource(R.drawable.bg_button_style_six);
                verifyButton.setText(vo.hXStatusName);
                verifyButton.setOnClickListener(null);
            }

            orderNoTextView.setText("订单编号：" + vo.orderNo);
            statusDescriptionTextView.setText(vo.statusDescription);
            paymentTextView.setText(vo.payment);
            ztCodeTextView.setText(vo.ZTCode);


            // The span starts at index 1, so only the amount grows and the currency sign keeps its
            // size. For a realAmount of 12.5, s is "¥12.5" and indices 1 to 5 are drawn at 1.25
            // times the size.
            String s = "\u00A5" + vo.realAmount;
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            // 增加改变字体大小的样式
            builder.setSpan(new RelativeSizeSpan(1.25f), 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            realAmountTextView.setText(builder);

            // Clearing first makes a repeated render, such as after a retry, replace the rows
            // instead of appending to them.
            detailsLayout.removeAllViews();
            if (vo.details != null) {
                for (int i = 0; i < vo.details.size(); i++) {
                    GoodsDetailsVO mDetailsVO = vo.details.get(i);
                    View v = View.inflate(baseActivity, R.layout.item_details, null);

                    TextView itemName = (TextView) v.findViewById(R.id.itemName);
                    itemName.setText(mDetailsVO.itemName);

                    TextView itemDescription = (TextView) v.findViewById(R.id.itemDescription);
                    itemDescription.setText(mDetailsVO.itemDescription);

                    TextView qty = (TextView) v.findViewById(R.id.qty);
                    qty.setText("x" + mDetailsVO.qty);

                    TextView price = (TextView) v.findViewById(R.id.price);
                    price.setText("\u00A5" + mDetailsVO.price);

                    ImageView imageUrl = (ImageView) v.findViewById(R.id.imageUrl);
                    // The thumbnail is requested as a 60 dp square converted to pixels, with a
                    // placeholder shown until it loads.
                    int dp60 = DisplayUtils.dp2px(baseActivity, 60);
                    ImageLoaderProxy.with(baseActivity).load(mDetailsVO.imageUrl).height(dp60).width(dp60).placeholder(R.drawable.defualt_logo).into(imageUrl);

                    detailsLayout.addView(v);
                }
            }

            // Uses the same clear-then-fill order as the item rows.
            customInfoLayout.removeAllViews();
            if (vo.customInfo != null) {

                for (int i = 0; i < vo.customInfo.size(); i++) {
                    CustomVO mCustomVO = vo.customInfo.get(i);
                    View v = View.inflate(baseActivity, R.layout.item_custominfo, null);

                    TextView Name = (TextView) v.findViewById(R.id.Name);
                    Name.setText(mCustomVO.Name);

                    TextView ObjectValue = (TextView) v.findViewById(R.id.ObjectValue);
                    ObjectValue.setText(mCustomVO.ObjectValue);

                    customInfoLayout.addView(v);
                }
            }
        }

    }


    public void verifyOrder() {
        // Sends the package number, pickup code and open id. The shop set id is added only when
        // isTypeOneAccount returns true.
        HashMap params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("packNo", verificationVO.packNo);
        params.put("ZTCode", verificationVO.ZTCode);
        params.put("wellatraOpenId", verificationVO.wellatraOpenId);
        if (UserInfoUtils.isTypeOneAccount()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }

        HttpProxy.newBuilder(baseActivity).setUrl("ZTOrderService/API/ZTOrderHx")
                .setParams(params)
                .setCallback(new Callback() {
                    @Override
                    public Object parseResponse(String responseTxt) {
                        // A body that is not valid JSON yields null after the stack trace is
                        // printed.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseTxt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }

                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        baseActivity.hideProgressBar();
                        JSONObject jsonObject = ((JSONObject) response);
                        // Code 200 means success: acknowledging the dialog runs
                        // returnAfterVerification and then closes the activity. Any other code
                        // shows promptInfo with two choices. Retry reloads the order info rather
                        // than repeating the verification, and back closes the activity.
                        if (jsonObject.optInt("code") == 200) {
                            DialogUtils.showTipDialog(baseActivity, "核销成功！", "返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    IntentUtils.returnAfterVerification(baseActivity);
                                    activity.finish();
                                }
                            });
                        } else {
                            String errorInfo = jsonObject.optString("promptInfo");
                            DialogUtils.showTwoButtonDialog(baseActivity, errorInfo, "重试", "返回",
                                    new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            loadVerificationInfo();
                                        }
                                    },
                                    new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            activity.finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        // A network failure only shows the error and hides the progress bar; the
                        // screen stays as it was.
                        activity.showToast(error);
                        activity.hideProgressBar();
                    }
                }).execute();
    }

    /**
     * Fetches the current state of the same package and renders it again, for example after a
     * failed verification.
     */
    public void loadVerificationInfo() {

        HashMap params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("packNo", verificationVO.packNo);
        if (UserInfoUtils.isTypeOneAccount()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        HttpProxy.newBuilder(baseActivity).setUrl("ZTOrderService/API/getZTHxOrderInfo")
                .setParams(params)
                .setCallback(new Callback<OrderVerificationVO>() {
                    @Override
                    public OrderVerificationVO parseResponse(String responseTxt) {
                        // Parsing happens in parseResponse, so onSuccess receives a ready
                        // OrderVerificationVO.
                        OrderVerificationVO vo = OrderVerificationVO.buildBeanFromJson(responseTxt);
                        return vo;
                    }

                    @Override
                    public void onSuccess(OrderVerificationVO vo, int requestCode) {
                        baseActivity.hideProgressBar();
                        showVerificationInfo(vo);
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        activity.showToast(error);
                        activity.hideProgressBar();
                    }
                }).execute();
    }


}

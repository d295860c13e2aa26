/*
 * Lets a merchant type a pickup code and verify it. The confirm button shows progress, builds
 * request parameters from the account info and the code, and calls
 * OrderModel.queryVerificationOrderDetail with this activity as the callback. onSuccess and
 * onFailure dismiss the progress. A successful result opens coupon detail if it carries a coupon,
 * or order detail otherwise; any other result shows a dialog that clears the code. The code field
 * is emptied on every onResume.
 */
package com.wellatra.multipleshop.destroyorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.model.OrderModel;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;

import java.util.HashMap;

/**
 * 商家自助核销 - 订单核销/核销记录
 */
public class SelfVerificationOrderActivity extends BaseActivity implements MCallBack<OrderVerificationVO> {

    private OrderModel orderModel;
    private EditText codeEdit;
    private TextView sureButton;
    private LinearLayout techLayout;
    private boolean isFromCouponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_self_verification_order);
        orderModel = new OrderModel(this);
        initNaviBar();
        initViews();
    }


    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleRes(R.string.text_manual_close);
    }

    private void initViews() {
        codeEdit = (EditText) findViewById(R.id.edittext_bill_lading);
        sureButton = (TextView) findViewById(R.id.textview_sure);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only while the field holds at least one character.
                sureButton.setEnabled(!TextUtils.isEmpty(codeEdit.getText()));
            }
        });

        isFromCouponList = getIntent().getBooleanExtra("isCouponList", false);
        // setFilters replaces any filters set in the layout, leaving a 30-character cap as the
        // only limit.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});


        techLayout = (LinearLayout) findViewById(R.id.linearlayout_verification_technological);
        // Adds one grey text line per array entry, appended in array order to the layout.
        String[] verificationTechArray = getResources().getStringArray(R.array.array_text_verification_coupon_technological);
        for (int i = 0; i < verificationTechArray.length; i++) {
            techLayout.addView(createTechView(verificationTechArray[i]));
        }
    }

    private TextView createTechView(String verificationTech) {
        TextView textViewVerificationTech = new TextView(this);
        textViewVerificationTech.setTextColor(getResources().getColor(R.color.color_999999));
        // getDimensionPixelSize already returns pixels, so the PX unit keeps the size from being
        // scaled a second time.
        textViewVerificationTech.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_thirteen));
        textViewVerificationTech.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewVerificationTech.setText(verificationTech);
        return textViewVerificationTech;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void btnClick(View v) {
        int i = v.getId();
        if (i == R.id.textview_sure) {
            // Progress is shown before the request; onSuccess and onFailure both dismiss it.
            mStatusLayoutHelper.showProgress();

            MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
            //账号信息
            HashMap<String, Object> paramMap = new HashMap<>();
            // Without account info only the code, and for account type one the shop id, are sent.
            // The two rights flags are sent inverted, so true means the account lacks that right.
            if (accountInfo != null) {
                paramMap.put("aId", accountInfo.aId);
                paramMap.put("mulShopId", accountInfo.shopId);
                paramMap.put("unrightsCouponDestory", !accountInfo.destroyCouponRight);
                paramMap.put("unrightsZTOrderDestory", !accountInfo.destroyOrderRight);
            }
            //自提码
            paramMap.put("ZTCode", codeEdit.getText().toString());
            // Only for account type one is the customer id sent as ZTShopSetId.
            if (UserInfoUtils.isAccountTypeOne()) {
                paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
            }
            orderModel.queryVerificationOrderDetail(this, paramMap);
        } else if (i == R.id.imageview_scan) {
            // With isGoInputCode set, finishing returns to the previous screen instead of stacking
            // another VerificationOrderScanQrActivity on top of it.
            if (getIntent().getBooleanExtra("isGoInputCode", false)) {
                finish();
            } else {
                startActivity(new Intent(this, VerificationOrderScanQrActivity.class));
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, including on return from a detail
        // screen, so an old code is never resubmitted by accident.
        codeEdit.setText("");
    }

    @Override
    public void onSuccess(OrderVerificationVO orderVerification, int msgCode) {
        mStatusLayoutHelper.dismissProgress();
        // Only a non-null response with code 200 counts as success; within that, a non-null coupon
        // routes to coupon detail and anything else to order detail.
        if (orderVerification != null && orderVerification.getCode() == 200) {
            if (orderVerification.coupon != null) {
                MultipShopUtils.startVerificationCouponDetail(this, orderVerification.coupon);
            } else {
                MultipShopUtils.startOrderVerificationDetail(this, orderVerification);
            }
        } else {
            // Shows the response's prompt text, or the generic failure string when the response is
            // null; its button clears the input for a new attempt.
            DialogUtils.showTitledSureDialog(this, "",
                    orderVerification != null ? orderVerification.getPromptInfo() : getResString(R.string.text_operation_fail),
                    getString(R.string.text_re_input), new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            codeEdit.setText("");
                        }
                    });
        }
    }

    @Override
    public void onFailure(String errorMsg, int msgCode) {
        mStatusLayoutHelper.dismissProgress();
        // A failed request only shows a toast, and the typed code stays in place for a retry.
        showCustomToast(errorMsg);
    }

}

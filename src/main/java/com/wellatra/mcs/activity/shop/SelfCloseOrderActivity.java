/*
 * Manual close-order screen where the user types a bill code of up to 18 characters and confirms.
 * Confirming sends the account id and the code, plus the customer id for type-one accounts, to
 * ShopOrderModel.verifyOrder. The outcome arrives in this activity's onSuccess or onFailure. A
 * coupon result opens coupon info, any other 200 result opens order verification, and a non-200
 * result offers re-entry in a dialog. The input is cleared on every resume.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Context;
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

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.shop.OrderVerificationVO;

import java.util.HashMap;

/**
 * 手工闭单输入票据界面
 */
public class SelfCloseOrderActivity extends BaseActivity implements MCallBack<OrderVerificationVO> {

    /*
     * 控件
     */
    private EditText billLadingEdit;        /* 票据号输入框 */
    /**
     * Enabled by the text watcher only while the code field holds text.
     */
    private TextView sureButton;          /* 确认按钮 */
    private ShopOrderModel orderModel;    /* 网络请求 */
    private boolean isFromCouponList;     /* 是否从券列表进入 */
    private LinearLayout technologyLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_close_order);

        // This activity, which implements MCallBack<OrderVerificationVO>, is passed to the model;
        // verification results arrive in onSuccess and onFailure below.
        orderModel = new ShopOrderModel(this);
        initNaviBar();
        initViews();
    }

    /**
     * 初始化NaviBar操作
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(R.string.text_manual_close);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        billLadingEdit = (EditText) findViewById(R.id.edittext_bill_lading);
        sureButton = (TextView) findViewById(R.id.textview_sure);
        billLadingEdit.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                // The confirm button follows the field on every edit, so clearing the field also
                // disables the button.
                sureButton.setEnabled(!TextUtils.isEmpty(billLadingEdit.getText()));
            }
        });
        isFromCouponList = getIntent().getBooleanExtra("isCouponList", false);

        // Input longer than 18 characters is cut to 18, whether typed or pasted.
        billLadingEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        technologyLayout = (LinearLayout) findViewById(R.id.linearlayout_verification_technological);
        // One text line is added per entry of the technology string array, in array order.
        String[] verifivcationTechArray = getResources().getStringArray(R.array.array_text_verification_coupon_technological);
        for (int i = 0; i < verifivcationTechArray.length; i++) {
            technologyLayout.addView(createTechTextView(verifivcationTechArray[i]));
        }
    }

    private TextView createTechTextView(String verificationTech) {
        TextView textViewVerificationTech = new TextView(this);
        textViewVerificationTech.setTextColor(getResources().getColor(R.color.color_66));
        // The size is read as pixels and set with COMPLEX_UNIT_PX, so it is not scaled a second
        // time.
        textViewVerificationTech.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_thirteen));
        textViewVerificationTech.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewVerificationTech.setText(verificationTech);
        return textViewVerificationTech;
    }

    /**
     * Handles the scan and confirm views; clicks on other ids fall through and do nothing.
     */
    public void btnClick(View view) {
        switch (view.getId()) {

            // 扫一扫
            case R.id.imageview_scan:
                // 如果是从输入闭单验证码界面跳转过来
                if (getIntent().getBooleanExtra("isGoInputCode", false)) {
                    finish();
                } else {
                    // Without the "isGoInputCode" flag, a new scan screen is started on top of
                    // this one.
                    startActivity(new Intent(this, CloseOrderScanQrActivity.class));
                }
                break;

            // 确认
            case R.id.textview_sure:
                // The progress dialog is dismissed by the showContent call at the start of both
                // onSuccess and onFailure.
                mStatusLayoutHelper.showProgressDialog();
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                paramMap.put("ZTCode", billLadingEdit.getText().toString());
                // Type-one accounts also send the customer id as ZTShopSetId.
                if (UserInfoUtils.isTypeOneAccount()) {
                    paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
                }
                orderModel.verifyOrder((Context) this, paramMap);
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, so a code already submitted is not left in
        // the field, and the watcher disables the confirm button.
        billLadingEdit.setText("");
    }

    @Override
    public void onSuccess(OrderVerificationVO obj, int id) {
        mStatusLayoutHelper.showContent();
        if (obj != null && obj.getCode() == 200) {
            // 扫描券密闭
            if (obj.shopCouponVO != null) {
                // 跳转到信息界面
                IntentUtils.startCouponInfo(SelfCloseOrderActivity.this, obj.shopCouponVO);
            }
            // 物流密闭
            else {
                IntentUtils.startOrderVerification(this, obj);
            }
        }
        // 其它
        else {
            // The message is the server's prompt when a response exists, or a generic failure text
            // when it is null; confirming the dialog clears the field for re-entry.
            DialogUtils.showSureDialog(this, "", (obj != null) ? obj.getPromptInfo() : getResString(R.string.text_operation_fail), getString(R.string.text_re_input), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    billLadingEdit.setText("");
                }
            });
        }
    }

    @Override
    public void onFailure(String errorMsg, int id) {
        // A request failure closes the progress dialog and shows the error message as a toast,
        // keeping the typed code.
        mStatusLayoutHelper.showContent();
        showCustomToast(errorMsg);
    }
}

/*
 * Lets the user type a pickup code of up to 30 characters and submit it to look up what that code
 * verifies. The order model is created with this activity as its callback, so btnClick shows a
 * loading state and sends the request, and the answer comes back through onResult or onMessage,
 * which both restore the content view. A result with code 200 opens a coupon detail screen when it
 * carries a coupon, or an order verification screen otherwise. Any other result shows a dialog
 * whose button clears the input.
 */
package com.wellatra.shopbusiness.activity;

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

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;

import java.util.HashMap;

/**
 * Implements MCallBack so that shopOrderModel can report the lookup result straight back to this
 * screen.
 */
public class SelfCloseOrderActivity extends BaseActivity implements MCallBack<OrderVerificationVO> {
    private EditText etBillLading;
    private LinearLayout verificationTechLayout;
    private TextView tvSure;
    /**
     * Read from the isCouponList intent extra and false when that extra is absent.
     */
    private boolean isFromCouponList;
    private ShopOrderModel shopOrderModel;    //订单接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_close_order);
        // Passing this makes this activity the receiver of onResult and onMessage for every
        // request the model sends.
        shopOrderModel = new ShopOrderModel(this);
        initNaviBar();
        initViews();
    }

    private void initNaviBar() {
        mNaviBarHelper.setup();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(R.string.text_manual_close);
    }

    private void initViews() {
        etBillLading = (EditText) findViewById(R.id.edittext_bill_lading);
        tvSure = (TextView) findViewById(R.id.textview_sure);
        etBillLading.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit view is enabled only while the field holds at least one character, so
                // an empty code cannot be submitted from it.
                tvSure.setEnabled(!TextUtils.isEmpty(etBillLading.getText()));
            }
        });

        isFromCouponList = getIntent().getBooleanExtra("isCouponList", false);
        // LengthFilter keeps the text at 30 characters or fewer, including text that is pasted in.
        etBillLading.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        verificationTechLayout = (LinearLayout) findViewById(R.id.linearlayout_verification_technological);
        // One hint line is added per array entry, in array order; an empty array leaves the layout
        // empty.
        String[] verifivcationTechArray = getResources().getStringArray(R.array.array_text_verification_coupon_technological);
        for (int i = 0; i < verifivcationTechArray.length; i++) {
            verificationTechLayout.addView(createVerificationTechView(verifivcationTechArray[i]));
        }

    }

    private TextView createVerificationTechView(String verificationTech) {
        TextView textViewVerificationTech = new TextView(this);
        textViewVerificationTech.setTextColor(getResources().getColor(R.color.color_999999));
        // The dimension is read in pixels, so the unit is given as COMPLEX_UNIT_PX to keep the
        // pixel value from being scaled a second time.
        textViewVerificationTech.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_thirteen));
        textViewVerificationTech.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewVerificationTech.setText(verificationTech);

        return textViewVerificationTech;
    }

    /**
     * Click handler that dispatches on the clicked view's id; ids other than the submit and scan
     * views are ignored.
     */
    public void btnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.textview_sure) {
            // Loading is shown before the request, and both callbacks switch back to content, so
            // every answer ends the loading state.
            mStatusLayoutHelper.showLoading();
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            // The code is sent exactly as typed, without trimming.
            paramMap.put("ZTCode", etBillLading.getText().toString());
            // ZTShopSetId is added only for accounts where isAccountTypeOne is true; other
            // accounts send only aId and ZTCode.
            if (UserInfoUtils.isAccountTypeOne()) {
                paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
            }
            shopOrderModel.queryVerificationOrderDetail((Context) this, paramMap);
        } else if (viewId == R.id.imageview_scan) {
            // With the isGoInputCode extra set, this screen closes instead of starting another
            // CloseOrderScanQrActivity; without it a new scanner screen is opened.
            if (getIntent().getBooleanExtra("isGoInputCode", false)){
                finish();
            }else{
                startActivity(new Intent(this, CloseOrderScanQrActivity.class));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared on every resume, which also disables the submit view through the
        // text watcher, so the user returning here always starts with an empty code.
        etBillLading.setText("");
    }

    @Override
    public void onResult(OrderVerificationVO data, int msgCode) {
        mStatusLayoutHelper.showContent();
        // A result counts as success only when it is non-null and its code is 200.
        if (data != null && data.getCode() == 200) {
            if (data.shopCouponVO != null) {
                ShopIntentUtils.openVerificationCouponDetail(this, data.shopCouponVO);
            } else {
                ShopIntentUtils.openOrderVerification(this, data);
            }
        } else {
            // The dialog text is the server's prompt when data exists, or a generic failure
            // message when data is null; confirming it clears the field for a new attempt.
            DialogUtils.showTitledSureDialog(this, "", data != null ? data.getPromptInfo() : getResString(R.string.text_operation_fail), getString(R.string.text_re_input), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    etBillLading.setText("");
                }
            });
        }
    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        // Errors that arrive here as a message only restore the content view and show the text as
        // a toast; the typed code is kept.
        mStatusLayoutHelper.showContent();
        showCustomToast(errorMsg);
    }
}

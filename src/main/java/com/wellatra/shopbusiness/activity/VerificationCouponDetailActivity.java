/*
 * Shows the details of one shop coupon passed in the "data" extra and lets the user redeem it.
 * onCreate looks up the views, then fillCouponInfo copies the coupon's fields into them and
 * disables the action button if the coupon is already redeemed. Tapping the button opens a confirm
 * dialog whose sure action calls verifyCoupon, which posts the account and shop fields together
 * with the coupon number. Success shows a tip dialog that closes the screen, a non-200 code offers
 * retry or return, and a transport failure only shows a toast.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.vo.ShopCouponVO;

import java.io.Serializable;
import java.util.HashMap;

public class VerificationCouponDetailActivity extends BaseActivity {
    private TextView couponNameTextView;//优惠券名称
    private CellLayout couponNumberLayout;//优惠券编号
    private CellLayout couponTypeLayout;//优惠券类型
    private CellLayout couponExplainLayout;//优惠券说明
    private CellLayout useConditionLayout;//使用条件
    private TextView validDateTextView;//有效日期
    private LinearLayout useDateTypeLayout;//核销使用时间和用途根据核销状态是否展示
    private CellLayout useDateLayout; //使用日期
    private CellLayout useTypeLayout; //使用方式
    private TextView verificationTextView; //核销或者取消核销按钮

    /**
     * Null when the intent has no "data" extra. In that case the views stay empty and verifyCoupon
     * sends an empty coupon number.
     */
    private ShopCouponVO couponVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_shop_coupon_detail);
        initViews();

        Serializable serializable = getIntent().getSerializableExtra("data");
        // Without the extra, fillCouponInfo is not called and the layout keeps its initial texts.
        if (serializable != null) {
            couponVO = (ShopCouponVO) serializable;
            fillCouponInfo();
        }
    }

    private void initViews() {
        mNaviBarHelper.resetNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getResString(R.string.text_verification_detail));

        couponNameTextView = (TextView) findViewById(R.id.textview_coupon_name);
        couponNumberLayout = (CellLayout) findViewById(R.id.celllayout_coupon_number);
        couponTypeLayout = (CellLayout) findViewById(R.id.celllayout_coupon_type);
        couponExplainLayout = (CellLayout) findViewById(R.id.celllayout_coupon_explaint);
        useConditionLayout = (CellLayout) findViewById(R.id.celllayout_coupon_use_condition);
        useDateLayout = (CellLayout) findViewById(R.id.celllayout_coupon_use_date);
        useTypeLayout = (CellLayout) findViewById(R.id.celllayout_coupon_use_type);
        useDateTypeLayout = (LinearLayout) findViewById(R.id.ll_use_date_type);
        validDateTextView = (TextView) findViewById(R.id.tv_valid_date);
        verificationTextView = (TextView) findViewById(R.id.tv_verification);
        verificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt switches to the expired-coupon wording when couponVO reports
                // isExpire. The dialog opens in either case, and its cancel action does nothing.
                DialogUtils.showSureCancelDialog(VerificationCouponDetailActivity.this, getResString(couponVO != null && couponVO.isExpire() ? R.string.text_coupon_isexpire_unverification : R.string.text_verification_or_unverification_coupon),
                        getResString(R.string.text_sure_verification), getResString(R.string.text_cancel), new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                verifyCoupon();
                            }
                        }, new DialogUtils.OnDialogCancelClickListener() {
                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        });
    }

    private void fillCouponInfo() {
        if (couponVO != null) {
            couponNameTextView.setText(couponVO.getCouponName());
            couponNumberLayout.setCenterText(couponVO.getCouponNo());
            couponTypeLayout.setCenterText(couponVO.getTypeStr());
            couponExplainLayout.setCenterText(couponVO.getCouponDesc());
            useConditionLayout.setCenterText(couponVO.getOperationDesc());
            validDateTextView.setText(couponVO.getShowValidity());

            // The use date and use type rows appear only for a redeemed coupon, and each one is
            // hidden on its own when its value is empty.
            if (couponVO.isHxStatus()) {
                useDateTypeLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(couponVO.getUseTime())) {
                    useDateLayout.setVisibility(View.GONE);
                } else {
                    useDateLayout.setCenterText(couponVO.getUseTime());
                }

                if (StringUtils.isEmpty(couponVO.getUseType())) {
                    useTypeLayout.setVisibility(View.GONE);
                } else {
                    useTypeLayout.setCenterText(couponVO.getUseType());
                }
            }

            // For a redeemed coupon the button is disabled, so it can't fire the redeem dialog
            // again; its label comes from getMessage in both cases.
            verificationTextView.setEnabled(!couponVO.isHxStatus());
            verificationTextView.setText(couponVO.getMessage());
        }
    }

    /**
     * Builds the redemption request from the logged-in user's info. ZTShopSetId is added only for
     * account type one, and useType is 3 for that type and 4 for any other.
     */
    private void verifyCoupon() {
        mStatusLayoutHelper.showProgress();
        //请求网络
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        if (UserInfoUtils.isAccountTypeOne()) {
            paramsMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        paramsMap.put("ZTShopName", MCSApplication.getInstance().getUserInfo().nameSelfGet);
        paramsMap.put("couponNo", couponVO == null ? "" : couponVO.getCouponNo());
        paramsMap.put("useType", UserInfoUtils.isAccountTypeOne() ? 3 : 4);

        // Unlike the other screens' requests, this body is parsed into a BaseVO inside
        // parseResponse, so onSuccess receives a BaseVO.
        HttpProxy.newBuilder(this).setUrl("ZTOrderService/API/ZTOrderHx").setParams(paramsMap).setCallback(new Callback() {
            @Override
            public Object parseResponse(String responseTxt) {
                return parseBody(responseTxt);
            }

            @Override
            public void onSuccess(Object o, int msgCode) {
                handleResponse((BaseVO) o, msgCode);
            }

            public void handleResponse(BaseVO response, int msgCode) {
                mStatusLayoutHelper.showContent();
                if (response.getCode() == 200) {
                    DialogUtils.showTipDialog(VerificationCouponDetailActivity.this, "核销成功！", "返回", new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            finish();
                        }
                    });
                } else {
                    // On a non-200 code, retry calls verifyCoupon again, which rebuilds the same
                    // parameters, and return closes the screen.
                    DialogUtils.showSureCancelDialog(VerificationCouponDetailActivity.this, response.getPromptInfo(), "重试", "返回",
                            new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    verifyCoupon();
                                }
                            }, new DialogUtils.OnDialogCancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    finish();
                                }
                            });
                }
            }

            // The screen goes back to showing its content, so the user can tap the button again.
            @Override
            public void onFailure(String errorMsg, int msgCode) {
                showToast(errorMsg);
                mStatusLayoutHelper.showContent();
            }


            public BaseVO parseBody(String responseTxt) {
                BaseVO baseVO = new BaseVO();
                baseVO.parse(responseTxt);
                return baseVO;
            }
        }).execute();
    }
}

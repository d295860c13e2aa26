/*
 * Shows the details of one shop coupon handed over in the launching Intent and lets the user
 * verify it on the server. onCreate binds the views. It then reads the "data" extra, and fillData
 * copies the coupon's fields onto the screen. Tapping the verification button opens a confirm
 * dialog whose sure action calls verifyCoupon, which sends the request and answers with a success
 * dialog or a retry dialog. couponVO is the state shared by these steps; it stays null when the
 * extra is absent, and then the views keep their layout defaults.
 */
package com.wellatra.businessdistribution.verification.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.verification.vo.ShopCouponVO;
import com.wellatra.network.Callback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 核销券详情页面
 */
public class VerificationCouponDetailActivity extends BaseActivity {
    private TextView couponNameTextView;
    private CellLayout couponNumberLayout;
    private CellLayout couponTypeLayout;
    private CellLayout couponExplainLayout;
    private CellLayout useConditionLayout;
    private CellLayout useDateLayout;
    private CellLayout useTypeLayout;
    private TextView validDateTextView;
    private LinearLayout useDateTypeLayout;
    private TextView verificationTextView;
    /**
     * Set once in onCreate from the Intent extra; read again at click time and when building
     * request parameters, so every use of it checks for null.
     */
    private ShopCouponVO couponVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // inside this layout.
        setContentView(R.layout.distribution_activity_verification_shop_coupon_detail);
        initViews();

        // The caller must put a ShopCouponVO under the key "data"; the cast below assumes that
        // type for any non-null extra.
        Serializable serializableExtra = getIntent().getSerializableExtra("data");

        if (null != serializableExtra) {
            couponVO = (ShopCouponVO) serializableExtra;
            fillData();
        }

    }

    private void initViews() {
        mNaviBarHelper.initNaviBar();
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
        // The dialog text is picked when the button is tapped: the expired-coupon prompt if
        // couponVO exists and isExpire() is true, otherwise the general verify prompt. An expired
        // coupon is only warned about, not blocked, since sure still calls verifyCoupon.
        verificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showSureCancelDialog(VerificationCouponDetailActivity.this, getResString(couponVO != null && couponVO.isExpire() ? R.string.text_coupon_isexpire_unverification : R.string.text_verification_or_unverification_coupon), getResString(R.string.text_sure_verification), getResString(R.string.text_cancel), new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        verifyCoupon();
                    }
                }, new DialogUtils.OnDialogCancelClickListener() {
                    // Cancel takes no action here and leaves the screen as it was.
                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

    }


    private void fillData() {
        // Guards direct calls; onCreate already skips this method when the extra is missing.
        if (null == couponVO) {
            return;
        }

        couponNameTextView.setText(couponVO.getCouponName());
        couponNumberLayout.setCenterText(couponVO.getCouponNo());
        couponTypeLayout.setCenterText(couponVO.getTypeStr());
        couponExplainLayout.setCenterText(couponVO.getCouponDesc());
        useConditionLayout.setCenterText(couponVO.getOperationDesc());
        validDateTextView.setText(couponVO.getShowValidity());

        // The use-time and use-type rows are filled and made visible only when isHxStatus() is
        // true; otherwise their container keeps the visibility from the layout.
        if (couponVO.isHxStatus()) {
            // 显示使用时间以及使用类型
            useDateTypeLayout.setVisibility(View.VISIBLE);
            useDateLayout.setCenterText(couponVO.getUseTime());
            useTypeLayout.setCenterText(couponVO.getUseType());
        }

        // The button is disabled when isHxStatus() is true, so a coupon in that state cannot be
        // submitted again from this screen; its label always comes from getMessage().
        verificationTextView.setEnabled(!couponVO.isHxStatus());
        verificationTextView.setText(couponVO.getMessage());

    }

    /**
     * 核销
     */
    private void verifyCoupon() {
        // The loading state shown here is hidden again in both handleSuccess and onFailure, so
        // each path ends the spinner.
        mStatusLayoutHelper.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        // aId comes from the logged-in user's distribution info; ZTShopSetId is added only when
        // UserInfoUtils.isAccountTypeOne() is true.
        params.put("aId", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
        if (UserInfoUtils.isAccountTypeOne()) {
            params.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        params.put("ZTShopName", MCSApplication.getInstance().getUserInfo().nameSelfGet);
        // With no coupon loaded, an empty couponNo is sent instead of throwing.
        params.put("couponNo", couponVO == null ? "" : couponVO.getCouponNo());
        // useType is 3 for account type one and 4 for every other account type.
        params.put("useType", UserInfoUtils.isAccountTypeOne() ? 3 : 4);
        HttpProxy.newBuilder(this)
                .setUrl("ZTOrderService/API/ZTOrderHx")
                .setParams(params)
                .setCallback(new Callback<BaseVO>() {

                    @Override
                    public BaseVO parseResponse(String responseText) {
                        // Turns the raw response text into a BaseVO, which onSuccess then
                        // receives.
                        BaseVO baseVO = new BaseVO();
                        baseVO.parse(responseText);
                        return baseVO;
                    }

                    @Override
                    public void onSuccess(BaseVO baseVO, int requestCode) {
                        handleSuccess(baseVO, requestCode);
                    }

                    // A code of 200 shows a tip dialog whose only button closes the screen. Any
                    // other code shows getPromptInfo() with a retry button, which calls
                    // verifyCoupon again and so shows loading again, and a back button that closes
                    // the screen.
                    public void handleSuccess(BaseVO baseVO, int requestCode) {
                        mStatusLayoutHelper.hideLoading();
                        if (baseVO.getCode() == 200) {
                            DialogUtils.showTipDialog(VerificationCouponDetailActivity.this, "核销成功！", "返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    VerificationCouponDetailActivity.this.finish();
                                }
                            });
                        } else {
                            DialogUtils.showSureCancelDialog(VerificationCouponDetailActivity.this, baseVO.getPromptInfo(), "重试", "返回", new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    verifyCoupon();
                                }
                            }, new DialogUtils.OnDialogCancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    VerificationCouponDetailActivity.this.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        showToast(error);
                        mStatusLayoutHelper.hideLoading();
                    }
                })
                .enqueue();
    }

}

/*
 * Shows one coupon passed in the "data" intent extra and lets the user verify it. onCreate binds
 * the views in initViews. Only when the extra is present does it cast the extra to ShopCouponVO
 * and fill the cells through showCouponData. The verify button opens a confirmation dialog whose
 * text depends on whether the coupon is expired; confirming calls verifyCoupon, which posts the
 * account, pick-up point and coupon number. A 200 code shows a dialog that closes the screen, and
 * any other code offers retry or return.
 */
package com.wellatra.mcs.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.ShopCouponVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.network.Callback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @package com.wellatra.mcs.activity.shop
 * @describe 核销优惠券详情
 */
public class VerificationCouponDetailActivity extends BaseActivity {

    private TextView couponNameTextView;
    private CellLayout couponNumberLayout;
    private CellLayout couponTypeLayout;
    private CellLayout couponExplainLayout;
    private CellLayout useConditionLayout;
    private CellLayout useDateLayout;
    private CellLayout useTypeLayout;

    private LinearLayout useDateTypeLayout;

    private TextView validDateTextView;
    private TextView verificationTextView;

    /**
     * Null when the extra is missing. Each use checks for this: the cells then stay as the layout
     * left them, and verification sends an empty coupon number.
     */
    private ShopCouponVO coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_shop_coupon_detail);
        initViews();
        // getSerializableExtra returns null when the key is absent, and the cast throws
        // ClassCastException if the extra is some other Serializable type.
        Serializable couponSer = getIntent().getSerializableExtra("data");
        if (couponSer != null) {
            coupon = (ShopCouponVO) couponSer;
            showCouponData();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mNaviBarHelper.init();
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
                // Expired coupons get a different prompt, but confirming still calls verifyCoupon;
                // the cancel listener is empty.
                DialogUtils.showTwoButtonDialog(VerificationCouponDetailActivity.this, getResString(coupon != null && coupon.isExpire() ? R.string.text_coupon_isexpire_unverification : R.string.text_verification_or_unverification_coupon),
                        getResString(R.string.text_sure_verification), getResString(R.string.text_cancel),
                        new DialogUtils.OnDialogSureClickListener() {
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

    /**
     * 显示数据 页面处理
     */
    private void showCouponData() {
        if (coupon != null) {
            couponNameTextView.setText(coupon.getCouponName());
            couponNumberLayout.setCenterText(coupon.getCouponNo());
            couponTypeLayout.setCenterText(coupon.getTypeStr());
            couponExplainLayout.setCenterText(coupon.getCouponDesc());
            useConditionLayout.setCenterText(coupon.getOperationDesc());
            validDateTextView.setText(coupon.getShowValidity());
            // The use-date and use-type rows are made visible only when isHxStatus is true;
            // otherwise useDateTypeLayout keeps the visibility set in the layout.
            if (coupon.isHxStatus()) {
                useDateTypeLayout.setVisibility(View.VISIBLE);
                useDateLayout.setCenterText(coupon.getUseTime());
                useTypeLayout.setCenterText(coupon.getUseType());
            }
            // The same flag disables the button, so a coupon with isHxStatus true cannot start
            // verification from here; the button text comes from getMessage.
            verificationTextView.setEnabled(!coupon.isHxStatus());
            verificationTextView.setText(coupon.getMessage());
        }
    }

    /**
     * 核销优惠券
     */
    private void verifyCoupon() {
        mStatusLayoutHelper.showProgress();
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // ZTShopSetId is sent only for type-one accounts, while ZTShopName is always sent; useType
        // is 3 for type-one accounts and 4 for all others.
        if (UserInfoUtils.isTypeOneAccount()) {
            paramsMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);//自提点ID
        }
        paramsMap.put("ZTShopName", MCSApplication.getInstance().getUserInfo().nameSelfGet);//自提点名称
        // Sends an empty string instead of null when no coupon was passed in.
        paramsMap.put("couponNo", coupon == null ? "" : coupon.getCouponNo());//优惠券编号
        paramsMap.put("useType", UserInfoUtils.isTypeOneAccount() ? 3 : 4);//核销类型
        HttpProxy.newBuilder(this).url("ZTOrderService/API/ZTOrderHx").params(paramsMap).callback(new Callback<BaseVO>() {
            @Override
            public BaseVO parseResponse(String mStringResult) {
                // Parsing here means onResponse receives a ready BaseVO and only checks its code.
                BaseVO baseVO = new BaseVO();
                baseVO.parse(mStringResult);
                return baseVO;
            }

            @Override
            public void onResponse(BaseVO obj, int responeCode) {
                mStatusLayoutHelper.showContent();
                // On 200, the single-button dialog finishes the activity. On any other code, the
                // dialog shows the server prompt: retry calls verifyCoupon again, which shows
                // progress anew, and return finishes.
                if (obj.getCode() == 200) {
                    DialogUtils.showOneButtonDialog(VerificationCouponDetailActivity.this, "核销成功！", "返回",
                            new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    finish();
                                }
                            });
                } else {
                    DialogUtils.showTwoButtonDialog(VerificationCouponDetailActivity.this, obj.getPromptInfo(), "重试", "返回",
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

            @Override
            public void onError(String error, int responeCode) {
                // A network error only shows a toast and leaves the screen open, so the user can
                // tap verify again.
                showToast(error);
                mStatusLayoutHelper.showContent();
            }
        }).execute();
    }
}

/*
 * Shows one coupon passed in the intent and lets the user verify it after confirming. onCreate
 * binds the serialized CouponVO from the "data" extra; if it is absent, the views stay empty and
 * coupon stays null. The verify button opens a confirm dialog whose sure action calls
 * submitVerification, which posts the account, shop and coupon number and reacts to the result
 * code. A 200 result ends the page after a tip dialog, any other code offers retry or return, and
 * a transport failure shows a toast and leaves the page open.
 */
package com.wellatra.multipleshop.destroycoupon.activity;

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
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVO;
import com.wellatra.network.Callback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 优惠券核销页
 */
public class VerificationCouponDetailActivity extends BaseActivity {

    /**
     * 优惠券名称
     */
    private TextView couponNameView;
    /**
     * 优惠券单号
     */
    private CellLayout couponNumberCell;
    /**
     * 优惠券类型
     */
    private CellLayout couponTypeCell;
    /**
     * 使用说明
     */
    private CellLayout explainCell;
    /**
     * 使用条件
     */
    private CellLayout useConditionCell;
    /**
     * 在使用有效期内
     */
    private TextView validDateView;
    /**
     * 使用日期
     */
    private CellLayout useDateCell;
    /**
     * 使用方式
     */
    private CellLayout useTypeCell;
    /**
     * 使用日期和方式布局
     */
    private LinearLayout useDateTypeLayout;
    /**
     * 核销按钮
     */
    private TextView verifyButton;

    /**
     * 核销数据
     */
    private CouponVO coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_verification_shop_coupon_detail);

        initViews();

        // The coupon arrives as a Serializable extra under the key "data" and is cast to CouponVO;
        // without it bindData is never called.
        Serializable data=getIntent().getSerializableExtra("data");
        if(data!=null){
            coupon= (CouponVO) data;
            bindData();
        }
    }

    private void initViews() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleText(getResString(R.string.text_verification_detail));
        
        couponNameView=(TextView)findViewById(R.id.textview_coupon_name);
        couponNumberCell=(CellLayout) findViewById(R.id.celllayout_coupon_number);
        couponTypeCell=(CellLayout)findViewById(R.id.celllayout_coupon_type);
        explainCell=(CellLayout)findViewById(R.id.celllayout_coupon_explaint);
        useConditionCell=(CellLayout)findViewById(R.id.celllayout_coupon_use_condition);
        useDateCell=(CellLayout)findViewById(R.id.celllayout_coupon_use_date);
        useTypeCell=(CellLayout)findViewById(R.id.celllayout_coupon_use_type);
        useDateTypeLayout=(LinearLayout)findViewById(R.id.ll_use_date_type);
        validDateView=(TextView)findViewById(R.id.tv_valid_date);
        verifyButton=(TextView)findViewById(R.id.tv_verification);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text switches to the expired-coupon message when the coupon reports
                // isExpire, but the sure button still submits the verification.
                DialogUtils.showSureCancelDialog(VerificationCouponDetailActivity.this,
                        getResString(coupon!=null&&coupon.isExpire()?R.string.text_coupon_isexpire_unverification:R.string.text_verification_or_unverification_coupon)
                        ,getResString(R.string.text_sure_verification),getResString(R.string.text_cancel),
                        new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                submitVerification();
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
     * Only runs when a coupon was passed in; it also decides whether the verify button can be
     * used.
     */
    private void bindData(){
        if(coupon!=null){
            couponNameView.setText(coupon.getCouponName());
            couponNumberCell.setCenterText(coupon.getCouponNo());
            couponTypeCell.setCenterText(coupon.getTypeStr());
            explainCell.setCenterText(coupon.getCouponDesc());
            useConditionCell.setCenterText(coupon.getOperationDesc());
            validDateView.setText(coupon.getShowValidity());
            // Use date and use type are shown only for a coupon already verified (isHxStatus), and
            // each cell is hidden when its own value is empty.
            if(coupon.isHxStatus()){
                useDateTypeLayout.setVisibility(View.VISIBLE);
                //已核销处理时间和使用方式
                if(StringUtils.isEmpty(coupon.getUseTime())){
                    useDateCell.setVisibility(View.GONE);
                }else {
                    useDateCell.setCenterText(coupon.getUseTime());
                }

                if(StringUtils.isEmpty(coupon.getUseType())){
                    useTypeCell.setVisibility(View.GONE);
                }else {
                    useTypeCell.setCenterText(coupon.getUseType());
                }
            }

            // A verified coupon disables the button, and its label comes from the coupon's message
            // instead of a fixed string.
            verifyButton.setEnabled(!coupon.isHxStatus());
            verifyButton.setText(coupon.getMessage());
        }
    }

    /**
     * 提交核销
     */
    private void submitVerification() {
        // Shows progress while posting; every callback path below puts the content view back.
        mStatusLayoutHelper.showProgress();
        HashMap<String,Object> paramsMap=new HashMap<>();
        MSAccountInfo msAccountInfo=MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if(msAccountInfo!=null){
            paramsMap.put("aId",msAccountInfo.aId);
            paramsMap.put("mulShopId",msAccountInfo.shopId);
        }
        // Like the record screens, account type one also sends cusId as ZTShopSetId and uses
        // useType 3; other accounts use useType 4.
        if(UserInfoUtils.isAccountTypeOne()){
            paramsMap.put("ZTShopSetId",MCSApplication.getInstance().getUserInfo().cusId);
        }
        paramsMap.put("ZTShopName", MCSApplication.getInstance().getUserInfo().nameSelfGet);
        // A null coupon sends an empty coupon number instead of failing here.
        paramsMap.put("couponNo",coupon==null?"":coupon.getCouponNo());
        paramsMap.put("useType",UserInfoUtils.isAccountTypeOne()?3:4);
        HttpProxy.newBuilder(this)
                .setUrl("ZTOrderService/API/ZTOrderHx")
                .setParams(paramsMap)
                .setCallback(new Callback<BaseVO>() {

                    @Override
                    public BaseVO parseResponse(String responseText) {
                        //默认的解析响应值
                        BaseVO baseVO=new BaseVO();
                        // Builds a BaseVO and lets it parse the raw text, so onSuccess receives
                        // the code and prompt text from that parse.
                        baseVO.parse(responseText);
                        return baseVO;

                    }

                    @Override
                    public void onSuccess(BaseVO data, int requestCode) {
                        mStatusLayoutHelper.showContent();
                        // Only code 200 counts as success; its tip dialog's return button closes
                        // the page.
                        if(data.getCode()==200){
                            DialogUtils.showTipDialog(VerificationCouponDetailActivity.this,
                                    "核销成功！","返回",
                                    new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                           VerificationCouponDetailActivity.this.finish();
                                        }
                                    });
                        }else {
                            // Any other code shows the server prompt; retry calls
                            // submitVerification again with freshly built parameters, and return
                            // closes the page.
                            DialogUtils.showSureCancelDialog(VerificationCouponDetailActivity.this,
                                    data.getPromptInfo(),"重试","返回",
                                    new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            submitVerification();
                                        }
                                    },
                                    new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            VerificationCouponDetailActivity.this.finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String promptInfo, int resultCode) {
                        // A failed request shows the prompt as a toast and stays on the page, so
                        // the user can tap verify again.
                        VerificationCouponDetailActivity.this.showToast(promptInfo);
                        mStatusLayoutHelper.showContent();
                    }
                })
                .send();
    }
}

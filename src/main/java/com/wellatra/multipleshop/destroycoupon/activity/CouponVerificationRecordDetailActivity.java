/*
 * Shows the details of a coupon that has already been verified, looked up by the coupon number
 * passed in the intent. onCreate shows a loading state and calls loadCoupon, which sends the
 * account and coupon keys through OrderModel with this activity as the callback. onSuccess binds
 * the returned coupon into the cells, and every error path switches the status layout to its error
 * view.
 */
package com.wellatra.multipleshop.destroycoupon.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVO;
import com.wellatra.multipleshop.destroyorder.model.OrderModel;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;

import java.util.HashMap;

/**
 * 优惠券核销详情
 */
public class CouponVerificationRecordDetailActivity extends BaseActivity implements MCallBack<OrderVerificationVO>{
    private TextView couponNameView;
    private CellLayout couponNumberCell;
    private CellLayout couponTypeCell;
    private CellLayout recipientCell;
    private CellLayout recipientDateCell;
    private CellLayout verificationDateCell;
    private TextView verificationModeView;

    /**
     * Created only when a coupon number is present, so it stays null on the error path.
     */
    private OrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ms_activity_shop_coupon_verification_record_detail);
        initViews();
        // The loading state is shown before the coupon number is checked, so a missing number goes
        // straight from loading to error.
        mStatusLayoutHelper.showLoading();

        String couponNo=getIntent().getStringExtra("couponNo");
        if(StringUtils.isEmpty(couponNo)){
            mStatusLayoutHelper.showError();
        }else {
            orderModel=new OrderModel(this);
            loadCoupon(couponNo);
        }
    }

    private void initViews() {
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleText(getResString(R.string.text_coupon_verification_detail));

        couponNameView=(TextView)findViewById(R.id.textview_coupon_name);
        couponNumberCell=(CellLayout) findViewById(R.id.celllayout_coupon_number);
        couponTypeCell=(CellLayout)findViewById(R.id.celllayout_coupon_type);
        recipientCell=(CellLayout)findViewById(R.id.celllayout_coupon_recipient);
        recipientDateCell=(CellLayout)findViewById(R.id.celllayout_coupon_recipient_date);
        verificationDateCell=(CellLayout)findViewById(R.id.celllayout_coupon_verification_date);
        verificationModeView=(TextView)findViewById(R.id.tv_verification_mode);
    }

    /**
     * This request uses the keys shopId, CouponNo and ZTShopSetId exactly as written; the list
     * screen sends mulShopId and lower-case key names instead.
     */
    private void loadCoupon(String couponNo) {
        HashMap<String,Object> paramMap=new HashMap<>();
        MSAccountInfo msAccountInfo= MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if(msAccountInfo!=null){
            paramMap.put("aId",msAccountInfo.aId);
            paramMap.put("shopId",msAccountInfo.shopId);
        }
        paramMap.put("CouponNo",couponNo);
        // ZTShopSetId is sent only for account type one, taken from the user's cusId.
        if(UserInfoUtils.isAccountTypeOne()){
            paramMap.put("ZTShopSetId",MCSApplication.getInstance().getUserInfo().cusId);
        }
        orderModel.queryVerificationOrderDetail(this,paramMap);
    }

    private void bindCoupon(CouponVO coupon) {
        couponNameView.setText(coupon.getCouponName());
        couponNumberCell.setCenterText(coupon.getCouponNo());
        couponTypeCell.setCenterText(coupon.getTypeStr());
        recipientCell.setCenterText(coupon.getNickname());
        recipientDateCell.setCenterText(coupon.getGetCouponTime());
        verificationDateCell.setCenterText(coupon.getUseTime());
        verificationModeView.setText(coupon.getUseType());
    }

    @Override
    public void onSuccess(OrderVerificationVO response, int flag) {
        // Only code 200 with a non-null coupon shows content; a null response, any other code, or
        // a missing coupon all show the error view.
        if(response!=null&&response.getCode()==200){

            CouponVO coupon=response.coupon;
            if(coupon==null){
                mStatusLayoutHelper.showError();
            }else {
                bindCoupon(coupon);
                mStatusLayoutHelper.showContent();
            }
        }else {
            mStatusLayoutHelper.showError();
        }
    }

    @Override
    public void onFailure(String promptInfo, int flag) {
        // Network or model failures ignore promptInfo and only show the error view.
        mStatusLayoutHelper.showError();
    }
}

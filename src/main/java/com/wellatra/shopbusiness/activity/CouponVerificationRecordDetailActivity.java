/*
 * Loads and shows one coupon's verification detail, identified by the "couponNo" extra. onCreate
 * shows the loading state first. It then shows the empty state if no number was passed, or
 * requests the detail through a ShopOrderModel that holds this activity as its MCallBack. The
 * answer arrives in onResult or onMessage, which switch the status layout to content or empty.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;
import com.wellatra.shopbusiness.vo.ShopCouponVO;

import java.util.HashMap;

public class CouponVerificationRecordDetailActivity extends BaseActivity implements MCallBack<OrderVerificationVO> {
    private TextView couponNameView;
    private CellLayout couponNumberLayout;
    private CellLayout couponTypeLayout;
    private CellLayout recipientLayout;
    private CellLayout recipientDateLayout;
    private CellLayout verificationDateLayout;
    private TextView verificationModeView;

    /**
     * Created only when a coupon number exists. It holds this activity as its callback, so
     * queryVerificationOrderDetail reports back through onResult and onMessage.
     */
    private ShopOrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_coupon_verification_record_detail);
        initViews();
        mStatusLayoutHelper.showLoading();
        String couponNo = getIntent().getStringExtra("couponNo");
        // No request is made without a number, and orderModel stays null in that case.
        if (StringUtils.isEmpty(couponNo)) {
            mStatusLayoutHelper.showEmpty();
        } else {
            orderModel = new ShopOrderModel(this);
            loadCouponDetail(couponNo);
        }
    }

    private void initViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getResString(R.string.text_coupon_verification_detail));
        couponNameView = (TextView) findViewById(R.id.textview_coupon_name);
        couponNumberLayout = (CellLayout) findViewById(R.id.celllayout_coupon_number);
        couponTypeLayout = (CellLayout) findViewById(R.id.celllayout_coupon_type);
        recipientLayout = (CellLayout) findViewById(R.id.celllayout_coupon_recipient);
        recipientDateLayout = (CellLayout) findViewById(R.id.celllayout_coupon_recipient_date);
        verificationDateLayout = (CellLayout) findViewById(R.id.celllayout_coupon_verification_date);
        verificationModeView = (TextView) findViewById(R.id.tv_verification_mode);
    }

    private void loadCouponDetail(String couponNo) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // These keys are capitalized (CouponNo, ZTShopSetId), unlike the list screen's keys;
        // renaming them changes what is sent.
        paramMap.put("CouponNo", couponNo);
        // Type-one accounts add cusId as the shop id, the same rule the record list uses.
        if (UserInfoUtils.isAccountTypeOne()) {
            paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }

        orderModel.queryVerificationOrderDetail(this, paramMap);
    }

    /**
     * Fills every cell from the VO. It relies on initViews having assigned the view fields first.
     */
    private void showCouponDetail(ShopCouponVO shopCouponVO) {
        couponNameView.setText(shopCouponVO.getCouponName());
        couponNumberLayout.setCenterText(shopCouponVO.getCouponNo());
        couponTypeLayout.setCenterText(shopCouponVO.getTypeStr());
        recipientLayout.setCenterText(shopCouponVO.getNickname());
        recipientDateLayout.setCenterText(shopCouponVO.getGetCouponTime());
        verificationDateLayout.setCenterText(shopCouponVO.getUseTime());

        verificationModeView.setText(shopCouponVO.getUseType());
    }

    @Override
    public void onResult(OrderVerificationVO data, int msgCode) {
        // Content is shown only for code 200 with a non-null shopCouponVO, and only after the
        // views are filled. Null data, any other code, or a missing coupon all lead to the empty
        // state.
        if (data != null && data.getCode() == 200) {
            ShopCouponVO shopCouponVO = data.shopCouponVO;
            if (shopCouponVO == null) {
                mStatusLayoutHelper.showEmpty();
            } else {
                showCouponDetail(shopCouponVO);
                mStatusLayoutHelper.showContent();
            }
        } else {
            mStatusLayoutHelper.showEmpty();
        }
    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        // Any error shows the empty state; the message itself is not displayed.
        mStatusLayoutHelper.showEmpty();
    }
}

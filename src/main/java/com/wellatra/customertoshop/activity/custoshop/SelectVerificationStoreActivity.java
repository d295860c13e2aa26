/*
 * Shows a verification product received in the "verificationProduct" extra. One view manager is
 * chosen for the title frame and another for the content frame, based on the product's appointment
 * detail, type and isVerification flag. If the extra is missing, no views are built. When a child
 * screen returns request 1 with result 1, the product is reloaded through CustomerToShopModel and
 * onSuccess rebinds both managers. When it returns request 10010, the chosen store is passed to
 * the content manager.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.model.CustomerToShopModel;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;
import com.wellatra.customertoshop.widget.custoshop.VerificationCashRememberCountViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationExchangeViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationReservationFormContentViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationReservationFormViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationStoreViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationTgPeriodicityViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationViewManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description: 选择核销门店
 *
 */
public class SelectVerificationStoreActivity extends BaseActivity implements MCallBack<ShopVO<VerificationProductVO>>{

	private FrameLayout titleFrame;

	private FrameLayout contentFrame;

	private VerificationViewManager titleViewManager;

	private VerificationViewManager contentViewManager;

	private VerificationProductVO product;

	/**
	 * Set to "1" by the scan screen and "2" by manual entry; replaced by "3" when onActivityResult
	 * triggers a reload.
	 */
	private String tag;

	//加载卡券详情
	private CustomerToShopModel model;

	private long storeId;

	private String storeName;

	/**
	 * Reused for every store choice; each return overwrites the same two keys, storeName and
	 * storeId.
	 */
	private HashMap params = new HashMap();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_verification_store);
		// Navigation bar and views are set up only when the product extra is present.
		readIntent();
		model =new CustomerToShopModel(this,this);
	}

	private void readIntent(){
		tag = getIntent().getStringExtra("tag");
		Serializable serializable = getIntent().getSerializableExtra("verificationProduct");
		if(serializable != null) {
			product = (VerificationProductVO) serializable;
			initViews();
		}
	}

	private void initViews() {
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setTitle(getResString(product.getAppointmentDetailVO() != null ? R.string
				.text_verification_appointment :R.string.text_select_verification_store));
		titleFrame = (FrameLayout)findViewById(R.id.fl_title);
		contentFrame = (FrameLayout)findViewById(R.id.fl_content);
		initTitleView(product.getType());
		initContentView(product.isVerification());
	}

	private void initContentView(boolean verification) {
		// Precedence runs appointment first, then non-verifiable, then store. For example, a
		// product with appointment detail and isVerification false still gets the reservation
		// content.
		if (product.getAppointmentDetailVO() != null){
			contentViewManager = new VerificationReservationFormContentViewManager(this);
		}
		else if(!verification) {
			showUnVerificationView();
			// This return leaves contentViewManager null, so a later onSuccess takes its early
			// exit and rebinds nothing.
			return;
		}
		else {
			contentViewManager = new VerificationStoreViewManager(this);
		}
		View contentView = contentViewManager.createView();
		contentFrame.addView(contentView);
		contentViewManager.bindData(product);
	}

	private void showUnVerificationView() {
		View unVerificationView = LayoutInflater.from(this).inflate(R.layout
				.activity_select_verification_store_un_verification, null);
		((TextView)unVerificationView.findViewById(R.id.textview_tip)).setText(product.getPrompt());
		contentFrame.addView(unVerificationView);
		unVerificationView.findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the user back to the scanner to try another code.
				IntentUtils.openScanQrVerification(SelectVerificationStoreActivity.this);
			}
		});
	}

	private void initTitleView(int productType) {
		View view = null;
		if (product.getAppointmentDetailVO() != null){
			//如果有预约信息
			titleFrame.setPadding(0,0,0,0);
			titleFrame.setBackgroundColor(Color.WHITE);
			titleViewManager = new VerificationReservationFormViewManager(this);
			view = bindTitleView(product);
		} else {
			// Type 0 needs coupon detail and type 1 needs goods detail; any other type, or a
			// missing detail, leaves the title frame empty.
			switch (productType) {
				case 0:
					if (product.getCouponDetailVO() != null) {
						titleViewManager = new VerificationExchangeViewManager(this);
						view = bindTitleView(product);
					}
					break;
				case 1:
					if (product.getGoodsDetailVO() != null) {
						if(product.getGoodsDetailVO().isCashRememberCount()) {
							titleViewManager = new VerificationCashRememberCountViewManager(this);
						}
						// If both flags are true, this later assignment wins and the periodicity
						// manager is used.
						if(product.getGoodsDetailVO().isTgPeriodicityCount()) {
							titleViewManager = new VerificationTgPeriodicityViewManager(this);
						}
						// With neither flag set, no manager exists and no title view is added.
						if (titleViewManager != null) {
							view = bindTitleView(product);
						}
					}
					break;
				default:
					break;
			}
		}
		if (null != view){
			titleFrame.addView(view);
		}
	}

	/**
	 * Every caller passes the whole product. The view is created before data is bound so that the
	 * manager has its views to fill.
	 */
	private View bindTitleView(Object productDetailVO) {
		View view = titleViewManager.createView();
		titleViewManager.bindData(productDetailVO);
		return view;
	}

	@Override
	public void onSuccess(ShopVO<VerificationProductVO> data,int msgCode) {
		product = data.getData();
		// A missing product or manager just clears the loading state. A type 2 product, for
		// instance, never gets a title manager, so a reload does not refresh it.
		if(product == null || titleViewManager ==null || contentViewManager ==null){
			mStatusLayoutHelper.showContent();
			return;
		}

		//刷新内容

		titleViewManager.bindData(product);

		if (product.getAppointmentDetailVO() != null){
			contentViewManager.bindData(product);
		}
        else if (!product.isVerification()) {
            contentFrame.removeAllViews();
            showUnVerificationView();
        } else {
            contentViewManager.bindData(product);
        }

        mStatusLayoutHelper.showContent();
	}

	@Override
	public void onFailure(String errorMsg,int msgCode){

       // Any reload failure leaves the status layout in its error state.
       mStatusLayoutHelper.showError();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears the loading state without a request when there is no product or no code.
		if(requestCode == 1 && resultCode == 1){
			tag ="3";
			if(product ==null){
				return;
			}
			mStatusLayoutHelper.showProgress();
			String snNo = "";
			// An appointment reloads by its verify code; any other product reloads by snNo.
			if (product.getAppointmentDetailVO() != null){
				snNo = product.getAppointmentDetailVO().getVerifyCode();
			}else{
				snNo = product.getSnNo();
			}
			if(StringUtils.isEmpty(snNo)){
				mStatusLayoutHelper.showContent();
				return;
			}
			model.loadCouponDetail(snNo);
		}
		// The child returns the store id as a string, which is parsed to a long and passed,
		// together with the name, through bindParams to the content manager.
		if(data != null && requestCode == 10010 && resultCode == 10010 ){
			storeName = data.getStringExtra("storeName");
			storeId = Long.parseLong(data.getStringExtra("storeid"));
			params.put("storeName",storeName);
			params.put("storeId",storeId);
			contentViewManager.bindParams(params);
		}

	}
}

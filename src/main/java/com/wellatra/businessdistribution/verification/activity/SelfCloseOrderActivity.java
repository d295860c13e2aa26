/*
 * Manual entry screen for verification codes. Typing enables the confirm button. Confirm sends the
 * code with the session's account ids to OrderModel, which calls back onSuccess or onFailure. A
 * 200 result opens a coupon detail or an order verification screen; any other result shows a
 * dialog that clears the input. The scan button either returns to the scanner that opened this
 * screen or starts a new one. The input is cleared each time the screen resumes.
 */
package com.wellatra.businessdistribution.verification.activity;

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
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.model.MCallBack;
import com.wellatra.businessdistribution.order.model.OrderModel;
import com.wellatra.businessdistribution.verification.vo.OrderVerificationVO;

import java.util.HashMap;

public class SelfCloseOrderActivity extends BaseActivity implements MCallBack<OrderVerificationVO> {
	
	private EditText codeEditText;
	private TextView confirmButton;
	private LinearLayout techContainer;
	private OrderModel orderModel;
	private boolean fromCouponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution_activity_self_close_order);
		orderModel = new OrderModel(this);
		initNaviBar();
		initViews();
	}

	private void initNaviBar() {
		mNaviBarHelper.setDefaultStyle();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setTitleRes(R.string.text_manual_close);
	}

	private void initViews() {
		codeEditText = (EditText) findViewById(R.id.edittext_bill_lading);
		confirmButton = (TextView) findViewById(R.id.textview_sure);
		codeEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button stays disabled while the field is empty. This applies to typing and
				// to the setText("") calls in onResume and the failure dialog.
				confirmButton.setEnabled(!TextUtils.isEmpty(codeEditText.getText()));
			}
		});
		
		fromCouponList = getIntent().getBooleanExtra("isCouponList", false);

		codeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)}); // 控制核销码长度
		techContainer = (LinearLayout) findViewById(R.id.linearlayout_verification_technological);
		String[] array = getResources().getStringArray(R.array.array_text_verification_coupon_technological);
		// Each string in the steps array becomes its own TextView, stacked in array order.
		for (int i = 0; i < array.length; i++) {
			TextView textView = createTechTextView(array[i]);
			techContainer.addView(textView);
		}
	}

	private TextView createTechTextView(String string) {
		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.color_66));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_thirteen));
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setText(string);
		return textView;
	}
	
	/**
	 * Dispatches by view id, so it handles both the confirm button and the scan icon.
	 */
	public void btnClick(View view) {
		int id = view.getId();
		if (id == R.id.textview_sure) {
			// The loading state is cleared in both onSuccess and onFailure, so every request path
			// ends with the content shown again.
			mStatusLayoutHelper.showLoading();
			HashMap<String,Object> paramsMap = new HashMap<>();
			// This requires distributionVo (the distributor session) to be set; there is no null check here.
			paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
			paramsMap.put("ZTCode", codeEditText.getText().toString());
			if(UserInfoUtils.isAccountTypeOne()) {
				paramsMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
			}
			orderModel.queryVerificationOrderDetail(this, paramsMap);
		} else if(id == R.id.imageview_scan){
			// When this screen was opened from the scanner with "isGoInputCode", finishing returns
			// to that scanner instead of starting another one.
			if(getIntent().getBooleanExtra("isGoInputCode",false)) {//从扫码界面进入时直接返回
				finish();
			} else {
				startActivity(new Intent(this, CloseOrderScanQrActivity.class));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the field on each resume, including the return from a verification screen, also
		// disables the confirm button through the text watcher.
		codeEditText.setText("");
	}

	@Override
	public void onSuccess(OrderVerificationVO data, int requestCode) {
		mStatusLayoutHelper.showContent();
		// A null or non-200 response shows the prompt info, or a generic failure text when the
		// response is null. No screen is opened.
		if(data == null || data.getCode() != 200) {//不成功不执行后续任何操作，只提示失败DIALOG
			DialogUtils.showTitledSureDialog(this, "", data == null ? getResString(R.string.text_operation_fail) : data.getPromptInfo(), getString(R.string.text_re_input), new DialogUtils.OnDialogSureClickListener() {
				
				@Override
				public void onSureClick() {
					codeEditText.setText("");// 关闭dialog,清空editText
				}
			});
			return;
		}
		// A coupon opens its detail to verify; an order opens the order to verify.
		Intent intent = new Intent(this, data.shopCouponVO != null ? VerificationCouponDetailActivity.class : OrderVerificationActivity.class);
		// As in the scanner, the "data" extra holds the coupon VO for the coupon screen and the
		// full response for the order screen.
		intent.putExtra("data", data.shopCouponVO != null ? data.shopCouponVO : data);
		startActivity(intent);
	}

	@Override
	public void onFailure(String errorMsg, int requestCode) {
		mStatusLayoutHelper.showContent();
		showCustomToast(errorMsg);
	}
	
}

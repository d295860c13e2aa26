/*
 * Scanner screen for verification codes. It parses the key=value pairs after "?" in a scanned
 * string and merges them with the session's account ids. It then asks OrderModel for the matching
 * verification detail, with itself as the MCallBack. A 200 response opens either a coupon detail
 * or an order verification screen. Any other outcome shows a dialog that either resumes scanning
 * or leaves. The flags "isGoInputCode" and "isCouponList" decide whether leaving goes back to the
 * manual code entry screen or simply finishes.
 */
package com.wellatra.businessdistribution.verification.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.model.MCallBack;
import com.wellatra.businessdistribution.order.model.OrderModel;
import com.wellatra.businessdistribution.verification.vo.OrderVerificationVO;

import java.util.HashMap;

public class CloseOrderScanQrActivity extends CaptureActivity implements MCallBack<OrderVerificationVO> {

	private OrderModel orderModel;
	private boolean goInputCode;
	private boolean couponList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// couponList is read before super.onCreate runs, while goInputCode is set only after it.
		couponList = getIntent().getBooleanExtra("isCouponList",false);
		super.onCreate(savedInstanceState);
		orderModel = new OrderModel(this);
		goInputCode = getIntent().getBooleanExtra("isGoInputCode",false);// 打开输入核销码界面
	}

	@Override
	public void onScanned(String result) {
		// Example: "abc?k1=v1&k2" gives params "k1=v1&k2". Only k1=v1 enters the map, because "k2"
		// splits into one part; "a=b=c" would split into three parts and also be dropped. If
		// params is empty, no request is made and nothing is shown.
		String params = substringAfter(result, "?");
		LogUtils.logInfo("result", "code===================" + result + "====params=====" + params);
		if(!StringUtils.isEmpty(params)) {
			String[] paramsArray = params.split("&");
			HashMap<String,Object> paramsMap = new HashMap<String,Object>();
			if(MCSApplication.getInstance().getUserInfo() != null && MCSApplication.getInstance().getUserInfo().distributionVo != null) {
				paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().distributionVo.aid);
			}
			if(UserInfoUtils.isAccountTypeOne()) {
				paramsMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
			}
			// Scanned pairs are added after the session ids, so a scanned key named "aId" or
			// "ZTShopSetId" replaces the session value.
			for(int i = 0;i < paramsArray.length;i ++) {
				String[] keyValue = paramsArray[i].split("=");
				if(keyValue.length == 2) {
					paramsMap.put(keyValue[0], keyValue[1]);
				}
			}
			LogUtils.logInfo("key value", "result==============paramMap=====" + paramsMap.toString());
			orderModel.queryVerificationOrderDetail(this, paramsMap);
		}
	}

	@Override
	protected void onViewsInitialized() {
		centerTextView.setText(getResources().getString(R.string.text_scan_qr_verification));
	}

	@Override
	public String getTipText() {
		return getResources().getString(R.string.text_qr_self_order_coupon);
	}
	
	/**
	 * Returns the text after the first separator, or "" when str is empty, the separator is
	 * absent, or the separator ends the string. For example, "a?b" gives "b" and "a?" gives "".
	 */
	private String substringAfter(String str,String separator) {
		if(!TextUtils.isEmpty(str)) {
			int start = str.indexOf(separator);
			int end = str.length();
			if(start >= 0 && start + separator.length() < end) {
				return str.substring(start + separator.length(),end);
			}
		}
		return "";
	}

	@Override
	public void onSuccess(OrderVerificationVO obj, int requestCode) {
		// A null response or a code other than 200 goes through onFailure, so failures from both
		// paths end in the same dialog.
		if(obj == null || obj.getCode() != 200) {//不成功不执行后续任何操作，只提示失败DIALOG
			onFailure( obj == null ? getResources().getString(R.string.text_operation_fail) : obj.getPromptInfo(), requestCode);
			return;
		}
		// A coupon opens its detail to verify; an order opens the order to verify.
		Intent intent = new Intent(this, obj.shopCouponVO != null ? VerificationCouponDetailActivity.class : OrderVerificationActivity.class);
		// The "data" extra carries the coupon VO for the coupon screen and the whole response for
		// the order screen.
		intent.putExtra("data", obj.shopCouponVO != null ? obj.shopCouponVO : obj);
		startActivity(intent);
	}

	@Override
	public void onFailure(String errorMsg, int requestCode) {
		showConfirmDialog(errorMsg,getString(R.string.text_re_scan));
	}

	private void showConfirmDialog(String errorMsg,String sure){
		if(!isFinishing()){
			// The cancel label reads "go back" when the screen came from the code entry screen or
			// the coupon list, and "manual close" otherwise. Either way, cancel finishes this
			// activity, and confirm resumes the camera preview.
			DialogUtils.showCloseOrderDialog(this, errorMsg, goInputCode || couponList?getString(R.string.go_back):getString(R.string.text_manual_close), sure,getResources().getColor(R.color.font_blue), new DialogUtils.OnCloseOrderDialogClickListener() {

				@Override
				public void onSureClick() {
					resumePreview();// 恢复扫码预览
				}

				@Override
				public void onCancelClick() {
					finish();
				}
			});
		}
	}

	@Override
	public String getInputCodeText() {
		return "";
	}

	@Override
	protected void inflateViewStub(int stubResId) {
		ViewStub viewStub = (ViewStub) findViewById(stubResId);
		View sv = viewStub.inflate();
		// Only a LinearLayout stub gets the input-code bar and the click handler. Any other
		// inflated view is left as it is.
		if(sv != null && sv instanceof LinearLayout) {
			LinearLayout contentLl = (LinearLayout) sv;
			contentLl.addView(initViews());
			contentLl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The same condition as the dialog label decides the result. The input-code
					// screen opens with "isGoInputCode" set, so its scan button finishes and
					// returns here instead of opening a new scanner.
					if(getIntent().getBooleanExtra("isGoInputCode",false) || couponList) {//输入核销码界面
						Intent it = new Intent();
						it.setClass(CloseOrderScanQrActivity.this, SelfCloseOrderActivity.class);
						it.putExtra("isGoInputCode", true);
						it.putExtra("isCouponList", couponList);
						startActivity(it);
					} else {
						finish();
					}
				}
			});
		} 
	}
	
	/**
	 * Builds the full-width centred white label that forms the clickable bar inside the inflated
	 * stub.
	 */
	private TextView initViews() {
		TextView tv = new TextView(CloseOrderScanQrActivity.this);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.font_size_level_seven));
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.view_wh_one)));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(getResources().getColor(R.color.color_92ff));
		tv.setText(getResources().getString(com.wellatra.qrcodezxing.R.string.text_input_verification));
		return tv;
	}
}

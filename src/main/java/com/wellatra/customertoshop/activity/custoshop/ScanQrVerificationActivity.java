/*
 * Scans a QR code using the CaptureActivity base and sends the scanned text to
 * CustomerToShopModel.loadCouponDetail. Progress is shown in its own status layout, which is
 * placed inside fl_content. Success opens SelectVerificationStoreActivity with tag "1". Failure
 * shows a dialog whose retry resumes the camera preview and whose go back finishes the screen. A
 * manual-input row added to the inflated view stub opens PassWordVerificationActivity, and the
 * right text opens the verification record.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.StatusLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.model.CustomerToShopModel;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.custoshop.VerificationProductVO;

/**
 * Description: 扫码核销页面
 *
 */
public class ScanQrVerificationActivity extends CaptureActivity implements MCallBack<ShopVO<VerificationProductVO>>{

	private FrameLayout contentFrame;

	//加载卡券详情
	private CustomerToShopModel model;

    /**
     * Built in onCreate and placed inside fl_content; it starts in the content state and switches
     * to loading only after a non-empty scan.
     */
    public StatusLayoutHelper statusLayoutHelper;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// super.onCreate must run first so that the capture layout, including fl_content, is in
		// place before this lookup.
		contentFrame = (FrameLayout)findViewById(R.id.fl_content);
		// This activity is passed for both arguments, so coupon results arrive in onSuccess and
		// onFailure below.
		model =new CustomerToShopModel(this,this);
		// The layout is inflated with no parent and then added to contentFrame by hand.
		this.statusLayoutHelper = new StatusLayoutHelper((StatusLayout)
				LayoutInflater.from(this).inflate(R.layout.activity_status_layout, null));

		contentFrame.addView(statusLayoutHelper.getStatusLayout());
		statusLayoutHelper.showContent();
	}

    @Override
	public void onScanned(String vaule) {
		// An empty scan result sends no request.
		if(!StringUtils.isEmpty(vaule)){
            statusLayoutHelper.showLoading();
            model.loadCouponDetail(vaule);
        }

	}

	@Override
	public String getTipText() {
		return getResources().getString(com.wellatra.qrcodezxing.R.string.text_scan_qr);
	}

	@Override
	public String getInputCodeText() {
		// An empty string is returned for the input code text.
		return "";
	}

	@Override
	protected void onRightTextClick(View textView) {
		IntentUtils.openVerificationRecord(this);
	}

	@Override
	protected void onViewsInitialized() {
		centerTextView.setText(getResources().getString(R.string.text_scan_qr_verification));
		rightTextView.setText(getResources().getString(R.string.text_verification_record));
		rightTextView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void inflateViewStub(int viewStubId) {
		// The base class passes the id of the stub to inflate. Only a LinearLayout root gets the
		// manual-input row; any other root is left as inflated.
		ViewStub viewStub = (ViewStub) findViewById(viewStubId);
		View contentView = viewStub.inflate();
		if (null != contentView && contentView instanceof LinearLayout){
			LinearLayout contentLl = (LinearLayout) contentView;
			contentLl.addView(createManualInputView());
			// The listener is set on the whole LinearLayout, so a tap anywhere in it opens manual
			// entry. No "activity" extra is sent, so PassWordVerificationActivity uses its coupon
			// flow.
			contentLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ScanQrVerificationActivity.this,
							PassWordVerificationActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	private TextView createManualInputView() {
		TextView textView = new TextView(this);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_level_seven));
		// Full width, with the height taken in pixels from the view_wh_one dimension.
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.view_wh_one)));
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(getResources().getColor(R.color.color_92ff));
		textView.setText(getResources().getString(R.string.text_verification_manual_input));
		return textView;
	}


	@Override
	public void onSuccess(ShopVO<VerificationProductVO> data,int msgCode) {
		statusLayoutHelper.showContent();
		Intent intent =new Intent(this,SelectVerificationStoreActivity.class);
		intent.putExtra("verificationProduct",data.getData());
		// Marks the scan as the source; manual entry sends "2".
		intent.putExtra("tag","1");
		startActivity(intent);

	}


	@Override
	public void onFailure(String errorMsg,int msgCode){
        statusLayoutHelper.showContent();
		// The retry label is passed as a literal string rather than a resource.
		showErrorDialog(errorMsg,"重试");

	}

    private void showErrorDialog(String title,String sure){

        // Skips the dialog once the activity is finishing, since it would be shown over a window
        // that is going away.
        if(!isFinishing()) {
            DialogUtils.showCloseOrderDialog(ScanQrVerificationActivity.this, title, getString
                    (R
                            .string.go_back),
                    sure, getResources()
                            .getColor(R
                                    .color.color_66), new
                            DialogUtils.OnCloseOrderDialogClickListener() {
                                @Override
                                public void onSureClick() {
									// Restarts the camera preview so another code can be scanned.
									resumePreview();
                                }

                                @Override
                                public void onCancelClick() {
                                    finish();
                                }
                            });
        }
    }
}

/*
 * Collects a feedback text and an optional contact from two inputs and posts them to the
 * userService feedback endpoint. The submit button is enabled only while the feedback box holds
 * text, and a click runs submitFeedback(101). The response comes back as the raw body string and
 * is parsed for its code. Code 200 shows the server prompt and closes the screen; any other code,
 * or a network failure, hides the progress bar and shows a toast.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class MineSuggestActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText suggestEdit;
	private EditText contactEdit;
	private Button commitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_suggest);
		initUI();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initUI() {
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setCenterTitle("意见反馈");

		suggestEdit = (EditText) findViewById(R.id.etSuggest);
		contactEdit = (EditText) findViewById(R.id.etInputContactsStyle);
		commitButton = (Button) findViewById(R.id.btnCommit);

		// Enables the button for any non-empty text, including text of only spaces; submitFeedback
		// trims the text again and rejects that case with a toast.
		suggestEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence text, int positon,
					int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence text, int positon, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				if (text != null && !TextUtils.isEmpty(text.toString()))
					commitButton.setEnabled(true);
				else
					commitButton.setEnabled(false);
			}
		});

		commitButton.setOnClickListener(this);
	}

	/**
	 * Only type 101 does anything; other values fall through the switch. The contact may be empty
	 * after trimming and is then sent as an empty string.
	 */
	protected void submitFeedback(int type) {
		switch (type) {
		case 101:
			String content = suggestEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入反馈内容");
				return;
			} else {
				String contact = contactEdit.getText().toString().trim();
				showProgressBar();
				// The common parameters are extended with the current account name and the service
				// name from the logged-in user info, which must be set before a submit.
				HashMap<String, Object> params = addCommonParams(true);
				params.put("accountName", MCSApplication.getInstance().getUserInfo().currentAccoutVO.name);
				params.put("paIdentity", MCSApplication.getInstance().getUserInfo().serviceName);
				params.put("content", content);
				params.put("contact", contact);
				HttpProxy.newBuilder(this).setUrl("userService/API/addUserFeedback")
						.setParams(params)
						.setCallback(new Callback() {

							@Override
							public Object parseResponse(String jsonString) {
								return parseSubmitResponse(jsonString);
							}

							@Override
							public void onSuccess(Object dataVo, int requestId) {
								handleSubmitResult((String) dataVo, requestId);
							}

							@Override
							public void onFailure(String reason, int requestId) {
								if (MineSuggestActivity.this != null && !isFinishing()) {
									hideProgressBar();
									showToast(reason);
								}
							}

							// A code other than 200 is routed through onFailure with the server's
							// promptInfo text, so both paths end with the progress bar hidden and
							// a toast; only code 200 finishes the activity.
							public void handleSubmitResult(String dataVo, int requestId) {
								if (MineSuggestActivity.this != null && !isFinishing()) {
									hideProgressBar();
									try {
										JSONObject response = new JSONObject(dataVo);
										if (response != null) {
											int code = response.optInt("code");
											if(code==200){
												showToast(response.optString("promptInfo"));
												finish();
											}else{
												onFailure(response.optString("promptInfo"), 0);
											}
										} 
									} catch (JSONException e) {
										// A body that is not valid JSON is logged and a toast is
										// shown. The progress bar is already hidden, and the
										// screen stays open.
										e.printStackTrace();
										showToast("提交结果未知，请稍后重试");
									}
								}
							}

							// Passes the body through unchanged, which is why onSuccess can cast
							// its data to String.
							public String parseSubmitResponse(String responseString) {
								return responseString;
							}
						}).request();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		submitFeedback(101);
	}
}

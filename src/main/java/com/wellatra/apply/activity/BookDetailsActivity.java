/*
 * Shows one reservation whose id arrives as the "orderId" extra, and lets the shop confirm or
 * refuse it. onCreate binds the views, hides the main frame and calls loadBookDetails, which posts
 * aid, bid and s_id to /reserve/details. parseBookDetail builds a BookDetailVO only when the
 * response code is 200, and otherwise reports the failure on the UI thread. onSuccess stores the
 * result in bookDetail and calls populateDetails to rebuild the rows. The refuse and confirm
 * buttons go through listener, which posts a new state and reloads on success, so populateDetails
 * runs again against the updated reservation.
 */
package com.wellatra.apply.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.apply.R;
import com.wellatra.apply.vo.BookDetailVO;
import com.wellatra.apply.vo.BookItemVO;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailsActivity extends BaseActivity {
	/**
	 * Read once in onCreate; sent as s_id when loading and as id when changing the reservation
	 * state.
	 */
	private String orderId;
	private LinearLayout ll_content, ll_button,ll_custom_content;
	private FrameLayout main;
	/**
	 * Stays null until the first successful load; populateDetails does nothing while it is null.
	 */
	private BookDetailVO bookDetail;
	private Button refuse, confirm;
	private TextView reserved_name, appointment_time1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_details);
		mNaviBarHelper.setTitle("预约详情");
		reserved_name = (TextView) findViewById(R.id.reserved_name);
		appointment_time1 = (TextView) findViewById(R.id.appointment_time1);
		main = (FrameLayout) findViewById(R.id.main);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_custom_content=(LinearLayout) findViewById(R.id.ll_custom_content);
		ll_button = (LinearLayout) findViewById(R.id.ll_button);
		refuse = (Button) findViewById(R.id.refuse);
		confirm = (Button) findViewById(R.id.confirm);
		refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener(v);

			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener(v);

			}
		});
		orderId = getIntent().getStringExtra("orderId");

		// Kept invisible until onSuccess gets a non-null result, so an empty layout is never
		// shown.
		main.setVisibility(View.INVISIBLE);
		loadBookDetails();
	}

	/**
	 * Both containers are cleared first, so a reload after confirm or refuse replaces the rows
	 * instead of appending to them.
	 */
	public void populateDetails() {
		if (bookDetail != null) {
			ll_content.removeAllViews();
			ll_custom_content.removeAllViews();
			// The buttons stay only while reservestate is 1 and the appointment is not
			// overtime. Removal is permanent for this screen.
			if (bookDetail.reservestate != 1 || bookDetail.is_overtime) {
				main.removeView(ll_button);
			}
			for (int i = 0; i < bookDetail.content.size(); i++) {
				final BookItemVO vo = bookDetail.content.get(i);
				View view = View.inflate(this, R.layout.item_book_info, null);
				if (i == 0) {
					view.findViewById(R.id.vDivide).setVisibility(View.GONE);
				}
				final TextView tvContent = ((TextView) view.findViewById(R.id.tvContent));
				tvContent.setText(vo.fieldName + "：  " + vo.fieldValue);

				// 是否电话
				if ("联系电话".equals(vo.fieldName)) {
					String str = vo.fieldName + "：  " + vo.fieldValue;
					SpannableStringBuilder ssb = new SpannableStringBuilder(
							str);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
							0xff0092ff);
					// The separator "：  " is three chars, so the colour starts at the first space
					// and the underline at the value. For fieldName "联系电话" (4 chars), colour runs
					// from index 5 and underline from index 7 to the end.
					ssb.setSpan(foregroundColorSpan,
							vo.fieldName.length() + 1, str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					UnderlineSpan us = new UnderlineSpan();
					ssb.setSpan(us, vo.fieldName.length() + 3, str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					tvContent.setText(ssb);
					tvContent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Tapping only asks for confirmation; the number is dialled in
							// onSureClick.
							DialogUtils.showNoticeWithSure(BookDetailsActivity.this, "确认拨打 "+vo.fieldValue, new DialogUtils.OnDialogSureClickListener() {
										
										@Override
										public void onSureClick() {
											IntentUtils.dialPhone(BookDetailsActivity.this, vo.fieldValue);
											
										}
									});

						}
					});
				}

				// Rows whose value is null or only whitespace are built but never added.
				if (vo.fieldValue != null
						&& !TextUtils.isEmpty(vo.fieldValue.trim()))
					ll_content.addView(view);
			}

			for (int i = 0; i < bookDetail.custom_content.size(); i++) {
				final BookItemVO vo = bookDetail.custom_content.get(i);
				View view = null;
				// Only "text" and "image" field types produce a row; any other type adds nothing.
				if (vo.fieldType.equals("text")) {
					view = View.inflate(this, R.layout.text_item, null);
					TextView tv_name = ((TextView) view.findViewById(R.id.text_item_name));
					tv_name.setText(vo.fieldName);
					TextView tv_value = ((TextView) view.findViewById(R.id.text_item_value));
					tv_value.setText(vo.fieldValue);
					// Only an exactly empty string is skipped, so a whitespace-only value still
					// gets a row.
					if (!vo.fieldValue.equals(""))
						ll_custom_content.addView(view);
				}

				if (vo.fieldType.equals("image")) {
					view = View.inflate(this, R.layout.image_item, null);
					TextView tv_name = ((TextView) view.findViewById(R.id.image_item_name));
					tv_name.setText(vo.fieldName);
					LinearLayout ll =(LinearLayout) view.findViewById(R.id.image_item_value);
					
					
					final ArrayList<String> path=vo.fieldValueArray;
					// Each thumbnail is a 60dp square, with an 11dp gap between neighbours.
					int outSideParams = DisplayUtils.dp2px(this, 60);
					int spaceSideParams = DisplayUtils.dp2px(this, 11);
					// This skips only this field, so later custom fields are still drawn.
					if(path==null)
						continue;
					for(int j=0;j<path.size();j++){
						final String url=path.get(j);
						ImageView img=new ImageView(this);
						ImageLoaderProxy.withContext(this).load(url).width(outSideParams).height(outSideParams).placeholder(R.drawable.defualt_logo).into(img);
						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(outSideParams, outSideParams);
						// With exactly five images, each gets weight 1 so any leftover space is
						// shared among them; other counts keep the fixed size.
						if(path.size()==5){
							params.weight=1;
						}
						params.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
						
						// The gap goes only between images. With 3 images, the first two get the
						// 11dp right margin and the last gets none.
						if(j!=path.size()-1){
							params.rightMargin=spaceSideParams;
						}
						img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Each listener captures its own url, so a tap opens the image
								// that was tapped.
								IntentUtils.openPhotoView(BookDetailsActivity.this, url);
							}
						});
					
						ll.addView(img, params);
					}
					
					// The image row is added only when at least one thumbnail was created.
					if(!path.isEmpty())
						ll_custom_content.addView(view);
				}

			}

		}
	}

	/**
	 * aid comes from the current account and bid from the user info. The progress bar shown here
	 * is hidden either in onSuccess, for a non-null result, or in onFailure.
	 */
	public void loadBookDetails() {

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("aid", MCSApplication.getInstance().getUserInfo()
				.currentAccoutVO.aid);
		parameters.put("bid", MCSApplication.getInstance().getUserInfo()
				.bid);
		parameters.put("s_id", orderId);
		showProgressBar();
		HttpProxy
				.newBuilder(this)
				.setUrl("/reserve/details")
				.setParams(parameters)
				.setCallback(new Callback<BookDetailVO>() {

					@Override
					public BookDetailVO parseResponse(String responseTxt) {
						return parseBookDetail(responseTxt);
					}

					@Override
					public void onSuccess(BookDetailVO vo, int requestId) {
						// A null vo means parsing already reported the failure, which hid the
						// progress bar, so nothing more is done here.
						if (vo != null) {
							main.setVisibility(View.VISIBLE);
							BookDetailsActivity.this.bookDetail = vo;
							reserved_name
									.setText(BookDetailsActivity.this.bookDetail.reserved_name);
							appointment_time1
									.setText(BookDetailsActivity.this.bookDetail.appointment_time1);
							populateDetails();
							hideProgressBar();
						}
					}

					@Override
					public void onFailure(String responseTxt, int requestId) {
						hideProgressBar();
						showToast(responseTxt);
					}

					public BookDetailVO parseBookDetail(String responseTxt) {
						BookDetailVO result = null;
						try {
							final JSONObject json = new JSONObject(responseTxt);
							// Any code other than 200 leaves result null and passes the server's
							// promptInfo to onFailure, which hides the progress bar and shows it
							// as a toast.
							if (json.optInt("code") == 200) {
								JSONObject data = json.optJSONObject("data");
								result = BookDetailVO.buildBeanFromJson(data);

							} else {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										onFailure(
												json.optString("promptInfo"), 0);
										
									}
								});
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// No callback follows a null result, so the failure is reported here.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									onFailure(getString(R.string.failed_request_notice), 0);
								}
							});
						}
						return result;
					};
				}).execute();
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param view
	 */
	public void listener(View view) {
		// The refuse and confirm buttons share this handler and are told apart by view id.
		int id = view.getId();
		if (id == R.id.refuse) {
			// Refusing needs an explicit dialog confirmation before any request is sent.
			DialogUtils.showTitledSureDialog(BookDetailsActivity.this, "提示",
					"您是否确认要拒绝这次预约？", "确认拒绝",
					new DialogUtils.OnDialogSureClickListener() {

						@Override
						public void onSureClick() {
							showProgressBar();
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("id", orderId);
							params.put("bid", MCSApplication.getInstance()
									.getUserInfo().bid);
							// The refuse path sends state 3 and the confirm path sends state 2,
							// both to the same endpoint.
							params.put("state", 3);
							RequestUtils
									.postRequest(
											BookDetailsActivity.this,
											"reserve/reserveCustomManage",
											params,
											new RequestUtils.OnRequestOverListener() {
												@Override
												public void onRequestOver(
														boolean success,
														String msg) {
													hideProgressBar();
													if (success) {
														// Reloading fetches the new state; once reservestate
														// is no longer 1, populateDetails removes the
														// buttons.
														loadBookDetails();
														showToast(msg);
													} else {
														showToast(msg);
													}

												}
											});
						}
					});

		} else if (id == R.id.confirm) {
			// Unlike refuse, confirm posts at once without a prompt; the success dialog appears
			// only after the server accepts.
			showProgressBar();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", orderId);
			params.put("bid", MCSApplication.getInstance().getUserInfo()
					.bid);
			params.put("state", 2);
			RequestUtils.postRequest(BookDetailsActivity.this,
					"reserve/reserveCustomManage", params,
					new RequestUtils.OnRequestOverListener() {
						@Override
						public void onRequestOver(boolean success, String msg) {
							hideProgressBar();
							if (success) {
								loadBookDetails();
								DialogUtils.showCancelableSureDialog(
										BookDetailsActivity.this, "提示",
										"您的预约已确认成功！", "确定", null);
							} else {
								showToast(msg);
							}

						}
					});

		}
	}
}

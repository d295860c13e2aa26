/*
 * Lets the user edit two texts for the customer passed in as the serialized "item" extra, with
 * live length counters, and save both in one request. The fields start with the customer's
 * markname and mark, and the two TextWatchers keep isOutSize current, which decides whether the
 * top-right tap sends anything. A save sends an HTTP GET built by UpdateMarkURL from the user's
 * aid, the customer's openid and both texts. On status 200 it returns the texts to the caller with
 * result code 2001, writes them into the local LockCustomersDB and finishes; any other outcome
 * shows a toast and keeps the screen open.
 */
package com.hs.wellatra.chatting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.UpdateMarkJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.UpdateMarkURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;

public class CustomerBZActivity extends WellatraBaseActivity{
	
	private EditText beizhu;
	private EditText beizhumsg;
	private TextView beizhuLimit;
	private TextView beizhuMsgLimit;
	/**
	 * Kept in step with both fields by updateOutSize; while true the save tap only shows a toast.
	 */
	private boolean isOutSize = false;
	private UserCenter userCenter;
	private User user;
	private LockCustomer lockCustomer;
	private LockCustomersDB lockCustomersDB;
	private Dialog dialog;
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_bz_layout);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		// Must be read before initView, which fills both fields from this object.
		lockCustomer = (LockCustomer) getIntent().getSerializableExtra("item");
		lockCustomersDB = new LockCustomersDB(this);
		LogUtil.d("lockCustomer:"+lockCustomer.toString());
		initView();
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		findViewById(R.id.bzlayout_scrolllayout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Each of focus, window token and the input manager is checked before use, so
					// a touch with no focused field does nothing.
					if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && imm != null) { 
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					}
				}
				// Returning false leaves the touch unconsumed, so the scroll layout still scrolls
				// after hiding the keyboard.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if(v.getId() == R.id.common_toplayout_left){
				ifinish();
			}
			if(v.getId() == R.id.common_toplayout_right){
				if(isOutSize){
					ToastUtil.showShort(CustomerBZActivity.this, getResources().getString(R.string.zishuchaoguole));
				}else{
					// The texts are read at tap time, so the request carries exactly what is on
					// screen.
					String url = UpdateMarkURL.generate(user.getAid(), lockCustomer.getOpenid(), beizhu.getText().toString(), beizhumsg.getText().toString());
					LogUtil.d("UpdateMarkURL url:"+url);
					HttpRequest.get(url, saveCallback);
					// The progress dialog stays up until saveCallback dismisses it on either
					// success or failure.
					if(dialog != null){
						dialog.show();
					}
				}
			}
		}
	};
	
	private HttpCallback saveCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			LogUtil.d("UpdateMarkURL response:"+response);
			if(dialog != null){
				dialog.dismiss();
			}
			// Only status 200 counts as saved; any other code leaves the screen open so the user
			// can retry.
			if(UpdateMarkJSON.statusCode(response) == 200){
				Intent intent = new Intent();
				intent.putExtra("bz", beizhu.getText().toString());
				intent.putExtra("bzmsg", beizhumsg.getText().toString());
				// CustomerDetailActivity updates its view only for result code 2001 and reads the
				// "bz" and "bzmsg" extras set above.
				setResult(2001, intent);
				ToastUtil.showShort(CustomerBZActivity.this, getResources().getString(R.string.yibaochun));
				// The passed-in customer is updated and written to the local database so the
				// stored copy matches what the server accepted.
				lockCustomer.setMarkname(beizhu.getText().toString());
				lockCustomer.setMark(beizhumsg.getText().toString());
				lockCustomersDB.updateMarkmsg(lockCustomer);
				ifinish();
			}else{
				ToastUtil.showShort(CustomerBZActivity.this, getResources().getString(R.string.baocunshibai));
			}
		}
		
		@Override
		public void failure() {
			LogUtil.d("UpdateMarkURL response:failure");
			if(dialog != null){
				dialog.dismiss();
			}
			ToastUtil.showShort(CustomerBZActivity.this, getResources().getString(R.string.baocunshibai));
		}
	};
	
	private void initView(){
		((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.gerenziliao));
		((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.beizhu));
		((TextView)findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.wancheng));
		findViewById(R.id.common_toplayout_left).setOnClickListener(onClickListener);
		findViewById(R.id.common_toplayout_right).setOnClickListener(onClickListener);
		beizhu = (EditText) findViewById(R.id.customerbz_text);
		// Watchers are attached and the counter views found before the setText calls below, so
		// filling the fields also sets the counters, their colours and isOutSize.
		beizhu.addTextChangedListener(beizhuWatcher);
		beizhumsg = (EditText) findViewById(R.id.customerbz_msg);
		beizhumsg.addTextChangedListener(beizhumsgWatcher);
		beizhuLimit = (TextView) findViewById(R.id.customerbz_text_limit);
		beizhuMsgLimit = (TextView) findViewById(R.id.customerbz_msg_limit);
		beizhu.setText(lockCustomer.getMarkname());
		beizhumsg.setText(lockCustomer.getMark());
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.baocunzhong));
	}
	
	// Saving is blocked while either field is over its limit
	private void updateOutSize(){
		// The limits are inclusive: 10 characters in the first field is allowed, 11 sets the flag;
		// the second allows up to 200.
		isOutSize = beizhu.length() > 10 || beizhumsg.length() > 200;
	}
	
	private TextWatcher beizhuWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter shows the current length through a format string, turning red past 10
			// and gray otherwise.
			beizhuLimit.setText(getResources().getString(R.string.beizhu_limt, s.length()));
			if(s.length() > 10){
				beizhuLimit.setTextColor(Color.RED);
			}else{
				beizhuLimit.setTextColor(Color.GRAY);
			}
			updateOutSize();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private TextWatcher beizhumsgWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same as the first field's counter, with the threshold at 200.
			beizhuMsgLimit.setText(getResources().getString(R.string.beizhumsg_limt, s.length()));
			if(s.length() > 200){
				beizhuMsgLimit.setTextColor(Color.RED);
			}else{
				beizhuMsgLimit.setTextColor(Color.GRAY);
			}
			updateOutSize();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
}

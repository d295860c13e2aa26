/*
 * Edits the mark on one customer: a flag color (1 to 5) and a text note of at most 200 characters,
 * plus a button that marks the item as resolved. onCreate takes the customer and its list position
 * from the intent, then initView fills the form. The flag is changed through UserFlagActivity,
 * whose result code becomes the new flag. Saving or resolving sends a GET request, shows the
 * progress dialog, and the matching callback dismisses it. On a 200 status the callback returns
 * the position with result code 3 (saved flag and note) or 4 (resolved) and closes.
 */
package com.hs.wellatra.mark;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.CompleteMarkJSON;
import com.hs.wellatra.json.SaveMarksJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.CompleteMarkURL;
import com.hs.wellatra.url.SaveMarksURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;

public class UserMarkActivity extends WellatraBaseActivity implements View.OnClickListener {
	private Dialog dialog;
	private LockCustomer2 lockCustomer;
	private EditText editText;
	private TextView numLimit;
	private int flagCode;
	/**
	 * Index of the customer in the caller's list; -1 when the intent does not carry one, and
	 * echoed back unchanged in both results.
	 */
	private int position = -1;
	private ImageView flag;
	private User user;
	private TextView buttom;
	private Drawable ICON_OFF;
	private Drawable ICON_ON;
	/**
	 * Updates the counter as "count/200" on every edit and turns it red above 200; for example 201
	 * characters show "201/200" in red.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			int count = arg0.length();
			numLimit.setText(new StringBuilder().append(count).append("/200").toString());
			if(count > 200){
				numLimit.setTextColor(Color.RED);
			}else{
				numLimit.setTextColor(Color.GRAY);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_mark_layout);
		// The intent must carry "item"; the following lines call methods on it without a null
		// check.
		lockCustomer = (LockCustomer2) getIntent().getSerializableExtra("item");
		LogUtil.d("mark:"+lockCustomer.toString());
		position = getIntent().getIntExtra("position", -1);
		flagCode = lockCustomer.getFlag();
		// A stored flag of 0 is shown and saved as flag 1.
		if(flagCode == 0){
			flagCode = 1;
		}
		user = UserCenter.getInstance(this).getUser();
		initView();
	}
	
	private void initView(){
		dialog = DialogUtil.getProgressDialog(this,getResources().getString(R.string.baocunzhong));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.biaoji));
		((TextView)findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.wancheng));
		findViewById(R.id.usermark_buttom_layout).setOnClickListener(this);
		findViewById(R.id.usermark_flag_select).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.usermark_text);
		// The watcher is attached before the existing note is put into the field, so that setText
		// also updates the counter from the start.
		editText.addTextChangedListener(textWatcher);
		numLimit = (TextView) findViewById(R.id.usermark_numhint);
		editText.setText(lockCustomer.getFlagmark());
		LogUtil.d("【标记内容】"+lockCustomer.getFlagmark());
		flag = (ImageView) findViewById(R.id.usermark_flag);
		setFlag();
		buttom = (TextView) findViewById(R.id.usermark_buttom_text);
		ICON_OFF = getResources().getDrawable(R.drawable.icon_mark_jjue_no);
		ICON_ON = getResources().getDrawable(R.drawable.icon_mark_jjue);
		if(lockCustomer.isIscomplete()){
			// Bounds must be set before setCompoundDrawables, which draws using the drawable's own
			// bounds.
			ICON_ON.setBounds(0, 0, ICON_ON.getMinimumWidth(), ICON_ON.getMinimumHeight());
			buttom.setCompoundDrawables(ICON_ON, null, null, null);
			// A resolved item cannot be resolved again: its bottom row no longer responds to taps.
			findViewById(R.id.usermark_buttom_layout).setClickable(false);
			buttom.setText(getResources().getString(R.string.yijiejue));
		}else{
			ICON_OFF.setBounds(0, 0, ICON_OFF.getMinimumWidth(), ICON_OFF.getMinimumHeight());
			buttom.setCompoundDrawables(ICON_OFF, null, null, null);
		}
	}
	
	public void setFlag(){
		switch (flagCode) {
		case 1:
			flag.setBackgroundResource(R.drawable.flag_red_large);
			break;
		case 2:
			flag.setBackgroundResource(R.drawable.flag_orange_large);
			break;
		case 3:
			flag.setBackgroundResource(R.drawable.flag_yellow_large);
			break;
		case 4:
			flag.setBackgroundResource(R.drawable.flag_green_large);
			break;
		case 5:
			flag.setBackgroundResource(R.drawable.flag_blue_large);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Notes longer than 200 characters only show a toast; no request is sent. Otherwise the flag
	 * and text go into the save URL.
	 */
	private void setMark(){
		if(editText.getText().toString().length()>200){
			ToastUtil.showLong(this, getResources().getString(R.string.zishuchaoguole));
		}else{
			String url = SaveMarksURL.generate(lockCustomer, user, flagCode, editText.getText().toString());
			HttpRequest.get(url, saveMarkCallback);
			if(dialog != null){
				dialog.show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.common_toplayout_right:
			setMark();
			break;
		case R.id.usermark_buttom_layout:
			// Builds the resolve request from the customer's aid and openid and the current user's
			// id.
			String url = CompleteMarkURL.generate(this, lockCustomer.getAid(), lockCustomer.getOpenid(), user.getId());
			HttpRequest.get(url, jjcaCallback);
			if(dialog != null){
				dialog.show();
			}
			break;
		case R.id.usermark_flag_select:
			Intent i = new Intent(this, UserFlagActivity.class);
			// Passes the current flag so the picker opens with it already checked.
			i.putExtra("flag", flagCode);
			iStartActivityForResult(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the flag picker returns the chosen flag as its result code; a cancelled picker keeps the current flag
		if (requestCode == 203 && resultCode != RESULT_CANCELED) {
			// The result code is taken directly as the new flag number.
			flagCode = resultCode;
			setFlag();
		}
	}
	
	/**
	 * Handles the save response: always closes the dialog, then on status 200 returns result code
	 * 3 with flag, position and note text and closes the screen; any other status or a failed
	 * request shows a toast and keeps the screen open.
	 */
	private HttpCallback saveMarkCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			LogUtil.d("saveMarkCallback response:"+response);
			if(dialog!=null){
				dialog.dismiss();
			}
			if(SaveMarksJSON.statusCode(response) == 200){
				ToastUtil.showLong(UserMarkActivity.this,getResources().getString(R.string.yibaochun));
				Intent i = new Intent();
				i.putExtra("flag", flagCode);
				i.putExtra("position", position);
				i.putExtra("flagmark", editText.getText().toString());
				setResult(3, i);
				ifinish();
			}else{
				ToastUtil.showLong(UserMarkActivity.this,getResources().getString(R.string.baocunshibai));
			}
		}
		
		@Override
		public void failure() {
			if(dialog!=null){
				dialog.dismiss();
			}
			ToastUtil.showLong(UserMarkActivity.this,getResources().getString(R.string.baocunshibai));
		}
	};
	
	/**
	 * Handles the resolve response the same way, but on status 200 returns result code 4 with
	 * "iscompleted" set to 1 and the position.
	 */
	private HttpCallback jjcaCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			LogUtil.d("yjj:"+response);
			if(dialog!=null){
				dialog.dismiss();
			}
			if(CompleteMarkJSON.statusCode(response) == 200){
				ToastUtil.showLong(UserMarkActivity.this,getResources().getString(R.string.yibaochun));
				Intent i = new Intent();
				i.putExtra("iscompleted", 1);
				i.putExtra("position", position);
				setResult(4, i);
				ifinish();
			}else{
				ToastUtil.showLong(UserMarkActivity.this,getResources().getString(R.string.baocunshibai));
			}
		}
		
		@Override
		public void failure() {
			if(dialog!=null){
				dialog.dismiss();
			}
			ToastUtil.showLong(UserMarkActivity.this,getResources().getString(R.string.baocunshibai));
		}
	};
	
}

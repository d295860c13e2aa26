/*
 * Edits or deletes an existing group passed in as the "item" extra. The screen loads the group's
 * text into the field, and the same length watcher as the add screen keeps isEmpty and isOutsize
 * current for the right button. When the group has type 1 and the user's set_sync_pc value is 1,
 * it is changed or deleted on the server first, and the matching callback updates or removes the
 * CyyDB row only after a 200 status. Every other group is changed in CyyDB at once. Each
 * successful path shows a toast and closes the screen.
 */
package com.hs.wellatra.settingcyy;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.database.CyyDB;
import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.ChangeQuickReplyJSON;
import com.hs.wellatra.json.DelQuickReplyJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.ChangeQuickReplyURL;
import com.hs.wellatra.url.DelQuickReplyURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;

/**
 * 常用语设置：编辑分组（删除、修改）
 */
public class SettingCyyGroupEditActivity extends WellatraBaseActivity implements OnClickListener{
	private UserCenter userCenter;
	private User user;
	/**
	 * The group being edited: update changes its detail in place, and both the database calls and
	 * the URLs use this object.
	 */
	private CyyGroup cyyGroup;
	private EditText editText;
	private TextView textView;
	private Dialog dialog;
	private boolean isSyncOnline = false;
	private boolean isEmpty = true,isOutsize = false;
	
	private CyyDB cyyDBManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_cyy_group_edit_layout);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		isSyncOnline = user.getSet_sync_pc() ==1;
		
		cyyDBManager = new CyyDB(this);
		
		cyyGroup = (CyyGroup) getIntent().getSerializableExtra("item");
		// Without a group there is nothing to edit, so the screen closes and returns before
		// initView, which reads cyyGroup.
		if(cyyGroup == null){
			ifinish();
			return;
		}
		
		initView();
	}
	
	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.common_toplayout_left);
		titleView.setText(getResources().getString(R.string.fenzu));
		titleView = (TextView) findViewById(R.id.common_toplayout_title);
		titleView.setText(getResources().getString(R.string.bianjifenzu));
		titleView = (TextView) findViewById(R.id.common_toplayout_right);
		titleView.setText(getResources().getString(R.string.wancheng));
		
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		findViewById(R.id.cyy_group_delete).setOnClickListener(this);
		
		// textView is found before the watcher is attached because the watcher writes the counter
		// on every change.
		textView = (TextView) findViewById(R.id.cyy_group_edit_limit_text);
		textView.setText(getResources().getString(R.string.zjfz_limit, 0));
		
		editText = (EditText) findViewById(R.id.cyy_group_edit_text);
		editText.addTextChangedListener(textWatcher);
		// Set after the watcher is attached so the loaded text runs through it: a 4-character name
		// shows 4 and clears isEmpty, letting the user save the name without retyping it.
		editText.setText(cyyGroup.getDetail());
		
		dialog = DialogUtil.getProgressDialog(SettingCyyGroupEditActivity.this, getResources().getString(R.string.chulizhong));
		dialog.setCanceledOnTouchOutside(false);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int num = s.length();
			textView.setText(getResources().getString(R.string.zjfz_limit, num));
			if(num == 0){
				isEmpty = true;
			}else if(num > 10){
				isOutsize = true;
				isEmpty = false;
				textView.setTextColor(Color.RED);
			}else{
				isOutsize = false;
				isEmpty = false;
				textView.setTextColor(Color.GRAY);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
	
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;

		case R.id.common_toplayout_right:
			// Only the right button is checked against the flags; delete ignores the text field.
			if(isEmpty){
				ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.bukeyiweikong));
			}else if(isOutsize){
				ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.zishucaochufanwei));
			}else{
				update();
			}
			break;
		case R.id.cyy_group_delete:
			delete();
			break;
		}
	}
	
	/**
	 * 修改 
	 */
	private void update(){
		LogUtil.d("【update item:】" + cyyGroup.toString());
		// The detail changes on the object before the branch, so the online path sends the new
		// text and the callback later stores it.
		cyyGroup.setDetail(editText.getText().toString());
		
		// Both conditions are needed: a type 0 group is always edited in CyyDB alone, even when
		// sync is on.
		if(cyyGroup.getType()==1 && isSyncOnline){
			// The arguments are the group's id, the account id, the new text and two 0 values,
			// passed to ChangeQuickReplyURL as they stand.
			String url = ChangeQuickReplyURL.generate(cyyGroup.getId(), user.getAid(), cyyGroup.getDetail(),0 , 0);
			HttpRequest.get(url, updateCallback);
			if(dialog != null){
				dialog.show();
			}
		}else{ // 离线版，只进行数据库操作 
			cyyDBManager.updateGroup(cyyGroup);
			ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.yibaochun));
			ifinish();
		}
	}
	
	/**
	 * 删除 
	 */
	private void delete(){
		LogUtil.d("【delete item:】" + cyyGroup.toString());
		// Same rule as update: only a type 1 group with sync on goes through DelQuickReplyURL and
		// deleteCallback.
		if(cyyGroup.getType()==1 && isSyncOnline){
			String url = DelQuickReplyURL.generate(cyyGroup.getId(), user.getAid());
			HttpRequest.get(url, deleteCallback);
			if(dialog != null){
				dialog.show();
			}
		}else{ // 离线版，只进行数据库操作 
			cyyDBManager.deleteGroup(cyyGroup);
			ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.yishanchu));
			ifinish();
		}
	}

	private HttpCallback updateCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			if(dialog != null){
				dialog.dismiss();
			}
			// The row is rewritten only after the server reports 200; on any other status the row
			// keeps its old text and the screen stays open.
			if(ChangeQuickReplyJSON.statusCode(response) == 200){
				cyyDBManager.updateGroup(cyyGroup);
				ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.yibaochun));
				ifinish();
			}else{
				ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.baocunshibai));
			}
		}
		
		@Override
		public void failure() {
			if(dialog != null){
				dialog.dismiss();
			}
			// A network failure gets the same message as a status other than 200.
			ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.baocunshibai));
		}
	};
	
	private HttpCallback deleteCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			if(dialog != null){
				dialog.dismiss();
			}
			// The row is removed from CyyDB only after a 200 status; otherwise the row stays and
			// the user can try again.
			if(DelQuickReplyJSON.statusCode(response) == 200){
				cyyDBManager.deleteGroup(cyyGroup);
				ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.yishanchu));
				ifinish();
			}else{
				ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.shanchushibai));
			}
		}
		
		@Override
		public void failure() {
			if(dialog != null){
				dialog.dismiss();
			}
			// After a failure the dialog is dismissed and the screen stays open with the group
			// unchanged in CyyDB.
			ToastUtil.showShort(SettingCyyGroupEditActivity.this, getResources().getString(R.string.shanchushibai));
		}
	};
}

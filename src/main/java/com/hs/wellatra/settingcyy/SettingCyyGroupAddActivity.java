/*
 * Lets the user name a new group, checks the name's length as it is typed, and stores it. The text
 * watcher keeps isEmpty and isOutsize current, and save reads those flags before it does anything
 * else. When the user's set_sync_pc value is 1, the name is first sent to the server through
 * AddQuickReplyURL, and httpCallback writes the group to CyyDB with type 1 only after a 200
 * status. Otherwise the group goes straight into CyyDB with type 0. Either successful path closes
 * the screen.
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
import com.hs.wellatra.json.AddQuickReplyJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.AddQuickReplyURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;

/**
 * 常用语设置：添加分组
 */
public class SettingCyyGroupAddActivity extends WellatraBaseActivity implements OnClickListener{
	private UserCenter userCenter;
	private User user;
	private EditText editText;
	private TextView textView;
	private Dialog dialog;
	/**
	 * Validation flags written only by textWatcher and read by save; isEmpty starts true, so
	 * pressing the right button on an untouched field is refused.
	 */
	private boolean isEmpty = true,isOutsize = false,isSyncOnline = false;
	
	private CyyDB cyyDBManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_cyy_group_add_layout);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		// Read once at creation, so a change to the sync setting while this screen is open is not
		// seen here.
		isSyncOnline = user.getSet_sync_pc()==1;
		cyyDBManager = new CyyDB(this);
		initView();
	}
	
	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.common_toplayout_left);
		titleView.setText(getResources().getString(R.string.fenzu));
		titleView = (TextView) findViewById(R.id.common_toplayout_title);
		titleView.setText(getResources().getString(R.string.zenjiafenzu));
		titleView = (TextView) findViewById(R.id.common_toplayout_right);
		titleView.setText(getResources().getString(R.string.wancheng));
		
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		
		editText = (EditText) findViewById(R.id.cyy_group_add_text);
		editText.addTextChangedListener(textWatcher);
		
		textView = (TextView) findViewById(R.id.cyy_group_add_limit_text);
		// The counter starts at 0 because the field starts empty; the watcher rewrites it on every
		// change.
		textView.setText(getResources().getString(R.string.zjfz_limit, 0));
		
		dialog = DialogUtil.getProgressDialog(SettingCyyGroupAddActivity.this, getResources().getString(R.string.chulizhong));
		// Touches outside the dialog do not dismiss it; it stays up until httpCallback dismisses
		// it on a reply or a failure.
		dialog.setCanceledOnTouchOutside(false);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Length counts every char in the field: 10 chars are accepted and shown gray, while
			// 11 set isOutsize and turn the counter red.
			int num = s.length();
			textView.setText(getResources().getString(R.string.zjfz_limit, num));
			if(num == 0){
				// Clearing the field changes only isEmpty, but save tests isEmpty first, so the
				// empty case is refused whatever isOutsize holds.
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
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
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
			save();
			break;
		}
	}

	/**
	 *  保存
	 */
	public void save(){
		if(isEmpty){
			ToastUtil.showShort(SettingCyyGroupAddActivity.this, getResources().getString(R.string.bukeyiweikong));
		}else if(isOutsize){
			ToastUtil.showShort(SettingCyyGroupAddActivity.this, getResources().getString(R.string.zishucaochufanwei));
		}else{
			//在线版，需要同步  离线版，只保存数据库
			if(isSyncOnline){
				// The typed name is sent as it stands, and the trailing 0 and 1 are passed
				// unchanged to AddQuickReplyURL; the screen stays open until the callback runs.
				String url = AddQuickReplyURL.generate(user.getAid() , user.getId() , editText.getText().toString(), 0,1);
				HttpRequest.get(url, httpCallback);
				if(dialog != null){
					dialog.show();
				}
			}else{
				CyyGroup cyyGroup = new CyyGroup();
				// The id is whole seconds since the epoch cast to int, while addtime keeps
				// milliseconds as a string: at 5,999 ms the id is 5 and addtime is "5999".
				int id = (int) (System.currentTimeMillis() / 1000);
				cyyGroup.setId(id);
				cyyGroup.setAid(user.getAid());
				cyyGroup.setKfid(user.getId());
				cyyGroup.setParantid(0);
				cyyGroup.setAddtime(System.currentTimeMillis() + "");
				cyyGroup.setDetail(editText.getText().toString());
				// Type 0 is the kind of group SettingCyyGroupChooseActivity lists when sync is
				// off.
				cyyGroup.setType(0);
				cyyDBManager.addGroup(cyyGroup);
				ifinish();
			}
		}
	}
	
	/**
	 * Handles the request started in save; both the reply and the failure path dismiss the
	 * progress dialog first.
	 */
	private HttpCallback httpCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			LogUtil.d("add group response:" + response);
			if(dialog != null){
				dialog.dismiss();
			}
			// Only a 200 status stores the group; the record repeats the offline fields but with
			// type 1. The text is read from editText again here, so it is whatever the field holds
			// when the reply arrives.
			if(AddQuickReplyJSON.statusCode(response) == 200 ){
				CyyGroup cyyGroup = new CyyGroup();
				int id = (int) (System.currentTimeMillis() / 1000);
				cyyGroup.setId(id);
				cyyGroup.setAid(user.getAid());
				cyyGroup.setKfid(user.getId());
				cyyGroup.setParantid(0);
				cyyGroup.setAddtime(System.currentTimeMillis() + "");
				cyyGroup.setDetail(editText.getText().toString());
				cyyGroup.setType(1);
				cyyDBManager.addGroup(cyyGroup);
				ifinish();
			}else{
				// On any other status nothing is stored and the screen stays open, so the user can
				// press the button again.
				ToastUtil.showShort(SettingCyyGroupAddActivity.this, getResources().getString(R.string.chulishibai));
			}
		}
		
		@Override
		public void failure() {
			if(dialog != null){
				dialog.dismiss();
			}
			ToastUtil.showShort(SettingCyyGroupAddActivity.this, getResources().getString(R.string.chulishibai));
		}
	};
}

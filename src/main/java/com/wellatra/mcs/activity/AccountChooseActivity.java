/*
 * Lists the user's accounts, marks the current one and, when another is picked, posts an
 * account-switch request to the server. On code 200 it writes the chosen account into the cached
 * user info, switches push and the hx login, and saves the result. It then either opens the main
 * screen or returns RESULT_OK and clears shared state. Other codes and unparsable JSON end in a
 * failure toast. The "isGoMain" intent extra decides which exit runs.
 */
package com.wellatra.mcs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.AccountChooseAdapter;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.common.db.DBHelper;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.AsynTaskExeUtils;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.PushUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.AccountVO;
import com.wellatra.mcs.vo.UserInfoVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChooseActivity extends BaseActivity{
	
	// 选择账号适配器
	private AccountChooseAdapter adapter;
	// lv
	private ListView listView;

	/**
	 * initUI replaces this with the user info's own list, so the isCheck flags set there are
	 * written onto the cached account objects.
	 */
	private ArrayList<AccountVO> accounts = new ArrayList<AccountVO>();
	//切换后是否需要 提示状态
	private boolean toastOnSwitch;
	private AccountVO selectedAccount;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		// 是否已有当前账号，决定切换结果的提示方式
		toastOnSwitch = hasCurrentAccount();
		initUI();
		
	}
	
	@Override
	protected  void initUI() {
		
		mNaviBarHelper.setTitle("账号管理");
		listView = (ListView) findViewById(R.id.lv);

		// This list can be null. In that case no adapter and no click listener are set up, and the
		// list view stays empty.
		accounts = MCSApplication.getInstance().getUserInfo().accountVOs;
		
		if(accounts != null){
			UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
			for (int i = 0; i < accounts.size() ; i++) {
				// A row is checked when its aid equals the current account's aid; all other rows
				// are unchecked.
				if(vo.currentAccoutVO != null && vo.currentAccoutVO.aid == accounts.get(i).aid){
					accounts.get(i).isCheck = true;
				}else {
					accounts.get(i).isCheck = false;
				}
				
			}
			adapter = new AccountChooseAdapter(this, accounts, listView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping the row that is already current just closes the screen. Otherwise
					// the row's copy() result is kept as selectedAccount for the switch request.
					if(accounts.get(position).isCheck){
						finish();

					}else{
						selectedAccount = accounts.get(position).copy();
						switchAccount(102);
					}
				}
			});
		}
			
	}
	
	@Override
	protected void refreshUI() {
		if( this.accounts != null && adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Runs after the back navigation. It re-initialises SharedPreferencesUtils on the worker,
		// but only when the screen was opened with "isGoMain".
		AsynTaskExeUtils.getInstance().post(new Runnable() {

			@Override
			public void run() {
				if(getIntent().getBooleanExtra("isGoMain", false)){
					SharedPreferencesUtils.init(MCSApplication.getInstance());
				}
				
			}

		});
		
	}

	/**
	 * 切换账号
	 * aid 账号ID
	 * bid 商家ID
	 * cid 会员id
	 * gid 推送clientId
	 * logoutAid 登出账号ID
	 * logoutSource 登出系统标识
	 * @param requestType
	 */
	protected void switchAccount(int requestType){
		switch (requestType) {

		case 102:
			showProgressBar(false);
			if(selectedAccount != null){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("aid", selectedAccount.aid);
				map.put("cid", MCSApplication.getInstance().getUserInfo().cusId);
				map.put("bid", MCSApplication.getInstance().getUserInfo().bid);
				map.put("gid", PushUtils.getClientId());
				// logoutAid and logoutSource are added only when the user is logged in and a
				// current account exists.
				if(isLogin() && MCSApplication.getInstance().getUserInfo().currentAccoutVO != null){
					map.put("logoutAid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
					map.put("logoutSource", "app");
				}
				LogUtils.debug("Choose Account", "=====clientid=====================" + map.get("gid"));
				// parseResponse passes the raw body through unchanged. onSuccess parses that body
				// as JSON and treats any code other than 200 as a failure.
				HttpProxy.newBuilder(this).url("userService/API/editCustomerAccount").params(map).callback(new com.wellatra.network.Callback<String>() {

					@Override
					public String parseResponse(String txt) {
						return txt;
					}

					@Override
					public void onSuccess(String txt, int id) {
						if (this != null && !isFinishing()) {
							try {
								final JSONObject datas = new JSONObject(txt);
								if (datas.optInt("code") != 200) {

									// The failure is shown on the main thread. With a current
									// account the fixed switch-failed text is used; otherwise the
									// server's promptInfo is shown.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if(toastOnSwitch){
												onFailure("账号切换失败", 0);
											}else {
												onFailure(datas.optString("promptInfo"), 0);
											}
										}
									});
								} else {
									// The order matters: the chosen account goes into the cached
									// user info, and the hx credentials and role are derived from
									// it. Push is switched, and only then is the object saved and
									// used for the hx relogin.
									UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
									vo.currentAccoutVO = selectedAccount;

									vo.hxAccount = vo.currentAccoutVO.hxAccount;
									vo.hxPassWord = vo.currentAccoutVO.hxPassWord;
									UserInfoUtils.assignAccountRole(vo);
									// 切换推送
									PushUtils.togglePush(vo.currentAccoutVO.aid);
									UserInfoUtils.saveUserInfo(MCSApplication.getInstance().getUserInfo());
									ChatUtils.reloginHx(AccountChooseActivity.this,vo);
									if(toastOnSwitch){
										CustomToast.showSuccess(AccountChooseActivity.this);
									} //intent主页跳转
									// With "isGoMain" the main screen opens. Otherwise the caller
									// gets RESULT_OK, action_user_info_change is broadcast,
									// MCSApplication.reset() runs and
									// SharedPreferencesUtils.clear() is called.
									if(getIntent().getBooleanExtra("isGoMain", false)){
										IntentUtils.goToMain(AccountChooseActivity.this);
										finish();
									}else {
										setResult(Activity.RESULT_OK, null);
										finish();
										BroadCastUtilNews.sendBroadcast2("action_user_info_change");
										//切换账号之后其余数据初始化之后再重新加载
										MCSApplication.getInstance().reset();
										SharedPreferencesUtils.clear();
									}
									// Runs on both exits. It calls DBHelper.createChatMsgTable,
									// marks the data as reset, drops the cached unread messages
									// and restarts the unread-message query.
									DBHelper.createChatMsgTable(null);
									MCSApplication.getInstance().isDataReset = true;
									MCSApplication.getInstance().unReadMessage = null;
									startQueryUnReadMessageService(true, true);

								}
							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										onFailure("账号切换失败", 0);
									}
								});
							}

						}
					}

					@Override
					public void onFailure(String errorInfo, int id) {
						if (this != null && !isFinishing()) {
							// Hides the progress bar that was shown when the request started, then
							// shows the error text.
							hideProgressBar();
							showToast(errorInfo);
						}

					}
				}).execute();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * False when there is no current account or its aid is 0. Because getUserInfo always fills an
	 * empty AccountVO, the aid test is what detects the no-account case.
	 */
	public boolean hasCurrentAccount() {
		return MCSApplication.getInstance().getUserInfo().currentAccoutVO != null
				&& MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid != 0;
	}
}

/*
 * Lets the signed-in user switch between the distribution accounts held in the shared user info.
 * Each entry's check mark is set from the current selection, and the list is shown only when the
 * account list exists. Tapping a row requests a token for that account using the stored username
 * and password. On success, the new token and key are saved, the selection is written back to the
 * user info, and the screen closes: it either returns a result code or opens the main screen.
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.PushUtils;
import com.wellatra.base.vo.distribution.DistributionVo;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.user.R;
import com.wellatra.user.adapter.FxAccountChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionChooseActivity extends BaseActivity {

	private ArrayList<DistributionVo> distributionList;
	private DistributionVo currentDistribution;
	private ListView listView;
	private FxAccountChooseAdapter adapter;
	private String userName;
	private String password;

	/**
	 * Result code handed back to the caller when it was opened with "MineActivity" as sourceName.
	 */
	private int resultCode = 2000;
	private String sourceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		sourceName = getIntent().getStringExtra("sourceName");
		distributionList = MCSApplication.getInstance().getUserInfo().distributionVos;
		currentDistribution = MCSApplication.getInstance().getUserInfo().distributionVo;
		// Syncs every entry's check mark with the current selection by fid, so a stale mark from
		// an earlier visit is cleared.
		if (currentDistribution != null && distributionList != null) {
			for (int i = 0; i < distributionList.size(); i++) {
				if (currentDistribution.fid == distributionList.get(i).fid) {
					distributionList.get(i).isCheck = true;
				} else {
					distributionList.get(i).isCheck = false;
				}
			}
		}
		userName = SharedPreferencesUtils.getString2("username");
		password = SharedPreferencesUtils.getString2("password");
		// With no account list, initUI is skipped, leaving the layout without an adapter or click
		// handling.
		if (distributionList != null) {
			initUI();
		}
	}

	@Override
	protected void initUI() {
		mNaviBarHelper.setStyle(getResources().getColor(R.color.bg_main), -1, false);
		mNaviBarHelper.setTitle("账号管理");
		listView = (ListView) findViewById(R.id.lv);
		// This pass matches by aid and only ever sets marks to true; it never clears the marks
		// made by the fid pass in onCreate.
		if (MCSApplication.getInstance().getUserInfo().distributionVo != null) {
			for (int i = 0; i < distributionList.size(); i++) {
				if (distributionList.get(i).aid == MCSApplication.getInstance().getUserInfo().distributionVo.aid) {
					distributionList.get(i).isCheck = true;
				}
			}
		}
		adapter = new FxAccountChooseAdapter(this, distributionList, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				DistributionVo dvo = distributionList.get(position);
				// The tapped position is carried into the request so the success callback knows
				// which entry to mark.
				fetchFxUserToken(userName, password, dvo.aid, dvo.fid, PushUtils.fetchClientId(), position);
			}
		});
	}

	/**
	 * Posts the credentials, the chosen account's aid and fid, and the push client id (sent as
	 * gid) to the token endpoint.
	 */
	private void fetchFxUserToken(String userName, String passWord, int aid, long fid, String gid, final int position)  {
		showProgressBar();
		HashMap<String, Object> param = new HashMap<>();
		param.put("userName", userName);
		param.put("passWord", passWord);
		param.put("aid", aid);
		param.put("fid",fid);
		param.put("gid", gid);

		HttpProxy.newBuilder(this)
				.url("userService/API/getFXUserToken")
				.params(param)
				.callback(new com.wellatra.network.Callback<JSONObject>() {
					@Override
					public JSONObject parseResponse(String responseText) {
						return extractData(responseText);
					}
					@Override
					public void onSuccess(JSONObject response, int requestCode) {
						hideProgressBar();
						String token = response.optString("token");
						String md5Key = response.optString("md5Key");
						if (!TextUtils.isEmpty(token)) {
							SharedPreferencesUtils.saveString("token", token);
						}
						if (!TextUtils.isEmpty(md5Key)) {
							SharedPreferencesUtils.saveString("md5", md5Key);
						}
						// Clears every mark, then checks only the tapped entry, so exactly one
						// account is selected when the list and the selection are stored in the
						// shared user info.
						for (int i = 0; i < distributionList.size(); i++) {
							distributionList.get(i).isCheck = false;
						}
						distributionList.get(position).isCheck = true;
						MCSApplication.getInstance().getUserInfo().distributionVos = distributionList;
						MCSApplication.getInstance().getUserInfo().distributionVo = distributionList.get(position);
						// Both branches end in finish(); only the Mine screen gets a result, and
						// any other caller is sent to the main screen.
						if (sourceName != null&&"MineActivity".equals(sourceName)) {
							setResult(resultCode);
						} else {
							IntentUtils.openFxMain(DistributionChooseActivity.this);
						}
						finish();
					}
					@Override
					public void onFailure(String hintMsg, int requestCode) {
						// Skips UI work if the activity is already closing.
						if (this == null || isFinishing()) {
							return;
						}
						hideProgressBar();
						showToast(hintMsg);
					}

					// Returns the "data" object of a response with code 200, otherwise null.
					public JSONObject extractData(String responseTxt) {
						// While the activity is finishing, this returns null without reporting a
						// failure.
						if (this == null || isFinishing()) {
							return null;
						}
						if (responseTxt == null) {
							return null;
						}
						try {
							JSONObject jo = new JSONObject(responseTxt);
							int code = jo.optInt("code");
							if (code == 200) {
								JSONObject object = jo.optJSONObject("data");
								if (object != null) {
									return object;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Any other case falls through to here and reports a fixed failure message
						// on the UI thread. For example, code 500, code 200 without a "data"
						// object, or text that is not valid JSON all reach this point, while code
						// 200 with a "data" object returns that object above.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onFailure("登录失败，请重试!", 0);
							}
						});
						return null;
					}
				})
				.execute();
	}
}

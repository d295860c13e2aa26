/*
 * Shows the profile of the customer whose id arrives as the "openid" extra. onCreate sends three
 * independent GET requests keyed by the signed-in user's aid and that openid: the main one parses
 * a LockCustomer and calls initView, which fills the views and attaches the click handlers, while
 * the other two only fill the connected-service and location texts, in whatever order they return.
 * The top-right button opens a ConfirmDialog whose callbacks start the edit screen for a result
 * and the history and tag screens. The bottom layout sends an accept request; on status 200 the
 * customer is stored in RecentDB and the chat screen opens.
 */
package com.hs.wellatra.chatting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.database.RecentDB;
import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.AccessOrRefusedCustomerUserJSON;
import com.hs.wellatra.json.GetConnectedServiceNameJSON;
import com.hs.wellatra.json.GetCustomerLocationJSON;
import com.hs.wellatra.json.GetCustomerUserByOpenIdJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.AccessOrRefusedCustomerUserURL;
import com.hs.wellatra.url.GetConnectedServiceNameURL;
import com.hs.wellatra.url.GetCustomerLocationURL;
import com.hs.wellatra.url.GetCustomerUserByOpenIdURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.ConfirmCallback2;
import com.hs.wellatra.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends WellatraBaseActivity implements View.OnClickListener{
	
	private String openid;
	/**
	 * Null until the detail response arrives; every use sits in initView or in handlers attached
	 * there.
	 */
	private LockCustomer lockCustomer;
	private UserCenter userCenter;
	private User user;
	/**
	 * Created only in initView, so it is still null when the first detail response arrives and the
	 * dismiss there is skipped.
	 */
	private Dialog dialog;
	private RecentDB recentDB;
	private ConfirmDialog confirmDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_detail_layout);
		this.openid = getIntent().getStringExtra("openid");
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		recentDB = new RecentDB(this);
		// With an empty openid no request is sent, no click handlers are attached and the layout
		// keeps its defaults.
		if(!Util.isEmpty(openid)){
			String requestDetailUrl = GetCustomerUserByOpenIdURL.generate(user.getAid(), openid);
			HttpRequest.get(requestDetailUrl, httpCallback);
			
			String getConnectedStrsUrl = GetConnectedServiceNameURL.generate(user.getAid(), openid);
			HttpRequest.get(getConnectedStrsUrl, getConnectedStrsCallback);
			
			String getWebsiteStrsUrl = GetCustomerLocationURL.generate(user.getAid(), openid);
			HttpRequest.get(getWebsiteStrsUrl, getWebsiteStrsCallback);
		}
	}
	
	private HttpCallback httpCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			if(dialog != null){
				dialog.dismiss();
			}
			LogUtil.d("GetCustomerUserByOpenIdURL response:"+response);
			// On status 200 the parsed customer replaces the field and the screen is filled;
			// otherwise only a toast appears and the handlers stay unattached.
			if(GetCustomerUserByOpenIdJSON.statusCode(response) == 200){
				lockCustomer = GetCustomerUserByOpenIdJSON.parse(response);
				initView();
			}else{
				ToastUtil.showShort(CustomerDetailActivity.this, getResources().getString(R.string.huoqushibai));
			}
		}
		
		@Override
		public void failure() {
			if(dialog != null){
				dialog.dismiss();
			}
			ToastUtil.showShort(CustomerDetailActivity.this, getResources().getString(R.string.huoqushibai));
		}
	};
	
	private HttpCallback getConnectedStrsCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			LogUtil.d("getConnectedStrsCallback response:"+response);
			// Failures and non-200 codes of this request are silent, leaving the text view at its
			// layout default.
			if(GetConnectedServiceNameJSON.statusCode(response) == 200){
				((TextView)findViewById(R.id.customerdetail_kefu)).setText(GetConnectedServiceNameJSON.getStrs(response));
			}
		}
		
		@Override
		public void failure() {
		}
	};
	
	private HttpCallback getWebsiteStrsCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			LogUtil.d("getWebsiteStrsCallback response:"+response);
			if(GetCustomerLocationJSON.statusCode(response) == 200){
				((TextView)findViewById(R.id.customerdetail_webaddress)).setText(GetCustomerLocationJSON.getStrs(response));
				((TextView)findViewById(R.id.customerdetail_webaddress)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CustomerDetailActivity.this, MyWebViewActivity.class);
						// The URL is taken from the view's current text at tap time; empty text
						// opens nothing.
						String url = ((TextView)v).getText().toString();
						intent.putExtra("url", url);
						LogUtil.d("website url:"+url);
						if(!Util.isEmpty(url)){
							iStartActivity(intent);
						}
					}
				});
			}
		}
		
		@Override
		public void failure() {
		}
	};
	
	private void initView(){
		((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.gerenziliao));
		((TextView)findViewById(R.id.common_toplayout_right)).setBackgroundResource(R.drawable.icon_setting_cyy_more);
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		// The click handlers are attached only here, after the customer has loaded, so the buttons
		// do nothing before that.
		findViewById(R.id.customer_detail_bottomlayout).setOnClickListener(this);
		((TextView)findViewById(R.id.customerdetail_account)).setText(getResources().getString(R.string.zhanghao_) + lockCustomer.getWeimobid());
		String imageUrl = lockCustomer.getHeadimageurl();
		((ImageView)findViewById(R.id.customerdetail_icon)).setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(imageUrl)){
			ImageLoader.getInstance().displayImage(imageUrl, ((ImageView)findViewById(R.id.customerdetail_icon)));
		}
		((TextView)findViewById(R.id.customerdetail_address)).setText(lockCustomer.getCountry() + " " + lockCustomer.getProvince() + " " + lockCustomer.getCity());
		// Sex code "1" and "2" pick their resource strings; any other value shows "-".
		if(lockCustomer.getSex().equals("1")){
			((TextView)findViewById(R.id.customerdetail_sex)).setText(getResources().getString(R.string.nan));
		}else if(lockCustomer.getSex().equals("2")){
			((TextView)findViewById(R.id.customerdetail_sex)).setText(getResources().getString(R.string.nv));
		}else{
			((TextView)findViewById(R.id.customerdetail_sex)).setText("-");
		}
		// Both an empty value and the literal text "null" are treated as missing and shown as "-".
		if(Util.isEmpty(lockCustomer.getVip()) || lockCustomer.getVip().equals("null")){
			((TextView)findViewById(R.id.customerdetail_vip)).setText("-");
		}else{
			((TextView)findViewById(R.id.customerdetail_vip)).setText(lockCustomer.getVip());
		}
		// The heading shows the markname when present and the nickname otherwise, while the nick
		// line always shows the nickname after its prefix.
		if(Util.isEmpty(lockCustomer.getMarkname()) || lockCustomer.getMarkname().equals("null")){
			((TextView)findViewById(R.id.customerdetail_name)).setText(lockCustomer.getNickname());
			((TextView)findViewById(R.id.customerdetail_nick)).setText(getResources().getString(R.string.nicheng_) + lockCustomer.getNickname());
		}else{
			((TextView)findViewById(R.id.customerdetail_name)).setText(lockCustomer.getMarkname());
			((TextView)findViewById(R.id.customerdetail_nick)).setText(getResources().getString(R.string.nicheng_) + lockCustomer.getNickname());
		}
		if(Util.isEmpty(lockCustomer.getLastaddtime()) || lockCustomer.getLastaddtime().equals("null")){
			((TextView)findViewById(R.id.customerdetail_lasttime)).setText("-");
		}else{
			((TextView)findViewById(R.id.customerdetail_lasttime)).setText(lockCustomer.getLastaddtime());
		}
		// The four labels set here map to the callbacks frist, second and thrid and a cancel
		// choice.
		confirmDialog = new ConfirmDialog(CustomerDetailActivity.this, 3, null);
		confirmDialog.setCallback2(callback2);
		confirmDialog.setText(getResources().getString(R.string.beizhu),getResources().getString(R.string.liaotianjilu), getResources().getString(R.string.biaoqian), getResources().getString(R.string.quxiao));
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2001 is the one CustomerBZActivity sets after a successful save. Example: an
		// empty "bz" puts the nickname back in the heading, while "Li" shows "Li"; either way both
		// texts are stored on lockCustomer for later screens.
		if(requestCode==203 && resultCode==2001){
			if(Util.isEmpty(data.getStringExtra("bz"))){
				((TextView)findViewById(R.id.customerdetail_name)).setText(lockCustomer.getNickname());
				lockCustomer.setMarkname(data.getStringExtra("bz"));
				lockCustomer.setMark(data.getStringExtra("bzmsg"));
				((TextView)findViewById(R.id.customerdetail_nick)).setText(getResources().getString(R.string.nicheng_) + lockCustomer.getNickname());
			}else{
				((TextView)findViewById(R.id.customerdetail_name)).setText(data.getStringExtra("bz"));
				lockCustomer.setMarkname(data.getStringExtra("bz"));
				lockCustomer.setMark(data.getStringExtra("bzmsg"));
				((TextView)findViewById(R.id.customerdetail_nick)).setText(getResources().getString(R.string.nicheng_) + lockCustomer.getNickname());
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
			if(confirmDialog != null){
				confirmDialog.show();
			}
			break;
		case R.id.customer_detail_bottomlayout:
			accessCustomer();
			break;
		default:
			break;
		}
	}
	
	private ConfirmCallback2 callback2 = new ConfirmCallback2() {
		
		@Override
		public void thrid() {
			Intent intent = new Intent(CustomerDetailActivity.this, CustomerTagActivity.class);
			intent.putExtra("item", lockCustomer);
			iStartActivity(intent);
		}
		
		@Override
		public void second() {
			Intent intent = new Intent(CustomerDetailActivity.this, ChattingHistoryActivity.class);
			intent.putExtra("item", lockCustomer);
			iStartActivity(intent);
		}
		
		@Override
		public void frist() {
			Intent intent = new Intent(CustomerDetailActivity.this, CustomerBZActivity.class);
			intent.putExtra("item", lockCustomer);
			// Started for a result so onActivityResult can apply the saved texts without
			// reloading.
			iStartActivityForResult(intent);
		}
		
		@Override
		public void dismiss() {
		}
	};
	
	private void accessCustomer(){
		// The request carries the signed-in user's aid, id and nickname together with the
		// customer's openid.
		String url = AccessOrRefusedCustomerUserURL.generate(user.getAid(), user.getId(), lockCustomer.getOpenid(), user.getNickNme(), "true", "", "");
		HttpRequest.get(url, accessCustomer);
		dialog.show();
	}
	
	private HttpCallback accessCustomer = new HttpCallback() {
		
		@Override
		public void success(String response) {
			if(dialog != null){
				dialog.dismiss();
			}
			LogUtil.d("access response:"+response);
			if((AccessOrRefusedCustomerUserJSON.statusCode(response) == 200)){
				Intent intent = new Intent(CustomerDetailActivity.this, WellatraChattingActivity.class);
				LockCustomer customer2 = AccessOrRefusedCustomerUserJSON.getCustomer(response);
				// The current time in milliseconds is stamped before the customer is added to
				// RecentDB.
				customer2.setTimestamp(System.currentTimeMillis());
				recentDB.add(customer2);
				// The chat screen gets the customer converted to LockCustomer2 under the same
				// "item" key.
				LockCustomer2 customer = Util.lockCustomer_2(customer2);
				intent.putExtra("item", customer);
				iStartActivity(intent);
			}else{
				// A non-200 reply shows the server's error message in an alert whose only button
				// just closes it.
				String msg = AccessOrRefusedCustomerUserJSON.getErrorMsg(response);
				AlertDialog.Builder builder = new AlertDialog.Builder(CustomerDetailActivity.this);
				builder.setTitle(getResources().getString(R.string.jierushibai));
				builder.setMessage(msg);
				builder.setPositiveButton(getResources().getString(R.string.queding), null);
				builder.show();
			}
		}
		
		@Override
		public void failure() {
			if(dialog != null){
				dialog.dismiss();
			}
			// Network failure gives only a toast; the user can tap the bottom layout again to
			// retry.
			ToastUtil.showShort(CustomerDetailActivity.this, getResources().getString(R.string.jierushibai));
		}
	};
}

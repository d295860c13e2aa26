/*
 * Shows the signed-in account's profile and lets the user switch between online and offline
 * status, change to another account, or log out. onCreate first fills the views from the locally
 * stored User. Each onResume then fetches the server profile and overwrites those views, and it
 * closes the screen when there is no login or no matching local record. The status buttons send a
 * request, and the local status changes only after the server answers with code 200. onlineCode is
 * the shared status value: setOnlineStatus draws it and writes it back to the stored User.
 */
package com.hs.wellatra.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.WellatraUserSelectActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.UserProfile;
import com.hs.wellatra.json.GetCustomerServiceUsersByIdJSON;
import com.hs.wellatra.json.SetOnlineTypeJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.url.GetCustomerServiceUsersByIdURL;
import com.hs.wellatra.url.SetOnlineTypeURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.ConfirmCallback;
import com.hs.wellatra.view.ConfirmDialog;
import com.hs.wellatra.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserCenterActivity extends WellatraBaseActivity implements View.OnClickListener {

	private TextView topLeft,topTitle,topRight,count,ph,mail,qq;
	private TextView peopleName, peopleId, peopleTel, onlineText, offlineText;
	private Dialog dialog;
	private ImageView onlineIcon, offlineIcon, leaveIcon;
	private RoundedImageView peopleIcon;
	private RelativeLayout onlineLayout, offlineLayout, changeLayout;
	private UserProfile userProfile;//里面存放的是服务器上数据库最新的用户信息
	private User  user;//app里面保存着的登陆用户信息
	private UserCenter userCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellatra_usercenter_layout);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Login is checked on every resume, not only at creation, so coming back after a logoff or
		// an account switch reads the current user again.
		if (userCenter!=null&&userCenter.isLogin()) {
			user = userCenter.getUser();
			if(user!=null){//user为null，说明在本地数据库中，找不到已经保存的用户信息
				String url = GetCustomerServiceUsersByIdURL.generate(user.getAid(), user.getId());
				// The progress dialog is shown after the request starts. Both httpCallback paths
				// dismiss it.
				HttpRequest.get(url, httpCallback);
				if(dialog!=null){
					dialog.show();
				}
			}else {
				ifinish();
			}
		}else {
			ifinish();
		}
	}
	
	/**
	 * Reached only from the success path of the profile request, once userProfile has been set.
	 * The default image is set first, so an empty URL or an image that is still loading shows the
	 * placeholder.
	 */
	private void setUserProfile() {
		String iconUrl = userProfile.getHeadurl();
		peopleIcon.setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(iconUrl)){
			ImageLoader.getInstance().displayImage(iconUrl, peopleIcon);
		}

		peopleName.setText(userProfile.getNickname());
		peopleId.setText(getResources().getString(R.string.gonghao_)+userProfile.getId());
		peopleTel.setText(userProfile.getTel());
		mail.setText(userProfile.getMail());
		qq.setText(userProfile.getQq());
		count.setText(String.valueOf(userProfile.getAccesscount()));
		ph.setText(String.valueOf(userProfile.getAccessranking()));
		
		// The status comes from the local User, not from the server profile. Any value other than
		// 2 counts as online; for example, 0 or 3 becomes 1.
		onlineCode = user.getOnlinetype();
		if (onlineCode != 2) {
			onlineCode = 1;
		}
		setOnlineStatus();
	}
	
	private int onlineCode = 0;
	/**
	 * Draws onlineCode. Code 1 highlights online and hides the leave icon. Code 2 highlights
	 * offline and shows the leave icon. Any other code clears both highlights and leaves the leave
	 * icon as it was. Every call also writes the code to UsersDB through updateUser.
	 */
	private void setOnlineStatus() {
		if (onlineCode==1) {
			onlineIcon.setVisibility(View.VISIBLE);
			onlineText.setTextColor(getResources().getColor(R.color.tab_selected));
			offlineIcon.setVisibility(View.INVISIBLE);
			offlineText.setTextColor(Color.BLACK);
			leaveIcon.setVisibility(View.GONE);
		}else if (onlineCode==2) {
			onlineIcon.setVisibility(View.INVISIBLE);
			onlineText.setTextColor(Color.BLACK);
			offlineIcon.setVisibility(View.VISIBLE);
			offlineText.setTextColor(getResources().getColor(R.color.tab_selected));
			leaveIcon.setVisibility(View.VISIBLE);
		}else {
			onlineIcon.setVisibility(View.INVISIBLE);
			onlineText.setTextColor(Color.BLACK);
			offlineIcon.setVisibility(View.INVISIBLE);
			offlineText.setTextColor(Color.BLACK);
		}
		
		user.setOnlinetype(onlineCode);
		userCenter.updateUser(user);
	}

	private void initView() {
		dialog = DialogUtil.getProgressDialog(this,getResources().getString(R.string.chulizhong));
		dialog.setCanceledOnTouchOutside(false);
		
		topLeft=(TextView)findViewById(R.id.common_toplayout_left);
		topTitle=(TextView)findViewById(R.id.common_toplayout_title);
		topRight=(TextView)findViewById(R.id.common_toplayout_right);
		topLeft.setText(getResources().getString(R.string.shezhi));
		topTitle.setText(getResources().getString(R.string.wodeziliao));
		topRight.setText(getResources().getString(R.string.bianji));
		topLeft.setOnClickListener(this);
		topRight.setOnClickListener(this);
		// Edit stays disabled until a profile has loaded, because the edit screen is handed
		// userProfile, which is null before that.
		topRight.setClickable(false);
		
		peopleIcon = (RoundedImageView)findViewById(R.id.usercenter_people_icon);
		leaveIcon = (ImageView)findViewById(R.id.setting_leaveicon);
		peopleName = (TextView)findViewById(R.id.usercenter_people_name);
		peopleId = (TextView)findViewById(R.id.usercenter_people_id);
		peopleTel = (TextView)findViewById(R.id.usercenter_tel_content);
 		mail = (TextView)findViewById(R.id.usercenter_mail_content);
		qq = (TextView) findViewById(R.id.usercenter_qq_content);
		count = (TextView) findViewById(R.id.usercenter_count_content);
		ph = (TextView) findViewById(R.id.usercenter_ph_content);
		
		onlineIcon = (ImageView)findViewById(R.id.usercenter_online_icon);
		offlineIcon = (ImageView)findViewById(R.id.usercenter_offline_icon);
		onlineText = (TextView)findViewById(R.id.usercenter_online_text);
		offlineText = (TextView)findViewById(R.id.usercenter_offline_text);
		
		onlineLayout = (RelativeLayout)findViewById(R.id.usercenter_online_layout);
		offlineLayout = (RelativeLayout)findViewById(R.id.usercenter_offline_layout);
		onlineLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		
		changeLayout = (RelativeLayout) findViewById(R.id.usercenter_change_layout);
		// The account-switch row is shown only when at least two accounts are stored. The count is
		// read once, here, when the screen is created.
		if (userCenter.getUserCount()<2) {
			changeLayout.setVisibility(View.GONE);
		}
		changeLayout.setOnClickListener(this);
		
		// Logout needs confirmation first; confirmCallback handles the answer.
		confirmDialog = new ConfirmDialog(this, 1, confirmCallback);
		confirmDialog.setText(getResources().getString(R.string.ninjiangtuichuweim),
				getResources().getString(R.string.zhuxiaodenglu),
				getResources().getString(R.string.quxiao));
		findViewById(R.id.usercenter_logout_layout).setOnClickListener(this);
		
		// user can be null here, and onResume then closes the screen. The counters below start at
		// 0 until the server profile supplies them.
		if (user != null) {
		String iconUrl = user.getHeadUrl();
		peopleIcon.setImageResource(R.drawable.icon_mengmei);
		if(!Util.isEmpty(iconUrl)){
			ImageLoader.getInstance().displayImage(iconUrl, peopleIcon);
		}
		peopleName.setText(user.getNickNme());
		peopleId.setText(getResources().getString(R.string.gonghao_)+user.getId());
		peopleTel.setText(user.getTel());
 		mail.setText(user.getEmail());
		qq.setText(user.getQq());
		}
		count.setText("0");
		ph.setText("0");
	}
	

	private ConfirmDialog confirmDialog = null;
	/**
	 * Only the second button does anything. It stops the socket connection, then clears the
	 * selection and the stored accounts, and closes the screen.
	 */
	private ConfirmCallback confirmCallback = new ConfirmCallback() {
		
		@Override
		public void second() {
			SocketCenter.getInstance(UserCenterActivity.this).stopSocket();
			UserCenter.getInstance(UserCenterActivity.this).logoff();
			finish();
		}
		
		@Override
		public void frist() {}
		
		@Override
		public void dismiss() {}
	};
	private HttpCallback httpCallback = new HttpCallback() {
		
		@Override
		public void success(String responseInfo) {
			LogUtil.d("GetCustomerServiceUsersByIdURL:"+responseInfo);
			if (dialog!=null) {
				dialog.dismiss();
			}
			// Only status 200 loads the profile and unlocks Edit. Any other code leaves the values
			// from onCreate in place and shows a toast.
			int statusCode = GetCustomerServiceUsersByIdJSON.statusCode(responseInfo);
			if (statusCode==200) {
				userProfile = GetCustomerServiceUsersByIdJSON.getProfile(responseInfo);
				LogUtil.d("GetCustomerServiceUsersByIdJSON 200:"+userProfile.toString());
				setUserProfile();
				topRight.setClickable(true);
			}else {
				ToastUtil.showShort(UserCenterActivity.this,getResources().getString(R.string.load_failure_message));
			}
		}
		
		@Override
		public void failure() {
			if(dialog!=null){
				dialog.dismiss();
			}
			ToastUtil.showShort(UserCenterActivity.this,getResources().getString(R.string.load_failure_message));
		}
	};

	private HttpCallback onlineCallback = new HttpCallback() {
		
		@Override
		public void success(String responseInfo) {
			if (dialog!=null) {
				dialog.dismiss();
			}
			LogUtil.d("onlineCallback:"+responseInfo);
			int statusCode = SetOnlineTypeJSON.statusCode(responseInfo);
			// The local status changes only after the server confirms with 200. On another code or
			// a network failure, the status shown before stays as it was.
			if (statusCode==200) {
				//本地状态切换
				onlineCode = 1;
				user.setOnlinetype(onlineCode);
				userCenter.updateUser(user);
				setOnlineStatus();
			}else {
				ToastUtil.showShort(
						UserCenterActivity.this,getResources().getString(R.string.shezhishibai));
			}
		}
		
		@Override
		public void failure() {
			if (dialog!=null) {
				dialog.dismiss();
			}
			ToastUtil.showShort(UserCenterActivity.this,getResources().getString(R.string.shezhishibai));
		}
	};
	
	private HttpCallback offlineCallback = new HttpCallback() {
		
		@Override
		public void success(String responseInfo) {
			LogUtil.d("offlineCallback:"+responseInfo);
			if (dialog!=null) {
				dialog.dismiss();
			}
			int statusCode = SetOnlineTypeJSON.statusCode(responseInfo);
			// Same rule as onlineCallback, but on 200 the status is set to 2 (offline).
			if (statusCode==200) {
				//本地切换
				onlineCode = 2;
				user.setOnlinetype(onlineCode);
				userCenter.updateUser(user);
				setOnlineStatus();
			}else {
				ToastUtil.showShort(UserCenterActivity.this,getResources().getString(R.string.shezhishibai));
			}
		}

		@Override
		public void failure() {
			if (dialog!=null) {
				dialog.dismiss();
			}
			ToastUtil.showShort(UserCenterActivity.this,getResources().getString(R.string.shezhishibai));
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.common_toplayout_right:
			iStartActivity(new Intent(UserCenterActivity.this, UserCenterEditActivity.class)
			.putExtra("userprofile", userProfile));
			break;
		case R.id.usercenter_online_layout:
			// Asks the server for status 1 (online) for the account read in onResume.
			// onlineCallback applies the result.
			String setOnlineUrl = SetOnlineTypeURL.generate(this, user.getAid(), user.getId(), 1);
			HttpRequest.get(setOnlineUrl, onlineCallback);
			if(dialog!=null){
				dialog.show();
			}
			break;
		case R.id.usercenter_offline_layout:
			// Asks the server for status 2 (offline). offlineCallback applies the result.
			String setOfflineUrl = SetOnlineTypeURL.generate(this, user.getAid(), user.getId(), 2);
			HttpRequest.get(setOfflineUrl, offlineCallback);
			if(dialog!=null){
				dialog.show();
			}
			break;
		case R.id.usercenter_change_layout:
			// Opens account selection with a custom enter animation. The current screen uses
			// anim_no_effect, so it stays under the new one.
			Intent userSelectIntent = new Intent(this,WellatraUserSelectActivity.class);
			startActivity(userSelectIntent);
			overridePendingTransition(R.anim.anim_start_endtop_enter, R.anim.anim_no_effect);
			break;
		case R.id.usercenter_logout_layout:
			confirmDialog.show();
			break;
		default:
			break;
		}
	}

}

/*
 * Launch screen. It sets up ShareSDK and the image loader, waits one second, asks the server for
 * version info, and routes on the answer. An up-to-date install, an unknown local version, a
 * non-200 status or a failed request all go to nextStep. nextStep opens the guide when no one is
 * logged in, or restarts the socket and opens the main group when someone is, and then finishes
 * this screen. An install older than the minimum version starts the non-cancellable download at
 * once; one between the minimum and the latest gets a dialog offering the same download.
 */
package com.hs.wellatra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.hs.wellatra.entities.UpdateVersion;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.GetVersionInfoJSON;
import com.hs.wellatra.json.LoginJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.url.GetVersionInfoURL;
import com.hs.wellatra.url.LoginUrl;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WellatraEntryActivity extends WellatraBaseActivity {
	private Handler handler = null;
	private UserCenter userCenter =null;
	private SocketCenter socketCenter;
	
	/**
	 * Posted once in onCreate and removed in onDestroy, so the update check does not fire after
	 * the screen is destroyed.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			checkUpdate();
		}
	};
	
	/**
	 * Used by relogin: status 200 restarts the socket and opens the main group. Other codes and
	 * failures do nothing.
	 */
	private HttpCallback loginCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			LogUtil.d("login response:" + response);
			
			if(LoginJSON.statusCode(response) == 200) {
				if(socketCenter != null) {
					try{
						socketCenter.stopSocket();
					}catch(Exception e){}
					socketCenter.startSocket();
				}
				iStartActivity(new Intent(WellatraEntryActivity.this, WellatraMainGroupActivity.class));
			}
			
		}
		
		@Override
		public void failure() {
			
		}
	};
	
	private void relogin() {
		
		User user = UserCenter.getInstance(WellatraEntryActivity.this).getUser();
		
		// Passes 0 for the two leading ids, where the base activity's re-login passes the user's
		// aid and id.
		String loginUrl = LoginUrl.generate(0, 0, WellatraEntryActivity.this, user.getLoginname(), user.getLoginpwd(), "1");
		HttpRequest.get(loginUrl, loginCallback);
	}
	
	private void nextStep() {
		if(!userCenter.isLogin()) {
			iStartActivity(new Intent(this, WellatraGuideActivity.class));
		} else {
			// Errors from stopSocket are swallowed so that startSocket still runs.
			if(socketCenter != null) {
				try{
					socketCenter.stopSocket();
				}catch(Exception e){}
				socketCenter.startSocket();
			}
			iStartActivity(new Intent(this, WellatraMainGroupActivity.class));
		}
		// Runs on both branches, so back from the next screen does not return here.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellatra_entry_layout);

		userCenter = UserCenter.getInstance(this);	
		socketCenter = SocketCenter.getInstance(this);
		ShareSDK.initSDK(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		handler = new Handler();
		if(handler != null){
			handler.postDelayed(runnable, 1000);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(handler != null){
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}
	
	private HttpCallback httpCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			LogUtil.d("checkUpdate:" + response);
			if (GetVersionInfoJSON.statusCode(response) == 200) {
				// Example: installed 11, latest 12 and minimum 10. Since 12 > 11 and 11 is not
				// below 10, the optional dialog shows. Installed 9 forces the download, and
				// installed 12 goes straight on.
				int versionCode = Util.getVersionCode(WellatraEntryActivity.this);
				// A result of -1 skips the comparison and continues as if the install were
				// current.
				if (versionCode != -1) {
					final UpdateVersion updateVersion = GetVersionInfoJSON
							.parse(response);
					if (updateVersion.getVersionCode() <= versionCode) {
						nextStep();
					} else if (versionCode < updateVersion.getMinversionCode()) {
						// Once a download starts, nextStep is not called, so this screen stays
						// beneath the progress dialog and the installer.
						updatemust(updateVersion.getDownloadUrl());
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(WellatraEntryActivity.this);
						// Not cancellable, so the user must pick one of the two buttons.
						builder.setCancelable(false);
						builder.setTitle(WellatraEntryActivity.this.getResources().getString(R.string.youxindebanbenfdabu));
						builder.setMessage(WellatraEntryActivity.this.getResources().getString(R.string.xindebanben) + updateVersion.getVersionName() + "\n" 
								+ WellatraEntryActivity.this.getResources().getString(R.string.banbenxinxi) 
								+ updateVersion.getMessage());
						
						builder.setPositiveButton(WellatraEntryActivity.this.getResources().getString(R.string.gengxin), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								updatemust(updateVersion.getDownloadUrl());
							}
						});
						
						builder.setNegativeButton(WellatraEntryActivity.this.getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								nextStep();
							}
						});
						builder.show();
					}
				} else {
					nextStep();
				}
			} else {
				nextStep();
			}
		}
		
		@Override
		public void failure() {
			nextStep();
		}
	};
	
	
	
	
	
	private void checkUpdate() {
		LogUtil.d("Entry Check Update ...");
		String url = GetVersionInfoURL.generate();
		HttpRequest.get(url, httpCallback);
	}
}

/*
 * Shows the current user's settings screen: a header with nickname, avatar and an icon shown when
 * the online type is 2, rows that open other setting screens, and two switches for sync flags.
 * onCreate loads the user from UserCenter and closes the screen if there is none. initView then
 * either locks both switches for Wellatra logins, or loads them from the user's flags and attaches
 * listeners. Each switch change writes its flag onto the shared user object and saves it with
 * UserCenter.updateUser. onResume re-reads the user so the header follows changes saved while
 * another screen was on top.
 */
package com.hs.wellatra.childactivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.hs.wellatra.R;
import com.hs.wellatra.aboutus.WellatraAboutActivity;
import com.hs.wellatra.assist.WellatraAssistActivity;
import com.hs.wellatra.common.Constant;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.UserProfile;
import com.hs.wellatra.json.GetCustomerServiceUsersByIdJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.settingauto.AutoReplyActivity;
import com.hs.wellatra.settingcyy.SettingCyyActivity;
import com.hs.wellatra.settingtz.SettingTzActivity;
import com.hs.wellatra.url.GetCustomerServiceUsersByIdURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.usercenter.UserCenterActivity;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.RoundedImageView;
import com.hs.wellatra.view.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChildSettingActivity extends ChildBaseActivity implements
		View.OnClickListener {

	/**
	 * Read by both switch listeners when a toggle happens, so they modify whichever instance
	 * onResume last loaded.
	 */
	private User user;
	private UserCenter userCenter;

	/**
	 * Set only by getprofileCallback, and only on a 200 response.
	 */
	private UserProfile userProfile;

	private Context context;

	private RoundedImageView peopleIcon;
	private TextView peopleName;

	private ImageView leaveIcon;

	private SwitchButton switchButtonSyncPc;
	private SwitchButton switchButtonCyySync;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before UserCenter.getInstance, which receives it.
		this.context = this;
		this.setContentView(R.layout.fragment_setting_layout);

		this.userCenter = UserCenter.getInstance(context);
		this.user = this.userCenter.getUser();

		// Returning here keeps initView from running, because initView reads the login type and
		// nickname without null checks.
		if (user == null) {
			finish();
			return;
		}

		initView();
	}

	@Override
	public void onResume() {
		LogUtil.d("[ChildSettingActivity] -> onResume()");

		GetCustomerServiceUsersByIdURL.generate(this.user.getAid(),
				this.user.getId());

		// The field is re-read from UserCenter on every resume; a null result closes the screen
		// instead of updating the header.
		user = null;
		this.user = userCenter.getUser();
		if (user != null) {
			peopleName.setText(user.getNickNme());
			// Only the value 2 shows the icon; it is reset on each resume so it tracks the stored
			// value.
			if (user.getOnlinetype() == 2) {
				leaveIcon.setVisibility(View.VISIBLE);
			} else {
				leaveIcon.setVisibility(View.GONE);
			}
			String headURL = user.getHeadUrl();
			// The placeholder goes in first, so an empty URL keeps it and a pending load does not
			// leave an older avatar visible.
			peopleIcon.setImageResource(R.drawable.icon_mengmei);
			if (!Util.isEmpty(headURL)) {
				ImageLoader.getInstance().displayImage(headURL, peopleIcon);
			}
		} else {
			finish();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.d("[ChildSettingActivity] -> onPause()");
		super.onPause();
	}

	private void initView() {

		findViewById(R.id.setting_people_layout).setOnClickListener(this);
		findViewById(R.id.setting_cyy_layout).setOnClickListener(this);
		findViewById(R.id.setting_notification_layout).setOnClickListener(this);
		findViewById(R.id.setting_zdhfy_layout).setOnClickListener(this);
		findViewById(R.id.setting_fzgn_layout).setOnClickListener(this);
		findViewById(R.id.setting_gywm_layout).setOnClickListener(this);

		leaveIcon = (ImageView) findViewById(R.id.settingmain_leaveicon);

		// switchButtonSyncPc drives set_use_pcset and switchButtonCyySync drives set_sync_pc,
		// through the listeners below.
		switchButtonSyncPc = (SwitchButton) findViewById(R.id.setting_sydncysz_check);
		switchButtonCyySync = (SwitchButton) findViewById(R.id.setting_tbdncyy_check);

		// Wellatra logins cannot use either sync option. Both switches are forced off and disabled,
		// their labels are greyed, and both flags are stored as 0 so the saved user matches the
		// screen. Their rows get no click listener in this branch.
		if (user.getLogintype() == Constant.LoginType.LOGIN_TYPE_WELLATRA) {
			this.switchButtonCyySync.setChecked(false);
			this.switchButtonCyySync.setEnabled(false);

			this.switchButtonSyncPc.setChecked(false);
			this.switchButtonSyncPc.setEnabled(false);

			((TextView) findViewById(R.id.setting_dnzdsz_nickname))
					.setTextColor(getResources().getColor(R.color.lightgrey));
			((TextView) findViewById(R.id.setting_tbdncyy_nickname))
					.setTextColor(getResources().getColor(R.color.lightgrey));

			this.user.setSet_use_pcset(0);
			this.user.setSet_sync_pc(0);
			this.userCenter.updateUser(this.user);

		} else {
			findViewById(R.id.setting_dnzdsz_layout).setOnClickListener(this);
			findViewById(R.id.setting_tbdncyy_layout).setOnClickListener(this);

			// Any value other than 1, including 0, shows the switch unchecked.
			if (user.getSet_use_pcset() == 1) {
				this.switchButtonSyncPc.setChecked(true);
			} else {
				this.switchButtonSyncPc.setChecked(false);
			}

			// The listener is attached only after the saved state is applied, so loading the flags
			// does not itself call updateUser.
			this.switchButtonSyncPc
					.setOnCheckedChangeListener(syncPcChangeListener);

			if (user.getSet_sync_pc() == 1) {
				this.switchButtonCyySync.setChecked(true);
			} else {
				this.switchButtonCyySync.setChecked(false);
			}

			this.switchButtonCyySync
					.setOnCheckedChangeListener(syncCyyChangeListener);
		}

		peopleIcon = (RoundedImageView) findViewById(R.id.setting_people_icon);

		peopleName = (TextView) findViewById(R.id.setting_people_nickname);
		peopleName.setText(user.getNickNme());

		String headURL = user.getHeadUrl();
		peopleIcon.setImageResource(R.drawable.icon_mengmei);
		if (!Util.isEmpty(headURL)) {
			ImageLoader.getInstance().displayImage(headURL, peopleIcon);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These four rows go through iStartActivity from the base class; the two below call
		// startActivity and then set the slide animation, which must follow startActivity to apply
		// to that transition.
		case R.id.setting_people_layout:
			iStartActivity(new Intent(ChildSettingActivity.this,
					UserCenterActivity.class));
			break;
		case R.id.setting_notification_layout:
			iStartActivity(new Intent(ChildSettingActivity.this,
					SettingTzActivity.class));
			break;
		case R.id.setting_cyy_layout:
			iStartActivity(new Intent(ChildSettingActivity.this,
					SettingCyyActivity.class));
			break;
		case R.id.setting_zdhfy_layout:
			iStartActivity(new Intent(ChildSettingActivity.this,
					AutoReplyActivity.class));
			break;

		case R.id.setting_fzgn_layout:
			startActivity(new Intent(ChildSettingActivity.this,
					WellatraAssistActivity.class));
			overridePendingTransition(R.anim.anim_start_slide_enter,
					R.anim.anim_start_slide_exit);
			break;

		case R.id.setting_gywm_layout:
			startActivity(new Intent(ChildSettingActivity.this,
					WellatraAboutActivity.class));
			overridePendingTransition(R.anim.anim_start_slide_enter,
					R.anim.anim_start_slide_exit);
			break;
		case R.id.setting_dnzdsz_layout:
			// Tapping the row flips the switch; this branch writes nothing itself and leaves the
			// saved flag to the switch's listener.
			switchButtonSyncPc.setChecked(!switchButtonSyncPc.isChecked());
			break;
		case R.id.setting_tbdncyy_layout:
			switchButtonCyySync.setChecked(!switchButtonCyySync.isChecked());
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the body only when the status code is 200; other codes and failure leave the header
	 * as it is. A cached AQuery bitmap is shown at once, otherwise AQuery loads the URL with
	 * memory and file caching; a null or empty URL shows the placeholder.
	 */
	private HttpCallback getprofileCallback = new HttpCallback() {
		@Override
		public void success(String ret) {
			if (GetCustomerServiceUsersByIdJSON.statusCode(ret) == 200) {
				userProfile = GetCustomerServiceUsersByIdJSON.getProfile(ret);

				peopleName.setText(userProfile.getNickname());

				AQuery aq = new AQuery(peopleIcon);
				String headUrl = userProfile.getHeadurl();
				if (headUrl != null && !headUrl.equals("")) {
					Bitmap icon_bitmap = aq.getCachedImage(headUrl);
					if (icon_bitmap != null) {
						peopleIcon.setImageBitmap(icon_bitmap);
					} else {
						aq.id(peopleIcon.getId()).image(headUrl, true, true);
					}
				} else {
					peopleIcon.setImageResource(R.drawable.icon_mengmei);
				}
			}
		}

		@Override
		public void failure() {

		}
	};

	/**
	 * 是否同步电脑设置 监听
	 */
	private CompoundButton.OnCheckedChangeListener syncPcChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Maps checked to 1 and unchecked to 0, then saves the whole user on every change.
			if (isChecked) {
				user.setSet_use_pcset(1);
			} else {
				user.setSet_use_pcset(0);
			}
			userCenter.updateUser(user);
		}
	};

	/**
	 * 是否同步常用语 监听
	 */
	private CompoundButton.OnCheckedChangeListener syncCyyChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Same mapping as the other listener, but for set_sync_pc.
			if (isChecked) {
				user.setSet_sync_pc(1);
			} else {
				user.setSet_sync_pc(0);
			}
			userCenter.updateUser(user);
		}
	};

}

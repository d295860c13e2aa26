/*
 * Shows the settings screen for the logged-in user: a header with nickname and avatar, rows that
 * open other settings screens, and two switches whose state is stored on the User and saved
 * through UserCenter. onCreateView reads the user from UserCenter and, if there is none, finishes
 * the host activity; otherwise initView wires the views and listeners. onResume reads the user
 * again and refreshes the header, so edits made in other screens show on return. Each switch
 * listener writes 1 or 0 into a field of the held user and saves the whole user at once.
 */
package com.hs.wellatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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

public class WellatraSettingFragment extends WellatraBaseFragment implements
		View.OnClickListener {

	private View fragmentView;
	private Context context;
	/**
	 * The User read from UserCenter; onResume replaces it and the switch listeners change and save
	 * it.
	 */
	private User user;
	/**
	 * Set only by getprofileCallback when a profile response has status 200.
	 */
	private UserProfile userProfile;
	private RoundedImageView peopleIcon;
	private TextView peopleName;
	private UserCenter userCenter;

	private SwitchButton switchButtonSyncPc;
	private SwitchButton switchButtonCyySync;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("WellatraSettingFragment -> onCreate()");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("WellatraSettingFragment -> onCreateView()");
		// The application context is used for the UserCenter lookup, and it outlives this
		// fragment's activity.
		context = getActivity().getApplicationContext();
		fragmentView = inflater.inflate(R.layout.fragment_setting_layout,
				container, false);
		userCenter = UserCenter.getInstance(context);
		user = userCenter.getUser();
		// With no user the inflated view is returned unwired: initView is skipped, so peopleName
		// and peopleIcon stay null.
		if (user == null) {
			LogUtil.d("=======WellatraSettingFragment   user null finish=============");
			getActivity().finish();
			return fragmentView;
		}
		initView();
		return fragmentView;
	}

	@Override
	public void onResume() {
		LogUtil.d("WellatraSettingFragment onResume");

		if (user != null) {
			GetCustomerServiceUsersByIdURL.generate(user.getAid(), user.getId());
		}
		user = null;
		// Reads again on each resume so changes saved by other activities, such as a new nickname
		// or avatar, appear here.
		user = userCenter.getUser();
		if (user != null) {
			LogUtil.d("user:" + user.toString());
			peopleName.setText(user.getNickNme());
			String imageUrl = user.getHeadUrl();
			// The default icon is set first, so an empty head URL, or a load still in progress,
			// shows the placeholder rather than an earlier avatar.
			peopleIcon.setImageResource(R.drawable.icon_mengmei);
			if (!Util.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, peopleIcon);
			}

		} else {
			LogUtil.d("=======WellatraSettingFragment  onResume user null finish=============");
			getActivity().finish();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.d("WellatraSettingFragment onPause");
		super.onPause();
	}

	private void initView() {
		fragmentView.findViewById(R.id.setting_people_layout)
				.setOnClickListener(this);
		fragmentView.findViewById(R.id.setting_cyy_layout).setOnClickListener(
				this);
		fragmentView.findViewById(R.id.setting_notification_layout)
				.setOnClickListener(this);
		fragmentView.findViewById(R.id.setting_zdhfy_layout)
				.setOnClickListener(this);
		fragmentView.findViewById(R.id.setting_fzgn_layout).setOnClickListener(
				this);
		fragmentView.findViewById(R.id.setting_gywm_layout).setOnClickListener(
				this);

		switchButtonSyncPc = (SwitchButton) fragmentView
				.findViewById(R.id.setting_sydncysz_check);
		switchButtonCyySync = (SwitchButton) fragmentView
				.findViewById(R.id.setting_tbdncyy_check);
		// For the Wellatra login type both PC sync options are forced off: switches unchecked and
		// disabled, labels greyed, and both stored flags reset to 0 and saved. Their rows get no
		// click listener and the switches no change listener.
		if (user.getLogintype() == Constant.LoginType.LOGIN_TYPE_WELLATRA) {
			switchButtonCyySync.setChecked(false);
			switchButtonCyySync.setEnabled(false);
			switchButtonSyncPc.setChecked(false);
			switchButtonSyncPc.setEnabled(false);
			((TextView) fragmentView.findViewById(R.id.setting_dnzdsz_nickname))
					.setTextColor(getResources().getColor(R.color.lightgrey));
			((TextView) fragmentView.findViewById(R.id.setting_tbdncyy_nickname))
					.setTextColor(getResources().getColor(R.color.lightgrey));
			user.setSet_use_pcset(0);
			user.setSet_sync_pc(0);
			userCenter.updateUser(user);
		} else {
			fragmentView.findViewById(R.id.setting_dnzdsz_layout)
					.setOnClickListener(this);
			fragmentView.findViewById(R.id.setting_tbdncyy_layout)
					.setOnClickListener(this);

			// A stored value of 1 means on; any other value, including 0, shows the switch off.
			if (user.getSet_use_pcset() == 1) {
				switchButtonSyncPc.setChecked(true);
			} else {
				switchButtonSyncPc.setChecked(false);
			}
			// The listener is attached only after the initial setChecked, so showing the stored
			// state does not fire it and call updateUser.
			switchButtonSyncPc.setOnCheckedChangeListener(syncPcChangeListener);

			if (user.getSet_sync_pc() == 1) {
				switchButtonCyySync.setChecked(true);
			} else {
				switchButtonCyySync.setChecked(false);
			}
			switchButtonCyySync
					.setOnCheckedChangeListener(syncCyyChangeListener);
		}

		peopleIcon = (RoundedImageView) fragmentView
				.findViewById(R.id.setting_people_icon);
		peopleName = (TextView) fragmentView
				.findViewById(R.id.setting_people_nickname);
		peopleName.setText(user.getNickNme());
		String imageUrl = user.getHeadUrl();
		peopleIcon.setImageResource(R.drawable.icon_mengmei);
		if (!Util.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, peopleIcon);
		}

	}

	@Override
	public void onClick(View v) {
		// Most rows open an activity through iStartActivity; the assist and about rows use
		// startActivity followed by a slide transition. The two PC sync rows match cases that do
		// nothing.
		switch (v.getId()) {
		case R.id.setting_people_layout:
			iStartActivity(new Intent(getActivity(), UserCenterActivity.class));
			break;
		case R.id.setting_notification_layout:
			iStartActivity(new Intent(getActivity(), SettingTzActivity.class));
			break;
		case R.id.setting_dnzdsz_layout:
			break;
		case R.id.setting_cyy_layout:
			iStartActivity(new Intent(getActivity(), SettingCyyActivity.class));
			break;
		case R.id.setting_tbdncyy_layout:
			break;
		case R.id.setting_zdhfy_layout:
			iStartActivity(new Intent(getActivity(), AutoReplyActivity.class));
			break;
		case R.id.setting_fzgn_layout:
			Intent intent = new Intent(getActivity(), WellatraAssistActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.anim_start_slide_enter, R.anim.anim_start_slide_exit);
			break;
		case R.id.setting_gywm_layout:
			Intent intent1 = new Intent(getActivity(), WellatraAboutActivity.class);
			startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.anim_start_slide_enter, R.anim.anim_start_slide_exit);
			break;
		default:
			break;
		}

	}

	/**
	 * On success, parses the string handed in; only status 200 updates the header with the
	 * profile's nickname and head image. A cached bitmap is shown at once; otherwise AQuery loads
	 * the URL with its memory and file cache flags set to true. A null or empty head URL shows the
	 * default icon. Other statuses and failure() leave the header unchanged.
	 */
	private HttpCallback getprofileCallback = new HttpCallback() {

		@Override
		public void success(String url) {
			if (GetCustomerServiceUsersByIdJSON.statusCode(url) == 200) {
				userProfile = GetCustomerServiceUsersByIdJSON.getProfile(url);
				peopleName.setText(userProfile.getNickname());
				AQuery aQuery = new AQuery(peopleIcon);
				String imageUrl = userProfile.getHeadurl();
				if (imageUrl != null && !imageUrl.equals("")) {

					Bitmap bitmap = aQuery.getCachedImage(imageUrl);
					if (bitmap != null) {
						peopleIcon.setImageBitmap(bitmap);
					} else {
						aQuery.id(peopleIcon.getId()).image(imageUrl, true,
								true);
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
	 * Maps the switch state to set_use_pcset (checked 1, unchecked 0) and saves the user on every
	 * toggle.
	 */
	private CompoundButton.OnCheckedChangeListener syncPcChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				user.setSet_use_pcset(1);
			} else {
				user.setSet_use_pcset(0);
			}
			userCenter.updateUser(user);

		}

	};

	/**
	 * Same pattern for set_sync_pc: checked stores 1, unchecked 0, and the user is saved each
	 * time.
	 */
	private CompoundButton.OnCheckedChangeListener syncCyyChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				user.setSet_sync_pc(1);
			} else {
				user.setSet_sync_pc(0);
			}
			userCenter.updateUser(user);

		}

	};

}

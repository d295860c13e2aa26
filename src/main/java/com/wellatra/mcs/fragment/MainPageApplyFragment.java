/*
 * Builds the 应用 tab page. It shows the current account's avatar and name and a grid of up to two
 * reservation entries, chosen from the current role's reservationManage and microReservation flags
 * and padded with blank cells to four. onActivityCreated looks the views up once and registers a
 * "message_tip_action" receiver that refreshes the navigation bar's message tip icon, and
 * onDestroy unregisters it. Becoming visible refreshes the tip and account info, and onResume
 * rebuilds the grid when reservationManage differs from the value cached at the last rebuild.
 * Clicks dispatch on the integer tag set on each entry.
 */
package com.wellatra.mcs.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.vo.AccountVO;
import com.wellatra.mcs.widget.AutoLineBreakLayout;
import com.wellatra.mcs.widget.MessageTipImageView;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

/**
 * 应用档
 */
public class MainPageApplyFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * reservationManage as read by the last refreshEntries; onResume compares it with the current
	 * role to decide whether the grid is out of date.
	 */
	private boolean mengShopEnabled;

	private LinearLayout accountLayout;
	private ImageView avatarView; // 账号头像
	private TextView nameView; // 账号名称
	private AutoLineBreakLayout entryLayout; // 入口档
	private View dividerFour, dividerFive;

	private MessageTipImageView tipImage;
	
	public static MainPageApplyFragment newInstance() {
		MainPageApplyFragment fgMain = new MainPageApplyFragment();
		return fgMain;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_page_apply;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only initViews assigns accountLayout, so it marks that the views were already looked up
		// and they are fetched once per fragment instance.
		if (accountLayout == null) {
			initViews(getView());
		}
		registerBroadcast();
	}

	/**
	 * 注册需要的广播消息
	 */
	private void registerBroadcast() {
		BroadCastUtilNews.registerFragmentReceiver(this,
				"message_tip_action",
				new BroadCastUtilNews.OnRisterParamLiseter() {
					@Override
					public void onReceive2(Intent intent) {
						LogUtils.debug("mainPageApplyFragment",
								"==========handleBroad===================");
						updateTipStatus();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadCastUtilNews.unregisterFragmentReceiver(this,
				"message_tip_action");
	}

	@Override
	protected void onNaviRightClick(View view) {
		super.onNaviRightClick(view);
		IntentUtils.openMessageList(activity);
	}

	@Override
	protected void onNaviLeftClick(View view) {
	}

	@Override
	public void refreshAccountInfo() {
		AccountVO accountVO = MCSApplication.getInstance().getUserInfo().currentAccoutVO;
		// Without a current account nothing is touched, so the avatar and name keep whatever they
		// showed before.
		if (accountVO == null) {
			return;
		}
		// 头像
		final int dp60 = DisplayUtils.dp2px(activity, 60);
		// The views stay null until initViews runs, and setUserVisibleHint can call this method
		// before that.
		if (avatarView != null) {
			// 60dp in pixels sizes both the image request and the avatar bitmap; the callback sets
			// the BitmapUtils.toAvatarBitmap conversion of the loaded bitmap instead of the raw
			// one.
			ImageLoaderProxy.with(activity).load(accountVO.avatar).height(dp60)
					.width(dp60)
					.callback(new ImageCallback() {
						@Override
						public boolean onLoaded(String url, Bitmap bmp) {
							avatarView.setImageBitmap(BitmapUtils
									.toAvatarBitmap(activity, dp60, bmp));
							return true;
						}
					}).into(avatarView);
		}

		// 名称
		if (nameView != null) {
			nameView.setText(accountVO.name);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Both calls check their views for null, so this is harmless when the hint arrives before
		// the views exist.
		if (isVisibleToUser) {
			updateTipStatus();
			refreshAccountInfo();
		}
	}

	private void initViews(View v) {
		initNavi();
		accountLayout = (LinearLayout) v.findViewById(R.id.llAcount);
		avatarView = (ImageView) v.findViewById(R.id.ivAvatar);
		nameView = (TextView) v.findViewById(R.id.tvName);
		entryLayout = (AutoLineBreakLayout) v.findViewById(R.id.ablApply);
		dividerFour = v.findViewById(R.id.vDivideFour);
		dividerFive = v.findViewById(R.id.vDivideFive);
		// initNavi runs first, so the tip icon exists before the grid is built.
		refreshEntries();
	}

	public void initNavi() {
		naviBar.setTitle("应用");
		naviBar.setLeftImage(-1);
		tipImage = new MessageTipImageView(activity);
		tipImage.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		naviBar.setRightView(tipImage);
	}

	/**
	 * 刷新入口
	 */
	private void refreshEntries() {
		if (entryLayout == null) {
			return;
		}
		// The flag is cached before the early return below, so onResume always compares against
		// the role last seen here.
		mengShopEnabled = MCSApplication.getInstance().getUserInfo().getCurAccountRole().reservationManage;
		// 无可用入口时隐藏
		if (!mengShopEnabled
				&& !MCSApplication.getInstance().getUserInfo().getCurAccountRole().microReservation) {
		    // INVISIBLE rather than GONE keeps the grid and dividers occupying their space.
		    entryLayout.setVisibility(View.INVISIBLE);
			dividerFour.setVisibility(View.INVISIBLE);
			dividerFive.setVisibility(View.INVISIBLE);
			return;
		} else {
			entryLayout.setVisibility(View.VISIBLE);
			dividerFour.setVisibility(View.VISIBLE);
			dividerFive.setVisibility(View.VISIBLE);
		}

		entryLayout.setEnableBorderLine(true);
		entryLayout.removeAllViews();
		// Each cell is a square one third of the screen wide, e.g. 1080 px gives 360 px cells.
		int imgWidth = DisplayUtils.getScreenWidth(activity) / 3;
		// Exactly four cells are always added. With both flags set: cell 0 is reservation
		// management, cell 1 micro reservation, cells 2 and 3 blank. With only microReservation:
		// cell 0 is micro reservation, the rest blank. With only reservationManage: cell 0, then
		// three blanks from the last else.
		for (int i = 0; i < 4; i++) {
			if (i == 0 && mengShopEnabled) {
				LinearLayout ll = (LinearLayout) activity.getLayoutInflater()
						.inflate(R.layout.item_meng_shop, null);
				entryLayout.addView(
						ll,
						new AutoLineBreakLayout.LayoutParams(imgWidth,
								imgWidth, 0, 0));
				ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
				TextView tv = (TextView) ll.findViewById(R.id.tvName);
				iv.setImageResource(R.drawable.home_reservation_manager);
				tv.setText("预约管理");
				// onClick reads this tag; 0 means reservation management and 1 micro reservation.
				ll.setTag(0);
				ll.setOnClickListener(this);

			} else if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().microReservation) {
				// Micro reservation takes the first slot not already used by reservation
				// management.
				if ((mengShopEnabled && i == 1) || (!mengShopEnabled && i == 0)) {
					LinearLayout ll = (LinearLayout) activity.getLayoutInflater()
							.inflate(R.layout.item_meng_shop, null);
					entryLayout.addView(
							ll,
							new AutoLineBreakLayout.LayoutParams(imgWidth,
									imgWidth, 0, 0));
					ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
					TextView tv = (TextView) ll.findViewById(R.id.tvName);
					iv.setImageResource(R.drawable.home_micro_reservation);
					tv.setText("微预约");
					ll.setTag(1);
					ll.setOnClickListener(this);

				} else {
					View view = new View(activity);
					entryLayout
							.addView(
									view,
									new AutoLineBreakLayout.LayoutParams(
											imgWidth, imgWidth, 0, 0));
				}

			} else {
				View view = new View(activity);
				entryLayout
						.addView(
								view,
								new AutoLineBreakLayout.LayoutParams(imgWidth,
										imgWidth, 0, 0));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Blank filler cells get no listener, so only the tagged entries reach this switch.
		switch ((Integer) v.getTag()) {
		case 0: // 预约管理
			IntentUtils.openReservationManage(activity);
			break;
		case 1: // 微预约
			IntentUtils.openMicroReservation(activity);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only reservationManage is compared, so a change to microReservation alone does not
		// rebuild the grid here.
		if (mengShopEnabled != MCSApplication.getInstance().getUserInfo()
				.getCurAccountRole().reservationManage) { // 角色改变时刷新入口信息
			refreshEntries();
		}
	}

	/**
	 * 更新消息提示状态
	 */
	private void updateTipStatus() {

		// tipImage is created in initNavi and is null before the views are set up.
		if (tipImage != null) {
			tipImage.updateStatus();
		}

	}
}

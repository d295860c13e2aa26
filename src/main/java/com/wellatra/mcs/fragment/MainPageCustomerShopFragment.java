/*
 * Builds the customer store tab page: a grid with one entry for each of the role permissions
 * cashierDesk, scanDestroy, memberSearch, tradeRecord and maintainRight, padded with blank cells
 * to at least four. loadRoleItems fills two parallel lists of string and drawable resource ids in
 * that order. fillEntries inflates one cell per pair and tags it with the string id, which onClick
 * switches on to start the matching screen. An "action_user_info_change" receiver registered in
 * onCreate rebuilds the grid, and a "message_tip_action" receiver registered in onActivityCreated
 * refreshes the tip icon; onDestroy unregisters both. Tapping the title opens an account popup
 * whose first item asks the parent fragment to switch role.
 */
package com.wellatra.mcs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.custoshop.CrasherDeskActivity;
import com.wellatra.mcs.activity.custoshop.KldMaintainRightsActivity;
import com.wellatra.mcs.activity.custoshop.TradeRecordActivity;
import com.wellatra.mcs.activity.custoshop.member.SearchMemberActivity;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.PopuWindowUtils;
import com.wellatra.mcs.vo.PowerAccountRole;
import com.wellatra.mcs.widget.AutoLineBreakLayout;
import com.wellatra.mcs.widget.MessageTipImageView;

import java.util.ArrayList;

public class MainPageCustomerShopFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Parallel to iconResIds: index i in both lists describes the same entry, and each string id
	 * also serves as that entry's click tag.
	 */
	private ArrayList<Integer> titleResIds; // 标题
	private ArrayList<Integer> iconResIds; // 图片

	private MessageTipImageView tipImage;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are filled before any view exists; the receiver's refreshShopEntries does
		// nothing until initShopLayout has set shopLayout.
		loadRoleItems();
		BroadCastUtilNews.registerFragmentReceiver(this,
				"action_user_info_change",
				new BroadCastUtilNews.OnRisterLiseter() {
					@Override
					public void onEvent() {
						refreshShopEntries();
					}
				});
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		afterViewCreated();
	}

	private void loadRoleItems() {
		PowerAccountRole accountRole = MCSApplication.getInstance()
				.getUserInfo().getCurAccountRole();
		// With no role both lists keep their previous contents, or stay null if never created.
		if (accountRole == null) {
			return;
		}
		// The lists are reused and cleared so that repeated calls on role changes do not append
		// duplicate entries.
		if (titleResIds != null) {
			titleResIds.clear();
		} else {
			titleResIds = new ArrayList<>();
		}
		if (iconResIds != null) {
			iconResIds.clear();
		} else {
			iconResIds = new ArrayList<>();
		}
		// The order of these checks is the order of the cells in the grid.
		if (accountRole.cashierDesk) {
			titleResIds.add(R.string.cashier_desk);
			iconResIds.add(R.drawable.home_crasher_desk);
		}
		if (accountRole.scanDestroy) {
			titleResIds.add(R.string.scan_destroy);
			iconResIds.add(R.drawable.home_scan_destroy);
		}
		if (accountRole.memberSearch) {
			titleResIds.add(R.string.member_search);
			iconResIds.add(R.drawable.home_member_search);
		}
		if (accountRole.tradeRecord) {
			titleResIds.add(R.string.trade_record);
			iconResIds.add(R.drawable.home_trade_record);
		}
		if (accountRole.maintainRight) {
			titleResIds.add(R.string.maintain_right);
			iconResIds.add(R.drawable.home_rights_manager);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadCastUtilNews.unregisterFragmentReceiver(this,
				"action_user_info_change");
		BroadCastUtilNews.unregisterFragmentReceiver(this,
				"message_tip_action");
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_page_customer_shop;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initShopLayout(getView());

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
						LogUtils.debug("mainPageMongFragment",
								"==========handleBroad===================");
						updateTipStatus();
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		handleVisibility(isVisibleToUser);
	}

	public void handleVisibility(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			updateTipStatus();
		}
	}

	private AutoLineBreakLayout shopLayout;

	/**
	 * 填充入口项
	 */
	private void fillEntries(AutoLineBreakLayout autoLineBreakLayout) {
		if (autoLineBreakLayout == null) {
			return;
		}
		autoLineBreakLayout.setEnableBorderLine(true);
		autoLineBreakLayout.removeAllViews();
		// Cells are squares one third of the screen width, e.g. 360 px on a 1080 px screen.
		int imgWidth = DisplayUtils.getScreenWidth(activity) / 3;
		for (int i = 0; i < titleResIds.size(); i++) {
			LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.item_meng_shop, null);
			ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
			iv.setImageResource(iconResIds.get(i));
			TextView tv = (TextView) ll.findViewById(R.id.tvName);
			tv.setText(activity.getString(titleResIds.get(i)));
			// The string resource id becomes the tag that onClick matches against its cases.
			ll.setTag(titleResIds.get(i));
			ll.setOnClickListener(this);
			autoLineBreakLayout.addView(ll, new AutoLineBreakLayout.LayoutParams(
					imgWidth, imgWidth, 0, 0));
		}
		// 补全4个
		if (titleResIds.size() < 4) {
			// Adds 4 minus the entry count in blank views; e.g. 2 entries get 2 blanks, and 5
			// entries skip this block entirely.
			for (int i = 0; i < 4 - titleResIds.size(); i++) {
				View view = new View(activity);
				autoLineBreakLayout
						.addView(view, new AutoLineBreakLayout.LayoutParams(
								imgWidth, imgWidth, 0, 0));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only entry cells carry a tag and a listener; the blank padding views never reach here.
		switch ((Integer) v.getTag()) {
		case R.string.cashier_desk: // 收银台
			startActivity(new Intent(activity, CrasherDeskActivity.class));
			break;
		case R.string.scan_destroy: // 扫码核销
			IntentUtils.openScanDestroy(activity);
			break;
		case R.string.member_search: // 会员搜索
			startActivity(new Intent(activity, SearchMemberActivity.class));
			break;
		case R.string.trade_record: // 交易记录
			startActivity(new Intent(activity, TradeRecordActivity.class));
			break;
		case R.string.maintain_right: // 维护权益
			startActivity(new Intent(activity, KldMaintainRightsActivity.class));
			break;
		}
	}

	private void initShopLayout(View v) {
		// The layout is looked up and the navigation bar built only once per fragment instance.
		if (shopLayout != null) {
			return;
		}
		shopLayout = (AutoLineBreakLayout) getView().findViewById(
				R.id.ablCustomerShop);
		// Building the grid before initNavi means the tip icon is created, and its status updated,
		// only after the entries exist.
		refreshShopEntries();
		initNavi();
	}

	private void refreshShopEntries() {
		if (shopLayout == null) {
			return;
		}
		// Role items are reloaded on every refresh, so a user info change broadcast picks up the
		// new permissions.
		loadRoleItems();
		if (MCSApplication.getInstance().getUserInfo().currentAccoutVO == null) {
			return;
		}
		// A broadcast can arrive while the activity is finishing; inflating into it is skipped
		// then.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		fillEntries(shopLayout);
	}

	/**
	 * 更新消息提示状态
	 */
	private void updateTipStatus() {

		if (tipImage != null) {
			tipImage.updateStatus();
		}
	}

	public void initNavi() {
		naviBar.setTitle(activity.getResources().getString(R.string.customer_store));

		naviBar.setLeftImage(-1);
		// The switch icon on the title shows only when the role allows switching.
		if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().canSwitch) {
			naviBar.setTitleIcon(R.drawable.switch_white);
		}

		tipImage = new MessageTipImageView(activity);
		tipImage.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		naviBar.setRightView(tipImage);

		updateTipStatus();
	}

	@Override
	protected void onNaviLeftClick(View view) {
	}

	@Override
	protected void onNaviRightClick(View view) {
		IntentUtils.openMessageList(activity);
	}

	@Override
	protected void onNaviTitleClick(View view) {
		// 显示弹出框
		PopuWindowUtils.showAccountStatusPopup(activity, getView(), false,
				new PopuWindowUtils.OnPopupItemClickLister() {

					@Override
					public void onItemSelected(int position) {
						// Only the first popup item acts, and it casts the parent to
						// MainPageWorkRoleFragment, so this fragment expects to be hosted inside
						// one.
						if (position == 0) {
							((MainPageWorkRoleFragment) getParentFragment())
									.switchRole(0);
						}
					}

				});
	}

}

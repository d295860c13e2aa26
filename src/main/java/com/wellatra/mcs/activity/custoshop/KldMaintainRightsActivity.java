/*
 * Shows a tabbed list of rights-protection cases, with one KldMaintainRightFragment per tab; every
 * tab gets orderType 3 and its own status value. The title in the navigation bar opens a dropdown
 * popup. Picking an entry renames the title and calls filterByOrderType, which pushes the chosen
 * order type into every tab fragment. The right-hand icon opens the shop search screen.
 * popupShowing and arrowIconRes record whether the popup is open and which way the arrow points,
 * and the two are always flipped together.
 */
package com.wellatra.mcs.activity.custoshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.TabActivity;
import com.wellatra.mcs.activity.shop.ShopSearchActivity;
import com.wellatra.mcs.fragment.custoshop.KldMaintainRightFragment;
import com.wellatra.mcs.utils.PopuWindowUtils;

/**
 * 会员维权列表
 */
public class KldMaintainRightsActivity extends TabActivity {

	/**
	 * The four tab fragments are created lazily in getFragments and kept in these fields, so
	 * repeated calls reuse the same instances and their arguments.
	 */
	private KldMaintainRightFragment firstTabFragment;
	private KldMaintainRightFragment secondTabFragment;
	private KldMaintainRightFragment thirdTabFragment;
	private KldMaintainRightFragment fourthTabFragment;

	private PopupWindow popupWindow;
	/**
	 * Whether the popup is on screen; it is only read once popupWindow has been created.
	 */
	private Boolean popupShowing = false;
	/**
	 * The current arrow drawable beside the title; toggleArrowIcon switches it between down and
	 * up.
	 */
	private int arrowIconRes = R.drawable.icon_arrow_down;
	/**
	 * The array last returned by getFragments; filterByOrderType loops over it, so getFragments
	 * must have run before any filter is chosen.
	 */
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs();
	}

	private void initTabs() {
		mNaviBarHelper.initNaviBar();
		mNaviBarHelper.setNaviLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setNaviTitleWithDrawable("全部维权",
				arrowIconRes);
		mNaviBarHelper.setNaviRightIcon(R.drawable.icon_search);
	}

	@Override
	protected String[] getTitles() {
		return getResources().getStringArray(R.array.kld_maintainrights_tile_array);
	}

	@Override
	protected Fragment[] getFragments() {

		// Only the first tab gets the "first" flag. Status values in tab order are 1, 2, 4, 3, so
		// the third tab shows status 4 and the fourth tab shows status 3.
		if (firstTabFragment == null) {
			firstTabFragment = new KldMaintainRightFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("first", true);
			bundle.putInt("orderType",3);
			bundle.putInt("status",1);
			firstTabFragment.setArguments(bundle);
		}
		if (secondTabFragment == null) {
			secondTabFragment = new KldMaintainRightFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("orderType",3);
			bundle.putInt("status",2);
			secondTabFragment.setArguments(bundle);
		}
		if (thirdTabFragment == null) {
			thirdTabFragment = new KldMaintainRightFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("orderType",3);
			bundle.putInt("status",4);
			thirdTabFragment.setArguments(bundle);
		}
		if (fourthTabFragment == null) {
			fourthTabFragment = new KldMaintainRightFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("orderType",3);
			bundle.putInt("status",3);
			fourthTabFragment.setArguments(bundle);
		}

		// This order must match the order of the titles returned by getTitles.
		fragments=new Fragment[] { firstTabFragment, secondTabFragment,
				thirdTabFragment, fourthTabFragment };
		return fragments;
	}

	@Override
	protected int getOffscreenPageLimit() {
		// Returns 4, the number of tabs built in getFragments.
		return 4;
	}

	@Override
	protected void onNaviCenterClick(View view) {
		// 中间的下拉箭头按钮点击事件
		toggleArrowIcon();
		// The first click builds the popup and marks it showing. Later clicks reuse the same
		// window, dismissing it or showing it under the navigation bar according to popupShowing.
		if (popupWindow == null) {
			popupShowing = true;
			popupWindow = PopuWindowUtils.showMaintainRightsPopup(this,
					mNaviBarHelper.naviBar,
					new PopuWindowUtils.OnPopupItemClickLister() {
				@Override
				public void onPopupItemClick(int position) {
					// Positions 0 to 2 set the title and filter by order type 0, 1 or 2. Position
					// 3 only clears popupShowing and flips the arrow back, leaving the title and
					// the filter as they were.
					switch (position) {
					case 0:
						popupShowing = false;
						toggleArrowIcon();
						mNaviBarHelper.setNaviTitle("全部维权");
						filterByOrderType(0);
						break;
					case 1:
						popupShowing = false;
						toggleArrowIcon();
						mNaviBarHelper.setNaviTitle("产品维权");
						filterByOrderType(1);
						break;
					case 2:
						popupShowing = false;
						toggleArrowIcon();
						mNaviBarHelper.setNaviTitle("预约维权");
						filterByOrderType(2);
						break;
					case 3:
						popupShowing = false;
						toggleArrowIcon();
						break;
					}
				}
			});
		} else {
			if (popupShowing) {
				popupWindow.dismiss();
				popupShowing = false;
			} else {
				popupWindow.showAsDropDown(mNaviBarHelper.naviBar);
				popupShowing = true;
			}
		}
	}

	/**
	 * Flips the arrow: down becomes up, and up becomes down. It is called once when the popup
	 * opens and once when an item closes it, which keeps the arrow in step with popupShowing.
	 */
	private void toggleArrowIcon() {
		arrowIconRes = arrowIconRes == R.drawable.icon_arrow_down ? R.drawable.icon_arrow_up
				: R.drawable.icon_arrow_down;
		mNaviBarHelper.naviBar.setNaviTitleDrawable(arrowIconRes);
	}

	@Override
	protected void onNaviRightClick(View view) {
		Intent intent = new Intent(this, ShopSearchActivity.class);
		// Passes type 4 to the search screen as its "type" extra.
		intent.putExtra("type", 4);
		startActivity(intent);
	}

	public void filterByOrderType(int orderType) {
		// Every tab receives the new order type. The second argument is true only for the fragment
		// whose index equals getCurrentTab(); on tab 2, for example, only fragments[2] gets true.
		for(int i=0;i<fragments.length;i++){
			KldMaintainRightFragment fragment = (KldMaintainRightFragment) fragments[i];
			fragment.changeOrderType(orderType, i==getCurrentTab());
		}
	}
}

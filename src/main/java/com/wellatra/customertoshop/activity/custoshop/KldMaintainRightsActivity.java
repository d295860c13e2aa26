/*
 * Shows a tabbed list of rights-protection cases: four fragments of the same class, each given
 * order type 3 and a different status, plus a navigation bar whose centre title opens a filter
 * popup. Choosing a popup entry renames the title, flips the arrow icon and pushes the new order
 * type to every fragment, telling only the visible one that it is current. The arrow icon resource
 * and the popupOpen flag are shared state that the centre click and the popup callback keep in
 * step. The right icon opens the shop search screen.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.KldMaintainRightFragment;

/**
 * 维权界面
 */
public class KldMaintainRightsActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    /**
     * 初始化头部导航.
     */
    private void initTabs() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setNaviLeftIcon(R.drawable.icon_shop_back);
        // arrowIconRes is a field initializer, so it already holds icon_arrow_down when onCreate
        // calls this.
        mNaviBarHelper.setNaviTitle(  "全部维权", arrowIconRes);
        mNaviBarHelper.setNaviRightIcon(R.drawable.icon_search);
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.kld_maintainrights_tile_array);
    }

    /**
     * Each fragment is built at most once; later calls to getTabFragments reuse it and only
     * rebuild the array.
     */
    private KldMaintainRightFragment fragmentStatus1, fragmentStatus2, fragmentStatus3, fragmentStatus4;
    private Fragment[] fragments;

    @Override
    protected Fragment[] getTabFragments() {
        if (fragmentStatus1 == null) {
            fragmentStatus1 = new KldMaintainRightFragment();
            Bundle bundle = new Bundle();
            // Only the first tab gets the "first" flag; the other three bundles carry just
            // orderType and status.
            bundle.putBoolean("first", true);
            bundle.putInt("orderType", 3);
            bundle.putInt("status", 1);
            fragmentStatus1.setArguments(bundle);
        }

        if (fragmentStatus2 == null) {
            fragmentStatus2 = new KldMaintainRightFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderType", 3);
            bundle.putInt("status", 2);
            fragmentStatus2.setArguments(bundle);
        }

        if (fragmentStatus4 == null) {
            fragmentStatus4 = new KldMaintainRightFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderType", 3);
            bundle.putInt("status", 4);
            fragmentStatus4.setArguments(bundle);
        }

        if (fragmentStatus3 == null){
            fragmentStatus3 = new KldMaintainRightFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderType", 3);
            bundle.putInt("status", 3);
            fragmentStatus3.setArguments(bundle);
        }
        // Tab order is status 1, 2, 4, 3, not numeric order, so the third tab shows status 4 and
        // the last shows status 3. The titles from the string array must follow this same order.
        fragments = new Fragment[]{fragmentStatus1, fragmentStatus2, fragmentStatus4 ,fragmentStatus3 };
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Equals the number of fragments.
        return 4;
    }

    /**
     * Tracks whether the popup is showing, so one centre click can dismiss it and the next can
     * show it again.
     */
    private Boolean popupOpen = false;

    private int arrowIconRes = R.drawable.icon_arrow_down;
    private PopupWindow popupWindow;

    /**
     * 头部导航中部按钮点击显示弹出选择菜单.
     */
    @Override
    protected void onNaviCenterClick(View v) {
        // The arrow flips on every centre click, before the popup branch runs, so it stays in step
        // with popupOpen.
        toggleArrowIcon();
        // The popup is built and its listener attached only on the first click; later clicks only
        // dismiss it or show it again below the navigation bar.
        if (popupWindow == null) {
            popupOpen = true;
            popupWindow = PopuWindowUtils.showMaintainRightsPopup(KldMaintainRightsActivity.this,
                    mNaviBarHelper.naviBar, new PopuWindowUtils.OnPopupItemClickLister() {
                        @Override
                        public void onItemSelected(int position) {
                            switch (position) {
                                case 0:// 全部维权
                                    popupOpen = false;
                                    toggleArrowIcon();
                                    mNaviBarHelper.setNaviTitle("全部维权");
                            applyOrderType(0);
                                    break;
                                case 1:// 产品维权
                                    popupOpen = false;
                                    toggleArrowIcon();
                                    mNaviBarHelper.setNaviTitle("产品维权");
                              applyOrderType(1);
                                    break;
                                case 2:// 预约维权
                                    popupOpen = false;
                                    toggleArrowIcon();
                                    mNaviBarHelper.setNaviTitle("预约维权");
                               applyOrderType(2);
                                    break;
                                // Entry 3 sets no title and no order type; it only marks the popup
                                // closed and flips the arrow back.
                                case 3:
                                    popupOpen = false;
                                    toggleArrowIcon();
                                    break;
                            }
                        }
                    });
        } else {
            if (popupOpen) {
                popupWindow.dismiss();
                popupOpen = false;
            } else {
                popupWindow.showAsDropDown(mNaviBarHelper.naviBar);
                popupOpen = true;
            }
        }
    }

    private void toggleArrowIcon() {
        arrowIconRes = arrowIconRes == R.drawable.icon_arrow_down ?
                R.drawable.icon_arrow_up : R.drawable.icon_arrow_down;
        mNaviBarHelper.naviBar.setNaviTitleDrawable(arrowIconRes);
    }

    @Override
    protected void onNaviRightClick(View v) {
        IntentUtils.openShopSearch(KldMaintainRightsActivity.this,4);
    }

    /**
     * fragments is assigned only in getTabFragments, so this must run after the tabs are built.
     * Each entry is cast to the fragment class, which holds because all four were created as that
     * class. The second argument is true only for the fragment at the current tab index.
     */
    public void applyOrderType(int orderType) {
        // 通知所有fragment
        for (int i = 0; i < fragments.length; i++) {
            KldMaintainRightFragment fragment = (KldMaintainRightFragment) fragments[i];
            fragment.changeOrderType(orderType, i == getCurrentTabIndex());
        }
    }
}

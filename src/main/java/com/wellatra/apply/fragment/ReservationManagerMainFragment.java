/*
 * Hosts a four-page pager of ReservationManagerListFragment pages and drives the current page from
 * the navigation bar. createFragment builds each page from its index. Tapping the title opens a
 * popup menu of three list kinds. Choosing one updates the title and the menu checks, sets
 * listMode on the current page, shows or hides the tab strip, locks or unlocks swiping, and
 * reloads that page. The right icon opens a sort dialog, and its choice is written into the sort
 * fields that match the current page's listMode before that page refreshes.
 */
package com.wellatra.apply.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.wellatra.apply.R;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.fragment.base.BaseViewPagerFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.widget.CustomViewPager;
import com.wellatra.common.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 预约管理主界面
 */

public class ReservationManagerMainFragment extends BaseViewPagerFragment {

    /**
     * Reference to this instance, set in onCreate.
     */
    private ReservationManagerMainFragment instance;
    /**
     * Set to the current page on every right-icon tap; the sort dialog's listener is created only
     * once but reads this field, so its choice always applies to the page that was current at the
     * latest tap.
     */
    private ReservationManagerListFragment listFragment;
    /**
     * Built on the first right-icon tap and then reused; later taps only call show() on it when it
     * is not already showing.
     */
    private Dialog filterDialog;
    /**
     * The three popup entries; at start only the first is checked, and selectMenuItem keeps
     * exactly one entry checked after each choice.
     */
    private ArrayList<PopuWindowUtils.MenuVO> menuItems;

    public static ReservationManagerMainFragment initFragments() {
        return new ReservationManagerMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        menuItems = new ArrayList<>();
        menuItems.add(new PopuWindowUtils.MenuVO("未取消的预约单", true));
        menuItems.add(new PopuWindowUtils.MenuVO("已取消的预约单", false));
        menuItems.add(new PopuWindowUtils.MenuVO("已过期的预约单", false));
        setRecycleFragment(true);
    }

    @Override
    protected void onNaviCenterClick(View view) {

        // The arrow points up while the popup is open; the dismiss listener below turns it back
        // down.
        naviBar.setTitleIcon(R.drawable.arrow_up_white);
        PopupWindow popupWindow = PopuWindowUtils.showMenuPopup(
                activity
                , getView()
                , menuItems
                , new PopuWindowUtils.OnPopupItemClickLister() {
                    @Override
                    public void onItemSelected(int position) {
                        // Runs before the current-page check, so the title and checks change even
                        // when no page is current.
                        selectMenuItem(position);
                        BaseFragment bf = getCurrentFragment();
                        if(bf != null){
                            // The cast holds because createFragment only ever builds
                            // ReservationManagerListFragment pages for positions 0 to 3.
                            ReservationManagerListFragment reservationManagerListFragment = (ReservationManagerListFragment) bf;
                            // Position 0 sets listMode 0 and re-enables the tabs and swiping; 1
                            // sets listMode 4 and 2 sets -1, and both hide the tabs and lock
                            // swiping so the list stays on the current page; any other position
                            // only changes the title.
                            switch (position){
                                case 0:
                                    reservationManagerListFragment.listMode = 0;
                                    tabStrip.setVisibility(View.VISIBLE);
                                    ((CustomViewPager) viewPager).setScanScroll(true);
                                    reservationManagerListFragment.reloadList();
                                    break;
                                case 1:
                                    reservationManagerListFragment.listMode = 4;
                                    tabStrip.setVisibility(View.GONE);
                                    ((CustomViewPager) viewPager).setScanScroll(false);
                                    reservationManagerListFragment.reloadList();
                                    break;
                                case 2:
                                    reservationManagerListFragment.listMode = -1;
                                    tabStrip.setVisibility(View.GONE);
                                    ((CustomViewPager) viewPager).setScanScroll(false);
                                    reservationManagerListFragment.reloadList();
                                    break;
                            }
                        }
                    }
                });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                naviBar.setTitleIcon(R.drawable.arrow_down_white);
                // Sets the window alpha back to 1.0 so the activity window is fully opaque once
                // the popup closes.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    // 更改选中的item并更新标题
    private void selectMenuItem(int position) {
        // Position 0 shows the default reservation_manager title rather than its menu text; any
        // other position shows that entry's content, e.g. position 2 shows the third entry.
        if(position == 0){
            naviBar.setTitle(getString(R.string.reservation_manager));
        }else{
            naviBar.setTitle(menuItems.get(position).content);
        }
        // Clears every other entry's flag, so the popup marks only the chosen one.
        for(int i = 0; i < menuItems.size(); i++){
            if(i == position){
                menuItems.get(i).checked = true;
            }else{
                menuItems.get(i).checked = false;
            }
        }
    }

    @Override
    protected void onNaviRightClick(View view) {
        // Does nothing when no page is current.
        BaseFragment bf = getCurrentFragment();
        if (bf != null) {
            listFragment = (ReservationManagerListFragment) bf;
            // Only the first tap builds the dialog through showListDialog, sized to the screen
            // width; the listener created here is kept for the dialog's whole life.
            if(filterDialog == null){
                filterDialog = DialogUtils.showListDialog(activity, DisplayUtils.getScreenWidth(activity), getResources().getStringArray(R.array.filer_reservation_manager), new DialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions 0 to 3 pick submit or reserve time, each ascending then
                        // descending; position 4 closes without a refresh, and any other position
                        // refreshes with the order unchanged.
                        switch (position){
                            case 0:
                                setListOrder(listFragment,"submit","asc");
                                break;
                            case 1:
                                setListOrder(listFragment,"submit","desc");
                                break;
                            case 2:
                                setListOrder(listFragment,"reserve","asc");
                                break;
                            case 3:
                                setListOrder(listFragment,"reserve","desc");
                                break;
                            case 4:
                                return;
                        }
                        // The progress bar is shown before onRefresh reloads the page with the new
                        // order.
                        activity.showProgressBar();
                        listFragment.onRefresh();
                    }
                });
            }else {
                if (!filterDialog.isShowing()) {
                    filterDialog.show();
                }
            }
        }
    }

    // 列表模式：-1 已过期，4 已取消，其余为未取消
    private void setListOrder(ReservationManagerListFragment reservationManagerListFragment,String orderBy,String orderType){
        // The pair goes into only the field pair for the page's mode, so each mode keeps its own
        // order; e.g. listMode 4 with ("reserve","desc") sets only modeFourOrderBy and
        // modeFourOrderType.
        if(reservationManagerListFragment.listMode == -1){
            reservationManagerListFragment.allOrderBy = orderBy;
            reservationManagerListFragment.allOrderType = orderType;
        }else if(reservationManagerListFragment.listMode
                == 4){
            reservationManagerListFragment.modeFourOrderBy = orderBy;
            reservationManagerListFragment.modeFourOrderType = orderType;
        }else{
            reservationManagerListFragment.orderBy = orderBy;
            reservationManagerListFragment.orderType = orderType;
        }
    }

    @Override
    protected String[] getPageTitles() {
        // Four titles, matching getPageCount and the four cases in createFragment.
        return new String[]{"全部", "未处理", "已确认", "已拒绝"};
    }

    @Override
    protected int getPageCount() {
        return 4;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createViewPager finds the pager through getView(), so the pager is set up here, after
        // the view exists.
        initViewPager();

        // The title starts with the down arrow, the same state the popup's dismiss listener
        // restores.
        naviBar.setNaviTitleWithDrawable(activity.getString(R.string.reservation_manager), R.drawable.arrow_down_white);
        naviBar.setRightIcon(R.drawable.filter_white);
    }

    @Override
    protected BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        // Each position from 0 to 3 gets a list page from newInstance(position); any other
        // position returns null.
        switch (position) {
            case 0:
                fragment = ReservationManagerListFragment.newInstance(position);
                break;
            case 1:
                fragment = ReservationManagerListFragment.newInstance(position);
                break;
            case 2:
                fragment = ReservationManagerListFragment.newInstance(position);
                break;
            case 3:
                fragment = ReservationManagerListFragment.newInstance(position);
                break;
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reservation_viewpager_fragement;
    }

    @Override
    protected ViewPager createViewPager() {
        // The popup handler later casts this pager to CustomViewPager, so viewpagerReservation in
        // the layout must be a CustomViewPager.
        return (ViewPager) getView().findViewById(R.id.viewpagerReservation);
    }
}

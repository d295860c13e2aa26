/*
 * Supplies the main screen's tab fragments, chosen by the signed-in user's account type and role
 * flags. loadUserRole reads the current role and sets pageCount, and createFragments fills the
 * fragments list that getItem serves from. resetFragments removes the old fragments in a committed
 * transaction and rebuilds the list. While it notifies the pager, the reloading flag makes
 * getItemPosition return POSITION_NONE, so every page is recreated.
 */
package com.wellatra.mcs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.apply.fragment.MainPageApplyFragment;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.mcs.activity.MainActivity;
import com.wellatra.mcs.fragment.MainPageMongShopFragment;
import com.wellatra.mcs.fragment.MainPageWorkNoRightsFragment;
import com.wellatra.mcs.fragment.MainPageWorkRoleFragment;
import com.wellatra.user.fragment.MineFragment;

import java.util.ArrayList;

public class MainFrameFragementViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * loadUserRole sets this to 1 for accountType 1 and to 4 otherwise.
     */
    public int pageCount = 4; // 页面数量
    /**
     * True only while resetFragments is calling notifyDataSetChanged.
     */
    public boolean reloading;
    private ArrayList<Fragment> fragments;
    /**
     * Cached by loadUserRole; createFragment reads it for tabs 0 to 2, so loadUserRole must run
     * before createFragments.
     */
    private PowerAccountRole accountRole;

    public MainFrameFragementViewPagerAdapter(BaseActivity activity, FragmentManager fm) {
        super(fm);

        loadUserRole();
        createFragments();
    }

    public void refresh() {
        loadUserRole();
        createFragments();
    }

    public void createFragments() {
        // The list object is reused and cleared on refresh, so references to it stay valid.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // Builds one fragment per page index, so with accountType 1 only index 0 is built.
        for (int i = 0; i < pageCount; i++) {
            fragments.add(createFragment(i));
        }
    }

    private void loadUserRole() {
        accountRole = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        if (MCSApplication.getInstance().getUserInfo().accountType == 1) {
            pageCount = 1;
        } else {
            pageCount = 4;
        }
    }

    public Fragment createFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                // Tab 0 picks the shop page for accountType 1, otherwise the chat page if
                // weikefuService is set, and otherwise a no-rights page tagged 0.
                if (MCSApplication.getInstance().getUserInfo().accountType == 1) {
                    fragment = MainPageMongShopFragment.newInstance();
                } else if (accountRole.weikefuService) { //有微客服权限
                    fragment = MicroClientServiceMainFragment.newInstance();
                }
                else {
                    fragment = MainPageWorkNoRightsFragment.newInstance(0);
                }
                break;
            case 1:
                // Either aggregate flag is enough to show the work page.
                if (accountRole.wangpuAggregate || accountRole.kldTableAggregate) {
                    fragment = MainPageWorkRoleFragment.newInstance();// 工作
                } else {
                    fragment = MainPageWorkNoRightsFragment.newInstance(1);
                }
                break;
            case 2:
                if (accountRole.appSubscribe)
                fragment = MainPageApplyFragment.newInstance();// 应用
                else {
                    fragment = MainPageWorkNoRightsFragment.newInstance(2);
                }
                break;
            case 3:
                // The "mine" tab needs no permission.
                fragment = new MineFragment();// 我的
                break;
            // Indexes outside 0 to 3 yield null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a position that has no built fragment.
        return fragments != null && fragments.size() > position ? fragments.get(position) : null;
    }

    // 改变当前界面显示
    public void resetFragments(MainActivity mainActivity) {
        if (mainActivity == null || mainActivity.isFinishing()) return;

        FragmentManager fm = mainActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ft.remove(fragments.get(i));
            }
        }
        ft.commit();
        // The removal runs immediately, so FragmentPagerAdapter finds no old fragments to reattach
        // and calls getItem for the new ones.
        fm.executePendingTransactions();

        reloading = true;
        loadUserRole();
        createFragments();
        notifyDataSetChanged();
        reloading = false;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return reloading ? POSITION_NONE : super.getItemPosition(object); // 重新加载时让所有页面重建
    }
}

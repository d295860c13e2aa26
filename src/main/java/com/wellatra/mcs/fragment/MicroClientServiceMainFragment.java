/*
 * Hosts the two-page customer-service pager. Page 0 is an InsertFragment built with true and page
 * 1 one built with false, and the tab titles can carry connected and waiting counts. The title
 * bar's left icon mirrors the stored user's isOffline flag. Tapping it opens a status popup whose
 * choice is sent to the server; on success the flag is flipped and saved, both pages' adapters are
 * redrawn, and the chat login is ended or started. The same redraw runs on an "action_online"
 * broadcast and after onResume re-sends the online status following a second run or a data reset.
 * A static reference to the live instance is kept from onCreate until onDestroy for getInstance.
 */
package com.wellatra.mcs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.fragment.base.BaseViewPagerFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.NotifyUtils;
import com.wellatra.mcs.utils.PopuWindowUtils;
import com.wellatra.mcs.utils.RequestUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.UserInfoVO;

public class MicroClientServiceMainFragment extends BaseViewPagerFragment {

    /**
     * Live instance returned by getInstance; null before onCreate and after onDestroy, so callers
     * must check it.
     */
    private static MicroClientServiceMainFragment instance;

    /**
     * Counts shown in the tab titles by refreshTabTitles, which resets negative values to zero.
     */
    public int connectedCount;
    public int waitingCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so getInstance already returns this fragment while the
        // base setup runs.
        instance = this;
        super.onCreate(savedInstanceState);
        // On "action_online" the left icon switches to online and each page's list is redrawn;
        // pages whose adapter isn't built yet are skipped.
        BroadCastUtilNews.registerFragmentReceiver(this, "action_online", new BroadCastUtilNews.OnRisterLiseter() {
            @Override
            public void onEvent() {
                titleBar.setLeftIcon(R.drawable.online);
                int size = fragments.size();
                for (int i = 0; i < size; i++)
                    if (((InsertFragment) fragments.get(i)).adapter != null)
                        ((InsertFragment) fragments.get(i)).adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered under the same action key used in onCreate; the static reference is cleared
        // only after the base teardown has run.
        BroadCastUtilNews.unregisterFragmentReceiver(this, "action_online");
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The online sync runs once per flag: isSecondRun is cleared at once, isDataReset only
        // when the server answers, and a user stored as offline skips the request entirely.
        if (MCSApplication.getInstance().isSecondRun || MCSApplication.getInstance().isDataReset) {
            MCSApplication.getInstance().isSecondRun = false;
            final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
            if (vo.isOffline) return;
            // Reports the account as online; on success the saved flag is set to online, the pages
            // are redrawn and chat is logged in unless it is already connected.
            RequestUtils.updateAccountStatus(baseActivity, true, new RequestUtils.OnRequestOverListener() {
                @Override
                public void onRequestOver(boolean isSuccess, String msg) {
                    if (isSuccess) {
                        baseActivity.hideProgressBar();
                        vo.isOffline = false;
                        UserInfoUtils.saveUserInfo(vo);
                        titleBar.setLeftIcon(vo.isOffline ? R.drawable.offline : R.drawable.online);
                        int size = fragments.size();
                        for (int i = 0; i < size; i++)
                            if (((InsertFragment) fragments.get(i)).adapter != null)
                                ((InsertFragment) fragments.get(i)).adapter.notifyDataSetChanged();
                        if (!ChatUtils.isHxConnected())
                            ChatUtils.loginHx(baseActivity, MCSApplication.getInstance().getUserInfo().hxAccount, MCSApplication.getInstance().getUserInfo().hxPassWord, false, null);
                    } else {
                        baseActivity.hideProgressBar();
                        baseActivity.showToast(msg);
                    }
                    // Cleared on both outcomes, so a failed request is not retried on the next
                    // resume.
                    MCSApplication.getInstance().isDataReset = false;
                }
            });
        }
        // Runs whether or not the sync above started, so the icon follows the stored flag before
        // any answer arrives.
        titleBar.setLeftIcon(MCSApplication.getInstance().getUserInfo().isOffline ? R.drawable.offline : R.drawable.online);
    }

    public static MicroClientServiceMainFragment getInstance() {
        return instance;
    }

    public static MicroClientServiceMainFragment newInstance() {
        return new MicroClientServiceMainFragment();
    }

    /**
     * Example: connectedCount -2 and waitingCount 3 give tabs reading 已接入(0) and 等待接入(3), and the
     * zero is written back into the field.
     */
    public void refreshTabTitles() {
        if (connectedCount < 0) {
            connectedCount = 0;
        }
        if (waitingCount < 0) {
            waitingCount = 0;
        }
        String[] titles = {"已接入" + "(" + connectedCount + ")", "等待接入" + "(" + waitingCount + ")"};
        updateTabTitles(titles);
    }

    @Override
    protected void onNaviLeftClick(View view) {
        // The popup is told whether the user is online. Position 0 matches online and 1 matches
        // offline, so picking the state already in effect returns without a request.
        PopuWindowUtils.showOnlineStatusPopup(baseActivity, getView(), !MCSApplication.getInstance().getUserInfo().isOffline, new PopuWindowUtils.OnPopupItemClickLister() {
            @Override
            public void onItemSelected(int position) {
                final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
                if ((vo.isOffline && position == 1) || (!vo.isOffline && position == 0)) {
                    return;
                }
                baseActivity.showProgressBar();
                // switchAccountStatus takes no target state, so on success the local flag is
                // flipped rather than set.
                RequestUtils.switchAccountStatus(baseActivity, new RequestUtils.OnRequestOverListener() {
                    @Override
                    public void onRequestOver(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            baseActivity.hideProgressBar();
                            baseActivity.showToast(msg);
                            vo.isOffline = !vo.isOffline;
                            UserInfoUtils.saveUserInfo(vo);
                            titleBar.setLeftIcon(vo.isOffline ? R.drawable.offline : R.drawable.online);
                            int size = fragments.size();
                            for (int i = 0; i < size; i++)
                                if (((InsertFragment) fragments.get(i)).adapter != null)
                                    ((InsertFragment) fragments.get(i)).adapter.notifyDataSetChanged();
                            // Going offline logs out of chat; going online logs in only when a
                            // chat account is stored.
                            if (vo.isOffline)
                                ChatUtils.logoutHx();
                            else if (!TextUtils.isEmpty(vo.hxAccount))
                                ChatUtils.loginHx(baseActivity, vo.hxAccount, vo.hxPassWord, true, null);
                        } else {
                            baseActivity.hideProgressBar();
                            baseActivity.showToast(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onNaviRightClick(View view) {
        if (fragments != null && fragments.size() > 0) {
            // Stores the first page's unread count (excluding -1) in the shared holder that
            // MsgHistoryFragment shows in its title bar, then opens the history screen.
            MCSApplication.getInstance().unreadNum.unreadNum = ((InsertFragment) fragments.get(0)).getUnreadCountExcluding(-1);
            IntentUtils.startMsgHistory(baseActivity);
        }
    }

    @Override
    protected String[] getTitles() {
        // Initial titles without counts; refreshTabTitles replaces them with counted ones.
        return new String[]{"已接入", "等待接入"};
    }

    @Override
    protected int getPageCount() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBaseViews has to run before titleBar is used below.
        initBaseViews();
        titleBar.setTitle(baseActivity.getString(R.string.micro_client_server));
        titleBar.setRightIcon(R.drawable.msg_history);
        titleBar.setLeftIcon(MCSApplication.getInstance().getUserInfo().isOffline ? R.drawable.offline : R.drawable.online);
    }

    @Override
    protected BaseFragment createFragment(int position) {
        // Only positions 0 and 1 produce a page, matching the two pages reported by getPageCount;
        // any other position returns null.
        InsertFragment fragment = null;
        switch (position) {
            case 0:
                fragment = InsertFragment.newInstance(true);
                break;
            case 1:
                fragment = InsertFragment.newInstance(false);
                break;
        }
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility is forwarded only to the page currently shown; this is skipped before the
        // pages exist.
        if (fragments != null) {
            ((InsertFragment) fragments.get(viewPager.getCurrentItem())).refreshIfVisible(isVisibleToUser);
        }
        NotifyUtils.updateMainFragmentVisible(this, isVisibleToUser);
    }

    @Override
    protected int getPagerLayoutId() {
        return R.layout.base_viewpager_fragement;
    }

    @Override
    protected ViewPager getViewPager() {
        return (ViewPager) getView().findViewById(R.id.viewpager1);
    }
}

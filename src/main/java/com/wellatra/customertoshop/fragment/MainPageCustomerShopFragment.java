/*
 * Shows the home grid of a store section and a message-tip icon in the title bar; the grid entries
 * depend on the permission flags of the current account role. buildMenuItems turns those flags
 * into two parallel lists of title and icon resource ids. fillMenuLayout inflates one square cell
 * per pair and tags it with its title id, which onClick maps to the screen to open. onCreate
 * builds the lists and listens for user-info changes, onActivityCreated binds the grid and title
 * bar and starts listening for message tips, onDestroyView drops the view references, and
 * onDestroy stops both receivers.
 */
package com.wellatra.customertoshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity;
import com.wellatra.customertoshop.activity.custoshop.KldMaintainRightsActivity;
import com.wellatra.customertoshop.activity.custoshop.TradeRecordActivity;
import com.wellatra.customertoshop.activity.custoshop.member.SearchMemberActivity;
import com.wellatra.customertoshop.utils.IntentUtils;

import java.util.ArrayList;

public class MainPageCustomerShopFragment extends BaseFragment
        implements View.OnClickListener {
    private AutoLineBreakLayout customerShopLayout;
    private MessageTipImageView messageTipView;
    /**
     * Parallel to titleIds: the icon at index i belongs to the title at index i, and
     * fillMenuLayout relies on this.
     */
    private ArrayList<Integer> iconIds;
    private ArrayList<Integer> titleIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the grid is only filled later, once initLayout has bound
        // the layout.
        buildMenuItems();

        // When the user info changes, the lists are rebuilt from the new role, but only if the
        // grid is bound at that moment. Otherwise refreshMenu does nothing.
        BroadCastUtilNews.registerFragmentReceiver(this, "action_user_info_change",
                new BroadCastUtilNews.OnRisterLiseter() {
                    @Override
                    public void onBroadcastReceived() {
                        refreshMenu();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void buildMenuItems() {
        // With no current role, both lists keep their previous contents, or stay null on the first
        // call. When they are null, fillMenuLayout draws nothing.
        PowerAccountRole vo = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        if (vo != null) {
            // The lists are cleared and refilled in place, so the same instances stay in use
            // across rebuilds.
            if (titleIds != null) {
                titleIds.clear();
            } else {
                titleIds = new ArrayList<>();
            }
            if (iconIds != null) {
                iconIds.clear();
            } else {
                iconIds = new ArrayList<>();
            }
            // Each granted flag adds exactly one title and one icon, which keeps the two lists the
            // same length. The order of these checks is the order of the cells in the grid.
            if (vo.kldCharger) {
                titleIds.add(R.string.cashier_desk);
                iconIds.add(com.wellatra.base.R.drawable.home_crasher_desk);
            }
            if (vo.kldScan) {
                titleIds.add(R.string.scan_destroy);
                iconIds.add(com.wellatra.base.R.drawable.home_scan_destroy);
            }
            if (vo.kldMember) {
                titleIds.add(R.string.member_search);
                iconIds.add(R.drawable.home_member_search);
            }
            if (vo.kldOrder) {
                titleIds.add(R.string.trade_record);
                iconIds.add(R.drawable.home_trade_record);
            }
            if (vo.kldRightManager) {
                titleIds.add(R.string.maintain_right);
                iconIds.add(R.drawable.home_rights_manager);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both receivers this fragment registers, the one for user-info changes and the
        // one for message tips.
        BroadCastUtilNews.unregisterFragmentReceiver(this, "action_user_info_change");
        BroadCastUtilNews.unregisterFragmentReceiver(this, "message_tip_action");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed layout so initLayout binds the next one.
        customerShopLayout = null;
        messageTipView = null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_page_customer_shop;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLayout binds only once per view, so the title bar does not receive duplicate message views.
        initLayout(getView());
        registerMessageTipReceiver();
    }

    private void registerMessageTipReceiver() {
        BroadCastUtilNews.registerFragmentParamReceiver(this, "message_tip_action",
                new BroadCastUtilNews.OnRisterParamLiseter() {
                    @Override
                    public void onIntentReceived(Intent intent) {

                        LogUtils.logInfo("mainPageMongFragment", "==========handleBroad===================");
                        updateMessageTip();
                    }
                });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshIfVisible(isVisibleToUser);
    }

    /**
     * Does nothing for false. For true it updates the message tip, which is itself skipped until
     * the title bar view exists.
     */
    public void refreshIfVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            updateMessageTip();
        }
    }

    private void fillMenuLayout(AutoLineBreakLayout autoLineBreakLayout) {
        if (autoLineBreakLayout != null && titleIds != null) {
            autoLineBreakLayout.setEnableBorderLine(true);
            // Old cells are removed first, so a rebuild replaces the grid rather than appending to
            // it.
            autoLineBreakLayout.removeAllViews();
            // Cells are square and a third of the screen width: a 1080-pixel-wide screen gives 360
            // by 360 cells.
            final int imgWidth = (DisplayUtils.getScreenWidth(activity)) / 3;
            int i;
            for (i = 0; i < titleIds.size(); i++) {
                LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
                iv.setImageResource(iconIds.get(i));
                TextView tv = (TextView) ll.findViewById(R.id.tvName);
                tv.setText(activity.getString(titleIds.get(i)));
                // The tag holds the title string id, which onClick reads back to choose the screen
                // to open.
                ll.setTag(titleIds.get(i));
                ll.setOnClickListener(this);
                autoLineBreakLayout.addView(ll, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
            }
            // Fewer than four entries are padded with blank views up to four; with two entries,
            // two blank cells are added. The blank views carry no tag and no click listener.
            if (titleIds.size() < 4) {
                for (i = 0; i < 4 - titleIds.size(); i++) {
                    autoLineBreakLayout.addView(new View(activity),
                            new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only menu cells carry this listener, and each has an Integer tag, so the cast succeeds.
        // An id that matches no branch opens nothing.
        int i = (Integer) v.getTag();
        if (i == R.string.cashier_desk) {//收银台
            startActivity(new Intent(activity, CrasherDeskActivity.class));
        } else if (i == R.string.scan_destroy) {//扫码核销
            IntentUtils.openScanQrVerification(activity);
        } else if (i == R.string.member_search) {//会员查询
            startActivity(new Intent(activity, SearchMemberActivity.class));
        } else if (i == R.string.trade_record) {//交易记录
            startActivity(new Intent(activity, TradeRecordActivity.class));
        } else if (i == R.string.maintain_right) {//维权管理
            startActivity(new Intent(activity, KldMaintainRightsActivity.class));
        }

    }


    private void initLayout(View v) {
        // Only the first call for each view binds the grid and builds the title bar.
        if (null == customerShopLayout) {
            // The grid is looked up through getView(), so this must run after the view has been
            // created.
            customerShopLayout = (AutoLineBreakLayout) getView().findViewById(R.id.ablCustomerShop);
            refreshMenu();
            setupNavigation();
        }
    }


    /**
     * Rebuilds the lists whenever the grid is bound. It redraws the grid only when a current
     * account exists and the activity is not finishing.
     */
    private void refreshMenu() {
        if (null != customerShopLayout) {
            buildMenuItems();
            if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                if (activity != null && !activity.isFinishing()) {
                    fillMenuLayout(customerShopLayout);
                }
            }
        }

    }


    private void updateMessageTip() {
        // The tip view is null before the title bar is set up and after onDestroyView, so updates
        // that arrive then are ignored.
        if (messageTipView != null) {
            messageTipView.updateStatus();
        }
    }

    /**
     * Reached through initLayout when it binds a view. Each call adds another tip view to the
     * right side of the title bar.
     */
    public void setupNavigation() {
        titleBar.setTitle(activity.getResources().getString(R.string.customer_store));
        titleBar.setLeftIcon(-1);
        PowerAccountRole role = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        // The switch icon appears only for roles that have the wangpuAggregate flag.
        if (role != null && role.wangpuAggregate) {
            titleBar.setTitleIcon(R.drawable.switch_white);
        }
        messageTipView = new MessageTipImageView(activity);
        messageTipView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addRightView(messageTipView);
        // Updates the new tip view at once, so it shows the current status without waiting for a
        // broadcast.
        updateMessageTip();
    }

    @Override
    protected void onNaviLeftClick(View view) {

    }

    @Override
    protected void onNaviRightClick(View view) {
        // A tap on the right side of the title bar opens the shared message list.
        com.wellatra.base.utils.IntentUtils.openCommonMessageList(activity);
    }

    @Override
    protected void onNaviCenterClick(View view) {
        // Only the first popup item has an effect here: it sends the "action_switch_to_mong_shop"
        // local broadcast. Other positions do nothing.
        PopuWindowUtils.showAccountStatusPopup(activity, getView(), false
                , new PopuWindowUtils.OnPopupItemClickLister() {
                    @Override
                    public void onItemSelected(int position) {
                        if (position == 0) {
                            BroadCastUtilNews.sendLocalBroadcast("action_switch_to_mong_shop");
                        }
                    }
                });
    }


}

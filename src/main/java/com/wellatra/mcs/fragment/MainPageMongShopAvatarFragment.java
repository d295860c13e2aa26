/*
 * Builds the shop home page: a grid of menu cells filtered by the current account role's power
 * flags, three count tiles filled from a statistics request, and a title bar with scan,
 * role-switch and message-tip controls. onCreate loads the menu lists and listens for user-info
 * changes. onViewCreated wires the tile clicks and the title bar once, and onActivityCreated then
 * finds the count views, fills the grid through refreshMenu and listens for message-tip
 * broadcasts. Each time the page becomes visible, loadStatistics fetches counts, and its callback
 * stores them in statisticsVO and calls updateCounts. Tile clicks are routed by view id and grid
 * clicks by the string-resource tag set in fillMenu.
 */
package com.wellatra.mcs.fragment;

import android.content.Intent;
import android.graphics.Typeface;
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
import com.wellatra.mcs.activity.chart.MainChartActivity;
import com.wellatra.mcs.activity.shop.CloseOrderActivity;
import com.wellatra.mcs.activity.shop.CommentsManagementActivity;
import com.wellatra.mcs.activity.shop.ShopCommodityActivity;
import com.wellatra.mcs.activity.shop.ShopOrderActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.PopuWindowUtils;
import com.wellatra.mcs.vo.MainPageMongShopAvatarVO;
import com.wellatra.mcs.vo.PowerAccountRole;
import com.wellatra.mcs.widget.AutoLineBreakLayout;
import com.wellatra.mcs.widget.MessageTipImageView;
import com.wellatra.network.Callback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家主页菜单
 */
public class MainPageMongShopAvatarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Also acts as a one-time guard: initNumViews does its setup only while this is null, and
     * refreshMenu does nothing until it is set.
     */
    private AutoLineBreakLayout menuLayout;
    private MessageTipImageView messageTipView;
    private TextView numWaitSendView, numWaitRightView, numSellOutView;
    /**
     * Parallel lists: entry i of menuTitles (a string resource id) belongs with entry i of
     * menuIcons (a drawable id), so both must always be added to together.
     */
    private ArrayList<Integer> menuTitles, menuIcons;
    private View sellOverLayout;
    /**
     * Stays null until the first statistics request succeeds, and updateCounts does nothing while
     * it is null.
     */
    private MainPageMongShopAvatarVO statisticsVO;

    public static MainPageMongShopAvatarFragment newInstance() {
        return new MainPageMongShopAvatarFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the lists here means they exist before fillMenu iterates them once the view is
        // ready.
        loadMenuItems();
        //监听用户信息变更广播
        BroadCastUtilNews.registerReceiver(this, "action_user_info_change", new BroadCastUtilNews.OnRisterLiseter() {
            @Override
            public void onEvent() {
                refreshMenu();
            }
        });

        // The matching hideProgressBar is in the statistics callback, on both success and failure.
        baseActivity.showProgressBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // sellOverLayout doubles as a guard so listeners and the title bar are set up only once,
        // even if initViews runs again.
        if (sellOverLayout == null) {
            sellOverLayout = getView().findViewById(R.id.llSellOver);
            sellOverLayout.setOnClickListener(this);
            getView().findViewById(R.id.llWaitMaintainRights).setOnClickListener(this);
            getView().findViewById(R.id.llWaitSendGoods).setOnClickListener(this);
            // initTitleBar also creates messageTipView, which refreshMessageTip needs.
            initTitleBar();
        }
    }

    private void loadMenuItems() {
        // With no current role the lists are left untouched: null on first call, or still holding
        // the previous role's entries.
        PowerAccountRole vo = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        if (vo != null) {
            // Lists are cleared and reused so no entry of an earlier role survives a refresh.
            if (menuTitles != null) menuTitles.clear();
            else menuTitles = new ArrayList<>();
            if (menuIcons != null) menuIcons.clear();
            else menuIcons = new ArrayList<>();

            // The order of these checks is the grid order; for example a role with only goods and
            // statistics power yields two cells, goods first and statistics second.
            if (vo.hasOrderPower) {
                menuTitles.add(R.string.order_manager);
                menuIcons.add(R.drawable.home_order_manager);
            }
            if (vo.hasRightsPower) {
                menuTitles.add(R.string.right_manager);
                menuIcons.add(R.drawable.home_rights_manager);
            }
            if (vo.hasGoodsPower) {
                menuTitles.add(R.string.goods_manager);
                menuIcons.add(R.drawable.home_goods_manager);
            }
            if (vo.hasSelfDestroyPower) {
                menuTitles.add(R.string.self_destory);
                menuIcons.add(R.drawable.home_self_destory);
            }
             if (vo.hasCommentPower) {
                menuTitles.add(R.string.commont_manager);
                menuIcons.add(R.drawable.home_commont_manager);
            }
            if (vo.hasStatisticsPower) {
                menuTitles.add(R.string.statistics_data);
                menuIcons.add(R.drawable.home_statistics_data);
            }
            if (vo.hasCouponDestroyPower) {
                menuTitles.add(R.string.coupon_destroy);
                menuIcons.add(R.drawable.home_coupon_destroy);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are removed here, including the message-tip one registered later in
        // onActivityCreated.
        BroadCastUtilNews.unregisterReceiver(this, "action_user_info_change");
        BroadCastUtilNews.unregisterReceiver(this, "message_tip_action");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page_mong_shop_avatar;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so getView is non-null and initTitleBar has already run when
        // refreshMenu changes the left icon.
        initNumViews(getView());
        registerMessageTipReceiver();
    }

    private void registerMessageTipReceiver() {
        BroadCastUtilNews.registerParamReceiver(this, "message_tip_action", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onReceive2(Intent intent) {
                LogUtils.log("mainPageMongFragment", "==========handleBroad===================");
                refreshMessageTip();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible reloads statistics and the message tip; becoming hidden does
        // nothing.
        onUserVisible(isVisibleToUser);
    }

    public void onUserVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // 101 is the only request type loadStatistics acts on.
            loadStatistics(101);
            refreshMessageTip();
        }
    }

    @Override
    public void updateCounts() {
        if (statisticsVO != null) {
            PowerAccountRole vo = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
            // Returns leaving the tiles unchanged when there is no role or the count views are not
            // yet found.
            if (vo == null || numWaitSendView == null) {
                return;
            }
            // For each tile, lacking the power shows "--" and drops the tile's listener, while
            // having it shows the count and puts the listener back, so a role change can move a
            // tile either way.
            if (!vo.hasOrderPower) {
                resetCountView(numWaitSendView);
            } else {
                numWaitSendView.setText(statisticsVO.numWaitSend);
                ((View) numWaitSendView.getParent()).setOnClickListener(this);
            }
            if (!vo.hasRightsPower) {
                resetCountView(numWaitRightView);
            } else {
                numWaitRightView.setText(statisticsVO.numWaitRight);
                ((View) numWaitRightView.getParent()).setOnClickListener(this);
            }
            if (!vo.hasGoodsPower) {
                resetCountView(numSellOutView);
            } else {
                numSellOutView.setText(statisticsVO.numSellOut);
                ((View) numSellOutView.getParent()).setOnClickListener(this);
            }
        }
    }

    /**
     * The TextView's parent is the tile whose id onClick switches on, so clearing its listener
     * stops the tile from opening anything.
     */
    public void resetCountView(TextView tv) {
        if (tv != null) {
            tv.setText("--");
            ((View) tv.getParent()).setOnClickListener(null);
        }
    }

    /**
     * Rebuilds the grid from scratch: every existing cell is removed, then one cell is inflated
     * per menu entry.
     */
    private void fillMenu(AutoLineBreakLayout ALBL_Menu) {
        if (ALBL_Menu != null) {
            ALBL_Menu.setEnableBorderLine(true);
            ALBL_Menu.removeAllViews();
            LinearLayout LL_Menu;
            ImageView IV_menu_icon;
            TextView TV_menu_title;
            // Cells are squares a third of the screen wide, giving three per row; a 1080 px wide
            // screen gives 360 px cells.
            int imgWidth = DisplayUtils.getScreenWidth(baseActivity) / 3;
            for (int i = 0; i < menuTitles.size(); i++) {
                LL_Menu = (LinearLayout) baseActivity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                IV_menu_icon = (ImageView) LL_Menu.findViewById(R.id.ivIcon);
                IV_menu_icon.setImageResource(menuIcons.get(i));

                TV_menu_title = (TextView) LL_Menu.findViewById(R.id.tvName);
                TV_menu_title.setText(baseActivity.getString(menuTitles.get(i)));
                // The title resource id is stored as the tag so onClick can tell cells apart,
                // since every cell shares the same layout ids.
                LL_Menu.setTag(menuTitles.get(i));
                LL_Menu.setOnClickListener(this);
                ALBL_Menu.addView(LL_Menu, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
            }

            // 不足一行时用空白格补齐
            if (menuTitles.size() < 3) {
                // Example: with 2 menu items, 3 - 2 = 1 blank view is added, giving 3 cells in
                // all.
                for (int i = 0; i < 3 - menuTitles.size(); i++) {
                    // Filler views get no tag and no listener, so they never reach onClick.
                    ALBL_Menu.addView(new View(baseActivity), new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three count tiles are matched by id; every other view reaching here is a grid cell.
        switch (v.getId()) {
            case R.id.llWaitSendGoods:
                // Tiles get listeners in initViews before updateCounts has checked powers, so the
                // power is checked again at click time.
                if (MCSApplication.getInstance().getUserInfo().curAccountRole.hasOrderPower) {
                    startActivity(new Intent(baseActivity, ShopOrderActivity.class));
                }
                break;
            case R.id.llWaitMaintainRights:
                if (MCSApplication.getInstance().getUserInfo().curAccountRole.hasRightsPower) {
                    IntentUtils.startMaintainRights(baseActivity);
                }
                break;
            case R.id.llSellOver:
                if (MCSApplication.getInstance().getUserInfo().curAccountRole.hasGoodsPower) {
                    // Unlike the goods menu cell, this tile passes a position extra of 2 to the
                    // commodity screen.
                    startActivity(new Intent(baseActivity, ShopCommodityActivity.class).putExtra("position", 2));
                }
                break;

            default:

                // The cast relies on fillMenu setting an Integer tag on every cell that uses this
                // listener.
                switch ((int) v.getTag()) {

                    case R.string.order_manager:
                        startActivity(new Intent(baseActivity, ShopOrderActivity.class));
                        break;
                    case R.string.commont_manager:
                        startActivity(new Intent(baseActivity, CommentsManagementActivity.class));
                        break;
                    case R.string.right_manager:
                        IntentUtils.startMaintainRights(baseActivity);
                        break;
                    case R.string.goods_manager:
                        startActivity(new Intent(baseActivity, ShopCommodityActivity.class));
                        break;
                    case R.string.self_destory:
                        startActivity(new Intent(baseActivity, CloseOrderActivity.class));
                        break;
                    case R.string.statistics_data:
                        startActivity(new Intent(baseActivity, MainChartActivity.class));
                        break;
                    case R.string.coupon_destroy:
                        IntentUtils.startCouponDestroy(baseActivity);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void initNumViews(View v) {

        // Runs once per instance, because menuLayout is assigned at the end of this block.
        if (menuLayout == null) {

            numWaitSendView = (TextView) v.findViewById(R.id.tvNumWaitSend);
            numWaitRightView = (TextView) v.findViewById(R.id.tvNumWaitRight);
            numSellOutView = (TextView) v.findViewById(R.id.tvNumSellOut);

            // The number font is loaded from assets once and applied to all three counts.
            Typeface typeFaceNum = Typeface.createFromAsset(baseActivity.getAssets(),
                    "fonts/DINEngschrift-Alternate-num.ttf");
            numWaitSendView.setTypeface(typeFaceNum);
            numWaitRightView.setTypeface(typeFaceNum);
            numSellOutView.setTypeface(typeFaceNum);

            // Gives each count a colored glow of radius 10 with no offset.
            numWaitSendView.setShadowLayer(10, 0, 0, 0xff1278eb);
            numWaitRightView.setShadowLayer(10, 0, 0, 0xff1278eb);
            numSellOutView.setShadowLayer(10, 0, 0, 0xff1278eb);

            menuLayout = (AutoLineBreakLayout) getView().findViewById(R.id.ablMongShop);
            // Now that menuLayout is set, the grid can be filled; earlier user-info broadcasts
            // were skipped.
            refreshMenu();
        }
    }

    /**
     * Reloads the lists for the current role, syncs the scan icon with the self-destroy power, and
     * refills the grid only while an account is selected and the activity is alive.
     */
    private void refreshMenu() {
        if (menuLayout != null) {
            loadMenuItems();
            PowerAccountRole role = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
            if (role == null || !role.hasSelfDestroyPower) {//如果没有自毁功能
                // -1 clears the icon that initTitleBar set unconditionally.
                titleBar.setLeftIcon(-1);//清空标题栏左侧的icon
            } else {
                titleBar.setLeftIcon(R.drawable.scan);
            }
            //如果已选择当前账号
            if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null && baseActivity != null && !baseActivity.isFinishing()) {
                fillMenu(menuLayout);
            }
        }
    }

    /**
     * Only 101 triggers a request, and only when an account is selected; any other type, or no
     * account, does nothing.
     */
    protected void loadStatistics(final int requestType) {
        switch (requestType) {
            case 101://统计
                if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                    // Posts the account's aId; the response goes through parseResponse, then
                    // onSuccess, which hands the parsed value to onDataLoaded.
                    HttpProxy.create(baseActivity).addParam("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid).setUrl("workbenchIndexService/API/getWPIndexStatistics").setCallback(new Callback() {
                        @Override
                        public void onSuccess(Object result, int requestType) {
                            onDataLoaded((MainPageMongShopAvatarVO) result, requestType);
                        }

                        @Override
                        public void onFailure(String errorMsg, int requestType) {
                            if (baseActivity != null && !baseActivity.isFinishing()) {
                                baseActivity.hideProgressBar();
                                baseActivity.showToast(errorMsg);
                            }
                        }

                        @Override
                        public MainPageMongShopAvatarVO parseResponse(String responseTxt) {
                            try {
                                final JSONObject datas = new JSONObject(responseTxt);
                                // Only a code of 200 builds the statistics object from "data"; any
                                // other code reports promptInfo through onFailure.
                                if (datas.optInt("code") == 200)
                                    return MainPageMongShopAvatarVO.buildBeanFromJson(datas.optJSONObject("data"));
                                else
                                    baseActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(datas.optString("promptInfo"), 0);
                                        }
                                    });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached for a non-200 code or a JSON error.
                            return null;
                        }

                        public void onDataLoaded(MainPageMongShopAvatarVO statisticsVO, int requestType) {
                            // A finished activity gets neither the progress bar change nor the new
                            // counts.
                            if (baseActivity != null && !baseActivity.isFinishing()) {
                                baseActivity.hideProgressBar();
                                // The outer field is set explicitly because this method's
                                // parameter has the same name.
                                MainPageMongShopAvatarFragment.this.statisticsVO = statisticsVO;
                                updateCounts();
                            }

                        }

                    }).execute();
                }
                break;
            default:
                break;
        }
    }

    private void refreshMessageTip() {
        // messageTipView is null until initTitleBar runs.
        if (messageTipView != null) {
            messageTipView.updateStatus();
        }
    }

    /**
     * 初始化 TitleBar
     */
    private void initTitleBar() {
        titleBar.setTitle(baseActivity.getResources().getString(R.string.mong_store));
        // Set unconditionally here; refreshMenu later clears it for a role without self-destroy
        // power.
        titleBar.setLeftIcon(R.drawable.scan);
        PowerAccountRole role = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        // The role-switch icon appears only with switch power.
        if (role != null && role.hasSwitchPower)
            titleBar.setMenuIcon(R.drawable.switch_white);
        messageTipView = new MessageTipImageView(baseActivity);
        // -2 is WRAP_CONTENT for both width and height.
        messageTipView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        titleBar.setRightView(messageTipView);
        refreshMessageTip();
    }

    @Override
    protected void onNaviLeftClick(View v) {
        // Opens the scanner only for a role with self-destroy power, matching when refreshMenu
        // shows the icon.
        if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().hasSelfDestroyPower)
            IntentUtils.startScan(baseActivity, true);
    }

    @Override
    protected void onNaviRightClick(View v) {
        IntentUtils.startMessageCenter(baseActivity);
    }

    @Override
    protected void onNaviMenuClick(View v) {
        // Only popup item 1 acts: it asks the parent fragment, cast to MainPageWorkRoleFragment,
        // to switch role 1.
        PopuWindowUtils.showMenuPopup(baseActivity, getView(), true, new PopuWindowUtils.OnPopupItemClickLister() {
            @Override
            public void onItemSelected(int position) {
                if (position == 1) {
                    ((MainPageWorkRoleFragment) getParentFragment()).switchRole(1);
                }
            }
        });
    }
}

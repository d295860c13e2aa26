/*
 * Runs the shop home page. It shows a grid of menu cells and three counters, each gated by a
 * permission flag on the current account role, and routes taps to other screens. onCreate fills
 * the parallel title and icon lists and registers a receiver for user-info changes. onViewCreated
 * calls loadData, which wires the counter rows and the navigation bar once. onActivityCreated then
 * binds the counter views and builds the grid. Each time the page becomes visible or resumes, it
 * requests statistics; the parsed result goes into shopAvatar and updateNumbers copies it into the
 * counters.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.activity.CloseOrderActivity;
import com.wellatra.shopbusiness.activity.CommentsManagementActivity;
import com.wellatra.shopbusiness.activity.MainChartActivity;
import com.wellatra.shopbusiness.activity.ShopCommodityActivity;
import com.wellatra.shopbusiness.activity.ShopOrderActivity;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.MainPageMongShopAvatarVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the three counter rows, which it matches by view id, and the menu cells,
 * which it matches by tag.
 */
public class MainPageMongShopAvatarFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * These stay null until bindViews runs in onActivityCreated, and updateNumbers checks
     * waitSendNumView for that reason.
     */
    private TextView waitSendNumView;
    private TextView waitRightNumView;
    private TextView sellOutNumView;

    private MessageTipImageView messageTipImage;
    /**
     * menuTitles and menuIcons are parallel: the same index is one menu entry. The title resource
     * id also becomes the cell's tag, which onClick reads back.
     */
    private ArrayList<Integer> menuTitles;
    private ArrayList<Integer> menuIcons;
    private AutoLineBreakLayout menuLayout;
    private View sellOverLayout;
    /**
     * Holds the last parsed statistics. It stays null until a response arrives, and a failed parse
     * stores null, in which case updateNumbers changes nothing.
     */
    private MainPageMongShopAvatarVO shopAvatar;

    public static MainPageMongShopAvatarFragment newInstance()
    {
        return new MainPageMongShopAvatarFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The lists are filled before any view exists; the grid itself is built later by
        // refreshShopData.
        initMenuItems();
        // On a user-info change, the menu and navigation icon are rebuilt for the new role. Before
        // bindViews sets menuLayout, refreshShopData does nothing.
        BroadCastUtilNews.registerFragmentReceiver(this, "action_user_info_change", new BroadCastUtilNews.OnRisterLiseter()
        {
            @Override
            public void onBroadcastReceived()
            {
                refreshShopData();
            }
        });
        // The progress bar shown here is hidden by the statistics callback, whether the request
        // succeeds or fails.
        activity.showProgressBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    protected void loadData()
    {
        super.loadData();
        // sellOverLayout doubles as a run-once guard, so repeated loadData calls neither add
        // listeners again nor rebuild the navigation bar.
        if (sellOverLayout == null)
        {
            sellOverLayout = getView().findViewById(R.id.llSellOver);
            sellOverLayout.setOnClickListener(this);
            getView().findViewById(R.id.llWaitMaintainRights).setOnClickListener(this);
            getView().findViewById(R.id.llWaitSendGoods).setOnClickListener(this);

            initNavigation();
        }
    }

    /**
     * Rebuilds the two lists from the role's flags, reusing them if they already exist. If the
     * role is null, the lists keep their old contents, or stay null on first use. The order of the
     * checks fixes the grid order: a role with only wangpuOrder and wangpuGoods yields
     * order_manager first, then goods_manager.
     */
    private void initMenuItems()
    {
        PowerAccountRole vo = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
        if (vo != null)
        {
            if (menuTitles != null)
            {
                menuTitles.clear();
            }
            else
            {
                menuTitles = new ArrayList<Integer>();
            }
            if (menuIcons != null)
            {
                menuIcons.clear();
            }
            else
            {
                menuIcons = new ArrayList<Integer>();
            }
            // Every flag adds a title and an icon together, which keeps the two lists the same
            // length and index-aligned.
            if (vo.wangpuOrder)
            {
                menuTitles.add(R.string.order_manager);
                menuIcons.add(R.drawable.home_order_manager);
            }

            if (vo.wangpuActivist)
            {
                menuTitles.add(R.string.right_manager);
                menuIcons.add(R.drawable.home_rights_manager);
            }

            if (vo.wangpuGoods)
            {
                menuTitles.add(R.string.goods_manager);
                menuIcons.add(R.drawable.home_goods_manager);
            }

            if (vo.wangpuOrderStatistical)
            {
                menuTitles.add(R.string.self_destory);
                menuIcons.add(R.drawable.home_self_destory);
            }

            if (vo.wangpuReviewManage)
            {
                menuTitles.add(R.string.commont_manager);
                menuIcons.add(R.drawable.home_commont_manager);
            }

            if (vo.wangpuStatisticalInfo)
            {
                menuTitles.add(R.string.statistics_data);
                menuIcons.add(R.drawable.home_statistics_data);
            }

            if (vo.wangpuDealCoupon)
            {
                menuTitles.add(R.string.coupon_destroy);
                menuIcons.add(R.drawable.home_coupon_destroy);
            }
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes both receivers: the one from onCreate and the one from registerTipReceiver.
        BroadCastUtilNews.unregisterFragmentReceiver(this, "action_user_info_change");
        BroadCastUtilNews.unregisterFragmentReceiver(this, "message_tip_action");
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_main_page_mong_shop_avatar;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // By now onViewCreated has run loadData, so the navigation bar and messageTipImage already
        // exist when bindViews calls refreshShopData.
        bindViews(getView());
        registerTipReceiver();
    }

    private void registerTipReceiver()
    {
        // The intent's contents are not read; any broadcast on this action only refreshes the tip
        // badge.
        BroadCastUtilNews.registerFragmentParamReceiver(this, "message_tip_action", new BroadCastUtilNews.OnRisterParamLiseter()
        {
            @Override
            public void onIntentReceived(Intent intent)
            {
                LogUtils.logInfo("mainPageMongFragment", "==========handleBroad===================");
                updateMessageTip();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Both this and onResume lead to handleVisibility. onResume always passes true, so every
        // resume triggers a new statistics request.
        handleVisibility(isVisibleToUser);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        handleVisibility(true);
    }

    /**
     * false does nothing. true fetches fresh statistics and refreshes the message tip.
     */
    public void handleVisibility(boolean isVisibleToUser)
    {
        if (isVisibleToUser)
        {
            requestStatistics(101);
            updateMessageTip();
        }
    }

    /**
     * Does nothing until both shopAvatar and the counter views exist. For each counter, the role
     * flag decides the outcome: show the value and make the parent row clickable, or reset it. For
     * example, a role without wangpuActivist shows "--" in waitRightNumView, and its row ignores
     * taps.
     */
    @Override
    public void updateNumbers()
    {
        if (shopAvatar != null)
        {
            PowerAccountRole vo = MCSApplication.getInstance().getUserInfo().getCurAccountRole();
            if (vo != null && waitSendNumView != null)
            {
                //待发货
                if (!vo.wangpuOrder)
                {
                    resetNumberView(waitSendNumView);
                }
                else
                {
                    // The parent row's listener is set again here because an earlier
                    // resetNumberView may have cleared it.
                    waitSendNumView.setText(shopAvatar.numWaitSend);
                    ((View) waitSendNumView.getParent()).setOnClickListener(this);
                }
                //待维权
                if (!vo.wangpuActivist)
                {
                    resetNumberView(waitRightNumView);
                }
                else
                {
                    waitRightNumView.setText(shopAvatar.numWaitRight);
                    ((View) waitRightNumView.getParent()).setOnClickListener(this);
                }
                //已售罄
                if (!vo.wangpuGoods)
                {
                    resetNumberView(sellOutNumView);
                }
                else
                {
                    sellOutNumView.setText(shopAvatar.numSellOut);
                    ((View) sellOutNumView.getParent()).setOnClickListener(this);
                }
            }
        }
    }

    /**
     * A null view is ignored. Clearing the parent's listener undoes the one set by loadData or
     * updateNumbers, so the row stops responding.
     */
    public void resetNumberView(TextView tv)
    {
        if (tv != null)
        {
            tv.setText("--");
            ((View) tv.getParent()).setOnClickListener(null);
        }
    }

    /**
     * One square cell per menu entry, each side a third of the screen width. For example, a 1080
     * px screen gives 360 px cells, three per row. Fewer than three entries are padded with blank
     * views up to one full row: two entries get one blank.
     */
    private void buildMenuGrid(AutoLineBreakLayout autoLineBreakLayout)
    {
        if (autoLineBreakLayout != null)
        {
            autoLineBreakLayout.setEnableBorderLine(true);
            // Old cells are removed first, so each refresh replaces the grid instead of appending
            // to it.
            autoLineBreakLayout.removeAllViews();
            int imgWidth = DisplayUtils.getScreenWidth(activity) / 3;
            for (int i = 0; i < menuTitles.size(); i++)
            {
                LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
                iv.setImageResource(menuIcons.get(i));
                TextView tv = (TextView) ll.findViewById(R.id.tvName);
                tv.setText(activity.getString(menuTitles.get(i)));
                // The title resource id stored as the tag is how onClick tells the menu cells
                // apart.
                ll.setTag(menuTitles.get(i));
                ll.setOnClickListener(this);
                autoLineBreakLayout.addView(ll, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
            }
            if (menuTitles.size() < 3)
            {
                // The bound is re-read on each pass, but the list size does not change inside the
                // loop. With zero entries, three blank cells are added.
                for (int i = 0; i < 3 - menuTitles.size(); i++)
                {
                    autoLineBreakLayout.addView(new View(activity), new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The three counter rows are wired in loadData regardless of role, so each branch checks
        // its role flag again before opening anything.
        int viewId = v.getId();
        if (viewId == R.id.llSellOver)
        {
            if (MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuGoods)
            {
                // The sold-out row opens the same screen as the goods_manager cell, but passes the
                // extra "position" with value 2, which the cell does not.
                startActivity(new Intent(activity, ShopCommodityActivity.class).putExtra("position", 2));
            }
        }
        else if (viewId == R.id.llWaitMaintainRights)
        {
            if (MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuActivist)
            {
                ShopIntentUtils.openMaintainRights(activity);
            }
        }
        else if (viewId == R.id.llWaitSendGoods)
        {
            if (MCSApplication.getInstance().getUserInfo().curAccountRole.wangpuOrder)
            {
                startActivity(new Intent(activity, ShopOrderActivity.class));
            }
        }
        else
        {
            // Any view without one of the three row ids is treated as a menu cell. Its Integer
            // tag, set in buildMenuGrid, is unboxed to the title id.
            int tag = (int) v.getTag();
            if (tag == R.string.order_manager)
            {
                // The order_manager cell and the wait-send row both open ShopOrderActivity.
                startActivity(new Intent(activity, ShopOrderActivity.class));
            }
            else if (tag == R.string.right_manager)
            {
                ShopIntentUtils.openMaintainRights(activity);
            }
            else if (tag == R.string.goods_manager)
            {
                startActivity(new Intent(activity, ShopCommodityActivity.class));
            }
            else if (tag == R.string.self_destory)
            {
                startActivity(new Intent(activity, CloseOrderActivity.class));
            }
            else if (tag == R.string.commont_manager)
            {
                startActivity(new Intent(activity, CommentsManagementActivity.class));
            }
            else if (tag == R.string.statistics_data)
            {
                startActivity(new Intent(activity, MainChartActivity.class));
            }
            else if (tag == R.string.coupon_destroy)
            {
                ShopIntentUtils.openCouponVerificationRecord(activity);
            }
        }
    }

    private void bindViews(View v)
    {
        // menuLayout serves as a run-once guard for binding the views and loading the font.
        if (menuLayout == null)
        {
            waitSendNumView = (TextView) v.findViewById(R.id.tvNumWaitSend);
            waitRightNumView = (TextView) v.findViewById(R.id.tvNumWaitRight);
            sellOutNumView = (TextView) v.findViewById(R.id.tvNumSellOut);
            // One typeface from the app's assets is shared by all three counters. Each counter
            // also gets a shadow of radius 10 with no offset, so the shadow sits directly behind
            // the digits.
            Typeface typeFaceNum = Typeface.createFromAsset(activity.getAssets(), "fonts/DINEngschrift-Alternate-num.ttf");
            waitSendNumView.setTypeface(typeFaceNum);
            waitRightNumView.setTypeface(typeFaceNum);
            sellOutNumView.setTypeface(typeFaceNum);
            waitSendNumView.setShadowLayer(10f, 0f, 0f, 0xff1278eb);
            waitRightNumView.setShadowLayer(10f, 0f, 0f, 0xff1278eb);
            sellOutNumView.setShadowLayer(10f, 0f, 0f, 0xff1278eb);
            menuLayout = (AutoLineBreakLayout) getView().findViewById(R.id.ablMongShop);
            // The first call to refreshShopData comes after menuLayout is set; before that point,
            // the receiver's calls do nothing.
            refreshShopData();
        }
    }

    /**
     * Rebuilds the menu lists and the grid. Because onActivityCreated follows onViewCreated, this
     * runs after initNavigation has set the scan icon. It clears that icon (-1) when the role
     * lacks wangpuOrderStatistical and sets it again when the role has it.
     */
    private void refreshShopData()
    {
        if (menuLayout != null)
        {
            initMenuItems();
            if (!MCSApplication.getInstance().getUserInfo().getCurAccountRole().wangpuOrderStatistical)
            {
                naviBar.setLeftIcon(-1);
            }
            else
            {
                naviBar.setLeftIcon(R.drawable.scan);
            }
            // The menu lists are always rebuilt, but the grid is only redrawn when an account
            // exists and the activity is still alive; otherwise the old cells remain.
            if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null && activity != null && !activity.isFinishing())
            {
                buildMenuGrid(menuLayout);
            }
        }
    }

    /**
     * Only request type 101 is handled, and only when an account is present; any other value falls
     * through with no request.
     */
    protected void requestStatistics(int requestType)
    {
        switch (requestType)
        {
            case 101:
                if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null)
                {
                    HttpProxy.newBuilder(activity)
                            .param("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid)
                            .url("workbenchIndexService/API/getWPIndexStatistics")
                            .callback(new Callback()
                            {
                                @Override
                                public Object parseResponse(String response)
                                {
                                    // parseResponse turns the raw text into the value object that
                                    // onSuccess receives.
                                    return parseStatistics(response);
                                }

                                @Override
                                public void onSuccess(Object response, int requestCode)
                                {
                                    handleStatistics((MainPageMongShopAvatarVO) response, requestCode);
                                }

                                public void handleStatistics(MainPageMongShopAvatarVO vo, int requestCode)
                                {
                                    // A response that arrives after the activity is finishing is
                                    // dropped.
                                    if (activity != null && !activity.isFinishing())
                                    {
                                        activity.hideProgressBar();
                                        shopAvatar = vo;
                                        updateNumbers();
                                    }
                                }

                                @Override
                                public void onFailure(String error, int requestCode)
                                {
                                    if (activity != null && !activity.isFinishing())
                                    {
                                        activity.hideProgressBar();
                                        activity.showToast(error);
                                    }
                                }

                                public MainPageMongShopAvatarVO parseStatistics(String responseTxt)
                                {
                                    try
                                    {
                                        final JSONObject datas = new JSONObject(responseTxt);

                                        // Only code 200 produces a value object. For any other
                                        // code, the server's promptInfo is posted to the UI thread
                                        // as a failure toast, and null is returned.
                                        if (datas.optInt("code") == 200)
                                        {
                                            return MainPageMongShopAvatarVO.buildBeanFromJson(datas.optJSONObject("data"));
                                        }
                                        else
                                        {
                                            activity.runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    onFailure(datas.optString("promptInfo"), 0);
                                                }
                                            });
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        // Malformed JSON is only printed; the method then returns
                                        // null.
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            })
                            .execute();
                }
                break;
        }
    }

    /**
     * 更新messagetip状态
     */
    private void updateMessageTip()
    {
        // messageTipImage is created in initNavigation, so a visibility change before loadData has
        // run finds it null.
        if (messageTipImage != null)
        {
            messageTipImage.updateStatus();
        }
    }

    /**
     * 初始化顶部导航条
     */
    private void initNavigation()
    {
        naviBar.setTitle(activity.getResources().getString(R.string.mong_store));
        naviBar.setLeftIcon(R.drawable.scan);
        // The switch menu icon is only added for wangpuSubscribe roles; nothing in this class
        // removes it.
        if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().wangpuSubscribe)
        {
            naviBar.setMenuIcon(R.drawable.switch_white);
        }
        // The tip view becomes the bar's right view, and tapping it opens the message list in
        // onNaviRightClick.
        messageTipImage = new MessageTipImageView(activity);
        messageTipImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        naviBar.setRightView(messageTipImage);
        updateMessageTip();
    }

    @Override
    protected void onNaviLeftClick(View view)
    {
        // This uses the same flag that decides whether the scan icon is shown, so a role without
        // it gets no action from the left slot.
        if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().wangpuOrderStatistical)
        {
            ShopIntentUtils.openCloseOrderScanQr(activity, true);
        }
    }

    @Override
    protected void onNaviRightClick(View view)
    {
        IntentUtils.openCommonMessageList(activity);
    }

    @Override
    protected void onNaviMenuClick(View view)
    {
        // Only popup position 1 has an effect: it sends a local broadcast to switch to the
        // customer shop. All other positions are ignored.
        PopuWindowUtils.showAccountStatusPopup(activity, getView(), true, new PopuWindowUtils.OnPopupItemClickLister()
        {
            @Override
            public void onItemSelected(int position)
            {
                if (position == 1)
                {
                    BroadCastUtilNews.sendLocalBroadcast("action_switch_to_customer_shop");
                }
            }
        });
    }

}

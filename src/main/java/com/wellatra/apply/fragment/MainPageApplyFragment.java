/*
 * Builds the app tab: the current account's avatar and name, a message-tip icon in the title bar,
 * and a grid of app entries picked from the current account's role flags. The views are bound once
 * in initViews, and the account and tip are refreshed when the tab becomes visible. A
 * "message_tip_action" broadcast also refreshes the tip. onResume rebuilds the grid when the
 * subscribe flag differs from the value used in the last build, and the two entry cells open their
 * screens through the tag read in onClick.
 */
package com.wellatra.apply.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.apply.R;
import com.wellatra.apply.utils.ApplyIntentUtils;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.widget.AutoLineBreakLayout;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

public class MainPageApplyFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout accountLayout;
    private ImageView avatarView;
    private TextView nameView;
    private MessageTipImageView messageTipView;
    /**
     * Value of the role's wangpuSubscribe flag at the last grid build; onResume compares it
     * against the current value.
     */
    private boolean showManagerEntry;
    private AutoLineBreakLayout appGrid;
    private View dividerFour;
    private View dividerFive;

    public static MainPageApplyFragment newInstance() {
        return new MainPageApplyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page_apply;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // accountLayout is non-null after the first bind, so the views and grid are set up only
        // once.
        if (accountLayout == null) initViews(getView());
        // The pager can make this tab visible before it is attached; the account is shown now.
        if (getUserVisibleHint()) refreshAccount();
        // Paired with the unregister in onDestroy, which uses the same action string.
        registerBroadcast();
    }

    private void registerBroadcast() {
        BroadCastUtilNews.registerFragmentParamReceiver(this, "message_tip_action", new BroadCastUtilNews.OnRisterParamLiseter() {

            @Override
            public void onIntentReceived(Intent intent) {
                LogUtils.logInfo("mainPageApplyFragment", "==========handleBroad===================");
                refreshMessageTip();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastUtilNews.unregisterFragmentReceiver(this, "message_tip_action");
    }

    @Override
    protected void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        IntentUtils.openCommonMessageList(activity);
    }

    @Override
    protected void onNaviLeftClick(View v) {
    }

    public void refreshAccount() {
        AccountVO curAccount = MCSApplication.getInstance().getUserInfo().currentAccoutVO;
        if (curAccount != null && activity != null) {
            // 60dp in pixels, used both as the load size and in the rounded-corner step.
            final int dp60 = DisplayUtils.dp2px(activity, 60);
            // setUserVisibleHint can fire before the fragment is attached (activity null) or the
            // views are bound, so each view is checked for null.
            if (avatarView != null) {
                // The avatar is loaded only when that view is already bound.
                ImageLoaderProxy.withContext(activity).load(curAccount.avatar).height(dp60).width(dp60).callback(new ImageCallback() {

                    @Override
                    public boolean onImageLoaded(String url, Bitmap bitmap) {
                        avatarView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(activity, dp60, bitmap));
                        return true;
                    }

                }).into(avatarView);
            }
            if (nameView != null) nameView.setText(curAccount.name);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both refreshes run only when the tab turns visible, not when it is hidden.
        if (isVisibleToUser) {
            refreshMessageTip();
            refreshAccount();
        }
    }

    private void initViews(View contentView) {
        initTitleBar();
        accountLayout = (LinearLayout) contentView.findViewById(R.id.llAcount);
        avatarView = (ImageView) contentView.findViewById(R.id.ivAvatar);
        nameView = (TextView) contentView.findViewById(R.id.tvName);
        appGrid = (AutoLineBreakLayout) contentView.findViewById(R.id.ablApply);
        dividerFour = contentView.findViewById(R.id.vDivideFour);
        dividerFive = contentView.findViewById(R.id.vDivideFive);
        refreshAppGrid();
    }

    public void initTitleBar() {
        naviBar.setTitle("应用");
        naviBar.setStyle(getResources().getColor(R.color.bg_main), Color.WHITE, false);
        // The tip view exists only from here on; before that refreshMessageTip does nothing.
        messageTipView = new MessageTipImageView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageTipView.setLayoutParams(params);
        naviBar.setRightView(messageTipView);
    }

    private void refreshAppGrid() {
        if (appGrid != null) {
            showManagerEntry = MCSApplication.getInstance().getUserInfo().getCurAccountRole().wangpuSubscribe;
            // With neither role flag the grid and its dividers are made INVISIBLE, so they still
            // take up their space.
            if (!showManagerEntry && !MCSApplication.getInstance().getUserInfo().getCurAccountRole().appReservation) {
                appGrid.setVisibility(View.INVISIBLE);
                dividerFour.setVisibility(View.INVISIBLE);
                dividerFive.setVisibility(View.INVISIBLE);
            } else {
                appGrid.setVisibility(View.VISIBLE);
                dividerFour.setVisibility(View.VISIBLE);
                dividerFive.setVisibility(View.VISIBLE);
                appGrid.setEnableBorderLine(true);
                appGrid.removeAllViews();
                // Each cell is a square one third of the screen width, and exactly four cells are
                // always added.
                int imgWidth = DisplayUtils.getScreenWidth(activity) / 3;
                for (int i = 0; i < 4; i++) {
                    // With both flags, cell 0 is the manager entry, cell 1 is the
                    // micro-reservation entry and cells 2–3 are blank. With only appReservation,
                    // cell 0 is the micro-reservation entry; with only the subscribe flag, cell 0
                    // is the manager entry; in both cases the rest are blank.
                    if (i == 0 && showManagerEntry) {
                        LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                        appGrid.addView(ll, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                        ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
                        TextView tv = (TextView) ll.findViewById(R.id.tvName);
                        iv.setImageResource(R.drawable.home_reservation_manager);
                        tv.setText("预约管理");
                        // The tag is what onClick switches on: 0 opens the manager screen and 1
                        // opens the order list.
                        ll.setTag(0);
                        ll.setOnClickListener(this);
                    } else if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().appReservation){
                        if (showManagerEntry && i == 1 || !showManagerEntry && i == 0) {
                            LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_meng_shop, null);
                            appGrid.addView(ll, new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                            ImageView iv = (ImageView) ll.findViewById(R.id.ivIcon);
                            TextView tv = (TextView) ll.findViewById(R.id.tvName);
                            iv.setImageResource(R.drawable.home_micro_reservation);
                            tv.setText("微预约");
                            ll.setTag(1);
                            ll.setOnClickListener(this);
                        } else {
                            // Blank cells get no tag and no click listener, so they never reach
                            // onClick.
                            appGrid.addView(new View(activity), new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                        }
                    } else {
                        appGrid.addView(new View(activity), new AutoLineBreakLayout.LayoutParams(imgWidth, imgWidth, 0, 0));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on every view given this listener having an Integer tag.
        int i = (int) v.getTag();
        switch (i) {
            case 0:
                ApplyIntentUtils.startReservationManagerActivity(activity);
                break;
            case 1:
                ApplyIntentUtils.startOrderListActivity(activity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the subscribe flag is compared; a change in appReservation alone does not rebuild
        // the grid here.
        if (showManagerEntry != MCSApplication.getInstance().getUserInfo().getCurAccountRole().wangpuSubscribe) refreshAppGrid();
    }

    private void refreshMessageTip() {
        if (messageTipView != null) messageTipView.updateStatus();
    }
}

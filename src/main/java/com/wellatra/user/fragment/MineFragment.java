/*
 * Shows the account screen, whose layout and behaviour depend on the current user's accountType.
 * Type 1 uses the store layout, which shows a self-pickup name and reacts to the left navigation
 * button. Every other type shows the service avatar and nickname and opens the message list from
 * the right button. onViewCreated binds the views, fills them from MCSApplication's user info and
 * loads the cache size in the background. A broadcast receiver for "message_tip_action" refreshes
 * the message badge from onActivityCreated until onDestroy. Row taps open screens or confirmation
 * dialogs, and a confirmed logout posts to the server before switching to login.
 */
package com.wellatra.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.CacheManagerUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.user.R;
import com.wellatra.user.utils.UserIntentUtils;

import java.util.HashMap;

/**
 * Function:我的界面fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView       avatarImage;//头像
    private TextView        nameText;//名称
    /**
     * Looked up only when accountType is not 1, so it stays null for type 1 accounts.
     */
    private ImageView       avatarTwoImage;//二维头像
    private TextView        nicknameText;//昵称
    private TextView        mobileText;//手机号
    private TextView        cacheNumText;//缓存大小
    private TextView        serverNameText;//店铺名
    private ImageView       arrowAccountManagerImage;//多店铺箭头
    /**
     * Looked up only when accountType is 1; it stays null for every other type.
     */
    private TextView        selfCarryText;//自提名
    private MessageTipImageView  messageTipImage;//消息提醒

    @Override
    public int getLayoutId() {
        // accountType is read every time the layout is requested. Only the value 1 selects the
        // store layout; any other value selects activity_mine.
        int accountType = MCSApplication.getInstance().getUserInfo().accountType;
        if (accountType == 1) {
            return R.layout.fragment_mine_store_wp;
        } else {
            return R.layout.activity_mine;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because refreshUI writes into the views that initView looks
        // up. The cache size is filled in later by a background task.
        initView();
        refreshUI();
        loadCacheSize();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same action string is passed when unregistering in onDestroy, so both strings must
        // change together.
        registerMessageTipReceiver();
    }

    private void registerMessageTipReceiver() {
        BroadCastUtilNews.registerFragmentParamReceiver(this, "message_tip_action", new BroadCastUtilNews.OnRisterParamLiseter() {
            @Override
            public void onIntentReceived(Intent intent) {
                LogUtils.logInfo("mainPageMineFragment","==========handleBroad===================");
                refreshMessageTip();
            }
        });
    }

    /**
     * 注销消息提醒广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastUtilNews.unregisterFragmentReceiver(this, "message_tip_action");
    }

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        // For type 1 accounts the right button only does what the base class does.
        if (vo.accountType != 1) {
            IntentUtils.openCommonMessageList(mBaseActivity);
        }
    }

    @Override
    protected void onNaviLeftClick(View view) {
        UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        // Other account types ignore left taps because super is not called; initView also passes
        // -1 to setLeftIcon for them.
        if (vo.accountType == 1) {
            super.onNaviLeftClick(view);
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        mNaviBar.setTitle("我的");//设置标题
        UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        if (vo.accountType != 1) {
            mNaviBar.setLeftIcon(-1);
        }
        // The badge view is created in code and added to the navigation bar. refreshMessageTip
        // checks it for null because visibility changes and broadcasts can arrive before initView
        // has run.
        messageTipImage = new MessageTipImageView(mBaseActivity);
        messageTipImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNaviBar.addRightView(messageTipImage);
        avatarImage   = (ImageView) getView().findViewById(R.id.ivAvatar);
        nameText      = (TextView)  getView().findViewById(R.id.tvName);
        mobileText    = (TextView)  getView().findViewById(R.id.tvMobile);
        serverNameText= (TextView)  getView().findViewById(R.id.tvServerName);
        arrowAccountManagerImage = (ImageView) getView().findViewById(R.id.ivArrowAccountManager);
        cacheNumText  = (TextView) getView().findViewById(R.id.tvCacheNum);
        getView().findViewById(R.id.llClearCache).setOnClickListener(this);//清除缓存
        getView().findViewById(R.id.llAbout).setOnClickListener(this);//关于
        getView().findViewById(R.id.llSuggest).setOnClickListener(this);//意见反馈
        getView().findViewById(R.id.llLogout).setOnClickListener(this);//退出
        getView().findViewById(R.id.llMsgSet).setOnClickListener(this);//消息设置
        getView().findViewById(R.id.llReportPhone).setOnClickListener(this);//举报电话

        // Self-pickup accounts skip this block, so their print row stays as the layout defines it.
        // Otherwise the row is clickable only when WeiPosUtils is initialized; if not, the row and
        // its divider are hidden. Both are null-checked because a layout may lack them.
        if (!mBaseActivity.isSelfPickUpAccount()) {
            if (WeiPosUtils.isInitialized()) {
                getView().findViewById(R.id.llPrintSet).setOnClickListener(this);//打印机设置
            } else {
                View vDownPrintSet = getView().findViewById(R.id.vDownPrintSet);
                if (vDownPrintSet != null) {
                    vDownPrintSet.setVisibility(View.GONE);
                }
                View llPrintSet = getView().findViewById(R.id.llPrintSet);
                if (llPrintSet != null) {
                    llPrintSet.setVisibility(View.GONE);
                }
            }
        }

        // These views exist only in the layout chosen by getLayoutId, so the same accountType test
        // picks which ones to bind.
        if (MCSApplication.getInstance().getUserInfo().accountType == 1) {
            selfCarryText = (TextView) getView().findViewById(R.id.tvSelfCarry);//自提名显示
        } else {
            avatarTwoImage= (ImageView) getView().findViewById(R.id.ivAvatarTwo);
            nicknameText  = (TextView) getView().findViewById(R.id.tvNickname);
            // The account chooser row is clickable only for multi-account users; onClick starts
            // the chooser with request code 103.
            if (MCSApplication.getInstance().getUserInfo().isMultiAccout) {
                getView().findViewById(R.id.llAcountManager).setOnClickListener(this);//多店铺
            }
        }
    }

    /**
     * 刷新界面
     */
    @Override
    protected void refreshUI() {
        // refreshUI can also run from onActivityResult, so it falls back to getActivity(). It
        // returns without changes when there is no activity or no current account.
        if (mBaseActivity == null) {
            mBaseActivity = (BaseActivity) getActivity();
        }
        if (mBaseActivity == null) {
            Log.e("MineFragment", "MineFragment refreshUI mBaseActivity == null");
            return;
        }
        final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        if (vo.currentAccoutVO == null) {
            Log.e("MineFragment", "vo.currentAccoutVO == null");
            return;
        }
        final int dp60 = DisplayUtils.dp2px(mBaseActivity, 60);
        // The image is requested at 60 dp square, and the callback replaces it with a
        // rounded-corner bitmap of the same size, with the default logo shown as placeholder.
        ImageLoaderProxy.withContext(mBaseActivity).load(vo.currentAccoutVO.avatar).setWidth(dp60).setHeight(dp60).placeholder(R.drawable.defualt_logo).callback(new ImageCallback() {
            @Override
            public boolean onImageLoaded(String s, Bitmap bitmap) {
                avatarImage.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(mBaseActivity, dp60, bitmap));
                return true;
            }
        }).into(avatarImage);//设置头像
        // When a value is null or empty, the view keeps whatever text it had before.
        if (!CommonUtils.isNullOrEmpty(vo.currentAccoutVO.name)) {
            nameText.setText(vo.currentAccoutVO.name);//设置名称
        }
        if (mobileText != null && !CommonUtils.isNullOrEmpty(vo.servicePhone)) {
            mobileText.setText(vo.servicePhone);//设置手机号
        }
        // INVISIBLE hides the arrow but keeps its space in the row. Nothing in refreshUI makes it
        // visible again.
        if (!vo.isMultiAccout) {
            arrowAccountManagerImage.setVisibility(View.INVISIBLE);//隐藏多店铺图标
        }
        if (!CommonUtils.isNullOrEmpty(vo.serviceName)) {
            serverNameText.setText(vo.serviceName);
        }
        // selfCarryText is non-null here because initView bound it for the same accountType.
        if (vo.accountType == 1) {
            selfCarryText.setText(vo.nameSelfGet);//设置自提点名称
        } else {
            ImageLoaderProxy.withContext(mBaseActivity).placeholder(R.drawable.defualt_avatar_self).load(vo.serviceAvatar).into(avatarTwoImage);
            if (!CommonUtils.isNullOrEmpty(vo.serviceNickName)) {
                nicknameText.setText(vo.serviceNickName);//设置昵称
            }
        }
    }

    private void loadCacheSize() {
        // The total is computed off the main thread and shown as the returned string. The null
        // check covers calls from setUserVisibleHint that come before initView.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return CacheManagerUtils.getTotalCacheSize(MCSApplication.getInstance());
            }

            @Override
            protected void onPostExecute(String totalCacheSize) {
                if (cacheNumText != null) {
                    cacheNumText.setText(totalCacheSize);
                }
            }
        }.execute();
    }

    private void clearCache() {//清除缓存
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CacheManagerUtils.clearAllCache(MCSApplication.getInstance());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mBaseActivity.showToast("清除成功");
                // Reloading the size after clearing makes the row show the size left after the
                // clear.
                loadCacheSize();
            }
        }.execute();
    }

    /**
     * 请求网络接口
     */
    protected void handleRequest(int type) {
        switch (type) {
            // Type 102 comes from the logout confirmation dialog. hasRole is sent as 0 when there
            // is no current role, otherwise as 1 when the role holds any right, else 0.
            case 102://退出登录
                mBaseActivity.showProgressBar();//显示旋转滚动条
                UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
                // The shared request parameters come from the host activity; hasRole and
                // logoutSource are added to them.
                HashMap params = mBaseActivity.addCommonParams(true);
                if (vo.curAccountRole == null) {
                    params.put("hasRole", 0);//设置角色
                } else {
                    params.put("hasRole", PowerAccountRole.toJsonArray(vo.curAccountRole).length() > 0 ? 1 : 0);//设置角色
                }
                params.put("logoutSource", "app");//退出登录设备
                RequestUtils.postRequest(mBaseActivity, "userService/API/logout", params, new RequestUtils.OnRequestOverListener() {

                    @Override
                    public void onRequestOver(boolean isSuccess, String result) {
                        // The reply is dropped once the host activity is finishing, so it never
                        // acts on a closing screen.
                        if (MineFragment.this == null || mBaseActivity.isFinishing()) {
                            return;
                        }
                        if (isSuccess) {
                            // On success the progress bar is left showing because the activity
                            // closes. The login screen is opened and the stored session is cleared
                            // through UserInfoUtils.logout.
                            mBaseActivity.finish();//退出登录，关闭当前界面
                            IntentUtils.openLogin(mBaseActivity);
                            UserInfoUtils.logout();
                            mBaseActivity.startQueryUnReadMessageService(true, false);
                        } else {
                            // On failure the server's result string is shown as a toast and the
                            // progress bar is hidden so the user can retry.
                            mBaseActivity.showToast(result);
                            mBaseActivity.hideProgressBar();
                        }

                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llAcountManager) {
            // Request code 103 must match the check in onActivityResult, which redraws the screen
            // after the account switch.
            UserIntentUtils.chooseAccount(mBaseActivity, false, 103);
        } else if (id == R.id.llMsgSet) {
            UserIntentUtils.openMessageSet(mBaseActivity);
        } else if (id == R.id.llLogout) {
            DialogUtils.showNoticeWithSure(mBaseActivity, "是否确认退出登录？", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    handleRequest(102);//退出登录
                }
            });
        } else if (id == R.id.llAbout) {
            UserIntentUtils.openAbout(mBaseActivity);
        } else if (id == R.id.llSuggest) {
            UserIntentUtils.openSuggest(mBaseActivity);
        } else if (id == R.id.llClearCache) {
            DialogUtils.showNoticeWithSure(mBaseActivity, "是否确认清除所有缓存？", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    clearCache();
                }
            });
        } else if (id == R.id.llPrintSet) {
            UserIntentUtils.openPrintSet(mBaseActivity);
        } else if (id == R.id.llReportPhone) {
            // The number comes from a string resource and is dialled only after the user confirms
            // the dialog.
            final String mobile = mBaseActivity.getResString(R.string.report_phone);
            DialogUtils.showNoticeWithSure(mBaseActivity, "确认拨打 " + mobile, new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    IntentUtils.dialPhone(mBaseActivity, mobile);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the account chooser (code 103) triggers a redraw; any
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                refreshUI();//切换店铺后，更新界面
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume goes through the same path as becoming visible, so the badge and the cache
        // size refresh each time the screen comes back.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The badge is refreshed before the base call and the cache size after it. A
        // NullPointerException thrown by the base call is swallowed, so the cache reload still
        // runs.
        if (isVisibleToUser) {
            refreshMessageTip();
        }
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (NullPointerException e) {

        }

        if (isVisibleToUser) {//更新缓存大小
            loadCacheSize();
        }
    }

    /**
     * 消息提醒刷新
     */
    private void refreshMessageTip() {
        // messageTipImage is null until initView runs, and updateStatus works out the badge state
        // by itself.
        if (messageTipImage != null) {
            messageTipImage.updateStatus();
        }
    }

}

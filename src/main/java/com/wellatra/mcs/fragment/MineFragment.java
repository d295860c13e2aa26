/*
 * Shows the signed-in account's profile and settings. Account type 1 gets one layout and every
 * other type gets another, and the same test decides which views are bound, which title-bar clicks
 * act and what refreshUI fills in. Rows open settings screens or ask for confirmation before
 * clearing the cache, dialing the report number or logging out. The account manager is started
 * with request code 103 so onActivityResult can refresh the profile afterwards. Cache size is
 * computed off the main thread and re-read whenever the fragment becomes visible, and a
 * "message_tip_action" broadcast redraws the message badge in the title bar.
 */
package com.wellatra.mcs.fragment;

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

import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.CacheManagerUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.RequestUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.utils.WeiPosUtils;
import com.wellatra.mcs.vo.UserInfoVO;
import com.wellatra.mcs.widget.MessageTipImageView;
import com.wellatra.network.ImageCallback;
import com.wellatra.network.ImageLoaderProxy;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    /**
     * avatarTwoView and nicknameView are bound only for account types other than 1, and
     * selfCarryView only for type 1; the fields for the other layout stay null.
     */
    private ImageView avatarTwoView;
    private TextView nicknameView;
    private TextView mobileView;
    private TextView cacheSizeView;
    private TextView serverNameView;
    private ImageView arrowView;
    private TextView selfCarryView;
    /**
     * Badge placed in the title bar's right slot by initViews; refreshMessageTip updates it and
     * does nothing before it exists.
     */
    private MessageTipImageView msgTipView;


    @Override
    public int getLayoutId() {
        // The account type chosen here must match the checks in initViews and refreshUI, which
        // bind and fill only the views of this layout.
        return MCSApplication.getInstance().getUserInfo().accountType == 1 ? R.layout.fragment_mine_store_wp : R.layout.activity_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, because refreshUI and refreshCacheSize write into them.
        initViews();
        refreshUI();
        refreshCacheSize();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the activity exists and removed in onDestroy under the same action key.
        registerMessageTipReceiver();
    }

    private void registerMessageTipReceiver() {
        BroadCastUtilNews.registerFragmentParamReceiver(this, "message_tip_action",
                new BroadCastUtilNews.OnRisterParamLiseter() {
                    @Override
                    public void onReceive2(Intent paramIntent) {
                        LogUtils.print("mainPageMineFragment", "==========handleBroad===================");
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
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // Only accounts other than type 1 open the message center; for type 1 just the base
        // handler runs.
        if (MCSApplication.getInstance().getUserInfo().accountType != 1) {
            IntentUtils.startMessageCenter(baseActivity);
        }
    }

    @Override
    protected void onNaviLeftClick(View view) {
        // Left clicks reach the base handler only for type 1 accounts; for the other types
        // initViews sets the left icon to -1.
        if (MCSApplication.getInstance().getUserInfo().accountType == 1) {
            super.onNaviLeftClick(view);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setTitle("我的");
        if (MCSApplication.getInstance().getUserInfo().accountType != 1) {
            titleBar.setLeftIcon(-1);
        }
        // The badge is created in code and sized to wrap its content before it becomes the title
        // bar's right view.
        msgTipView = new MessageTipImageView(baseActivity);
        msgTipView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleBar.setRightView(msgTipView);
        avatarView = (ImageView) getView().findViewById(R.id.ivAvatar);
        nameView = (TextView) getView().findViewById(R.id.tvName);
        mobileView = (TextView) getView().findViewById(R.id.tvMobile);
        serverNameView = (TextView) getView().findViewById(R.id.tvServerName);
        arrowView = (ImageView) getView().findViewById(R.id.ivArrowAccountManager);
        cacheSizeView = (TextView) getView().findViewById(R.id.tvCacheNum);
        getView().findViewById(R.id.llClearCache).setOnClickListener(this);
        getView().findViewById(R.id.llAbout).setOnClickListener(this);
        getView().findViewById(R.id.llSuggest).setOnClickListener(this);
        getView().findViewById(R.id.llLogout).setOnClickListener(this);
        getView().findViewById(R.id.llMsgSet).setOnClickListener(this);
        getView().findViewById(R.id.llReportPhone).setOnClickListener(this);

        // Self-pickup accounts skip this block. Otherwise the print-settings row is clickable only
        // on a WeiPos device; elsewhere the row and its divider are hidden, with null checks
        // because findViewById returns null when the layout lacks them.
        if (!baseActivity.isSelfPickUpAccount()) {
            if (WeiPosUtils.isWeiPos()) {
                getView().findViewById(R.id.llPrintSet).setOnClickListener(this);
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

        if (MCSApplication.getInstance().getUserInfo().accountType == 1) {
            selfCarryView = (TextView) getView().findViewById(R.id.tvSelfCarry);
        } else {
            avatarTwoView = (ImageView) getView().findViewById(R.id.ivAvatarTwo);
            nicknameView = (TextView) getView().findViewById(R.id.tvNickname);
            // The account-manager row is clickable only for multi-account users; refreshUI also
            // hides its arrow for the others.
            if (MCSApplication.getInstance().getUserInfo().isMultiAccout) {
                getView().findViewById(R.id.llAcountManager).setOnClickListener(this);
            }
        }
    }

    @Override
    protected void refreshUI() {
        // Falls back to getActivity when baseActivity isn't set; if neither exists, it logs and
        // stops, because every step below needs the activity.
        if (baseActivity == null) {
            baseActivity = (BaseActivity) getActivity();
        }
        if (baseActivity == null) {
            Log.e("MineFragment", "MineFragment refreshUI mBaseActivity == null");
            return;
        }
        final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        // Without a current account there is no avatar or name to show, so the whole refresh is
        // skipped.
        if (vo.currentAccoutVO == null) {
            Log.e("MineFragment", "vo.currentAccoutVO == null");
            return;
        }
        // The avatar is requested at 60 dp square; once loaded, it is replaced with the bitmap
        // that BitmapUtils.createAvatarBitmap builds at that same size.
        final int dp60 = DisplayUtils.dp2px(baseActivity, 60);
        ImageLoaderProxy.with(baseActivity).load(vo.currentAccoutVO.avatar)
                .height(dp60).width(dp60).placeholder(R.drawable.defualt_logo)
                .callback(new ImageCallback() {
                    @Override
                    public boolean onLoaded(String imageUrl, Bitmap bitmap) {
                        avatarView.setImageBitmap(BitmapUtils.createAvatarBitmap(baseActivity, dp60, bitmap));
                        return true;
                    }
                }).into(avatarView);

        if (!CommonUtils.isEmpty(vo.currentAccoutVO.name)) {
            nameView.setText(vo.currentAccoutVO.name);
        }
        // mobileView may be absent from the loaded layout, hence the null check; empty values
        // leave the layout's own text in place.
        if (mobileView != null && !CommonUtils.isEmpty(vo.servicePhone)) {
            mobileView.setText(vo.servicePhone);
        }
        if (!vo.isMultiAccout) {
            arrowView.setVisibility(View.INVISIBLE);
        }

        if (!CommonUtils.isEmpty(vo.serviceName)) {
            serverNameView.setText(vo.serviceName);
        }
        // Branches on the same account type as initViews, so only views bound there are touched.
        if (vo.accountType == 1) {
            selfCarryView.setText(vo.nameSelfGet);
        } else {
            ImageLoaderProxy.with(baseActivity).placeholder(R.drawable.defualt_avatar_self).load(vo.serviceAvatar).into(avatarTwoView);
            if (!CommonUtils.isEmpty(vo.serviceNickName)) {
                nicknameView.setText(vo.serviceNickName);
            }
        }
    }

    private void refreshCacheSize() {
        // The size is read in doInBackground off the main thread and written in onPostExecute on
        // it; the null check covers a label that isn't bound.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return CacheManagerUtils.getCacheSize(MCSApplication.getInstance());
            }

            @Override
            protected void onPostExecute(String result) {
                showCacheSize(result);
            }

            protected void showCacheSize(String result) {
                if (cacheSizeView != null) {
                    cacheSizeView.setText(result);
                }
            }
        };
        task.execute();
    }

    private void clearCache() {
        // Clears the cache in the background, then shows a toast and calls refreshCacheSize so the
        // label shows the new size.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CacheManagerUtils.clearAllCache(MCSApplication.getInstance());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onCacheCleared(result);
            }

            protected void onCacheCleared(Void result) {
                baseActivity.showToast("清除成功");
                refreshCacheSize();
            }
        };
        task.execute();
    }

    /**
     * Only request type 102, sent by the logout confirmation, does anything here.
     */
    protected void handleRequestType(int requestType) {
        switch (requestType) {
            case 102:
                baseActivity.showProgressBar();
                UserInfoVO uvo = MCSApplication.getInstance().getUserInfo();
                HashMap<String, Object> map = baseActivity.addCommonParams(true);
                // hasRole is sent as 1 or 0, and as 0 when no current role is stored.
                if (uvo.curAccountRole == null) {
                    map.put("hasRole", 0);
                } else {
                    map.put("hasRole", uvo.curAccountRole.hasRole ? 1 : 0);
                }
                map.put("logoutSource", "app");
                RequestUtils.postRequest(baseActivity, "userService/API/logout", map,
                        new RequestUtils.OnRequestOverListener() {
                            @Override
                            public void onRequestOver(boolean isSuccess, String msg) {
                                // The answer is ignored if the activity is already finishing.
                                if (this != null && !MineFragment.this.baseActivity.isFinishing()) {
                                    if (isSuccess) {
                                        // On success the activity closes, the login screen opens,
                                        // stored user data is cleared and
                                        // startQueryUnReadMessageService is invoked.
                                        baseActivity.finish();
                                        IntentUtils.startLogin((Activity) baseActivity);
                                        UserInfoUtils.logout();
                                        baseActivity.startQueryUnReadMessageService(true, false);
                                    } else {
                                        // On failure the message is shown and the progress bar
                                        // hidden, leaving the user signed in.
                                        baseActivity.showToast(msg);
                                        baseActivity.hideProgressBar();
                                    }
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAcountManager:
                // Request code 103 is checked in onActivityResult to refresh the profile when the
                // account manager returns.
                IntentUtils.startAccountManager(baseActivity, false, 103);
                break;
            case R.id.llPrintSet:
                IntentUtils.startPrintSet(baseActivity);
                break;
            case R.id.llMsgSet:
                IntentUtils.startMsgSet(baseActivity);
                break;
            case R.id.llClearCache:
                // Cache clearing, dialing and logout each run only after the confirm dialog's OK
                // button.
                DialogUtils.showConfirmDialog(baseActivity, "是否确认清除所有缓存？", new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        clearCache();
                    }
                });
                break;
            case R.id.llAbout:
                IntentUtils.startAbout(baseActivity);
                break;
            case R.id.llSuggest:
                IntentUtils.startSuggest(baseActivity);
                break;

            case R.id.llReportPhone:
                // The number comes from a string resource and is shown in the prompt before
                // dialing.
                final String mobile = baseActivity.getResString(R.string.report_phone);
                DialogUtils.showConfirmDialog(baseActivity, "确认拨打 " + mobile, new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        IntentUtils.callPhone(baseActivity, mobile);
                    }
                });
                break;

            case R.id.llLogout:
                DialogUtils.showConfirmDialog(baseActivity, "是否确认退出登录？", new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        handleRequestType(102);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only an OK result from the account manager (103) triggers a
        // refresh.
        if (resultCode == -1 && requestCode == 103) {
            refreshUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume counts as becoming visible, so the badge and cache size refresh each time
        // the screen returns.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The badge refresh comes before the base call and the cache refresh after it.
        if (isVisibleToUser) {
            refreshMessageTip();
        }
        // A NullPointerException from the base call is caught and dropped, so the cache refresh
        // below still runs.
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (NullPointerException e) {

        }
        if (isVisibleToUser) refreshCacheSize();
    }

    private void refreshMessageTip() {
        if (msgTipView != null) {
            msgTipView.updateStatus();
        }
    }
}

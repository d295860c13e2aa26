package com.wellatra.base.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.helper.StatusLayoutHelper;
import com.wellatra.base.service.QueryUnReadMessageService;
import com.wellatra.base.service.UpdateCheckService;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.NoficationUtilsBase;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.widget.LoadingView;
import com.wellatra.base.widget.NaviBarHelper;
import com.wellatra.base.widget.StatusLayout;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.widget.CustomToast;

import java.util.HashMap;
import java.util.Vector;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity {
    public static final String ACTION_CLOSE_ACTIVITY = "action_close_activity";

    /**
     * 数据请求的TAG，在退出当前界面时，取消请求
     */
    public Vector<String> mTags = new Vector<String>();

    /**
     * 页面显示内容父控件
     */
    public FrameLayout mFlContent;
    /**
     * 标题栏帮助类
     */
    protected NaviBarHelper mNaviBarHelper;

    /**
     * 加载动画控件
     */
    protected LoadingView mIvLoading;
    /**
     * 加载动画布局控件
     */
    protected View mProgressView;
    /**
     * 加载动画布局的父控件
     */
    protected FrameLayout mBaseFlContent;

    private Dialog mLoginTipDialog;

    public StatusLayoutHelper mStatusLayoutHelper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);
        initBaseUI();
        BroadCastUtilNews.registerCloseReceivers(this);
        mStatusLayoutHelper = new StatusLayoutHelper((StatusLayout
                ) LayoutInflater.from(this).inflate(R.layout.activity_status_layout, null));
    }

    private void initBaseUI() {
        mFlContent = (FrameLayout) findViewById(R.id.flContent);

        mNaviBarHelper = new NaviBarHelper(this);
        mNaviBarHelper.setOnNaviClickListener(new NaviBarHelper.OnNaviClickListener() {
            @Override
            public void onLeftClick() {
                //左
                onNaviLeftClick(mNaviBarHelper.naviBar.getRlLeft());
            }

            @Override
            public void onLeftSecondClick() {
                //左二，不处理
            }

            @Override
            public void onRightClick() {
                //右
                onNaviRightClick(mNaviBarHelper.naviBar.getmTvRight());
            }

            @Override
            public void onRightSecondClick() {
                //右二
                onNaviRightSecondClick(mNaviBarHelper.naviBar.getmIvRight());
            }

            @Override
            public void onCenterClick() {
                //中
                onNaviCenterClick(mNaviBarHelper.naviBar.getRlCenter());
            }

        });
    }

    private HashMap<String, BroadcastReceiver> mBroadReceiverMap;

    public HashMap<String, BroadcastReceiver> getBroadReceiverMap() {
        if (mBroadReceiverMap == null) {
            mBroadReceiverMap = new HashMap<String, BroadcastReceiver>();
        }
        return mBroadReceiverMap;
    }

    protected void initUI() {
    }

    protected void refreshUI() {
    }

    @Override
    public void finish() {
        super.finish();
        BroadCastUtilNews.unregisterCloseReceivers(this);

    }

    @Override
    protected void onDestroy() {
        //取消网络请求
        OkHttpUtils.cancelTags(mTags);
        BroadCastUtilNews.unregisterAllReceivers(getBroadReceiverMap());
        if (mLoginTipDialog != null) {
            mLoginTipDialog.dismiss();
            mLoginTipDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //点击Home键再返回时，检查更新
        if (MCSApplication.getInstance().isClickHomeKeyUpdate) {
            MCSApplication.getInstance().isClickHomeKeyUpdate = false;
            try {
                startService(new Intent(this, UpdateCheckService.class));
            } catch (SecurityException e) {
            }

        }

        MCSApplication.getInstance().mTopActivity = BaseActivity.this;

        String className = getClass().getName();
        if (!StringUtils.isEmpty(className) && StringUtils.isOneOf(className, "com.wellatra.user.activity.AccountChooseActivity",
                "com.wellatra.mcs.activity.SplashActivity", "com.wellatra.user.activity.LoginActivity",
                "com.wellatra.message.activity.CommonMsgListActivity")) {//这几个页面不启动未读消息查询服务
            return;
        }
        //查询未读消息
        if (MCSApplication.getInstance().isQueryUnReadMessage()) {
            startQueryUnReadMessageService(false, true);
        } else {

            Integer unreadMsgCount = SharedPreferencesUtils.getInt("unread_message");
            if (unreadMsgCount != 0) {
                startQueryUnReadMessageService(true, false);

            }
        }
    }

    protected String[] getNaviRightMenus() {
        return null;
    }


    /**
     * 显示进度条，点击进度条可将其隐藏
     */
    public void showProgressBar() {
        showProgressBar(true);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressBar() {
        if (mBaseFlContent == null || mProgressView == null) {
            return;
        }
        if (mProgressView.getVisibility() == View.GONE) {
            return;
        }
        if (mIvLoading != null) {
            mIvLoading.stopAnimation();
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
            mBaseFlContent.removeView(mProgressView);
        }
    }

    public void showProgressBar(boolean isCancel) {
        if (mBaseFlContent == null) {
            //以android.R.id.content为根节点
            mBaseFlContent = (FrameLayout) findViewById(android.R.id.content);
        }
        if (mProgressView == null) {
            mProgressView = getLayoutInflater().inflate(R.layout.custom_progress_base, null, false);
            mIvLoading = (LoadingView) mProgressView.findViewById(R.id.prsImageView);
            mProgressView.setVisibility(View.GONE);
        }

        if (mBaseFlContent != null && mProgressView.getVisibility() == View.GONE) {
            mProgressView.setVisibility(View.VISIBLE);
            mBaseFlContent.addView(mProgressView);
            if (mIvLoading != null) {
                mIvLoading.startExecuteAnimation();
            }
            if (isCancel) {
                mProgressView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideProgressBar();
                    }
                });
            }
        }
    }


    /**
     * 是否支持进度条点击就消失
     */
    private boolean isProgressbarCouldCancel() {
        return true;
    }

    public void showPromptInfo(String info) {
        String className = getClass().getName();
        if (isFinishing()) {
            return;
        }
        if (mLoginTipDialog != null && mLoginTipDialog.isShowing()) {
            return;
        }

        if (!StringUtils.isEmpty(className) && StringUtils.isOneOf(className,
                "com.wellatra.mcs.activity.SplashActivity", "com.wellatra.user.activity.LoginActivity")) {
            return;
        }


        //已显示过退出登录弹窗则不再显示
        boolean isAlreadyLogout = SharedPreferencesUtils.getBoolean(this, "key_is_show_logout_dialog");
        if (isAlreadyLogout) {
            return;
        }
        NoficationUtilsBase.cancelAllNotifications();
        if (MCSApplication.currentLoginType != 2) {
            UserInfoUtils.saveUserInfo(MCSApplication.getInstance().getUserInfo());
        }
        SharedPreferencesUtils.putBoolean(this, "key_is_show_logout_dialog", true);
        mLoginTipDialog = DialogUtils.showSureDialog(this, "提示消息", info, "确认", false,
                new DialogUtils.OnDialogSureClickListener() {

                    @Override
                    public void onSureClick() {
                        UserInfoUtils.logout();
                        IntentUtils.openLogin(BaseActivity.this);
                    }
                });


    }


    public final String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View v = View.inflate(this, layoutResID, null);
        mFlContent.addView(v);
        if (mStatusLayoutHelper != null) {
            mFlContent.addView(mStatusLayoutHelper.getStatusLayout());
        }
    }

    protected void onNaviRightClick(View view) {

    }

    protected void onNaviRightSecondClick(View view) {

    }

    protected void onNaviCenterClick(View view) {

    }

    /**
     * 标题栏左侧按钮点击事件,子类可以直接覆盖,实现自己的功能,默认实现是退出界面
     */
    protected void onNaviLeftClick(View view) {
        finish();
    }

    protected void onNaviLeftSecondClick(View view) {

    }

    public void showToast(int msgId) {
        showCustomToast(getResources().getString(msgId));
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showCustomToast(msg);
        }
    }

    public void showToast(String msg, int time) {
        showCustomToast(msg, time);
    }

    public void showToast(int msgID, int time) {
        showCustomToast(getResources().getString(msgID), time);
    }

    public void showCustomToast(String toastMsg, int time, int gravity) {
        CustomToast.showToast(this, toastMsg, time, gravity);
    }

    public void showCustomToast(String toastMsg) {
        showCustomToast(toastMsg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public void showCustomToast(String toastMsg, int gravity) {
        showCustomToast(toastMsg, Toast.LENGTH_SHORT, gravity);
    }


    /**
     * 启动消息查询服务
     */

    public void startQueryUnReadMessageService(boolean isStop, boolean isStart) {
        if (!isSelfPickUpAccount()) {
            Intent qUnReadMsgIntent = new Intent(this, QueryUnReadMessageService.class);
            if (isStop) {
                stopService(qUnReadMsgIntent);
            }
            if (isStart) {
                startService(qUnReadMsgIntent);
            }

        }
    }

    /**
     * 是否是自提点账户
     */
    public boolean isSelfPickUpAccount() {
        return MCSApplication.getInstance().getUserInfoBase().accountType == 1;
    }

    /**
     * 显示输入软键盘
     */
    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }


    /**
     * 隐藏输入软键盘
     */

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.toggleSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 是否已登录
     */
    public boolean isLogin() {
        return UserInfoUtils.isLoggedIn();
    }

    /**
     * 是否为离线状态
     */
    public boolean isOffline() {
        if (MCSApplication.getInstance().getUserInfo() == null ||
                MCSApplication.getInstance().getUserInfo().isOffline) {
            return true;
        }
        return false;
    }


    /**
     * 添加公共参数
     */
    public HashMap addCommonParams(boolean isNeadCusId) {

        return addCommonParams(-1, isNeadCusId, false);
    }

    public HashMap addCommonParams(int mCurPage, boolean isNeadCusId, boolean isLower) {
        //列表一般需要分页参数
        HashMap<String, Object> map = new HashMap<>();
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
            if (isLower) {
                map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                if (mCurPage != -1) {
                    map.put("page", mCurPage);
                    map.put("size", 10);
                }

            } else {
                map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

                if (isNeadCusId) {
                    map.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
                }
                if (mCurPage != -1) {
                    map.put("pageIndex", mCurPage);
                    map.put("pageSize", 10);
                }
            }
        }
        return map;
    }

    /**
     * 添加公共参数
     */
    public static void addCusNameParam(HashMap map) {

        if (map != null) {
            if (!TextUtils.isEmpty(MCSApplication.getInstance().getUserInfo().serviceNickName)) {
                map.put("cusName", MCSApplication.getInstance().getUserInfo().serviceNickName);
            } else {
                map.put("cusName", MCSApplication.getInstance().getUserInfo().serviceName);
            }
        }
    }

    public void hideView() {
        if(mFlContent != null){
            mFlContent.getChildAt(0).setVisibility(View.GONE);
        }
    }

    public void showView() {
        if(mFlContent != null){
            mFlContent.getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

}

package com.wellatra.mcs.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.AccountChooseActivity;
import com.wellatra.mcs.activity.CommonMsgListActivity;
import com.wellatra.mcs.activity.LoginActivity;
import com.wellatra.mcs.activity.SplashActivity;
import com.wellatra.mcs.common.NaviBarHelper;
import com.wellatra.mcs.common.StatusLayoutHelper;
import com.wellatra.mcs.common.net.OkHttpUtils;
import com.wellatra.mcs.service.QueryUnReadMessageService;
import com.wellatra.mcs.service.UpdateCheckService;
import com.wellatra.mcs.utils.BroadCastUtilNews;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.NoficationUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.widget.LoadingView;
import com.wellatra.mcs.widget.StatusLayout;

import java.util.HashMap;
import java.util.Vector;

/**
 * Base for screens. Subclass layouts go inside flContent of activity_base. It also owns the
 * navigation bar, the status layout, the request tags and the broadcast receivers.
 */
public class BaseActivity extends AppCompatActivity {
    public StatusLayoutHelper mStatusLayoutHelper;
    public static final String ACTION_CLOSE_ACTIVITY = "action_close_activity";
    //导航栏
    protected NaviBarHelper mNaviBarHelper;
    //集中注册广播，统一管理；
    private HashMap<String, BroadcastReceiver> mBroadReceiverMap;
    //新加内容布局
    protected FrameLayout mBaseFlContent;
    private View mProgressView;
    private LoadingView mIvLoading;
    public FrameLayout mFlContent;
    //集中管理使用OkHttpUtils发起的网络请求
    public Vector<String> mTags = new Vector<>();

    /**
     * Created lazily, so onDestroy can pass it to unregisterAll even when nothing was registered.
     */
    public HashMap<String, BroadcastReceiver> getBroadReceiverMap() {
        if (mBroadReceiverMap == null)
            mBroadReceiverMap = new HashMap<>();
        return mBroadReceiverMap;
    }

    //是否存在登录提示对话框
    private Dialog mLoginTipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the super version to install the base frame. The overridden setContentView only
        // adds views into that frame.
        super.setContentView(R.layout.activity_base);
        //初始化导航栏
        initBaseUI();
        BroadCastUtilNews.register(this);
        //初始化状态栏管理类
        mStatusLayoutHelper = new StatusLayoutHelper((StatusLayout) LayoutInflater.from(this).inflate(R.layout.activity_status_layout, null));
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters as soon as finish is called, before onDestroy runs.
        BroadCastUtilNews.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled and receivers removed before super.onDestroy. The login
        // dialog is dismissed so it does not outlive its window.
        OkHttpUtils.cancelTags(mTags);
        // 反注册所有广播接收器
        BroadCastUtilNews.unregisterAll(getBroadReceiverMap());
        if (mLoginTipDialog != null) {
            mLoginTipDialog.dismiss();
            mLoginTipDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on the first resume of any screen, so the update check starts only once while
        // the application object lives. A SecurityException from startService is ignored.
        if (MCSApplication.getInstance().isFirstRun) {
            MCSApplication.getInstance().isFirstRun = false;
            try {
                startService(new Intent(this, UpdateCheckService.class));
            } catch (SecurityException e) {
            }
        }
        MCSApplication.getInstance().currentActivity = this;

        // Login, splash, account choice and the message list leave the unread service alone. If a
        // hint is needed, the service is only started. Otherwise a nonzero stored unread count
        // only stops it.
        if (!(this instanceof AccountChooseActivity) && !(this instanceof LoginActivity)
                && !(this instanceof SplashActivity) && !(this instanceof CommonMsgListActivity)) {
            if (MCSApplication.getInstance().needsUnreadHint()) {
                startQueryUnReadMessageService(false, true);
            } else if (SharedPreferencesUtils.getInt("unread_message") != 0) {
                startQueryUnReadMessageService(true, false);
            }
        }
    }

    /**
     * 初始化FrameLayout；
     */
    private void initBaseUI() {
        mFlContent = (FrameLayout) findViewById(R.id.flContent);
        mNaviBarHelper = new NaviBarHelper(this);
        mNaviBarHelper.setOnNaviClickListener(new NaviBarHelper.OnNaviClickListener() {
            @Override
            public void onLeftClick() {
                onNaviLeftClick(mNaviBarHelper.naviBarView.getRlLeft());
            }

            @Override
            public void onLeftSecondClick() {
            }

            @Override
            public void onRightClick() {
                onNaviRightClick(mNaviBarHelper.naviBarView.getmTvRight());
            }

            @Override
            public void onRightSecondClick() {
                onNaviRightSecondClick(mNaviBarHelper.naviBarView.getmIvRight());
            }

            @Override
            public void onCenterClick() {
                onNaviCenterClick(mNaviBarHelper.naviBarView.getRlCenter());
            }
        });
    }

    /**
     * 覆写Activity的setContentView，将父类的帧布局作为容器承载子类的布局；
     *
     * @param layoutResID 子类界面的id
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // 获取到子类界面
        View v = View.inflate(this, layoutResID, null);
        // 加载到父类布局的帧布局上
        mFlContent.addView(v);
        //添加状态布局
        if (mStatusLayoutHelper != null)
            mFlContent.addView(mStatusLayoutHelper.getStatusLayout());
    }

    public final String getResString(int resId) {
        return getResources().getString(resId);
    }

    public void initUI() {

    }

    public void refreshUI() {

    }

    protected String[] getNaviRightMenus() {
        return null;
    }

    public void onNaviRightClick(View v) {

    }

    public void onNaviRightSecondClick(View v) {

    }

    public void onNaviCenterClick(View v) {

    }

    /**
     * By default the left navigation button closes the screen.
     */
    public void onNaviLeftClick(View v) {
        finish();
    }

    protected void onNaviLeftSecondClick(View v) {

    }

    /**
     * 显示加载等待视图
     */
    public void showProgressBar() {
        showProgressBar(true);
    }

    /**
     * 显示progressBar视图
     *
     * @param isCancel 是否支持手动取消
     */
    public void showProgressBar(boolean isCancel) {
        // Attaches to android.R.id.content, so the overlay covers the whole window, not only
        // flContent.
        if (mBaseFlContent == null) {
            mBaseFlContent = (FrameLayout) findViewById(android.R.id.content);
        }

        if (mProgressView == null) {
            mProgressView = getLayoutInflater().inflate(R.layout.custom_progress_base, null, false);
            mIvLoading = (LoadingView) mProgressView.findViewById(R.id.prsImageView);
            mProgressView.setVisibility(View.GONE);
        }

        // GONE marks the view as detached. A second call while it is showing does nothing, so the
        // view is never added twice.
        if (mBaseFlContent != null && mProgressView.getVisibility() == View.GONE) {
            mProgressView.setVisibility(View.VISIBLE);
            mBaseFlContent.addView(mProgressView);
            if (mIvLoading != null) {
                mIvLoading.startExecuteAnimation();
            }
            // Only a cancellable overlay hides itself when tapped.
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

    private boolean isProgressbarCouldCancel() {
        return true;
    }

    /**
     * 隐藏progressBar视图
     */
    public void hideProgressBar() {
        // Returns quietly if the overlay was never created or is already hidden.
        if (mBaseFlContent == null || mProgressView == null) return;
        if (mProgressView.getVisibility() == View.GONE) return;
        if (mIvLoading != null) {
            mIvLoading.stopAnimation();
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
            mBaseFlContent.removeView(mProgressView);
        }
    }

    /**
     * 显示短暂toast
     *
     * @param txtId
     */
    public void showToast(int txtId) {
        String content = getResources().getString(txtId);
        showCustomToast(content);
    }

    public void showToast(String txt) {
        // Empty text is ignored here. The other overloads pass their content through unchecked.
        if (TextUtils.isEmpty(txt)) return;
        showCustomToast(txt);
    }

    public void showToast(String txt, int timeMode) {
        showCustomToast(txt, timeMode);
    }

    public void showToast(int txtId, int timeMode) {
        String content = getResources().getString(txtId);
        showCustomToast(content, timeMode);
    }

    public void showCustomToast(String content, int duration, int gravity) {
        CustomToast.show(BaseActivity.this, content, duration, gravity);
    }

    public void showCustomToast(String content) {
        showCustomToast(content, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public void showCustomToast(String content, int gravity) {
        showCustomToast(content, Toast.LENGTH_SHORT, gravity);
    }

    /**
     * 是否有有效的账户
     *
     * @return true 已登录 false 未登录
     */
    public boolean isLogin() {
        return UserInfoUtils.hasValidAccount();
    }

    public boolean isSelfPickUpAccount() {
        // Account type 1 never starts or stops the unread message service.
        return (MCSApplication.getInstance().getUserInfo().accountType == 1);
    }

    public boolean isOffline() {
        // Missing user info counts as offline.
        return null == MCSApplication.getInstance().getUserInfo() ? true : MCSApplication.getInstance().getUserInfo().isOffline;
    }

    /**
     * 增加通用参数
     * <p>1.aId,全局唯一
     * <p>2.cusId,可选
     * <p>3.curPage:当前页码, 传-1时，不设置
     */
    public HashMap addCommonParams(boolean isNeedCusId) {
        // -1 leaves the page keys out.
        return addCommonParams(-1, isNeedCusId, false);
    }

    /**
     * isLower selects lowercase keys (aid, page, size) and never adds cusId. Otherwise the keys
     * are aId, pageIndex, pageSize and an optional cusId. The page size is fixed at 10. With no
     * current account the map is empty. Example: page 2, not lower, with cusId gives aId, cusId,
     * pageIndex 2, pageSize 10.
     */
    public HashMap addCommonParams(int mCurPage, boolean isNeedCusId, boolean isLower) {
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
                if (isNeedCusId) {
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

    @SuppressWarnings("unchecked")
    public static void addCusNameParam(HashMap map) {
        if (map != null) {
            // Falls back to serviceName when the nickname is empty, and puts that value as it is.
            if (!TextUtils.isEmpty(MCSApplication.getInstance().getUserInfo().serviceNickName)) {
                map.put("cusName", MCSApplication.getInstance().getUserInfo().serviceNickName);
            } else {
                map.put("cusName", MCSApplication.getInstance().getUserInfo().serviceName);
            }
        }
    }

    /**
     * 隐藏内容视图
     */
    public void hideView() {
        if (mFlContent != null) {
            // Needs setContentView to have run. Child 0 is the subclass layout, added before the
            // status layout.
            mFlContent.getChildAt(0).setVisibility(View.GONE);
        }
    }

    /**
     * 显示内容视图
     */
    public void showView() {
        if (mFlContent != null) {
            mFlContent.getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示提示信息
     *
     * @param prompt
     */
    public void showPromptInfo(String prompt) {
        // Shown at most once. It is skipped while finishing, while a dialog is up, on login or
        // splash, or while the stored flag is true.
        if (isFinishing()) {
            return;
        }
        if (mLoginTipDialog != null && mLoginTipDialog.isShowing()) {
            return;
        }
        if (this instanceof LoginActivity
                || this instanceof SplashActivity) {
            return;
        }
        if (SharedPreferencesUtils.getBoolean(this, "key_is_show_logout_dialog")) {
            return;
        }

        // Login state is cleared and saved, and the flag set, before the dialog appears. Other
        // screens then skip their own prompt even if this one closes.
        NoficationUtils.cancelAllNotifications();
        MCSApplication.getInstance().getUserInfo().curAccountRole.isLogin = false;
        UserInfoUtils.saveUserInfo(MCSApplication.getInstance().getUserInfo());
        SharedPreferencesUtils.putBoolean(this, "key_is_show_logout_dialog", true);

        mLoginTipDialog = DialogUtils.createTipDialog(this, "提示消息", prompt, "确认", false,
                new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // Confirming logs out and opens the login screen from this activity.
                        UserInfoUtils.logout();
                        IntentUtils.goToLogin((Activity) BaseActivity.this);
                    }
                });
    }

    /**
     * 开启或者关闭QueryUnReadMessageService
     */
    public void startQueryUnReadMessageService(boolean stop, boolean start) {
        // 自提账户不启动
        if (isSelfPickUpAccount()) {
            return;
        }

        // With both flags set, the service is stopped and then started again.
        Intent qUnReadMsgIntent = new Intent(this, QueryUnReadMessageService.class);
        if (stop) {
            stopService(qUnReadMsgIntent);
        }
        if (start) {
            startService(qUnReadMsgIntent);
        }
    }


    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus.
        if (null != getCurrentFocus()) {

            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != getCurrentFocus()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != getCurrentFocus()) {
            imm.toggleSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

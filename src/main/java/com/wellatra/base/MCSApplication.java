/*
 * Process-wide Android application object. In onCreate it sets up the HTTP client, the preferences
 * context, the database, the chat helper, the app-status callbacks and the Bugly/Beta SDK, then
 * publishes itself through a static field so other code can reach shared session state. User info,
 * update info and print settings live in memory fields. When one of these is null, its getter
 * rebuilds it from SharedPreferences JSON. Passing null to setUserInfo or setUpdateVO blanks the
 * stored JSON as well, so the cache and storage stay in step. clearAccountInfo resets the
 * account-bound state, and mTopActivity lets relogin prompts reach whichever screen is showing.
 */
package com.wellatra.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.FileUploadUtils;
import com.wellatra.base.common.db.DBHelper;
import com.wellatra.base.common.db.DatabaseManager;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.utils.AppStatusUtils;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PayWayVO;
import com.wellatra.base.vo.PrintSwitchVO;
import com.wellatra.base.vo.UnReadMessageVO;
import com.wellatra.base.vo.UnreadNumVO;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.chat.HxInitHelper;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MCSApplication extends Application {

    private static final String TAG = "MCSApplication";
    /**
     * Assigned in onCreate, so getInstance returns null to any caller that runs before the
     * application is created.
     */
    public static MCSApplication mMcsApplication;
    /**
     * Keys are request URLs. isInsertUser only checks whether a key is present, and the Long
     * values are not read in this class.
     */
    public Hashtable<String, Long> mInsertTokens = new Hashtable<>();
    public UpdateVO mUpdateVO;
    public PayWayVO mPayWayVO;
    public boolean isClickHomeKeyUpdate;
    public boolean isClickHomeKeyOnline;
    /**
     * 记录应用是否刚启动
     */
    public boolean isStartApp;
    /**
     * 登录账号
     */
    public String loginAccount;
    /**
     * Static login type read from preferences. Value 2 switches getUserInfo to building the user
     * from the multiple-store account JSON.
     */
    public static int currentLoginType;
    public HashMap<Integer, Integer> noficationMap = null;
    public boolean isBlockMcsNotify;
    /**
     * Replaced by a new object in onCreate and in clearAccountInfo, so anyone still holding the
     * old reference keeps the old counts.
     */
    public UnreadNumVO mUnreadNumVO = null;
    /**
     * 当前顶部的Activity
     */
    public BaseActivity mTopActivity;
    public UnReadMessageVO mUnReadMessageVO;
    private PrintSwitchVO mPrintSwitchVO;
    protected UserInfoVO mUserInfo;

    public static MCSApplication getInstance() {
        return mMcsApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        noficationMap = new HashMap<Integer, Integer>();
        mMcsApplication = this;
        mUnreadNumVO = new UnreadNumVO();
        OkHttpUtils.sharedClient = OkHttpUtils.initClient(this);

        CommonUtils.setLogEnabled(false);
        SharedPreferencesUtils.setContext(this);
        // If the stored value cannot be read as an int, the ClassCastException is caught and the
        // login type falls back to 0.
        try {
            currentLoginType = SharedPreferencesUtils.getIntOrDefault(this, "key_user_typy_common", 0);
        } catch (ClassCastException e) {
            currentLoginType = 0;
        }

        FileUploadUtils.init(this);
        DatabaseManager.initialize(new DBHelper(this, "micro_customer_servicers.db", null, 2));
        // 聊天的全局设置：新消息通知、未读数
        HxInitHelper.getInstance().init(this);
        // initBaseInfo only posts getUserInfo to AsynTaskExeUtils, so onCreate does not itself run
        // the preference read and JSON parse.
        initBaseInfo();
        AppStatusUtils.registerStatusCallbacks(this);
        // Failures from WeiPosUtils are caught and printed, so the Beta and Bugly setup below
        // still runs.
        try {
            WeiPosUtils.init2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four Beta flags are cleared before Bugly.init, so patches are neither downloaded,
        // applied nor announced to the user automatically.
        Beta.enableHotfix = false;
        Beta.canAutoDownloadPatch = false;
        Beta.canNotifyUserRestart = false;
        Beta.canAutoPatch = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    /**
     * Resets only the pay way, unread counts and insert tokens. mUserInfo, mUpdateVO and
     * loginAccount are not touched here.
     */
    public void clearAccountInfo() {
        mPayWayVO = null;
        mUnreadNumVO = new UnreadNumVO();
        mInsertTokens.clear();
    }

    /**
     * Passing null blanks the persisted JSON and caches an empty UserInfoVO. A later
     * getUserInfoBase therefore returns that empty object instead of reloading from storage.
     */
    public synchronized void setUserInfo(UserInfoVO userInfoVO) {
        if (userInfoVO == null) {
            SharedPreferencesUtils.saveString("key_user_info", "");
            mUserInfo = new UserInfoVO();
        } else {
            mUserInfo = userInfoVO;
        }
    }

    public void setUpdateVO(UpdateVO mUpdateVO) {
        if (mUpdateVO == null) {
            SharedPreferencesUtils.saveString("update_info", "");
            this.mUpdateVO = new UpdateVO();
        } else {
            this.mUpdateVO = mUpdateVO;
        }
    }

    /**
     * Returns false for a null or empty url; otherwise returns true only when the url is a key in
     * mInsertTokens.
     */
    public boolean isInsertUser(String url) {
        return !TextUtils.isEmpty(url) && mInsertTokens != null && mInsertTokens.containsKey(url);
    }

    /**
     * Unlike getUserInfo, this does not reread the login type and does not fill in
     * currentAccoutVO. It reads "key_user_info" only when nothing is cached and falls back to an
     * empty object.
     */
    public synchronized UserInfoVO getUserInfoBase() {
        if (mUserInfo == null) {
            String userInfoVO = SharedPreferencesUtils.getString2("key_user_info");
            if (!TextUtils.isEmpty(userInfoVO)) {
                mUserInfo = UserInfoVO.buildBeanFromJson(userInfoVO);
            }
        }

        if (mUserInfo == null) {
            mUserInfo = new UserInfoVO();
        }
        return mUserInfo;
    }

    /**
     * Rereads the login type on every call. For type 2, whenever stored JSON exists it replaces
     * the cache with a new UserInfoVO that holds only msAccountInfo. For other types the cached
     * object is kept, and storage is read only while the cache is null. Both paths return a
     * non-null user with a non-null currentAccoutVO, and AbsListActivity.addAccountParams relies
     * on that.
     */
    public synchronized UserInfoVO getUserInfo() {
        try {
            currentLoginType = SharedPreferencesUtils.getIntOrDefault(this, "key_user_typy_common", 0);
        } catch (ClassCastException e) {
            currentLoginType = 0;
        }
        if (currentLoginType == 2) {
            UserInfoVO userInfoVO = new UserInfoVO();
            try {
                String json = SharedPreferencesUtils.getString2("key_user_info");
                if (!TextUtils.isEmpty(json)) {
                    userInfoVO.msAccountInfo = MSAccountInfo.buildFromJson(new JSONObject(SharedPreferencesUtils.getString2("key_user_info")));
                    mUserInfo = userInfoVO;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (mUserInfo == null) {
                String userInfoVO = SharedPreferencesUtils.getString2("key_user_info");
                if (!TextUtils.isEmpty(userInfoVO)) {
                    mUserInfo = UserInfoVO.buildBeanFromJson(userInfoVO);
                }
            }
        }
        if (mUserInfo == null) {
            mUserInfo = new UserInfoVO();
        }
        if (mUserInfo.currentAccoutVO == null) {
            mUserInfo.currentAccoutVO = new AccountVO();
        }
        return mUserInfo;
    }

    /**
     * Same lazy pattern as the user getters: the cached object, else the "update_info" JSON, else
     * an empty UpdateVO, so it never returns null.
     */
    public UpdateVO getUpdateVO() {
        if (mUpdateVO == null) {
            String updateVO = SharedPreferencesUtils.getString2("update_info");
            if (!TextUtils.isEmpty(updateVO)) {
                mUpdateVO = UpdateVO.buildBeanFromJson(updateVO);
            }
        }
        if (mUpdateVO == null) {
            mUpdateVO = new UpdateVO();
        }
        return mUpdateVO;
    }

    public PrintSwitchVO getPrintSwitchVO() {
        if (mPrintSwitchVO == null) {
            // buildBeanFromJson is called with whatever string is stored. A null result falls
            // through to the default object below.
            mPrintSwitchVO = PrintSwitchVO.buildBeanFromJson(SharedPreferencesUtils.getString2("key_print_switch"));
        }
        if (mPrintSwitchVO == null) {
            mPrintSwitchVO = new PrintSwitchVO();
        }

        return mPrintSwitchVO;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
        Beta.installTinker();
    }

    private void initBaseInfo() {
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        });
    }

    /**
     * Both count methods create the UnReadMessageVO on first use through checkUnReadMessage, so
     * either can be called first.
     */
    public void setUnReadMessgeCount(int count) {
        checkUnReadMessage();
        mUnReadMessageVO.setCount(count);
    }

    private void checkUnReadMessage() {
        if (mUnReadMessageVO == null) {
            mUnReadMessageVO = new UnReadMessageVO();
        }
    }

    public void updateUnReadMessageCount(int UnReadMessageCount) {
        checkUnReadMessage();
        mUnReadMessageVO.updateMessageCount(UnReadMessageCount);
    }

    public void isReLogin(String message) {
        // With no top activity tracked, the message is silently dropped.
        if (mTopActivity != null) mTopActivity.showPromptInfo(message);
    }

    /**
     * 是否满足查询未读消息条件
     */
    public boolean isQueryUnReadMessage() {
        // True only for a stored counter of 1, 2 or 3: for example 0 or 4 gives false. The
        // getUserInfo call also rereads the login type as a side effect.
        int unRemeadMessge = SharedPreferencesUtils.getInt("unread_message");
        return unRemeadMessge != 0 && unRemeadMessge < 4 && getUserInfo() != null;
    }

    public String getLoginAccount() {
        // The "username" preference is read only while the cached value is null or empty. Once a
        // non-empty value is found, it is kept.
        if (TextUtils.isEmpty(loginAccount)) {
            loginAccount = SharedPreferencesUtils.getString2("username");
        }
        return loginAccount;
    }

}

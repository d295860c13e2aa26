/*
 * Process-wide object that sets up networking, preferences, the local database, crash reporting
 * and other SDKs in onCreate, then holds state shared by activities. The user info, update info
 * and print switch getters load lazily: on first use each reads a JSON string from
 * SharedPreferencesUtils, parses it, and falls back to an empty object, so callers get a non-null
 * value. Unread counters, the token table and the current activity are plain fields that other
 * code reads and writes directly. reset() clears part of this state after an account switch.
 * SharedPreferencesUtils.init must run before any getter, and onCreate calls it before
 * preloadUserInfo.
 */
package com.wellatra.mcs;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.hem.HEMSdk;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.chat.HxInitHelper;
import com.wellatra.mcs.common.FileUploadUtils;
import com.wellatra.mcs.common.db.DBHelper;
import com.wellatra.mcs.common.db.DatabaseManager;
import com.wellatra.mcs.common.net.OkHttpUtils;
import com.wellatra.mcs.common.patch.PatchManagerProxy;
import com.wellatra.mcs.utils.AppStatusUtils;
import com.wellatra.mcs.utils.AsynTaskExeUtils;
import com.wellatra.mcs.utils.WeiPosUtils;
import com.wellatra.mcs.vo.AccountVO;
import com.wellatra.mcs.vo.PayWayVO;
import com.wellatra.mcs.vo.PrintSwitchVO;
import com.wellatra.mcs.vo.UnReadMessageVO;
import com.wellatra.mcs.vo.UnreadNumVO;
import com.wellatra.mcs.vo.UpdateVO;
import com.wellatra.mcs.vo.UserInfoVO;

import java.util.HashMap;
import java.util.Hashtable;

public class MCSApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance() returns null before the platform has created the
     * Application.
     */
    public static MCSApplication instance;

    //是否重置用户数据
    public boolean isDataReset;

    /**
     * Only getPrintSwitch assigns this, from the "key_print_switch" preference, so the cached
     * value stays for the life of the process.
     */
    private PrintSwitchVO printSwitch;

    public boolean isSecondRun;

    /**
     * 是否第一次运行
     */
    public boolean isFirstRun;

    /**
     * 已存储的token
     */
    public Hashtable<String, Long> tokenExpiry = new Hashtable<String, Long>();

    public static MCSApplication getInstance() {
        return instance;
    }

    /**
     * 更新的信息
     */
    public UpdateVO updateInfo;

    /**
     * 用户信息
     */
    private UserInfoVO userInfo;

    /*
     * 未读消息
     */
    public UnReadMessageVO unReadMessage;

    /**
     * 当前用户
     */
    public String username;

    /*
     * 支付方式
     */
    public PayWayVO payWay;

    /**
     * 支付方式是否已经核对过
     */
    public boolean isPayWayChecked;

    /**
     * onCreate and reset() each replace it with a fresh UnreadNumVO.
     */
    public UnreadNumVO unreadNum = null;

    /**
     * 当前Activity，用于显示全局的Prompt
     */
    public BaseActivity currentActivity;

    /**
     * Created empty in onCreate; both keys and values are Integer.
     */
    public HashMap<Integer, Integer> unreadCounts = null;

    @Override
    public void onCreate() {
        super.onCreate();
        unreadCounts = new HashMap<Integer, Integer>();
        // instance is set before the utility and SDK initializers below run.
        instance = this;
        unreadNum = new UnreadNumVO();

        //okhttp 初始化
        OkHttpUtils.client = OkHttpUtils.createClient(this);

        // CommonUtils debug output is switched off unconditionally here.
        CommonUtils.setDebug(false);

        // hx初始化
        HxInitHelper.getInstance().init(this);

        // Must run before preloadUserInfo, whose background task reads the stored user info
        // through SharedPreferencesUtils.
        SharedPreferencesUtils.init(this);
        // 上传文件
        FileUploadUtils.init(this);

        //初始化本地数据库
        DatabaseManager.initialize(new DBHelper(this,
                "micro_customer_servicers.db", null, 2));
        // Parses the stored user info on the AsynTaskExeUtils worker, so a later getUserInfo() on
        // the UI thread can find it cached. Because getUserInfo is synchronized, a UI call that
        // races the preload waits for it instead of parsing a second time.
        preloadUserInfo();
        AppStatusUtils.registerAppStatusCallbacks(this);

        PatchManagerProxy.getInstance(this).initPatchManager();

        WeiPosUtils.init(this);
        HEMSdk.Instance().initConfig("WellatraHelper", this);

        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Clears the payment method, the unread counters and the token table. User info, update info
     * and the print switch stay cached.
     */
    public void reset() {
        this.payWay = null;
        this.unreadNum = new UnreadNumVO();
        this.tokenExpiry.clear();
    }

    /**
     * 是否存储过该token
     */
    public boolean hasToken(String key) {
        // Returns false for a null or empty key without touching the table. Otherwise it reports
        // only whether the key is present and ignores the stored Long value.
        boolean isExist = false;
        if (TextUtils.isEmpty(key)) {
            return isExist;
        }
        if (tokenExpiry != null) {
            isExist = tokenExpiry.containsKey(key);
        }
        return isExist;
    }

    /**
     * Loads the "key_user_info" JSON. If nothing is stored or the parse returns null, an empty
     * UserInfoVO is cached instead. Once anything is cached, later writes to that preference are
     * not reread, so setUserInfo is the only way to replace it. currentAccoutVO is also filled
     * with an empty AccountVO, so callers can read it without a null check.
     */
    public synchronized UserInfoVO getUserInfo() {
        if (userInfo == null) {
            String vo = SharedPreferencesUtils.getString("key_user_info");
            if (!TextUtils.isEmpty(vo)) {
                userInfo = UserInfoVO.buildBeanFromJson(vo);
            }
        }
        if (userInfo == null) {
            userInfo = new UserInfoVO();
        }

        if (userInfo.currentAccoutVO == null) {
            userInfo.currentAccoutVO = new AccountVO();
        }
        return userInfo;
    }

    /**
     * A null argument blanks the stored JSON and caches an empty object. A non-null argument only
     * replaces the cache, so saving it is left to the caller; AccountChooseActivity does this
     * through UserInfoUtils.saveUserInfo.
     */
    public synchronized void setUserInfo(UserInfoVO vo) {
        if (vo == null) {
            SharedPreferencesUtils.putString("key_user_info", "");
            userInfo = new UserInfoVO();

        } else {
            this.userInfo = vo;
        }
    }

    /**
     * Uses the same load-and-fallback steps as getUserInfo, keyed by "update_info". It is not
     * synchronized and does not fill any nested object.
     */
    public UpdateVO getUpdateInfo() {
        if (updateInfo == null) {
            String vo = SharedPreferencesUtils.getString("update_info");
            if (!TextUtils.isEmpty(vo)) {
                updateInfo = UpdateVO.buildBeanFromJson(vo);
            }
        }
        if (updateInfo == null) {
            updateInfo = new UpdateVO();
        }
        return updateInfo;
    }

    /**
     * Works like setUserInfo: null blanks the "update_info" preference and caches an empty
     * UpdateVO.
     */
    public void setUpdateInfo(UpdateVO vo) {
        if (vo == null) {
            SharedPreferencesUtils.putString("update_info", "");
            updateInfo = new UpdateVO();

        } else {
            this.updateInfo = vo;
        }
    }

    /**
     * 获取打印开关
     *
     * @return
     */
    public PrintSwitchVO getPrintSwitch() {
        //首先判断printSwitch 为null，则从本地获取
        if (printSwitch == null) {
            String vo = SharedPreferencesUtils.getString("key_print_switch");
            if (!TextUtils.isEmpty(vo)) {
                printSwitch = PrintSwitchVO.buildBeanFromJson(vo);
            }
        }
        //从本地获取不到，则new一个
        if (printSwitch == null) {
            printSwitch = new PrintSwitchVO();
        }
        return printSwitch;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during initialization.
        MultiDex.install(this);
    }

    /**
     * 预下载UserInfo信息
     */
    private void preloadUserInfo() {
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        });
    }

    /**
     * 更新用户未读消息数目
     *
     * @param backMsgNum
     */
    public void setUnreadCount(int backMsgNum) {
        // The holder is created on demand, because unReadMessage can be null, for example after
        // AccountChooseActivity nulls it on an account switch.
        ensureUnReadMessage();
        unReadMessage.setCount(backMsgNum);
    }

    private void ensureUnReadMessage() {
        if (unReadMessage == null) {
            unReadMessage = new UnReadMessageVO();
        }
    }

    /**
     * 推送后更新消息数目
     *
     * @param addmassageNum
     */
    public void addUnreadCount(int addmassageNum) {
        ensureUnReadMessage();
        unReadMessage.updateMessageCount(addmassageNum);
    }

    /**
     * 弹出提示
     *
     * @param prompt
     */
    public void showPrompt(String prompt) {
        // When currentActivity is null the prompt is silently dropped.
        if (currentActivity != null)
            currentActivity.showPromptInfo(prompt);
    }

    /**
     * 是否需要显示小红点
     *
     * @return
     */
    public boolean needsUnreadHint() {
        int unreadMessage = SharedPreferencesUtils.getInt("unread_message");
        // True for a stored count from 1 to 3 or for any negative value. Example: 2 gives true,
        // while 0 or 4 gives false.
        return unreadMessage != 0 && unreadMessage < 4 && getUserInfo() != null;
    }

    public String getUsername() {
        // Falls back to the "username" preference only while the field is null or empty, so a
        // non-empty value set directly is never overwritten.
        if (TextUtils.isEmpty(username)) {
            username = SharedPreferencesUtils.getString("username");
        }
        return username;
    }

}

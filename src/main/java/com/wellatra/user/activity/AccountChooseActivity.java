/*
 * Lets the user pick which of their accounts is current and switches to it through the
 * editCustomerAccount service. initUI marks the list entry whose aid matches the current account.
 * A tap on that entry just closes the screen; a tap on another stores a copy of it and sends the
 * switch request. On success, the user info, push state, chat login and local caches move to the
 * new account, and the screen closes by either opening the main screen or returning RESULT_OK.
 * currentAccountSet, captured in onCreate, decides the failure text and whether a success toast
 * appears.
 */
package com.wellatra.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.db.DBHelperBase;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.ChatUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.PushUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.widget.CustomToast;
import com.wellatra.network.Callback;
import com.wellatra.user.R;
import com.wellatra.user.adapter.AccountChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChooseActivity extends BaseActivity {

    private AccountChooseAdapter adapter;
    private ArrayList<AccountVO> accounts = new ArrayList<>();
    private ListView listView;
    private AccountVO selectedAccount;
    private boolean currentAccountSet;//标识是否已经设置过当前帐号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        // This must run before a request overwrites currentAccoutVO, so it records the state from
        // when the screen opened.
        currentAccountSet = hasCurrentAccount();
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setTitle("账号管理");
        listView = (ListView) findViewById(R.id.lv);
        // The list is the user info's own accountVOs, so the isCheck flags below are written onto
        // those shared account objects. With a null list, no adapter or click handler is set.
        accounts = MCSApplication.getInstance().getUserInfoBase().accountVOs;
        if (accounts != null) {
            UserInfoVO userInfo = MCSApplication.getInstance().getUserInfoBase();
            for (int i = 0; i < accounts.size(); i++) {
                // An entry is checked only when a current account exists and its aid equals the
                // entry's aid, so with no current account every entry is unchecked.
                if (userInfo.currentAccoutVO != null && userInfo.currentAccoutVO.aid == accounts.get(i).aid) {
                    accounts.get(i).isCheck = true;
                } else {
                    accounts.get(i).isCheck = false;
                }
            }
            adapter = new AccountChooseAdapter(this, accounts,listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (accounts.get(position).isCheck) {
                        finish();
                    } else {
                        selectedAccount = accounts.get(position).copy();
                        handleRequest(102);
                    }
                }
            });
        }
    }

    @Override
    protected void refreshUI() {
        if (accounts != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first. The preference reset then runs later through
        // AsynTaskExeUtils, and only when the screen was opened with isGoMain true.
        super.onBackPressed();
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (getIntent().getBooleanExtra("isGoMain", false)) {
                    SharedPreferencesUtils.resetPreferences(MCSApplication.getInstance());
                }
            }
        });
    }

    /**
     * Only request code 102 is handled. It shows the progress bar and sends the switch only when
     * selectedAccount was set by a list tap.
     */
    protected void handleRequest(int requestCode) {
        switch (requestCode) {
            case 102:
                showProgressBar(false);
                if (null != this.selectedAccount) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("aid", this.selectedAccount.aid);
                    params.put("cid", MCSApplication.getInstance().getUserInfoBase().cusId);
                    params.put("bid", MCSApplication.getInstance().getUserInfoBase().bid);
                    params.put("gid", PushUtils.fetchClientId());
                    // When the user is logged in with a current account, that old aid is also sent
                    // as logoutAid, with logoutSource set to app.
                    if (isLogin() && MCSApplication.getInstance().getUserInfoBase().currentAccoutVO != null) {
                        params.put("logoutAid", MCSApplication.getInstance().getUserInfoBase().currentAccoutVO.aid);
                        params.put("logoutSource", "app");
                    }
                    LogUtils.logInfo("Choose Account", "=====clientid=====================" + params.get("gid"));
                    HttpProxy.Builder(this).setUrl("userService/API/editCustomerAccount").setParams(params)
                            .setCallback(new Callback<String>() {


                                @Override
                                public void onSuccess(final String o, int requestCode) {
                                    // Responses that arrive after the screen has started finishing
                                    // are ignored.
                                    if (this != null && !isFinishing()) {
                                        try {
                                            final JSONObject datas = new JSONObject(o);
                                            // Any code other than 200 counts as a failure. A user
                                            // who already had a current account sees a fixed
                                            // switch failure text; one who had none sees the
                                            // server's promptInfo.
                                            if (datas.optInt("code") != 200) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        if (currentAccountSet) {
                                                            onFailure("账号切换失败", 0);
                                                        } else {
                                                            onFailure(datas.optString("promptInfo"),
                                                                    0);
                                                        }
                                                    }
                                                });
                                            } else {

                                                UserInfoVO userInfo = MCSApplication.getInstance().getUserInfoBase();
                                                // The selected copy becomes the current account, and
                                                // its chat credentials replace the user's, before
                                                // roles and push state are updated from it.
                                                userInfo.currentAccoutVO = AccountChooseActivity.this.selectedAccount;
                                                userInfo.hxAccount = userInfo.currentAccoutVO.hxAccount;
                                                userInfo.hxPassWord = userInfo.currentAccoutVO.hxPassWord;

                                                // 统一更改用户角色权限
                                                UserInfoUtils.initAccountRole(userInfo);
                                                // 成功的时候重设推送信息
                                                PushUtils.updatePushState(userInfo.currentAccoutVO.aid);
                                                // Saving comes after the account and chat fields are
                                                // set, so the stored user info holds the new
                                                // account.
                                                UserInfoUtils.saveUserInfo(MCSApplication.getInstance().getUserInfoBase());
                                                // 重新登录环信
                                                ChatUtils.reloginChat(AccountChooseActivity.this, userInfo);
                                                // The success toast is shown only when switching
                                                // away from an existing account, not when choosing a
                                                // first account.
                                                if (currentAccountSet) {
                                                    CustomToast.showSuccess(AccountChooseActivity.this);
                                                }
                                                // 判断是否是从登录界面进入的
                                                if (getIntent().getBooleanExtra("isGoMain", false)) {
                                                    IntentUtils.openMainActivity((Activity) AccountChooseActivity.this);
                                                    finish();
                                                } else {
                                                    setResult(RESULT_OK, null);
                                                    finish();
                                                    // 发送广播，通知有用户信息更改
                                                    BroadCastUtilNews.sendLocalBroadcast("action_user_info_change");
                                                    // 清空当前账号下的业务信息
                                                    MCSApplication.getInstance().clearAccountInfo();
                                                    //切换帐号后删除残留的选择收银台
                                                    SharedPreferencesUtils.clearCrasherDeskChoice();
                                                }
                                                // These steps run on both paths after finish has
                                                // been requested: the chat message table is created,
                                                // the app is flagged as started, and the unread
                                                // count is cleared and queried again.
                                                DBHelperBase.createChatMsgTable(null);
                                                MCSApplication.getInstance().isStartApp = true;
                                                //未读消息记录角标
                                                MCSApplication.getInstance().mUnReadMessageVO = null;
                                                //重新查询未读消息
                                                startQueryUnReadMessageService(true, true);
                                            }

                                        } catch (final JSONException e) {
                                            // A response that is not valid JSON is reported with
                                            // the same fixed switch failure text.
                                            e.printStackTrace();
                                            onFailure("账号切换失败", 0);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String error, int errorNo) {
                                    // Only failures hide the progress bar; the success path
                                    // finishes the screen instead.
                                    if (this != null && !isFinishing()) {
                                        hideProgressBar();
                                        showToast(error);
                                    }
                                }

                                @Override
                                public String parseResponse(String t) {
                                    // The raw body is passed through unchanged and parsed as JSON
                                    // in onSuccess.
                                    return t;
                                }
                            }).execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when there is no current account or its aid is 0; for example, an account with
     * aid 0L counts as none.
     */
    public boolean hasCurrentAccount() {
        return !(MCSApplication.getInstance().getUserInfoBase().currentAccoutVO == null || MCSApplication
                .getInstance().getUserInfoBase().currentAccoutVO.aid == 0L);
    }
}

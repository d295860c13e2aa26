/*
 * Drives a login screen that takes an account number and password, lets the user pick one of four
 * account types by menu position, and for type 2 also a store fetched from the server.
 * attemptLogin checks the input, then sends type 2 to loginStore and every other type to
 * loginUser, which picks its endpoint by type; a distributor login with exactly one distribution
 * goes on to loginDistributor for a token. Each request parses the body in parseResponse, reports
 * non-200 codes or JSON errors through onFailure on the UI thread, and hands the parsed object to
 * a handler that saves user data and opens the next screen. The fields accountType, selectedStore
 * and storeName are shared by the type menu, the store picker, the username focus listener and the
 * login paths. The username, account type and chosen store are persisted so the next launch can
 * restore them.
 */
package com.wellatra.user.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.db.ContactsVO;
import com.wellatra.base.common.db.DBHelper;
import com.wellatra.base.common.db.DBUtils;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.base.utils.ChatUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.NetWorkUtils;
import com.wellatra.base.utils.PushUtils;
import com.wellatra.base.utils.SoftInputUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.vo.distribution.DistributionVo;
import com.wellatra.base.vo.multiplestore.LoginStoreVo;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.utils.MD5Util;
import com.wellatra.user.R;
import com.wellatra.user.utils.UserIntentUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity
{

    /**
     * Log tag used by attemptLogin.
     */
    private static String tag = "LoginActivity";
    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Holds the menu position from tvChange, 0 to 3; it is restored from key_user_typy_common,
     * written back on each login, and selects both the endpoint and the parsing branch.
     */
    private int accountType; // 2.多门店账号，3.分销员账号
    private TextView accountTypeDesc;
    private LinearLayout multiStoreLayout;
    private TextView storeNameView;
    /**
     * Display name of the chosen store; attemptLogin tests this, not selectedStore, to decide
     * whether a type 2 login has a store.
     */
    private String storeName;
    /**
     * Store sent with a type 2 login; filled from the saved JSON, from a one-item store list or
     * from the picker dialog, and cleared when the username field gains focus.
     */
    private LoginStoreVo selectedStore;
    private ImageView clearUsernameView;
    private ImageView clearPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        multiStoreLayout = (LinearLayout)findViewById(R.id.ll_multiStore);
        storeNameView = (TextView) findViewById(R.id.tv_storeName);

        // Must run before restoreLoginState, which copies the restored store's name into the view
        // and into storeName.
        loadSavedStore();

        passwordEdit = (EditText) findViewById(R.id.etPwd);
        usernameEdit = (EditText) findViewById(R.id.etUsername);
        accountTypeDesc = (TextView) findViewById(R.id.tvAccountTypeDes);
        clearUsernameView = (ImageView) findViewById(R.id.ivClear);
        clearPasswordView = (ImageView) findViewById(R.id.ivClearPwd);

        // For the username field this focus listener is later replaced by the one set in
        // restoreLoginState, because a view keeps only one OnFocusChangeListener; the text watcher
        // and click handler stay.
        bindClearButton(usernameEdit, clearUsernameView);
        bindClearButton(passwordEdit, clearPasswordView);

        // 登录按钮
        Button mEmailSignInButton = (Button) findViewById(R.id.btnLogin);
        mEmailSignInButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        setupChangeStoreButton();

        // Tapping the background hides the keyboard and drops focus from both fields, which also
        // lets the focus listeners hide the clear icons.
        findViewById(R.id.llContent).setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  SoftInputUtils.hideSoftInput(LoginActivity.this);
                  usernameEdit.clearFocus();  //取消焦点
                  passwordEdit.clearFocus();
              }
        }
        );

        findViewById(R.id.tvChange).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu's item order defines the accountType codes, positions 0 to 3 in the
                // order of the four string resources, and the current type is passed in as the
                // marked item.
                DialogUtils.showContextMenu(LoginActivity.this,
                        new int[]{R.string.weimeng_account, R.string.self_carry_account, R.string.prosperous_store, R.string.distributor_account},
                        accountType,
                        new DialogUtils.OnDialogItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                accountType = position;
                                // Refreshes the label and shows the store row only when the new
                                // type is 2.
                                updateAccountTypeView();
                            }
                        });
            }
        });

        findViewById(R.id.tvNoAccount).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openWebUrl(LoginActivity.this, "http://app.im.m.example/withoutAccount.html");
            }
        });

        //密码和用户名的搜索
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard login needs the DONE action and both trimmed fields non-empty;
                // returning false leaves the action to the system's default handling as well.
                if (!TextUtils.isEmpty(usernameEdit.getText().toString().trim()) && !TextUtils.isEmpty(passwordEdit.getText().toString().trim()) && actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                }
                return false;
            }
        });

        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On NEXT, the password field's parent is made non-focusable, then focus moves to
                // the password field with the cursor at its start.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ((View)passwordEdit.getParent()).setFocusable(false);
                    passwordEdit.requestFocus();
                    passwordEdit.setSelection(0);
                }
                return false;
            }
        });

        // Runs last, after every view is looked up, so its username focus listener replaces the
        // one bindClearButton set.
        restoreLoginState();
    }

    /**
     * Restores the store chosen at the last type 2 login, which loginStore saves as JSON; an empty
     * value leaves selectedStore null, and malformed JSON is only printed.
     */
    private void loadSavedStore() {
        try {
            String str = SharedPreferencesUtils.getString("key_multiple_store_choosed");
            if (!StringUtils.isEmpty(str)) {
                JSONObject mJson = new JSONObject(str);
                selectedStore = LoginStoreVo.buildFromJson(mJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupChangeStoreButton() {
        findViewById(R.id.tv_changeStore).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stores are looked up by account number, so an empty username stops here before
                // any request is made.
                if (StringUtils.isEmpty(usernameEdit.getText().toString().trim())) {
                    showToast("账号不能为空!");
                    return ;
                }

                showProgressBar();

                HashMap<String, Object> params = new HashMap<String, Object>();
                final String userName = usernameEdit.getText().toString().trim();
                // The username is saved to the application and to preferences before the request,
                // so it is kept even if the lookup fails.
                MCSApplication.getInstance().loginAccount = userName;
                SharedPreferencesUtils.putString("username", userName);

                params.put("accountNo", userName);
                // Fetches all stores linked to the account number; parseStores turns the body into
                // a list and handleStores applies it.
                HttpProxy.with(LoginActivity.this).url("multiShopService/API/getAllShopBaseInfosByAccountNo").params(params).callback(new Callback() {

                    @Override
                    public Object parseResponse(String body) {
                        return parseStores(body);
                    }

                    @Override
                    public void onSuccess(Object datas, int requestId) {
                        handleStores((ArrayList<LoginStoreVo>) datas, requestId);
                    }

                    // One store is selected directly; several open a picker that marks the current
                    // storeName; null or an empty list shows a notice that the account has no
                    // stores. For example, items [A, B] open the dialog, and tapping B puts B in
                    // selectedStore and its shopName in storeName and the view.
                    public void handleStores(final ArrayList<LoginStoreVo> data, int requestId) {
                        hideProgressBar();

                        if (data != null && data.size() > 0) {
                                if (data.size() == 1) {
                                    storeName = data.get(0).shopName;
                                    selectedStore = data.get(0);
                                    storeNameView.setText(storeName);
                                } else {
                                    DialogUtils.showStoreListDialog(LoginActivity.this, data, storeName, new DialogUtils.OnDialogItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            selectedStore = data.get(position);
                                            storeName = selectedStore.shopName;
                                            storeNameView.setText(storeName);
                                        }
                                    });
                                }
                        } else {
                            DialogUtils.showNotice(LoginActivity.this, "您的账号没有门店，请确认!");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int requestId) {
                        // The spinner is hidden before the finishing check, so it is cleared even
                        // when no toast is shown.
                        hideProgressBar();
                        if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                            return;
                        }
                        showToast(msg);
                    }

                    // Returns the list only for code 200; a missing or empty items array gives an
                    // empty list. Other codes post onFailure with promptInfo, JSON errors post it
                    // with the exception message, and both return null, as does a null body.
                    public ArrayList<LoginStoreVo> parseStores(String body) {

                        if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                            return null;
                        }

                        ArrayList<LoginStoreVo> stores = new ArrayList<>();

                        if (body != null) {
                            try {
                                final JSONObject json = new JSONObject(body);

                                if (json.optInt("code") == 200) {
                                    JSONArray storeList = json.optJSONObject("data").optJSONArray("items");
                                    if (storeList != null && storeList.length() > 0) {
                                        for (int i = 0; i < storeList.length(); i++) {
                                            JSONObject mJson = storeList.optJSONObject(i);
                                            LoginStoreVo vo = LoginStoreVo.buildFromJson(mJson);
                                            stores.add(vo);
                                        }
                                    }

                                    return stores;
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(json.optString("promptInfo"), 0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                final String parseError = e.getMessage();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(parseError, 0);
                                    }
                                });
                            }
                        }

                        return null;
                    }

                }).request();
            }
        });
    }

    /** 恢复登录状态*/
    public void restoreLoginState() {

        // Falls back to type 0 when nothing is saved or when the saved value is not an int.
        int userTypeLocal = 0;
        try{
            userTypeLocal = SharedPreferencesUtils.getIntOrDefault(LoginActivity.this, "key_user_typy_common", 0);
        }catch(ClassCastException e){
            //保存的值类型不符时使用默认值
        }

        // Prefills the last username saved by a login or a store lookup.
        String s = SharedPreferencesUtils.getString("username");

        if(!TextUtils.isEmpty(s)){
            usernameEdit.setText(s);
        }

        accountType = userTypeLocal;

        if(selectedStore != null){
            storeNameView.setText(selectedStore.shopName);
            storeName = selectedStore.shopName;
        }

        // Focusing the username discards the chosen store, since stores belong to an account
        // number, and this listener also takes over the clear icon toggling that bindClearButton
        // set up.
        usernameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    selectedStore = null;
                    storeName = null;
                    storeNameView.setText("");
                }
                clearUsernameView.setVisibility(hasFocus && usernameEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);

            }
        });

        // Applies the restored accountType to the label and the store row.
        updateAccountTypeView();

    }

    /**
     * Maps accountType to its label; only type 2 shows the store row, and a value outside 0 to 3
     * leaves both views as they were.
     */
    public void updateAccountTypeView(){

        switch (accountType) {
            case 0:
                multiStoreLayout.setVisibility(View.GONE);
                accountTypeDesc.setText(R.string.weimeng_account);
                break;
            case 1:
                multiStoreLayout.setVisibility(View.GONE);
                accountTypeDesc.setText(R.string.self_carry_account);
                break;
            case 2:
                accountTypeDesc.setText(R.string.prosperous_store);
                multiStoreLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                multiStoreLayout.setVisibility(View.GONE);
                accountTypeDesc.setText(R.string.distributor_account);
                break;
        }
    }

    /**
     * 为EditText添加清除(X）按钮的点击设置
     */
    public void bindClearButton(final EditText et, final ImageView iv){

        // Shows the clear icon on focus only if the field already has text; losing focus always
        // hides it.
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && et.getText().length() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        });

        // Tracks text length whatever the focus, so typing into an empty field shows the icon and
        // deleting the last character hides it.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides the icon.
                et.setText(null);
            }
        });
    }


    /** 尝试登录/注册 */
    public void attemptLogin() {

        // Checks run in order: network, username, password, then a chosen store for type 2; the
        // first one that fails shows a toast and stops the login.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showToast(R.string.network_isnot_available);
            return;
        }
        // 获取用户名和密码
        String currentUsername = usernameEdit.getText().toString().trim();
        String currentPassword = passwordEdit.getText().toString().trim();

        // 检查是否符合条件
        if (TextUtils.isEmpty(currentUsername)) {
            showToast(R.string.User_name_cannot_be_empty);
            return;
        }

        if (TextUtils.isEmpty(currentPassword)) {
            showToast(R.string.Password_cannot_be_empty);
            return;
        }

        // Example: type 2 with both fields filled but no store picked stops here; with a store it
        // goes to loginStore, and types 0, 1 and 3 go to loginUser.
        if(accountType == 2 && TextUtils.isEmpty(storeName)){
            showToast("请选择门店!");
            return;
        }

        if(accountType == 2){
            loginStore(currentUsername, currentPassword, selectedStore);
        }else {
            loginUser(currentUsername, currentPassword);
        }

        // Reached on every path that passed the checks, whichever login method was called.
        LogUtils.info(tag, "EMClient.getInstance().login");

    }

    private void loginUser(final String username, final String pwd) {

        // The progress bar shown here stays up until a failure, the distribution chooser or the
        // token step hides it; a successful type 0 or 1 login finishes the screen instead.
        showProgressBar();
        HashMap<String, Object> params = new HashMap<>();
        // The push client id is sent as gid with the login request.
        params.put("gid", PushUtils.getClientId());

        LogUtils.debug("Login Account", "=====clientid=====================" + params.get("gid"));
        params.put("userName", username);
        params.put("passWord", pwd);

        MCSApplication.getInstance().loginAccount = username;
        SharedPreferencesUtils.putString("username", username);
        if (accountType == 3) {//分销员切换账号时取用
            SharedPreferencesUtils.putString("password", pwd);
        }

        //保存账号类型
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (accountType == 0) {
                    SharedPreferencesUtils.putInt(LoginActivity.this, "key_user_typy_common", 0);
                } else if (1 == accountType) {
                    SharedPreferencesUtils.putInt(LoginActivity.this, "key_user_typy_common", 1);
                } else {
                    SharedPreferencesUtils.putInt(LoginActivity.this, "key_user_typy_common", accountType);
                }

            }
        });

        String request;
        // Type 3 calls loginFX, type 1 calls loginWP, and type 0 or any other value calls loginKF.
        if (accountType == 3) {//分销员账号登录
            request = "userService/API/loginFX";
        } else if (accountType == 1) {
            request = "userService/API/loginWP";
        } else {
            request = "userService/API/loginKF";
        }

        HttpProxy.with(this).url(request).params(params).callback(new Callback() {

            @Override
            public Object parseResponse(String body) {
                return parseUserInfo(body);
            }

            @Override
            public void onSuccess(Object datas, int requestId) {
                handleLoginResponse((UserInfoVO) datas, requestId);
            }

            // On success it resets the MD5 key, stores the user in the application and through
            // UserInfoUtils, and creates the chat message table before branching on account type.
            public void handleLoginResponse(final UserInfoVO data, int requestId) {
                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                    return;
                }

                if (data != null) {
                    MD5Util.resetKey();
                    // 存入application中
                    MCSApplication.getInstance().setUserInfo(data);
                    UserInfoUtils.saveUserInfo(data);
                    DBHelper.createChatMsgTable((SQLiteDatabase) null);

                    // A distributor with exactly one distribution continues to loginDistributor
                    // with its aid and fid; none or several open the distribution chooser. In both
                    // cases this screen stays open.
                    if (accountType == 3) {
                    if (data.distributionVos != null && data.distributionVos.size() == 1) {
                        data.distributionVo = data.distributionVos.get(0);
                        loginDistributor(username, pwd, data.distributionVo.aid, data.distributionVo.fid, PushUtils.getClientId());
                    } else {
                        hideProgressBar();
                        IntentUtils.openDistributionChoose(LoginActivity.this);
                    }
                } else {
                    // Other types go to account selection when the response marks several
                    // accounts. Otherwise they start the unread message service, sign in to chat
                    // with the hx credentials, bind push to the current account's aid and open the
                    // main screen; both branches end this activity.
                    if (data.isMultiAccout) {
                        UserIntentUtils.chooseAccount(LoginActivity.this, true, 0);
                    } else {
                        startQueryUnReadMessageService(false, true);
                        MCSApplication.getInstance().isStartApp = true;
                        ChatUtils.loginChat(LoginActivity.this, data.hxAccount, data.hxPassWord, false, null);
                        PushUtils.bindAccount(data.currentAccoutVO.aid);
                        IntentUtils.openMainActivity(LoginActivity.this);
                    }
                    finish();
                }
            }
            }

            @Override
            public void onFailure(String msg, int requestId) {
                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                    return;
                }
                hideProgressBar();
                showToast(msg);
            }

            // For code 200 it clears the logout dialog flag; type 3 then turns the data array into
            // a user holding only distributionVos. Other types save tokens from the data object,
            // build the user from data itself for type 1 or from its responseVo for the rest, and
            // store it as a contact. Other codes and JSON errors post onFailure on the UI thread
            // and return null.
            public UserInfoVO parseUserInfo(String body) {

                try {
                    final JSONObject datas = new JSONObject(body);
                    if (datas == null) {
                        return null;
                    }
                    //code为200表示登录成功
                    if (datas.optInt("code") == 200) {
                        SharedPreferencesUtils.putBoolean(LoginActivity.this, "key_is_show_logout_dialog", false);
                        if(accountType == 3){
                            UserInfoVO userInfo = new UserInfoVO();
                            JSONArray array = datas.optJSONArray("data");
                            JSONObject json;
                            ArrayList<DistributionVo> distriVos = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                json = array.optJSONObject(i);
                                distriVos.add(DistributionVo.buildFromJson(json));
                            }
                            userInfo.distributionVos = distriVos;
                            return userInfo;
                        }

                        // getJSONObject throws when data is missing; the catch below then reports
                        // the exception message.
                        final JSONObject data = datas.getJSONObject("data");
                        UserInfoUtils.saveTokens(data);
                        UserInfoVO userInfo;
                        if (accountType == 1) {
                            userInfo = UserInfoVO.buildBeanFromJsonWP(data);
                        } else {
                            JSONObject responseVo = data.optJSONObject("responseVo");
                            userInfo = UserInfoVO.buildBeanFromJson(responseVo);
                        }
                        DBUtils.insertContacts(ContactsVO.buildFromUserInfoVO(userInfo));

                        return userInfo;

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(datas.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final String parseError = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(parseError, 0);
                        }
                    });
                }
                return null;
            }

        }).request();
    }


    //多门店账号登陆
    private void loginStore(final String username, final String pwd, final LoginStoreVo currentStore) {

        // Signs in a type 2 account against the chosen store, sending its aId, and its id as
        // shopId, together with the account number and password.
        showProgressBar();
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", PushUtils.getClientId());

        LogUtils.debug("Login Account", "=====clientid=====================" + params.get("gid"));
        params.put("aId", currentStore.aId);
        params.put("shopId", currentStore.id);
        params.put("accountNo", username);
        params.put("password", pwd);


        MCSApplication.getInstance().loginAccount = username;
        SharedPreferencesUtils.putString("username", username);
        // Saved before any response arrives, so loadSavedStore can restore this store on the next
        // launch whatever the outcome.
        SharedPreferencesUtils.putString("key_multiple_store_choosed", LoginStoreVo.turnToJson(currentStore));

        //保存账号类型
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Records type 2 so restoreLoginState reopens with the store row shown.
                SharedPreferencesUtils.putInt(LoginActivity.this, "key_user_typy_common", 2);
            }
        });

        HttpProxy.with(this).url("multiShopService/API/shopLogin").params(params).callback(new Callback() {

            @Override
            public Object parseResponse(String body) {
                return parseStoreLogin(body);
            }

            @Override
            public void onSuccess(Object datas, int requestId) {
                handleStoreLoginResponse((UserInfoVO) datas, requestId);
            }

            // On success it stores the user in the application and through saveMsUserInfo, binds
            // push to the store account's aId, and opens the multi-store main screen for
            // selectedStore before finishing.
            public void handleStoreLoginResponse(final UserInfoVO data, int requestId) {
                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                    return;
                }

                if (data != null) {
                    MD5Util.resetKey();
                    // 存入application中
                    MCSApplication.getInstance().setUserInfo(data);

                    startQueryUnReadMessageService(false, true);

                    UserInfoUtils.saveMsUserInfo(LoginActivity.this, data);
                    MCSApplication.getInstance().isStartApp = true;
                    PushUtils.bindAccount(data.msAccountInfo.aId);
                    IntentUtils.openMultiStoreMain(LoginActivity.this, LoginActivity.this.selectedStore);

                    finish();

                    }
                }

            @Override
            public void onFailure(String msg, int requestId) {
                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                    return;
                }
                hideProgressBar();
                showToast(msg);
            }

            // After saving tokens from data, returns a user that carries only msAccountInfo;
            // non-200 codes and JSON errors post onFailure and return null.
            public UserInfoVO parseStoreLogin(String body) {

                try {
                    final JSONObject datas = new JSONObject(body);
                    if (datas == null) {
                        return null;
                    }
                    //code为200表示登录成功
                    if (datas.optInt("code") == 200) {
                        SharedPreferencesUtils.putBoolean(LoginActivity.this, "key_is_show_logout_dialog", false);

                        final JSONObject data = datas.getJSONObject("data");

                        UserInfoUtils.saveTokens(data);

                        UserInfoVO userInfo = new UserInfoVO();

                        userInfo.msAccountInfo = MSAccountInfo.buildFromJson(data);

                        return userInfo;

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(datas.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final String parseError = e.getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(parseError, 0);
                        }
                    });
                }
                return null;
            }

        }).request();
    }


    /**
     * @param userName 用户名
     * @param passWord 密码
     * @param aid      账号id
     * @param fid      分销员id
     * @param gid      个推id
     */
    private void loginDistributor(String userName, String passWord, final int aid, final long fid, String gid) {
        // Second step of a distributor login, called only from handleLoginResponse with the single
        // distribution's aid and fid; it sends them with the credentials and push id to get a
        // token.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("passWord", passWord);
        params.put("aid", aid);
        params.put("fid", fid);
        params.put("gid", gid);
        HttpProxy.with(this).url("userService/API/getFXUserToken").params(params).callback(new Callback() {
            @Override
            public Object parseResponse(String body) {
                return parseToken(body);
            }

            @Override
            public void onSuccess(Object datas, int requestId) {
                handleTokenResponse((JSONObject) datas, requestId);
            }

            // Stores token and md5Key only when they are non-empty, so a missing field keeps any
            // value saved before. It then opens the distributor main screen without finishing this
            // activity.
            public void handleTokenResponse(JSONObject data, int requestId) {
                hideProgressBar();
                String token = data.optString("token");
                String md5Key = data.optString("md5Key");
                if (!TextUtils.isEmpty(token)) {
                    SharedPreferencesUtils.putString("token", token);
                }
                if (!TextUtils.isEmpty(md5Key)) {
                    SharedPreferencesUtils.putString("md5", md5Key);
                }
                IntentUtils.openFxMain(LoginActivity.this);
            }

            @Override
            public void onFailure(String msg, int requestId) {

                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                    return;
                }
                hideProgressBar();
                showToast(msg);
            }

            // Returns the data object only for code 200; a null body, another code or a JSON error
            // all post the same fixed failure message to onFailure.
            public JSONObject parseToken(String body) {

                if (LoginActivity.this == null || LoginActivity.this.isFinishing()) {
                    return null;
                }

                if (body != null) {
                    try {
                        JSONObject object = new JSONObject(body);

                        if (object.optInt("code") == 200) {
                            return object.optJSONObject("data");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFailure("登录失败，请重试!", 0);
                    }
                });
                return null;
            }
        }).request();
    }

    /**
     * Only delegates to the base class; the login handlers call it after opening the next screen.
     */
    @Override
    public void finish() {

        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

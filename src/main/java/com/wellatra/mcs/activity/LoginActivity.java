/*
 * Shows the login screen, restores the last username and account type, checks the two fields, and
 * posts them to one of two login endpoints chosen by the account type. onCreate wires the views
 * and listeners and then calls restoreAccountState. attemptLogin checks the network and the fields
 * before doLogin builds and sends the request. parseResponse stores tokens and a contact row and
 * builds the user object, and handleUserInfo then saves that user, opens either the account
 * chooser or the index screen, and finishes this activity. userType is the shared state, read by
 * the dialog, the label, the endpoint choice and the parser.
 */
package com.wellatra.mcs.activity;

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
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.chat.utils.ChatUtils;
import com.wellatra.mcs.common.db.ContactsVO;
import com.wellatra.mcs.common.db.DBHelper;
import com.wellatra.mcs.common.db.DBUtils;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.AsynTaskExeUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.PushUtils;
import com.wellatra.mcs.utils.SoftInputUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.UserInfoVO;
import com.wellatra.network.utils.MD5Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity {

    // 日志标签
    private static String logTag = LoginActivity.class.getSimpleName();

    private EditText usernameInput, passwordInput;
    private TextView accountTypeDesc;
    private ImageView clearUsernameButton;
    private ImageView clearPasswordButton;
    /**
     * Account type, 0 or 1; 1 selects the loginWP endpoint, the WP parser and a stored flag of
     * false, while any other value takes the other path.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        passwordInput = (EditText) findViewById(R.id.etPwd);
        usernameInput = (EditText) findViewById(R.id.etUsername);
        accountTypeDesc = (TextView) findViewById(R.id.tvAccountTypeDes);
        clearUsernameButton = (ImageView) findViewById(R.id.ivClear);
        clearPasswordButton = (ImageView) findViewById(R.id.ivClearPwd);
        // Each field gets its own clear button, whose visibility follows both focus and text
        // content.
        bindClearButton(usernameInput, clearUsernameButton);
        bindClearButton(passwordInput, clearPasswordButton);

        Button mEmailSignInButton = (Button) findViewById(R.id.btnLogin);
        mEmailSignInButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        // Tapping the background hides the keyboard and clears focus on both fields, which also
        // hides their clear buttons through the focus listener.
        findViewById(R.id.llContent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.hideSoftInput(LoginActivity.this);
                usernameInput.clearFocus();
                passwordInput.clearFocus();
            }
        });

        // 切换帐号类型
        findViewById(R.id.tvChange).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current userType is preselected, and the chosen position becomes the new
                // type, so the order of the two strings must stay weimeng_account at 0 and
                // self_carry_account at 1.
                DialogUtils.showSingleChoiceDialog(LoginActivity.this, new int[]{R.string.weimeng_account, R.string.self_carry_account}, userType, new DialogUtils.OnDialogItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        userType = position;
                        updateAccountTypeText();
                    }
                });
            }
        });

        // 无账号
        findViewById(R.id.tvNoAccount).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.openWebPage(LoginActivity.this,
                        "http://app.example/withoutAccount.html");
            }
        });

        // 监听密码框的软件盘按钮
        passwordInput.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE starts a login only when both trimmed fields are non-empty; returning false
                // still lets the keyboard run its default action.
                if (TextUtils.isEmpty(usernameInput.getText().toString().trim()) ||
                        TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    // 不做任何事情
                } else {
                    //判断两个输入框内容都已填写，点击登录
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        attemptLogin();
                    }
                }
                return false;
            }
        });

        // 监听用户账号框的软件盘按钮
        usernameInput.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击了下一项，将焦点放到密码框，
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ((View) passwordInput.getParent()).setFocusable(false);
                    // After focus moves to the password field, the caret goes to position 0;
                    // returning false keeps the keyboard's default NEXT handling.
                    passwordInput.requestFocus();
                    passwordInput.setSelection(0);
                }
                return false;
            }
        });

        // This runs after the text watchers are attached, so restoring a saved username fires
        // onTextChanged and shows its clear button.
        restoreAccountState();
    }

    /**
     * 恢复用户上次登录相关数据
     */
    public void restoreAccountState() {
        // 恢复账号类型
        int userTypeLocal = SharedPreferencesUtils.getBoolean(LoginActivity.this, "key_user_typy_common", true) ? 0 : 1;

        // 恢复账号
        String s = SharedPreferencesUtils.getString("username");
        // The type flag defaults to true, so a first launch shows type 0 and a saved false gives
        // type 1; an empty saved username leaves the field as inflated.
        if (!TextUtils.isEmpty(s)) {
            usernameInput.setText(s);
        }

        // 刷新UI
        userType = userTypeLocal;
        // The field is set first because updateAccountTypeText reads userType rather than taking
        // an argument.
        updateAccountTypeText();
    }

    /**
     * 刷新账号类型显示文本
     */
    public void updateAccountTypeText() {
        // Only 0 and 1 have labels; any other value leaves the previous text in place.
        switch (userType) {
            case 0:
                accountTypeDesc.setText(R.string.weimeng_account);
                break;
            case 1:
                accountTypeDesc.setText(R.string.self_carry_account);
                break;
        }
    }

    /**
     * 给输入框控件绑定快速清除按钮
     */
    public void bindClearButton(final EditText et, final ImageView iv) {
        et.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus change the button shows only for a focused, non-empty field, so losing
                // focus always hides it.
                if (hasFocus && et.getText().length() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes show the button whenever the text is non-empty, even if the field
                // is not focused.
                if (s.length() == 0) {
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting null empties the field, which fires onTextChanged with length 0 and so
                // hides this button too.
                et.setText(null);
            }
        });
    }

    /**
     * 登录
     */
    public void attemptLogin() {
        // Without a network nothing else is checked and only the network toast appears.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_isnot_available);
            return;
        }

        // Store values at the time of the login attempt.
        String currentUsername = usernameInput.getText().toString().trim();
        String currentPassword = passwordInput.getText().toString().trim();

        // 检查格式
        boolean cancel = false;
        // The username is checked first, so at most one toast appears per attempt, for example an
        // empty username hides a missing password.
        if (TextUtils.isEmpty(currentUsername)) {
            showToast(R.string.User_name_cannot_be_empty);
            cancel = true;
        } else if (TextUtils.isEmpty(currentPassword)) {
            showToast(R.string.Password_cannot_be_empty);
            cancel = true;
        }

        if (!cancel) {
            // Both values are already trimmed, so the password is sent without leading or trailing
            // spaces.
            doLogin(currentUsername, currentPassword);
            LogUtils.info(logTag, "EMClient.getInstance().login");
        }

    }

    /**
     * 登录操作
     */
    private void doLogin(String username, String pwd) {
        // The progress bar stays up until handleUserInfo or onFailure hides it.
        showProgressBar();
        // 请求参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        // gid carries the push client id so the server can link this login to the device's push
        // registration.
        map.put("gid", PushUtils.getClientId());
        LogUtils.debug("Login Account", "=====clientid=====================" + map.get("gid"));
        map.put("userName", username);
        map.put("passWord", pwd);

        // 记录用户输入的用户名
        MCSApplication.getInstance().username = username;
        // The username is stored before the request, so the next launch restores it even when this
        // login fails.
        SharedPreferencesUtils.putString("username", username);

        // 记录登入账号类型
        AsynTaskExeUtils.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // Any type other than 1 stores true and type 1 stores false, which is the mapping
                // restoreAccountState reads back.
                if (1 != userType) {
                    SharedPreferencesUtils.putBoolean(LoginActivity.this, "key_user_typy_common", true);
                } else {
                    SharedPreferencesUtils.putBoolean(LoginActivity.this, "key_user_typy_common", false);
                }
            }
        });

        // 发送请求
        String url;
        // Type 1 uses loginWP; every other type uses loginKF.
        if (1 == userType) {
            url = "userService/API/loginWP";
        } else {
            url = "userService/API/loginKF";
        }
        HttpProxy.newBuilder(this).setUrl(url).setParams(map).setLoginRequest(true).
                setCallback(new com.wellatra.network.Callback() {

                    @Override
                    public Object parseResponse(String response) {
                        // The parsed UserInfoVO, or null, becomes the object that onSuccess casts
                        // back.
                        return parseUserInfo(response);
                    }

                    @Override
                    public void onSuccess(Object object, int requestCode) {
                        handleUserInfo((UserInfoVO) object, requestCode);
                    }

                    public void handleUserInfo(UserInfoVO vo, int requestCode) {
                        // Nothing is saved and no screen opens when the activity is finishing or
                        // parsing produced no user.
                        if (LoginActivity.this == null || isFinishing() || vo == null) {
                            return;
                        }

                        MD5Util.reset();

                        // 保存用户信息
                        MCSApplication.getInstance().setUserInfo(vo);
                        // 用户信息持久化
                        UserInfoUtils.saveUserInfo(vo);

                        // 创建表
                        DBHelper.createChatMsgTable(null);

                        hideProgressBar();
                        // A multi-account user goes to the chooser with no chat login or push
                        // setup here; a single account gets the unread service, chat login, push
                        // for its aid and the index screen.
                        if (vo.isMultiAccout) {
                            IntentUtils.startChooseAccountActivity(LoginActivity.this, true, 0);
                        } else {
                            // 跳转index界面
                            startQueryUnReadMessageService(false, true);
                            MCSApplication.getInstance().isDataReset = true;
                            // 登录环信
                            ChatUtils.reloginHx(LoginActivity.this, vo);

                            PushUtils.togglePush(vo.currentAccoutVO.aid);

                            IntentUtils.startIndexActivity(LoginActivity.this);
                        }
                        // The activity is finished in both branches, so Back from the next screen
                        // does not return to login.
                        finish();
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        // This path is also reached from the parser, for a non-200 code or bad
                        // JSON, with requestCode 0.
                        if (LoginActivity.this == null || isFinishing()) return;
                        hideProgressBar();
                        showToast(error);
                    }

                    public UserInfoVO parseUserInfo(String response) {
                        try {
                            final JSONObject datas = new JSONObject(response);

                            if (datas == null) {
                                return null;
                            }

                            // Only code 200 counts as success; a missing code reads as 0 and takes
                            // the failure path.
                            if (datas.optInt("code") == 200) {
                                JSONObject data = datas.getJSONObject("data");

                                // 登录成功后不显示登出对话框
                                SharedPreferencesUtils.putBoolean(LoginActivity.this, "key_is_show_logout_dialog", false);

                                UserInfoUtils.saveTokens(data);

                                UserInfoVO vo;
                                // Type 1 builds the user from data itself, while other types read
                                // the nested responseVo object inside data.
                                if (userType == 1) {
                                    vo = UserInfoVO.buildBeanFromJsonWP(data);
                                } else {
                                    JSONObject responseVo = data.optJSONObject("responseVo");
                                    vo = UserInfoVO.buildBeanFromJson(responseVo);
                                }
                                // 写入通讯录表
                                DBUtils.insertContacts(ContactsVO.buildFromUserInfoVO(vo));

                                // Tokens and the contact row are already written by the time the
                                // user object is returned.
                                return vo;
                            } else {
                                // The server's promptInfo text is shown through onFailure on the
                                // UI thread, and null is returned below.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        onFailure(datas.optString("promptInfo"), 0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The exception message is captured as final so the UI-thread runnable
                            // can show it.
                            final String parseError = e.getMessage();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    onFailure(parseError, 0);
                                }
                            });
                        }
                        // Both failure paths return null, which handleUserInfo treats as nothing
                        // to save.
                        return null;
                    }
                }).execute();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

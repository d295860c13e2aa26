/*
 * Shows the personal page of a multi-store account and rows for message settings, cache clearing,
 * about, feedback, logout and a report phone line. The page data is the avatar, brand and shop
 * names, account number and user name from the cached multi-store account info. onCreate reads
 * that info, then initUI finds the views and starts measuring the cache, bindClickListeners wires
 * the rows to onClick, and refreshUI fills the text and avatar. Cache work runs in AsyncTasks, and
 * logout is a server call whose reply decides whether the app returns to the login screen.
 * Clearing the cache, logging out and dialing each ask for confirmation first.
 */
package com.wellatra.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.CacheManagerUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.user.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStoreMineActivity extends BaseActivity implements View.OnClickListener {
    private MessageTipImageView messageTipView;
    private ImageView avatarImage;// 头像
    private TextView storeNameText;
    private TextView currentStoreNameText;// 门店名字
    private TextView currentAccountText;// 账户
    private TextView currentUserNameText;// 当前用户名字
    private TextView complaintNoText;// 举报电话
    private LinearLayout msgSettingLayout;// 消息设置
    private LinearLayout clearCacheLayout;// 清空缓存
    private TextView cacheSizeText;// 缓存大小
    private LinearLayout aboutLayout;// 关于
    private LinearLayout suggestionLayout;// 意见反馈
    private LinearLayout loginOutLayout;// 退出登录
    private LinearLayout reportTelLayout;// 拨打举报电话

    /**
     * Avatar edge in pixels, 60dp converted for the screen density; used as both width and height
     * when loading the logo.
     */
    private int avatarSize;// 头像大小
    private MSAccountInfo msAccountInfo;// 多门店账户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_store_mine);
        msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        // Without account info, the method stops after setContentView. The layout then shows with
        // no data and no click handling.
        if (msAccountInfo == null) {
            return;
        }
        avatarSize = DisplayUtils.dp2px(this, 60);
        initUI();
        // Must follow initUI, which assigns the layout fields these listeners are set on.
        bindClickListeners();
        refreshUI();
    }

    private void bindClickListeners() {
        msgSettingLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);
        reportTelLayout.setOnClickListener(this);
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setBarStyle(getResources().getColor(R.color.bg_main), Color.WHITE, false);
        mNaviBarHelper.setLeftIcon(R.drawable.arrow_left_white);
        mNaviBarHelper.setTitle("我的");

        // 初始化消息icon
        messageTipView = new MessageTipImageView(this);
        FrameLayout.LayoutParams messageImageParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageTipView.setLayoutParams(messageImageParams);
        mNaviBarHelper.setRightView(messageTipView);
        // Updates the unread indicator once while the screen is built; nothing else in this class
        // calls refreshMessageTip.
        refreshMessageTip();

        avatarImage = (ImageView) findViewById(R.id.iv_Avatar);
        storeNameText = (TextView) findViewById(R.id.tv_storeName);
        currentStoreNameText = (TextView) findViewById(R.id.tv_currentStoreName);
        currentAccountText = (TextView) findViewById(R.id.tv_currentAccount);
        currentUserNameText = (TextView) findViewById(R.id.tv_currentUserName);
        complaintNoText = (TextView) findViewById(R.id.tv_complaintNo);
        msgSettingLayout = (LinearLayout) findViewById(R.id.ll_msg_setting);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clearCache);
        cacheSizeText = (TextView) findViewById(R.id.tv_CacheSize);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_aboutWM);
        suggestionLayout = (LinearLayout) findViewById(R.id.ll_suggestion);
        loginOutLayout = (LinearLayout) findViewById(R.id.ll_loginOut);
        reportTelLayout = (LinearLayout) findViewById(R.id.ll_reportTel);
        // Starts the background size read; it writes into cacheSizeText, which is assigned just
        // above.
        loadCacheSize();
    }

    @Override
    protected void refreshUI() {
        // Loads the logo as a circle, avatarSize square, with the default avatar drawable as
        // placeholder.
        ImageLoaderProxy.withContext(this).load(msAccountInfo.logo).setWidth(avatarSize).setHeight(avatarSize).setCircle(true).setPlaceholderResId(R.drawable.defualt_avatar).into(avatarImage);
        storeNameText.setText(msAccountInfo.wPName);
        currentStoreNameText.setText(msAccountInfo.shopName);
        currentAccountText.setText(msAccountInfo.accountNo);
        currentUserNameText.setText(msAccountInfo.accountName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_msg_setting) {// 跳转消息设置
            Intent intent = new Intent();
            intent.setClass(this, MultiStoreMsgSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_clearCache) {// 清空缓存
            // The cache is cleared only after the user confirms.
            DialogUtils.showNoticeWithSure(this, "是否确认清除所有缓存？", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    clearCache();
                }
            });
        } else if (id == R.id.ll_aboutWM) {// 关于
            Intent intent = new Intent();
            // The about and feedback screens are started by class-name string. Renaming or moving
            // those classes breaks these taps without a compile error.
            intent.setClassName(MultiStoreMineActivity.this, "com.wellatra.user.activity.AboutActivity");
            startActivity(intent);
        } else if (id == R.id.ll_suggestion) {//意见反馈
            Intent intent = new Intent();
            intent.setClassName(MultiStoreMineActivity.this, "com.wellatra.user.activity.MineSuggestActivity");
            startActivity(intent);
        } else if (id == R.id.ll_loginOut) {// 退出登录
            DialogUtils.showNoticeWithSure(MultiStoreMineActivity.this, "是否确认退出登录？", new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    logout();
                }
            });
        } else if (id == R.id.ll_reportTel) {// 拨打举报电话
            // The number comes from the report_phone string resource and is shown in the
            // confirmation text before dialing.
            final String mobile = getResString(R.string.report_phone);
            DialogUtils.showNoticeWithSure(MultiStoreMineActivity.this, "确认拨打 " + mobile,
                    new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            IntentUtils.dialPhone((Activity) MultiStoreMineActivity.this, mobile);
                        }
                    });
        }

    }

    /**
     * 退出
     */
    private void logout() {
        // Sends the shop's aId, accountId and shopId. The progress bar shown here is hidden by
        // whichever callback path handles the reply.
        showProgressBar();
        HashMap map = new HashMap();
        map.put("aId", msAccountInfo.aId);
        map.put("accountId", msAccountInfo.accountId);
        map.put("shopId", msAccountInfo.shopId);
        // Success means the parsed result is the Integer 200. A refused or malformed reply goes to
        // onFailure.
        HttpProxy.newBuilder(this).setUrl("multiShopService/API/shopLogout").setParams(map).setCallback(new Callback() {
            @Override
            public Object parseResponse(String response) {
                return parseLogoutResult(response);
            }

            @Override
            public void onSuccess(Object response, int requestTag) {
                handleLogoutSuccess((Integer) response, requestTag);
            }

            public void handleLogoutSuccess(Integer response, int requestTag) {
                hideProgressBar();
                // The progress bar is hidden before this check, so it is cleared even when the
                // screen is closing.
                if (MultiStoreMineActivity.this == null || isFinishing()) {
                    return;
                }
                // A null response means parseLogoutResult already reported the failure or got no
                // body; nothing more happens here.
                if (response != null && response.intValue() == 200) {
                    // Opens the login screen, closes this one, and then clears the stored user
                    // data through UserInfoUtils.logout.
                    Intent intent = new Intent(MultiStoreMineActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    UserInfoUtils.logout();
                }
            }

            @Override
            public void onFailure(String message, int requestTag) {
                hideProgressBar();
                if (MultiStoreMineActivity.this == null || isFinishing()) {
                    return;
                }
                showToast(message);
            }

            public Integer parseLogoutResult(String result) {
                // A null body returns null without any message.
                if (result != null) {
                    try {
                        final JSONObject data = new JSONObject(result);
                        int code = data.optInt("code");
                        if (code == 200) {
                            return 200;
                        } else {
                            // A refused reply posts onFailure with the server's promptInfo and
                            // then falls through to return null. runOnUiThread keeps the toast and
                            // progress bar on the main thread, whatever thread runs the parsing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(data.optString("promptInfo"), 0);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows a failure message. The caller only sees null.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure("退出登录失败", 0);
                            }
                        });
                    }
                }
                return null;
            }
        }).send();
    }

    /**
     * 加载缓存
     */
    private void loadCacheSize() {
        // Reads the total cache size string off the main thread and writes it into cacheSizeText
        // on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return readCacheSize(voids);
            }

            @Override
            protected void onPostExecute(String s) {
                showCacheSize(s);
            }

            protected String readCacheSize(Void... params) {
                return CacheManagerUtils.getTotalCacheSize(MCSApplication.getInstance());
            }

            protected void showCacheSize(String result) {
                if (cacheSizeText != null) {
                    cacheSizeText.setText(result);
                }
            }
        }.execute();
    }

    /**
     * 清空缓存
     */
    private void clearCache() {
        // Deletes all cached data in the background. onPostExecute then toasts success and calls
        // loadCacheSize again, so the shown size reflects the cleared cache.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return clearCacheInBackground(voids);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onCacheCleared(aVoid);
            }

            protected Void clearCacheInBackground(Void... params) {
                CacheManagerUtils.clearAllCache(MCSApplication.getInstance());
                return null;
            }

            protected void onCacheCleared(Void result) {
                showToast("清除成功");
                loadCacheSize();
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新消息是否显示提示
     */
    private void refreshMessageTip() {
        if (messageTipView != null) {
            messageTipView.updateStatus();
        }
    }

    /**
     * The message icon set in initUI is the navigation bar's right view, so its taps arrive here
     * and open the shared message list.
     */
    @Override
    protected void onNaviRightClick(View view) {
        IntentUtils.openCommonMessageList(this);
    }
}

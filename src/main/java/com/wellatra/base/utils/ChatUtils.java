/*
 * Wraps chat client login and logout for the current user. Login is skipped unless the current
 * account role has weikefuService set and both credentials are non-empty. Success or failure is
 * reported on the given activity's UI thread. logoutChat and reloginChat run the client calls on
 * the single background thread of AsynTaskExeUtils, in order with other tasks posted there.
 * reloginChat logs out first when a session exists, then logs in with the user's stored account
 * whether that logout succeeds or fails.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UserInfoVO;

public class ChatUtils {

    public static interface OnChatLoginListener{
        void onLoginSuccess();
        void onLoginError();
    }

    /**
     * True only when the client has logged in before and is connected now; any exception from the
     * client is logged and counts as not logged in.
     */
    public static boolean isChatLoggedIn(){
        boolean flag = false;
        try {
            LogUtils.logInfo("ChatUtils","EMChat.getInstance().isLoggedIn():"+ EMClient.getInstance().isLoggedInBefore() +
                    "EMChatManager.getInstance().isConnected():"+EMClient.getInstance().isConnected());
            if (EMClient.getInstance().isLoggedInBefore() && EMClient.getInstance().isConnected()){
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static void logoutChat() {
        // Nothing is posted when there is no live session, and the logout callbacks below do
        // nothing with the result.
        if (!isChatLoggedIn())
            return;
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError(int code, String message) {
                    }
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
            }
        });
    }

    public static void reloginChat(final Activity activity,final UserInfoVO vo){

        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task runs on the background thread, not when reloginChat
                // is called.
                if (isChatLoggedIn()){
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            LogUtils.logInfo("ChatUtils","退出聊天登录成功");
                            loginWithAccount(activity, vo);
                        }
                        @Override
                        public void onError(int i, String s) {
                            LogUtils.logInfo("ChatUtils","退出登录失败");
                            loginWithAccount(activity, vo);
                        }
                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
                    // Returning here makes login happen once, from the logout callback, which
                    // proceeds on both success and error.
                    return;
                }

                loginWithAccount(activity, vo);
            }
        });
    }

    private static void loginWithAccount(Activity activity, UserInfoVO vo) {
        // vo must be non-null, and an empty account means no login. Passing true for
        // isForceRelogin makes loginChat call the client even if a session is still live, and no
        // listener is given.
        if (!TextUtils.isEmpty(vo.hxAccount)){
            loginChat(activity, vo.hxAccount, vo.hxPassWord, true, null);
        }
    }

    public static void loginChat(final Activity context,final String currentUsername,final String currentPassword, boolean isForceRelogin,
                                 final OnChatLoginListener onChatLoginListener) {
        // A missing role, or one without weikefuService, returns without calling the listener.
        if (MCSApplication.getInstance().getUserInfoBase().curAccountRole == null
                || !MCSApplication.getInstance().getUserInfoBase().curAccountRole.weikefuService) {
            return;
        }
        if (TextUtils.isEmpty(currentUsername) || TextUtils.isEmpty(currentPassword)) {
            return;
        }
        // An existing session counts as success unless a forced relogin is requested; the listener
        // still runs on the UI thread.
        if (isChatLoggedIn() && !isForceRelogin) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logInfo("ChatUtils","聊天登录成功");
                    if (onChatLoginListener != null){
                        onChatLoginListener.onLoginSuccess();
                    }
                }
            });
        } else {

            // context must be non-null, because each result is posted to its UI thread before the
            // listener runs.
            EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
                @Override
                public void onSuccess() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logInfo("ChatUtils","聊天登录成功");
                            if (onChatLoginListener != null){
                                onChatLoginListener.onLoginSuccess();
                            }
                        }
                    });
                }
                @Override
                public void onProgress(int progress, String status) {
                }
                @Override
                public void onError(int code, String message) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (onChatLoginListener != null){
                                onChatLoginListener.onLoginError();
                            }
                            LogUtils.logInfo("ChatUtils","聊天登录失败:"+currentUsername + ":"+message);
                        }
                    });
                }
            });
        }
    }

    /**
     * check if msg is a ignore msg
     *
     * @param message
     * @return boolean
     */
    public static boolean isIgnoreNotification(EMMessage message) {
        // Returns false when the message lacks the attribute.
        return message.getBooleanAttribute("em_ignore_notification", false);
    }
}

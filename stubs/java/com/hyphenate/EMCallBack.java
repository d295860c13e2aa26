package com.hyphenate;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) result callback: only the members the app calls.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

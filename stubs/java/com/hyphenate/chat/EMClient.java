package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) client: an in-memory session with no chat server.
 * login succeeds for any non-empty user and password and tells the connection listeners; logout ends the session.
 * chatManager() holds the conversations. setDebugMode turns on the logging of each login and logout. Only the members the app calls.
 */
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private String currentUser;
    private boolean connected;
    private boolean debugMode;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(String user, String password, EMCallBack callBack) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(202, "invalid user or password");
            return;
        }
        currentUser = user;
        connected = true;
        if (debugMode) {
            Log.d("EMClient", "login " + user);
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        if (debugMode) {
            Log.d("EMClient", "logout " + currentUser);
        }
        currentUser = null;
        connected = false;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}

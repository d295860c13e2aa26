package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) client: an in-memory session with no chat server.
 * login succeeds for any non-empty user and password; logout ends the session. chatManager() holds the conversations. Only the members the app calls.
 */
import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private String currentUser;
    private boolean connected;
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

    public void login(String user, String password, EMCallBack callBack) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(202, "invalid user or password");
            return;
        }
        currentUser = user;
        connected = true;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        connected = false;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}

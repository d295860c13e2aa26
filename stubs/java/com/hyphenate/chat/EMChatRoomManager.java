package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) chat room manager: the app joins no rooms, so leaving one does nothing.
 */
public class EMChatRoomManager {
    public void leaveChatRoom(String roomId) {
    }
}

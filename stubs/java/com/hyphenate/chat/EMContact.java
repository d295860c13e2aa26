package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) contact: a chat user name and a nickname.
 */
public class EMContact {
    protected String username;
    protected String nick;

    public String getUsername() {
        return username;
    }
}

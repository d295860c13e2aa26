/*
 * Holds an unread count and a chat token; nothing here fills them.
 */
package com.wellatra.base.vo;

public class UnreadNumVO extends BaseVO {

    public long unreadNum;
    public String curChatToken;

}

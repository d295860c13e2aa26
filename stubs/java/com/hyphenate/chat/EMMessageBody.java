package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) message body: the supertype getBody() returns.
 */
public abstract class EMMessageBody {
}

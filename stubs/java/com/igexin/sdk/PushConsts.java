package com.igexin.sdk;

/*
 * Stand-in for the GeTui push SDK's PushConsts (com.igexin.sdk): the keys of what the SDK hands the app's receiver.
 * Only the members the app reads.
 */
public class PushConsts {
    /** The int extra that says what the SDK hands over. */
    public static final String CMD_ACTION = "action";
    /** A pass-through message; its bytes are the extra "payload". */
    public static final int GET_MSG_DATA = 10001;
}

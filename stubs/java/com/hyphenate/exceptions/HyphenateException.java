package com.hyphenate.exceptions;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) checked exception.
 */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}

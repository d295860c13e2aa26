package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) image body: a local file path.
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}

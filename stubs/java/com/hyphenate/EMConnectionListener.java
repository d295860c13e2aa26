package com.hyphenate;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) connection listener: told when the client connects to or loses the
 * chat server.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}

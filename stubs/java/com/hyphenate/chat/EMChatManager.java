package com.hyphenate.chat;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) chat manager: in-memory conversations and message listeners, no
 * chat server. sendMessage stores the message in the conversation with its receiver and reports success to its status
 * callback while a user is logged in, an error otherwise. deliverMessages / deliverCmdMessages are the stand-in's way
 * for a run to hand the app incoming messages: they are stored and passed to every registered listener.
 */
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();
    private final Map<String, EMMessage> messages = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        store(message.getTo(), message);
        if (client.isLoggedInBefore() && client.isConnected()) {
            message.status = EMMessage.Status.SUCCESS;
            if (message.callback != null) {
                message.callback.onSuccess();
            }
        } else {
            message.status = EMMessage.Status.FAIL;
            if (message.callback != null) {
                message.callback.onError(201, "not logged in");
            }
        }
    }

    public EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    /**
     * The messages sent to or received from a user, oldest first.
     */
    public List<EMMessage> getConversationMessages(String username) {
        List<EMMessage> list = conversations.get(username);
        return list == null ? new ArrayList<EMMessage>() : new ArrayList<>(list);
    }

    public void deliverMessages(List<EMMessage> incoming) {
        for (EMMessage message : incoming) {
            store(message.getFrom(), message);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(incoming);
        }
    }

    public void deliverCmdMessages(List<EMMessage> incoming) {
        for (EMMessageListener listener : listeners) {
            listener.onCmdMessageReceived(incoming);
        }
    }

    private void store(String username, EMMessage message) {
        List<EMMessage> list = conversations.get(username);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(username, list);
        }
        list.add(message);
        messages.put(message.getMsgId(), message);
    }
}

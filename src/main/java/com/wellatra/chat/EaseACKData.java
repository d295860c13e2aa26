/*
 * Keeps a serializable map from message id to user name, starting empty; adding an id already
 * present replaces its user name, and setACKMap swaps in the given map itself.
 */
package com.wellatra.chat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EaseACKData implements Serializable {
    private static final long serialVersionUID = 521125L;
    private Map<String, String> ackMap;

    public EaseACKData() {
        ackMap = new HashMap<String, String>();
    }

    public Map<String, String> getACKMap() {
        return ackMap;
    }

    public void setACKMap(Map<String, String> map) {
        this.ackMap = map;
    }

    public void addACKData(String msgId, String username) {
        ackMap.put(msgId, username);
    }

    public void removeACKData(String msgId) {
        ackMap.remove(msgId);
    }
}

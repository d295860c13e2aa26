/*
 * Contact whose equality and hash depend only on the username. Its display string is the nick, or
 * the username when nick is null.
 */
package com.wellatra.chat.domain;

import com.hyphenate.chat.EMContact;

/**
 * contact
 *
 */

public class EaseUser extends EMContact {
    
    @Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof EaseUser ? getUsername().equals(((EaseUser) o).getUsername()) : false;
    }

    @Override
    public String toString() {
        return nick == null ? username : nick;
    }

}

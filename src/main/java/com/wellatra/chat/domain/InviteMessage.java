/*
 * Holds only the nested enum of invite message statuses.
 */
package com.wellatra.chat.domain;

public class InviteMessage {
    /**
     * invite message status
     */
    public enum InviteMesageStatus {
        BEINVITEED, BEREFUSED, BEAGREED, BEAPPLYED, AGREED, REFUSED

    }
}

package com.wellatra.chat.domain;

import java.util.List;

/**
 * emojicon group entity
 *
 */
public class EaseEmojiconGroupEntity {

    /**
     * resource id
     */
    private int icon;
    /**
     * emoji list
     */
    private List<EaseEmojicon> emojiconList;
    /**
     * the type of emoji
     */
    private EaseEmojicon.Type type;
    
    /**
     * This constructor leaves type null; the other one defaults it to NORMAL.
     */
    public EaseEmojiconGroupEntity() {}

    /**
     * constructor
     */
    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        super();
        this.icon = icon;
        // The list is stored as given, not copied, so later changes by the caller show in the
        // group.
        this.emojiconList = emojiconList;
        // Groups built this way are always NORMAL.
        this.type = EaseEmojicon.Type.NORMAL;
    }

    /**
     * get the emojicon list of the group
     */
    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    /**
     * get the resource id of the group icon
     */
    public int getIcon() {
        return icon;
    }

    /**
     * get the type of emoji
     */
    public EaseEmojicon.Type getType() {
        return type;
    }

}

package com.wellatra.chat.domain;

/**
 * emojicon entity
 *
 */
public class EaseEmojicon {

    /**
     * resource id
     */
    private int icon;
    /**
     * emojicon character
     */
    private String emojiText;
    /**
     * emojicon big icon
     */
    private String bigIcon;
    /**
     * value
     */
    private String value;
    /**
     * emoji type
     */
    private Type type;
    /**
     * identity code
     */
    private String identityCode;

    /**
     * Constructor
     */
    public EaseEmojicon() {
    }

    /**
     * constructor
     */
    public EaseEmojicon(int icon, String emojiText, Type type) {
        // This constructor leaves bigIcon, value and identityCode null; no setter in this class
        // assigns them.
        super();
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    /**
     * constructor with the value (the name a sent expression carries) and the identity code
     */
    public EaseEmojicon(int icon, String emojiText, Type type, String value, String identityCode) {
        this(icon, emojiText, type);
        this.value = value;
        this.identityCode = identityCode;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
    
    /**
     * emojiText is the only field that can change after construction.
     */
    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    /**
     * Only the constructor with a value assigns identityCode.
     */
    public String getIdentityCode() {
        return this.identityCode;
    }

    /**
     * emoji type
     */
    public enum Type {
        // normal emoji
        NORMAL,
        // big emoji
        BIG_EXPRESSION
    }

    public Type getType() {
        return type;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public String getValue() {
        return value;
    }

}

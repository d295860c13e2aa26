/*
 * Holds one buyer comment for display and reply, filled from JSON except for the local selection
 * flag.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;

/**
 * One buyer comment of evaluationService/API/queryEvaluation (parsed by Gson). isChecked is the
 * row's selection in batch mode and is not sent by the server.
 */
public class CommentsVO implements Serializable {
    private long id;
    private String content;
    private String replyContent;
    /**
     * Reads 0 when the server omits it, as id does.
     */
    private int level;
    private String nickname;
    private String headimgurl;
    private String createTime;
    private String goodsName;
    private boolean isChecked;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Besides the selection flag, this is the only setter, so a reply text can be stored in the
     * row in place without building a new object.
     */
    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}

package com.wellatra.base.vo.shop;

import java.io.Serializable;

/**
 * 物流轨迹
 */
public class TracesVO implements Serializable {
    private String date;            //时间
    private String description;     //描述
    /** 0: 当前状态, 1: 历史状态 */
    private int type = 1;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

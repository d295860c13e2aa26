package com.wellatra.base.vo.shop;

import java.io.Serializable;

/**
 * 物流自定义信息（"key&&value" 中的一项）
 */
public class LogisticsUserInfoVO implements Serializable {
    private String key;
    private String value;

    public LogisticsUserInfoVO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

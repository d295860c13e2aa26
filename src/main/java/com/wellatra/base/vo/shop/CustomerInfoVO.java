package com.wellatra.base.vo.shop;

import java.io.Serializable;

/**
 * 会员订单页的会员信息（extra "customerInfoVO"）
 */
public class CustomerInfoVO implements Serializable {
    private String memberId;
    private String openId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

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

    // 详情页的买家/会员信息（Gson 读取 ucInfo）
    private String nickname;
    private String weiXinHeadimgurl;
    private boolean member;
    private String memberName;
    private String mobile;
    private String cName;
    private String coin;
    private String points;
    private String sex;
    private String area;

    public String getNickname() {
        return nickname;
    }

    public String getWeiXinHeadimgurl() {
        return weiXinHeadimgurl;
    }

    public boolean isMember() {
        return member;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getcName() {
        return cName;
    }

    public String getCoin() {
        return coin;
    }

    public String getPoints() {
        return points;
    }

    public String getSex() {
        return sex;
    }

    public String getArea() {
        return area;
    }
}

/*
 * Holds one member's account data, parsed from a server JSON object by buildFromJson and carried
 * between the search and transaction screens as a Serializable intent extra. Its isFrozen and
 * isExpried flags decide whether the transaction screen offers charge and consume, and
 * currentAmount and currentPoints are the balance and points it displays.
 */
package com.wellatra.multipleshop.crasherdeskop.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

/**
 * 会员
 */
public class MemberVo extends BaseVO {
    /**记录Id*/
    public long id;
    public int aId;
    /**会员折扣*/
    public int disCount;
    /**会员等级*/
    public String memberLevelName;
    /**昵称*/
    public String nickName;
    /**会员openId*/
    public String openId;
    /**会员姓名*/
    public String name;
    /**会员头像地址*/
    public String portraitUrl;
    public String wellatraOpenId;
    /**当前会员积分*/
    public int currentPoints;
    /**当前会员金额*/
    public double currentAmount;
    /*会员卡号*/
    public String menberCardID;
    /*手机号码*/
    public String phoneNo;
    /**是否过期*/
    public boolean isExpried;
    /**是否冻结*/
    public boolean isFrozen;

    public static MemberVo buildFromJson(JSONObject jsonObject) {
        // A null object gives null, so callers treat a missing "data" node the same as a failed
        // lookup.
        if (jsonObject == null) {
            return null;
        }
        // Every field is read with an opt method, so a missing key never throws. Missing ints and
        // longs become 0, strings become "", booleans become false (a member is then neither
        // frozen nor expired), and currentAmount becomes NaN.
        MemberVo member = new MemberVo();
        member.aId = jsonObject.optInt("aId");
        member.id = jsonObject.optLong("id");
        member.openId = jsonObject.optString("openId");
        member.wellatraOpenId = jsonObject.optString("wellatraOpenId");
        member.nickName = jsonObject.optString("nickName");
        member.name = jsonObject.optString("name");
        member.portraitUrl = jsonObject.optString("portraitUrl");
        member.memberLevelName = jsonObject.optString("memberLevelName");
        member.currentPoints = jsonObject.optInt("currentPoints");
        member.menberCardID = jsonObject.optString("menberCardID");
        member.isFrozen = jsonObject.optBoolean("isFrozen");
        member.phoneNo = jsonObject.optString("phoneNo");
        member.currentAmount = jsonObject.optDouble("currentAmount");
        member.isExpried = jsonObject.optBoolean("isExpried");
        member.disCount  = jsonObject.optInt("disCount");
        return member;
    }
}

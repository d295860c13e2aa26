/*
 * Parses a member's basic identity fields (id, card number, name, phone, avatar and openId) from
 * JSON, using the same keys as MemberDetailVO. buildFromJson always returns an object; null input
 * leaves every field null or 0.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

/**
 * 会员信息VO
 */
public class MemberVO extends BaseVO {

  public long aId; // 会员id
  public String openId; // openId
  public String memberCardNo; // 会员卡号
  public String name; // 昵称
  public String phone; // 手机号码
  public String headUrl; // 会员头像


  public static MemberVO buildFromJson(JSONObject dataJson) {
    MemberVO memberInfo = new MemberVO();
    if (dataJson != null) {
      memberInfo.aId = dataJson.optLong("aId");
      memberInfo.memberCardNo = dataJson.optString("memberCardNo");
      memberInfo.name = dataJson.optString("name");
      memberInfo.phone = dataJson.optString("phone");
      memberInfo.headUrl = dataJson.optString("headUrl");
      memberInfo.openId = dataJson.optString("openId");
    }
    return memberInfo;
  }

}

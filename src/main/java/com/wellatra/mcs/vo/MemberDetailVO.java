/*
 * Holds a member's profile, balance, consumption statistics and tags parsed from one JSON object,
 * plus a freeze check on the card status. Unlike the String-based builders in this package,
 * buildFromJson never returns null: a null argument gives an object with default fields.
 */
package com.wellatra.mcs.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员信息VO
 */
public class MemberDetailVO extends BaseVO {

  public long aId; // 会员id
  public String openId; // openId
  public String memberCardNo; // 会员卡号
  public String name; // 昵称
  public String phone; // 手机号码
  public int points; //会员可用积分
  public String headUrl; //会员头像
  public int memberStatus; //会员状态（卡状态）（0：上卡；1：未上卡；2：冻结；3：已过期；4：已退卡）
  public double amount; //会员余额
  public int growthValue; //会员成长值
  public double allConsumingAmount; //累计消费金额
  public int consumingCount; //累计消费次数
  public double perConsumingAmount; //平均每次消费金额
  public long allPoints; //累计积分
  public String activateTime; //开卡时间
  public String lastConsumingTime; //最近一次消费时间
  public double disCount; //会员卡折扣
  public String levelName; //会员等级名称
  public String passWord; //会员支付密码
  public List<String> tags; //标签
  public String memberStatusDesc; //用户状态描述


  /**
   * 是否处于冻结状态
   */
  public boolean isFreeze() {
    // A missing memberStatus reads as 0, so such a member is never reported as frozen.
    return memberStatus == 2;
  }


  /**
   * With null input every field keeps its Java default and tags stays null. Otherwise tags is
   * always a list, possibly empty. Missing double keys such as amount or disCount read as NaN
   * through optDouble, not as 0.
   */
  public static MemberDetailVO buildFromJson(JSONObject dataJson) {
    MemberDetailVO memberInfo = new MemberDetailVO();
    if (dataJson != null) {
      memberInfo.aId = dataJson.optLong("aId");
      memberInfo.memberCardNo = dataJson.optString("memberCardNo");
      memberInfo.name = dataJson.optString("name");
      memberInfo.phone = dataJson.optString("phone");
      memberInfo.headUrl = dataJson.optString("headUrl");
      memberInfo.memberStatus = dataJson.optInt("memberStatus");
      memberInfo.amount = dataJson.optDouble("amount");
      memberInfo.points = dataJson.optInt("points");
      memberInfo.growthValue = dataJson.optInt("growthValue");
      memberInfo.allConsumingAmount = dataJson.optDouble("allConsumingAmount");
      memberInfo.consumingCount = dataJson.optInt("consumingCount");
      memberInfo.perConsumingAmount = dataJson.optDouble("perConsumingAmount");
      memberInfo.allPoints = dataJson.optLong("allPoints");
      memberInfo.activateTime = dataJson.optString("activateTime");
      memberInfo.lastConsumingTime = dataJson.optString("lastConsumingTime");
      memberInfo.disCount = dataJson.optDouble("disCount");
      memberInfo.openId = dataJson.optString("openId");
      memberInfo.levelName = dataJson.optString("levelName");
      memberInfo.passWord = dataJson.optString("passWord");
      memberInfo.memberStatusDesc = dataJson.optString("memberStatusDesc");

      // Each tags entry is read as an object and only its value key is kept; for example,
      // [{"value":"VIP"},{"value":"new"}] gives ["VIP", "new"].
      memberInfo.tags = new ArrayList<>();
      JSONArray tagArray = dataJson.optJSONArray("tags");
      if (tagArray != null && tagArray.length() > 0) {
        for (int i = 0; i < tagArray.length(); i++) {
          memberInfo.tags.add(tagArray.optJSONObject(i).optString("value"));
        }
      }
    }
    return memberInfo;
  }

}

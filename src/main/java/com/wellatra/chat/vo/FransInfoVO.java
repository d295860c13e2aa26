/*
 * Holds a fan's profile and member data as text fields. buildBeanFromJson reads a server record:
 * the String overload parses the text and delegates to the JSONObject overload. toJson writes a
 * subset of the fields back out under its own key names.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class FransInfoVO extends BaseVO {

    public String avatar;
    public String fansSex;
    public String memberId;
    public String memberBalance;
    public String memberScore;
    public String memberLevel;
    public String nickname;
    public String orderNum;
    public String allCostMoney;
    public String fansArea;
    public String mobile;
    public String flagContent;
    public String remark;
    public String wellatraOpenId;
    public String openId;

    public static FransInfoVO buildBeanFromJson(String jsonStr) {
        FransInfoVO bean = null;
        // Null, empty or malformed text returns null, and any JSONException is only printed.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                bean = buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public static FransInfoVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        FransInfoVO bean = new FransInfoVO();
        // Every field is read with optString, so a missing key gives "" and a number becomes its
        // text. For example, a coin value of 12.5 gives "12.5".
        bean.avatar = json.optString("weiXinHeadimgurl");
        bean.nickname = json.optString("nickname");
        bean.fansSex = json.optString("sex");
        bean.fansArea = json.optString("area");

        bean.mobile = json.optString("mobile");
        // Several server keys differ from the field names: cName feeds memberLevel, coin feeds
        // memberBalance and points feeds memberScore. Below, vshopOrderCount feeds orderNum,
        // vshopDealAmount feeds allCostMoney and mark feeds flagContent.
        bean.memberLevel = json.optString("cName");
        bean.memberBalance = json.optString("coin");
        bean.memberScore = json.optString("points");

        bean.memberId = json.optString("memberId");

        bean.wellatraOpenId = json.optString("wellatraOpenId");
        bean.openId = json.optString("openId");
        bean.orderNum = json.optString("vshopOrderCount");
        bean.allCostMoney = json.optString("vshopDealAmount");
        bean.flagContent = json.optString("mark");
        bean.remark = json.optString("remark");
        return bean;
    }

    /**
     * Returns null for a null input. Keys written here mostly differ from those buildBeanFromJson
     * reads. Only weiXinHeadimgurl, nickname and mobile match, so the output does not parse back
     * into the same fields. memberId, wellatraOpenId, openId and remark are not written.
     */
    public static String toJson(FransInfoVO infoVO) {
        if (null == infoVO) {
            return null;
        }
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // output rather than written as null.
        JSONObject json = new JSONObject();
        try {
            json.put("weiXinHeadimgurl", infoVO.avatar);
            json.put("nickname", infoVO.nickname);
            json.put("fansSex", infoVO.fansSex);
            json.put("fansArea", infoVO.fansArea);

            json.put("mobile", infoVO.mobile);
            json.put("memberLevel", infoVO.memberLevel);
            json.put("memberBalance", infoVO.memberBalance);
            json.put("memberScore", infoVO.memberScore);

            json.put("orderNum", infoVO.orderNum);
            json.put("allCostMoney", infoVO.allCostMoney);
            json.put("flagContent", infoVO.flagContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws JSONException, the exception is printed and the keys written so far are
        // still returned.
        return json.toString();
    }

}

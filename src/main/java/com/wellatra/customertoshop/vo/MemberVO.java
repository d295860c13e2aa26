/*
 * Builds a member record from a JSON object and never returns null: a null object yields a blank
 * MemberVO with aId 0 and null strings, while missing keys give empty strings.
 */
package com.wellatra.customertoshop.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class MemberVO extends BaseVO {
	public long aId;
	public String memberCardNo;
	public String name;
	public String phone;
	public String headUrl;
	public String openId;

	public static MemberVO buildFromJson(JSONObject json) {
		MemberVO v = new MemberVO();
		if (json != null) {
			v.aId = json.optLong("aId");
			v.memberCardNo = json.optString("memberCardNo");
			v.name = json.optString("name");
			v.phone = json.optString("phone");
			v.headUrl = json.optString("headUrl");
			v.openId = json.optString("openId");
		}
		return v;
	}
}

/*
 * Holds a member's profile and consumption figures and builds them from one JSON object.
 * buildFromJson copies each scalar key one to one, then flattens the "tags" array of objects into
 * a list of their "value" strings. isFreeze reads the parsed status code.
 */
package com.wellatra.base.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberDetailVO extends BaseVO {
	public long aId;

	public String memberCardNo;
	
	public String name;
	
	public String phone;
	
	public String headUrl;
	
	public int memberStatus;
	
	public String memberStatusDesc;
	
	public double amount;
	
	public int points;
	
	public int growthValue;
	
	public double allConsumingAmount;
	
	public int consumingCount;
	
	public double perConsumingAmount;
	
	public long allPoints;
	
	public String activateTime;
	
	public String lastConsumingTime;
	
	public double disCount;
	
	public String wellatraOpenId;
	
	public String openId;
	
	public String levelName;
	
	public String passWord;
	
	public List<String> tags;
	
	/**
	 * Only status code 2 counts as frozen; every other value, including 0 for a missing key,
	 * returns false.
	 */
	public boolean isFreeze(){
	    return memberStatus == 2;
	}
	
	/**
	 * Never returns null: a null dataJson yields an object with default fields and a null tags
	 * list, while any non-null input yields a non-null tags list.
	 */
	public static MemberDetailVO buildFromJson(JSONObject dataJson){
		MemberDetailVO vo = new MemberDetailVO();
		if(dataJson != null){
			vo.aId = dataJson.optLong("aId");
			vo.memberCardNo = dataJson.optString("memberCardNo");
			vo.name = dataJson.optString("name");
			vo.phone = dataJson.optString("phone");
			vo.headUrl = dataJson.optString("headUrl");
			vo.memberStatus = dataJson.optInt("memberStatus");
			
			// optDouble yields NaN rather than 0 when a key is missing, so amount,
			// allConsumingAmount, perConsumingAmount and disCount can be NaN.
			vo.amount = dataJson.optDouble("amount");
			vo.points = dataJson.optInt("points");
			vo.growthValue = dataJson.optInt("growthValue");
			vo.allConsumingAmount = dataJson.optDouble("allConsumingAmount");
			vo.consumingCount = dataJson.optInt("consumingCount");
			vo.perConsumingAmount = dataJson.optDouble("perConsumingAmount");
			vo.allPoints = dataJson.optLong("allPoints");
			vo.activateTime = dataJson.optString("activateTime");
			vo.lastConsumingTime = dataJson.optString("lastConsumingTime");
			vo.disCount = dataJson.optDouble("disCount");
			vo.wellatraOpenId = dataJson.optString("wellatraOpenId");
			vo.openId = dataJson.optString("openId");
			vo.levelName = dataJson.optString("levelName");
			vo.passWord = dataJson.optString("passWord");
			vo.memberStatusDesc = dataJson.optString("memberStatusDesc");
			
			// The list is created before the array is checked, so a missing or empty "tags" array
			// leaves an empty list; each element contributes its "value" string in array order.
			vo.tags = new ArrayList<String>();
			JSONArray tagArray = dataJson.optJSONArray("tags");
			if(tagArray != null && tagArray.length() > 0){
				for(int i=0;i<tagArray.length();i++){
					vo.tags.add(tagArray.optJSONObject(i).optString("value"));
				}
			}
		}
		return vo;
	}

}

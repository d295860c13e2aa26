/*
 * Maps one points-change record from JSON into public fields for a list row. The String overload
 * parses the text and delegates to the JSONObject overload, yielding null on empty text or on a
 * caught parse error.
 */
package com.wellatra.customertoshop.vo.custoshop.itemvo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户积分变更记录中的列表子项的数据VO类
 *
 */
public class IntegralItemVO extends BaseVO {


	public String title;//标题
	public long points; //积分改变的数值
	public int addOrReduce;   //积分增加或减少
	public String time;	//变更时间
	public String storeName;//门店名称
	public String operator;//操作者
	public String remark;//备注
	public String pointsPayTypeName;//积分支付方式名称
	public String timeInList;//用于列表展示的时间
	
	
	
	public static IntegralItemVO buildBeanFromJson(String jsonStr){
		
		if(TextUtils.isEmpty(jsonStr))return null;
		IntegralItemVO vo = null;
		
		try {
			JSONObject obj = new JSONObject(jsonStr);
			vo = buildBeanFromJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return vo;
	}
	
	public static IntegralItemVO buildBeanFromJson(JSONObject obj){
		
		if(obj == null)return null;
		IntegralItemVO vo = new IntegralItemVO();
		
		vo.title = obj.optString("title");
		// points and addOrReduce default to 0 when absent. The direction is kept apart in
		// addOrReduce, and no sign is applied to points here.
		vo.points = obj.optLong("points");
		vo.addOrReduce = obj.optInt("addOrReduce");
		vo.time = obj.optString("time");
		vo.storeName = obj.optString("storeName");
		vo.operator = obj.optString("operator");
		vo.remark = obj.optString("remark");
		vo.pointsPayTypeName = obj.optString("pointsPayTypeName");
		vo.timeInList = obj.optString("timeInList");
		
		return vo;
	}
 
}

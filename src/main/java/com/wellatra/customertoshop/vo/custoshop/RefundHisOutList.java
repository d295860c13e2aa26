/*
 * One entry in the operation history of a refund or rights-protection case, filled from JSON by
 * buildFromJson into public fields that callers read directly.
 */
package com.wellatra.customertoshop.vo.custoshop;

import java.io.Serializable;

import org.json.JSONObject;

public class RefundHisOutList implements Serializable{
    
    public int id;		// 操作id

    public int aid;			//商家id
    
    public String rrNo;		//维权退款订单号

    public int rrId;              //维权退款id
    
    public String userName;    //操作人名称
    public String userTypeDesc;		//用户描述
    
    public String operationDesc;     //操作事件描述
    
    public long createTime;		//操作时间
    
    public long updateTime;		//修改时间
    
    public int operation;		//操作事件
    
    public int userType;		//用户类型
    
    /**
     * Returns null when obj is null, whereas KldMaintainRightVO.buildFromJson returns an empty
     * object in that case. Missing keys become 0 for the number fields and "" for the strings.
     */
    public static RefundHisOutList buildFromJson(JSONObject obj) {
        RefundHisOutList vo = new RefundHisOutList();
        if (obj != null) {
        	vo.id = obj.optInt("id");
        	vo.aid  = obj.optInt("aid");
        	vo.rrNo  = obj.optString("rrNo");
        	vo.rrId =obj.optInt("rrId");
        	vo.operation = obj.optInt("operation");
        	vo.userName = obj.optString("userName");
        	vo.userType = obj.optInt("userType");
            vo.createTime  = obj.optLong("createTime");
            vo.updateTime  = obj.optLong("updateTime");
            vo.userTypeDesc = obj.optString("userTypeDesc");
            vo.operationDesc = obj.optString("operationDesc");
        } else {
        	vo = null;
        }
        return vo;
    }
}

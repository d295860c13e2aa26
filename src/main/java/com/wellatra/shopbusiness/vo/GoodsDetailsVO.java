/*
 * Turns one goods entry of an order into a GoodsDetailsVO. The entry can be given as raw text or
 * as a parsed JSON object. The string overload parses the text and hands off to the object
 * overload. Both return null for null or empty input, and the string overload also returns null
 * for text that is not a JSON object.
 */
package com.wellatra.shopbusiness.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsVO extends BaseVO{

    public String itemName;
    public String imageUrl;
    public String itemDescription;
    public String rightsStatus;
    public int qty;
    public double price;

    public static GoodsDetailsVO buildBeanFromJson(String json) {
        GoodsDetailsVO vo = null;
        if(TextUtils.isEmpty(json)){
            vo = null;
        }else{
            try{
                JSONObject jsonObject = new JSONObject(json);
                vo = GoodsDetailsVO.buildBeanFromJson(jsonObject);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vo;
    }

    public static GoodsDetailsVO buildBeanFromJson(JSONObject json){
        GoodsDetailsVO vo = null;
        if (null == json) {
            vo = null;
        }else {
            // JSON keys differ from the field names: itemName comes from "goodsName",
            // itemDescription from "goodsDescription" and qty from "deliveryCount".
            vo =  new GoodsDetailsVO();
            vo.itemName = json.optString("goodsName");
            vo.imageUrl = json.optString("imageUrl");
            vo.itemDescription = json.optString("goodsDescription");
            vo.qty = json.optInt("deliveryCount");
            // optDouble falls back to NaN, so a missing "price" gives NaN rather than 0.
            vo.price = json.optDouble("price");
            vo.rightsStatus =json.optString("rightsStatus");
        }
        return vo;
    }
}

/*
 * Maps one goods line from JSON into display fields in two steps: the text is parsed, then the
 * object is copied field by field. Empty text, bad JSON or a null object each yield null.
 */
package com.wellatra.businessdistribution.verification.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsVO extends BaseVO{

    public String itemName;// 商品名称
    public String imageUrl;// 商品图片
    public String itemDescription;// 商品描述
    public int qty;// 商品数量
    public double price;// 商品价格

    public static GoodsDetailsVO buildBeanFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return null;
        GoodsDetailsVO goodsDetailsVO=null;
        try {
            JSONObject json=new JSONObject(jsonString);
            goodsDetailsVO = GoodsDetailsVO.buildBeanFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsDetailsVO;
    }

    public static GoodsDetailsVO buildBeanFromJson(JSONObject json) {
        if (json==null)
            return null;
        GoodsDetailsVO goodsDetailsVO=new GoodsDetailsVO();
        // JSON keys differ from field names here: itemName reads goodsName, itemDescription reads
        // goodsDescription, and qty reads deliveryCount, so renaming either side must keep this
        // mapping.
        goodsDetailsVO.itemName=json.optString("goodsName");
        goodsDetailsVO.imageUrl=json.optString("imageUrl");
        goodsDetailsVO.itemDescription=json.optString("goodsDescription");
        goodsDetailsVO.qty=json.optInt("deliveryCount");
        // optDouble yields NaN when price is absent or not numeric, while optInt above gives 0 in
        // that case.
        goodsDetailsVO.price=json.optDouble("price");

        return goodsDetailsVO;
    }

}

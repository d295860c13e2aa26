/*
 * Maps one area record (code, parent code, name, level, leaf flag, postal code) from JSON into
 * public fields. The String overload of buildBeanFromJson parses the text and delegates to the
 * JSONObject overload, which does the field copying.
 */
package com.wellatra.customertoshop.vo.custoshop;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮政编码数据
 *
 */
public class ProvinceVO extends BaseVO {

    /**
     * Id
     */
    public int id;
    /**
     * AreaCode
     */
    public String areaCode;
    /**
     * ParentCode
     */
    public String parentCode;
    /**
     * Name
     */
    public String name;
    /**
     * AreaLevel
     */
    public int areaLevel;
    /** IsLeaf */
    public boolean isLeaf;
    /** PostCode */
    public String postCode;

    /**
     * Null comes back both for an empty string and for text that fails to parse; the JSONException
     * is printed, not rethrown.
     */
    public static ProvinceVO buildBeanFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        ProvinceVO bean = null;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            bean = ProvinceVO.buildBeanFromJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * Keys are read in capitalised form such as "AreaCode", so input with lower-case keys would
     * leave every field at "", 0 or false.
     */
    public static ProvinceVO buildBeanFromJson(JSONObject obj) {
        if (null == obj) {
            return null;
        }

        ProvinceVO bean = new ProvinceVO();
        bean.id = obj.optInt("Id");
        bean.areaCode = obj.optString("AreaCode");
        bean.parentCode = obj.optString("ParentCode");
        bean.name = obj.optString("Name");
        bean.areaLevel = obj.optInt("AreaLevel");
        bean.isLeaf = obj.optBoolean("IsLeaf");
        bean.postCode = obj.optString("PostCode");

        return bean;
    }
}

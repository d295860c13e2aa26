/*
 * Converts return-address data between JSON and this VO in two shapes. List entries are keyed
 * contactPerson, mobile, fullAddress and id; a detail object carries a returnAddressJson string
 * that holds name, phone and address. toJson writes that same name/phone/address shape, and
 * getAddressFromJson reads it back into one display line. Parse failures are printed and turned
 * into null or empty results rather than thrown.
 */
package com.wellatra.shopbusiness.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;
import com.wellatra.common.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressRefundGoodsVO extends BaseVO {


    /**
     * 联系人
     */
    public String name;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 地址
     */
    public String address;

    public long id;

    /**
     * Set only by buildBeanFromJson, when the parsed id equals the id passed in; otherwise it
     * stays false.
     */
    public boolean isCheck;

    /**
     * Returns null for empty text and also when parsing fails, because data is still null when the
     * exception is caught.
     */
    public static AddressRefundGoodsVO buildBeanFromJson(String jsonString,long addressid) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        AddressRefundGoodsVO data = null;
        try {
            JSONObject obj = new JSONObject(jsonString);
            data = buildBeanFromJson(obj,addressid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static AddressRefundGoodsVO buildBeanFromJson(JSONObject obj, long defaultid) {
        if (obj == null) {
            return null;
        }
        AddressRefundGoodsVO data = new AddressRefundGoodsVO();
        data.name = obj.optString("contactPerson");
        data.mobile = obj.optString("mobile");
        data.address = obj.optString("fullAddress");
        data.id = obj.optLong("id");
        // A missing id reads as 0, so passing 0 as defaultid marks entries that have no id as
        // checked.
        if(data.id== defaultid)
        {
            data.isCheck = true;
        }
        return data;
    }

    public static AddressRefundGoodsVO buildBeanFromJsonDetail(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        AddressRefundGoodsVO data = new AddressRefundGoodsVO();
        try {
            data.id = jobj.optLong("returnAddressId");
            // optString gives an empty string for a missing key, which the JSONObject constructor
            // rejects; the exception is caught and the VO comes back with only id filled.
            JSONObject detailObj = new JSONObject(jobj.optString("returnAddressJson"));
            data.name =detailObj.optString("name");
            data.mobile = detailObj.optString("phone");
            data.address = detailObj.optString("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String toJson(AddressRefundGoodsVO address) {
        String json = null;
        if (address != null) {
            JSONObject jobj = new JSONObject();
            try {

                // When this check holds, the method returns null, the same result as a null
                // address, so callers cannot tell the two cases apart.
                if(CommonUtils.isNullOrEmpty(address.address)){
                    return json;
                }
                jobj.put("name", address.name);
                jobj.put("phone", address.mobile);
                jobj.put("address", address.address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json = jobj.toString();
        }
        return json;
    }

    public static String getAddressFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jobj = new JSONObject(json);
            // Missing keys become empty strings, so {"phone":"123","address":"Road 1"} gives " 123
            // Road 1" with a leading space.
            return jobj.optString("name") + " " +jobj.optString("phone")  +  " " +jobj.optString("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }

        return "";
    }


}

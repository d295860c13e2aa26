/*
 * Models one entry in a cashier-desk chooser list, either a title row or a desk, and converts
 * desks between JSON and objects. Parsing fills the desk and store fields, plus the province taken
 * from a nested address object. createJson writes back only the desk and store fields, so
 * province, provinceCode, check and the display flag do not pass through it. The constructor used
 * decides whether a row is a title or a clickable desk.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收银台Vo
 */

public class ChooseCrasherDeskVO extends BaseVO {

    public String name,storeName,branchName;
    public long id;
    public long storeId;
    private boolean partLineFullScreen;//部分线是否全屏
    public boolean isHaveMemCard;//是否有储蓄卡信息（使用该字段则代表是全渠道收银台）
    public boolean check;//是否被选中（自定义，非接口返回）
    public String province;//省份
    public long provinceCode;//省份code

    private int  itemType;

    public static ChooseCrasherDeskVO buildBeanFromJson(String json) {
        // Null or empty text, or text that is not a JSON object, returns null; the parse error is
        // printed, not thrown.
        if (TextUtils.isEmpty(json)) return null;
        ChooseCrasherDeskVO vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static ChooseCrasherDeskVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ChooseCrasherDeskVO vo = new ChooseCrasherDeskVO();
        vo.name = jsonObject.optString("name");
        vo.id = jsonObject.optLong("id");
        vo.storeName = jsonObject.optString("storeName");
        vo.branchName = jsonObject.optString("branchName");
        vo.storeId = jsonObject.optLong("storeId");
        vo.isHaveMemCard = jsonObject.optBoolean("isHaveMemCard");
        // province stays null and provinceCode stays 0 when the address object is absent, because
        // both are set only inside this branch.
        JSONObject jsonObject1=jsonObject.optJSONObject("address");
        if(jsonObject1!=null){
            vo.province=jsonObject1.optString("provinceName");
            vo.provinceCode=jsonObject1.optLong("province");
        }
        return vo;
    }

    public static JSONObject createJson (ChooseCrasherDeskVO vo) {
        // Returns null for a null desk. A put failure is printed, and the partly filled object is
        // still returned.
        if (vo == null) return null;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", vo.name);
            jsonObject.put("id", vo.id);
            jsonObject.put("storeName", vo.storeName);
            jsonObject.put("branchName", vo.branchName);
            jsonObject.put("storeId", vo.storeId);
            jsonObject.put("isHaveMemCard", vo.isHaveMemCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static final int TYPE_TITLE = 2;
    public static final int TYPE_CONTENT = 3;
    public void setPartLineFullScreen(boolean partLineFullScreen){
        this.partLineFullScreen = partLineFullScreen;
    }
    public boolean isPartLineFullScreen(){
        return partLineFullScreen;
    }
    public ChooseCrasherDeskVO(String title) {
        // Title rows keep their title in province, the same field that parsed desks fill from
        // address.provinceName.
        province = title;
        itemType = TYPE_TITLE;
    }

    /**
     * 是否可点击
     */
    public boolean isCanClick() {
        // Title rows are not clickable. Every desk built by the no-argument constructor or by
        // parsing is clickable.
        if(itemType == TYPE_TITLE) {
            return false;
        }
        if(itemType == TYPE_CONTENT) {
            return true;
        }
        return false;
    }

    public ChooseCrasherDeskVO() {
        itemType = TYPE_CONTENT;
    }
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "ChooseCrasherDeskVO{" +
                "itemType=" + itemType +
                ", name='" + name + '\'' +
                ", storeName='" + storeName + '\'' +
                ", branchName='" + branchName + '\'' +
                ", id=" + id +
                ", storeId=" + storeId +
                ", isHaveMemCard=" + isHaveMemCard +
                ", check=" + check +
                ", province='" + province + '\'' +
                ", partLineFullScreen=" + partLineFullScreen +
                ", provinceCode="+provinceCode+
                '}';
    }
}

/*
 * Holds one row of a cash-desk chooser list, which is either a province title row or a selectable
 * desk row, and maps desk rows to and from JSON. The constructor chosen fixes the row kind in
 * itemType, and isCanClick and getItemType read it back. buildBeanFromJson always yields a content
 * row and fills the province fields from a nested address object, while createJson writes only the
 * six desk fields back out.
 */
package com.wellatra.customertoshop.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台界面ListView相关的VO（有标题和内容之分）
 *
 **/
public class ChooseCrasherDeskVO extends BaseVO {
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_CONTENT = 3;
	private int itemType;
	public String name;
	public String storeName;
	public String branchName;
	public long id;
	public long storeId;
	/**是否有会员卡*/
	public boolean isHaveMemCard;
	public boolean check;
	public String province;
	private boolean partLineFullScreen;
	public long provinceCode;

	public void setPartLineFullScreen(boolean partLineFullScreen) {
		this.partLineFullScreen = partLineFullScreen;
	}

	public boolean isPartLineFullScreen() {
		return partLineFullScreen;
	}

	/**
	 * Title-row constructor: only province is set, the other fields keep their defaults, and
	 * isCanClick returns false for this row.
	 */
	public ChooseCrasherDeskVO(String province) {
		this.province = province;
		this.itemType = TYPE_TITLE;
	}

	public boolean isCanClick() {
		return this.itemType == TYPE_CONTENT;
	}

	public ChooseCrasherDeskVO() {
		this.itemType = TYPE_CONTENT;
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
				", provinceCode=" + provinceCode +
				'}';
	}

	/**
	 * Missing keys come back as org.json defaults: empty string, 0 or false. When "address" is
	 * absent, province stays null and provinceCode stays 0.
	 */
	public static ChooseCrasherDeskVO buildBeanFromJson(JSONObject json) {
		if (json == null) return null;
		ChooseCrasherDeskVO vo = new ChooseCrasherDeskVO();
		vo.name = json.optString("name");
		vo.id = json.optLong("id");
		vo.storeName = json.optString("storeName");
		vo.branchName = json.optString("branchName");
		vo.storeId = json.optLong("storeId");
		vo.isHaveMemCard = json.optBoolean("isHaveMemCard");
		JSONObject jsonObject = json.optJSONObject("address");
		if (jsonObject != null) {
			vo.province = jsonObject.optString("provinceName");
			vo.provinceCode = jsonObject.optLong("province");
		}
		return vo;
	}

	/**
	 * Returns null for null or empty text and for text that fails to parse; the parse exception is
	 * printed rather than thrown.
	 */
	public static ChooseCrasherDeskVO buildBeanFromJson(String json) {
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

	/**
	 * province, provinceCode, check and partLineFullScreen are not written, so feeding this output
	 * back through buildBeanFromJson gives a row with no province. If a JSONException occurs, the
	 * returned object holds only the keys put before it.
	 */
	public static JSONObject createJson(ChooseCrasherDeskVO vo) {
		if (vo == null) return null;
		JSONObject obj = new JSONObject();
		try {
			obj.put("name", vo.name);
			obj.put("id", vo.id);
			obj.put("storeName", vo.storeName);
			obj.put("branchName", vo.branchName);
			obj.put("storeId", vo.storeId);
			obj.put("isHaveMemCard", vo.isHaveMemCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}


}

/*
 * Holds one coupon verification or order record for receipt printing, filled from a JSON response.
 * buildBeanFromJson creates an instance and hands the text to the inherited parse method.
 * parseData copies values from the nested "data" object into the public fields, but only when
 * WeiPosUtils.isInitialized() returns true.
 */
package com.wellatra.base.vo.custoshop;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class PrintCouponVO extends BaseVO{
	public String verifyAccount;
	/**
	 * 吧台券名称
	 */
	public String couponName;
	/**
	 * 核销方式描述名称
	 */
	public String verifyTypeName;
	/**
	 * 核销吧台券用户的昵称
	 */
	public String couponUserNickName;
	/**
	 * 核销总次数
	 */
	public int totalUseCount;
	/**
	 * 剩余可用次数
	 */
	public int canUseCount;
	/**
	 * 核销时间
	 */
	public String updateTime;
	/**
	 * 核销的店铺名称
	 */
	public String storeName;
	/**
	 *	会员卡编号
	 */
	public String memberCardNo;

	public String cardUrl;
	/**
	 *	吧台卷唯一号
	 */
	public String snNo;
	/**
	 * 吧台劵类型
	 */
	public int type;
	/**
	 *	商品实际售卖价格
	 */
	public String sellPrice;
	/**
	 * 订单编号
	 */
	public String orderNo;
	/**
	 *	订单数量    小票打印用
	 */
	public int count;
	/**
	 * 订单实付金额
	 */
	public String realAmount;
	/**
	 * 支付时间
	 */
	public String payTime;
	/**
	 * 下单时间
	 */
	public String booTime;
	/**
	 * 提供方名称
	 */
	public String offerStore;
	/**
	 * 类型描述
	 */
	public String typeDesc;

	/**
	 * Returns null for null or empty text without creating an object.
	 */
	public static PrintCouponVO buildBeanFromJson(String json) {
		PrintCouponVO printCouponVO = null;
		if (StringUtils.isEmpty(json)) {
			printCouponVO = null;
		} else {
			printCouponVO = new PrintCouponVO();
			printCouponVO.parse(json);
		}
		return printCouponVO;
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		// If this check fails every field keeps its Java default, so canUseCount is 0 rather than
		// the -1 used below.
		if (WeiPosUtils.isInitialized()) {
			JSONObject data = jsonObject.optJSONObject("data");
			if (data == null) {
				return;
			}
			storeName = data.optString("useStoreName");
			// cardUrl is set only when this nested object exists, so it can stay null while other
			// missing text fields become empty strings.
			JSONObject kldInfo = data.optJSONObject("kldMemberCardUrlInfo");
			if (kldInfo != null) {
				cardUrl = kldInfo.optString("cardUrl");
			}
			updateTime = data.optString("updateTime");
			memberCardNo = data.optString("memberCardNo");
			// The -1 fallback keeps a missing or non-numeric count apart from a real 0;
			// totalUseCount falls back to 0 instead.
			canUseCount = data.optInt("canUseCount", -1);
			totalUseCount = data.optInt("totalUseCount");
			couponUserNickName = data.optString("couponUserNickName");
			verifyTypeName = data.optString("verifyTypeName");
			couponName = data.optString("couponName");
			verifyAccount = data.optString("verifyAccount");
			snNo = data.optString("snNo");
			type = data.optInt("type");
			sellPrice = data.optString("sellPrice");
			orderNo = data.optString("orderNo");
			count = data.optInt("count");
			realAmount = data.optString("realAmount");
			payTime = data.optString("payTime");
			booTime = data.optString("booTime");
			offerStore = data.optString("offerStore");
			typeDesc = data.optString("typeDesc");
		}
	}
}

/*
 * Maps a delivery staff JSON entry into a flat DistributionVo by reading two optional nested
 * objects. "userInfo" supplies the account, supplier and rating fields, and "role" supplies the
 * integer fields declared after the role marker. The two parts are read independently, so either
 * can be present without the other.
 */
package com.wellatra.base.vo.distribution;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class DistributionVo extends BaseVO {
	public String deliverId;// 配送员（经销商）账号
	public String stateDesc;// 配送员状态描述
	public int isDeliver;// 是否已经是配送员
	public int state;//配送员状态
	public int aid;//供应商aid
	public String logo;//供应商logo
	public String username;//供应商帐号
	public String nickname;//供应商昵称
	public long fid;//用户文档id
	public String isDeliverDesc;//是否已经是配送员描述
	public int rateLevel;//评价等级
	public String rateLevelDesc;//评价等级描述
	public int parentId;//所属经销商 id
	public String startTime;
	public String endTime;
	public String accountType;//账号类型
	/**
	 * Not read from JSON; it starts false on every built instance and is left for callers to set.
	 */
	public boolean isCheck=false;

	//以下字段来自 role
	public int order;
	public int activist;
	public int goods;
	public int sinceLiftVerification;
	public int messagePushOrder;
	public int messagePushActivist;

	/**
	 * Returns null only for a null argument; an empty object still yields an instance.
	 */
	public static DistributionVo buildFromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONObject jsonDealerUser = json.optJSONObject("userInfo");
		JSONObject jsonDealerUserRole = json.optJSONObject("role");
		DistributionVo distributionVo = new DistributionVo();
		// If "userInfo" is absent its string fields stay null, whereas a present object with a
		// missing key gives an empty string, and numbers give 0.
		if (jsonDealerUser != null) {
			distributionVo.aid = jsonDealerUser.optInt("aid");
			distributionVo.logo = jsonDealerUser.optString("logo");
			distributionVo.username = jsonDealerUser.optString("username");
			distributionVo.nickname = jsonDealerUser.optString("nickname");
			distributionVo.fid = jsonDealerUser.optLong("fid");
			distributionVo.state = jsonDealerUser.optInt("state");
			distributionVo.stateDesc = jsonDealerUser.optString("stateDesc");
			distributionVo.isDeliver = jsonDealerUser.optInt("isDeliver");
			distributionVo.isDeliverDesc = jsonDealerUser.optString("isDeliverDesc");
			distributionVo.rateLevel = jsonDealerUser.optInt("rateLevel");
			distributionVo.rateLevelDesc = jsonDealerUser.optString("rateLevelDesc");
			distributionVo.deliverId = jsonDealerUser.optString("deliverId");
			distributionVo.parentId = jsonDealerUser.optInt("parentId");
			distributionVo.startTime = jsonDealerUser.optString("startTime");
			distributionVo.endTime = jsonDealerUser.optString("endTime");
			distributionVo.accountType = jsonDealerUser.optString("accountType");
		}
		// A missing "role" leaves all six role ints at 0, the same value a present zero entry
		// gives, so the two cases cannot be told apart here.
		if (jsonDealerUserRole != null) {
			distributionVo.order = jsonDealerUserRole.optInt("order");
			distributionVo.activist = jsonDealerUserRole.optInt("activist");
			distributionVo.goods = jsonDealerUserRole.optInt("goods");
			distributionVo.sinceLiftVerification = jsonDealerUserRole.optInt("sinceLiftVerification");
			distributionVo.messagePushOrder = jsonDealerUserRole.optInt("messagePushOrder");
			distributionVo.messagePushActivist = jsonDealerUserRole.optInt("messagePushActivist");
		}
		return distributionVo;
	}

}

package com.hs.wellatra.url;

/**
 * Whether new messages of a customer raise a notice.
 */
public class GetIsNoticeURL {
	public static String generate(int aid, int cid, String openid) {
		return BaseURL.build("GetIsNotice", "AId", aid, "CId", cid, "OpenId", openid);
	}
}

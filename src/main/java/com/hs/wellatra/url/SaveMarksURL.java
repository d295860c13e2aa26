/*
 * Builds the SaveMarks request address. Account id, open id, nickname and the getWeimobid value
 * (sent as WellatraId) come from the customer, and CId comes from the user.
 */
package com.hs.wellatra.url;

import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.entities.User;

/**
 * Saves a follow-up flag (1-5) and note on a customer.
 */
public class SaveMarksURL {
	public static String generate(LockCustomer2 customer, User user, int flag, String mark) {
		return BaseURL.build("SaveMarks", "AId", customer.getAid(), "OpenId", customer.getOpenid(), "NickName", customer.getNickname(), "WellatraId", customer.getWeimobid(), "CId", user.getId(), "Flag", flag, "Mark", mark);
	}
}

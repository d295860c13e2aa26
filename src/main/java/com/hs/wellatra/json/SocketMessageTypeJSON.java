/*
 * Classifies a raw socket message, parsed directly without XML2JSON, into one of the type
 * constants, or -1 when it fits none.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMessageTypeJSON {

	/**
	 * The constants follow the order in which parse checks them, from 1 through 8.
	 */
	public static final int MESSAGE = 1;
	public static final int WAIT = 2;
	public static final int TRANFER = 3;
	public static final int BROWSE = 4;
	public static final int WELLATRA = 5;
	public static final int ORDER = 6;
	public static final int MEMBER = 7;
	public static final int LOGIN = 8;

	public static int parse(String response) {
		try {
			JSONObject jo = new JSONObject(response);

			// OpenId must exist even when it is not a chat message: if it is missing, getString
			// throws and the result is -1.
			String message = jo.getString("OpenId");
			if (!Util.isEmpty(message)) {
				return MESSAGE;
			} else {
				// Flags are checked in a fixed order and the first true one wins, so later keys
				// may be absent. For example, an OpenId that Util.isEmpty accepts, Wait false and
				// Tranfer true gives 3, and all flags false gives -1.
				boolean wait = jo.getBoolean("Wait");
				if (wait) {
					return WAIT;
				} else {
					boolean tranfer = jo.getBoolean("Tranfer");
					if (tranfer) {
						return TRANFER;
					} else {
						boolean browse = jo.getBoolean("Browse");
						if (browse) {
							return BROWSE;
						} else {
							boolean wellatra = jo.getBoolean("Wellatra");
							if (wellatra) {
								return WELLATRA;
							} else {
								boolean order = jo.getBoolean("Order");
								if (order) {
									return ORDER;
								} else {
									boolean member = jo.getBoolean("Member");
									if (member) {
										return MEMBER;
									} else {
										boolean login = jo.getBoolean("Login");
										if (login) {
											return LOGIN;
										}
									}
								}
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

}

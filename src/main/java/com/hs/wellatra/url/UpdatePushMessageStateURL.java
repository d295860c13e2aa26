package com.hs.wellatra.url;

/**
 * The button an agent tapped on a pushed message (its Type and Event), sent for that message's order.
 */
public class UpdatePushMessageStateURL {
	public static String generate(int aid, int cid, String orderid, String type, String event) {
		return BaseURL.build("UpdatePushMessageState", "AId", aid, "CId", cid, "OrderId", orderid, "Type", type, "Event", event);
	}
}

/*
 * Splits one send into two parts. getUrl gives the fixed SendMessage address, and getPostParams
 * gives the form body, so the message fields travel in the POST body rather than in the address.
 */
package com.hs.wellatra.url;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one chat message to a customer: a POST to getUrl() with the form getPostParams gives.
 */
public class SendMessageUrl {
	public static String getUrl() {
		return BaseURL.build("SendMessage");
	}

	public static List<NameValuePair> getPostParams(int id, int aid, String openid, String msgtype, int csId,
			String mediaId, String musicUrl, String content, String newsTitle, String newsDescription,
			String newsImage, String stream, String format) {
		// Every one of the thirteen fields is added for every message type. Callers fill the ones
		// their type needs, and the rest go exactly as passed. The id argument is sent under the
		// name APPId and csId under CId.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("APPId", String.valueOf(id)));
		params.add(new BasicNameValuePair("AId", String.valueOf(aid)));
		params.add(new BasicNameValuePair("OpenId", openid));
		params.add(new BasicNameValuePair("MsgType", msgtype));
		params.add(new BasicNameValuePair("CId", String.valueOf(csId)));
		params.add(new BasicNameValuePair("MediaId", mediaId));
		params.add(new BasicNameValuePair("MusicUrl", musicUrl));
		params.add(new BasicNameValuePair("Content", content));
		params.add(new BasicNameValuePair("Title", newsTitle));
		params.add(new BasicNameValuePair("Description", newsDescription));
		params.add(new BasicNameValuePair("PicUrl", newsImage));
		params.add(new BasicNameValuePair("Stream", stream));
		params.add(new BasicNameValuePair("Format", format));
		return params;
	}
}

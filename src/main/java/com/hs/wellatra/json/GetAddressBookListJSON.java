/*
 * Splits one address-book reply into three GroupItem lists, taken in order from the "Wait",
 * "Transfer" and "Browse" arrays of the "data" object. Each item is tagged with the matching
 * GroupItem type. Each array is read with its own key set, so the three kinds of item carry
 * different fields. The result is a list of lists indexed by position, so callers depend on the
 * order in which the three adds run.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.GroupItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressBookListJSON extends BaseJSON {

	/**
	 * A JSONException stops parsing and returns only the lists added so far. A bad entry in
	 * "Transfer" gives a result holding just the wait list, and a bad entry in "Wait" gives an
	 * empty result, so positional access needs a size check.
	 */
	public static List<List<GroupItem>> list(String result) {
		result = XML2JSON(result);
		List<List<GroupItem>> list = new ArrayList<List<GroupItem>>();
		List<GroupItem> wait = new ArrayList<GroupItem>();
		List<GroupItem> transfer = new ArrayList<GroupItem>();
		List<GroupItem> browse = new ArrayList<GroupItem>();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			JSONArray wait_arr = data.getJSONArray("Wait");
			if (wait_arr.length() > 0) {
				for (int i = 0; i < wait_arr.length(); i++) {
					GroupItem item_wait = new GroupItem();
					JSONObject wait_obj = wait_arr.getJSONObject(i);
					item_wait.setType(GroupItem.WAIT);
					item_wait.setAid(wait_obj.getInt("AId"));
					item_wait.setOpenid(wait_obj.getString("OpenId"));
					item_wait.setNickname(wait_obj.getString("NickName"));
					item_wait.setHeadUrl(wait_obj.getString("HeadImgUrl"));
					item_wait.setLastmsg(wait_obj.getString("LastMsg"));
					item_wait.setLastAddTime(wait_obj.getString("LastAddTime"));
					// MsgTimes is read as a number and stored as its decimal text, so 3 becomes
					// "3".
					item_wait.setMsgTimes(String.valueOf(wait_obj
							.getInt("MsgTimes")));
					item_wait.setWellatraId(wait_obj.getString("WellatraId"));
					item_wait.setMarkname(wait_obj.getString("MarkName"));
					item_wait.setVip(wait_obj.getString("VIP"));
					wait.add(item_wait);
				}
				list.add(wait);
			} else {
				// An empty array still adds its empty list, which keeps Transfer at position 1 and
				// Browse at position 2.
				list.add(wait);
			}

			JSONArray trans_arr = data.getJSONArray("Transfer");
			if (trans_arr.length() > 0) {
				for (int i = 0; i < trans_arr.length(); i++) {
					GroupItem item_trans = new GroupItem();
					JSONObject trans_obj = trans_arr.getJSONObject(i);
					item_trans.setType(GroupItem.TRANSFER);
					item_trans.setAid(trans_obj.getInt("AId"));
					item_trans.setOpenid(trans_obj.getString("OpenId"));
					item_trans.setNickname(trans_obj.getString("NickName"));
					item_trans.setHeadUrl(trans_obj.getString("HeadImgUrl"));
					// Only transfer entries carry the source id, source name and mark fields.
					item_trans.setSourceCId(trans_obj.getInt("SourceCId"));
					item_trans.setSourceCName(trans_obj.getString("SourceCName"));
					item_trans.setMark(trans_obj.getString("Mark"));
					item_trans.setAddTime(trans_obj.getString("AddTime"));
					item_trans.setWellatraId(trans_obj.getString("WellatraId"));
					item_trans.setVip(trans_obj.getString("VIP"));
					item_trans.setLastmsg(trans_obj.getString("LastMsg"));
					transfer.add(item_trans);
				}
				list.add(transfer);
			} else {
				list.add(transfer);
			}

			JSONArray browse_arr = data.getJSONArray("Browse");
			if (browse_arr.length() > 0) {
				for (int i = 0; i < browse_arr.length(); i++) {
					GroupItem item_browse = new GroupItem();
					JSONObject browse_obj = browse_arr.getJSONObject(i);
					item_browse.setType(GroupItem.BROWSE);
					item_browse.setAid(browse_obj.getInt("AId"));
					item_browse.setOpenid(browse_obj.getString("OpenId"));
					item_browse.setNickname(browse_obj.getString("NickName"));
					// Browse entries spell this key "WellaTraId", unlike "WellatraId" in the other two
					// arrays.
					item_browse.setWellatraId(browse_obj.getString("WellaTraId"));
					item_browse.setHeadUrl(browse_obj.getString("HeadImgUrl"));
					item_browse.setMarkname(browse_obj.getString("MarkName"));
					// Browse entries carry a Source value but no last message.
					item_browse.setSource(browse_obj.getString("Source"));
					item_browse.setAddTime(browse_obj.getString("AddTime"));
					item_browse.setVip(browse_obj.getString("VIP"));					
					browse.add(item_browse);
				}
				list.add(browse);
			} else {
				list.add(browse);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}

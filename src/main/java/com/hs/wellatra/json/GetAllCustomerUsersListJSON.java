/*
 * Builds the list of customer service users as ChangeItem objects from the reply's "data" array,
 * and marks the first one as selected.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.ChangeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCustomerUsersListJSON extends BaseJSON {
	
	public static List<ChangeItem> list(String result){
		result = XML2JSON(result);
		List<ChangeItem> list = new ArrayList<ChangeItem>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray items = json.getJSONArray("data");
			if(items.length()>0){
				for (int i = 0; i < items.length(); i++) {
					JSONObject item_obj = items.getJSONObject(i);
					ChangeItem item_change = new ChangeItem();
					item_change.setId(item_obj.getInt("Id"));
					item_change.setUsername(item_obj.getString("UserName"));
					item_change.setNickname(item_obj.getString("NickName"));
					item_change.setHeadurl(item_obj.getString("HeadUrl"));
					// Only index 0 is marked, so a reply of three users yields one preselected
					// item. An empty array returns an empty list with nothing selected.
					if (i==0) {
						item_change.setSelected(true);
					}
					list.add(item_change);
				}
				return list;
			}else{
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}

/*
 * Reads one reply shape, a "data" array of reply groups that each hold a "QuickReplys" array, in
 * two views. parseGroups keeps only the groups, and parseChilds flattens the nested replies into
 * one list. Both unwrap their input themselves, so each takes the raw reply string. Both return
 * whatever was built before a JSONException.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.CyyItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 获取所有快捷回复分组及其回复
public class AppQuickReplyFolderAndAllJSON extends BaseJSON{

	/**
	 * Every group gets parent id 0 and type 1, and the nested "QuickReplys" array is not read
	 * here.
	 */
	public static List<CyyGroup> parseGroups(String result) {
		result = XML2JSON(result);// 自定义解析
		List<CyyGroup> groups = new ArrayList<CyyGroup>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray datas = json.getJSONArray("data");

			if (datas.length() > 0) {
				for (int i = 0; i < datas.length(); i++) {
					JSONObject obj = datas.getJSONObject(i);
					CyyGroup group = new CyyGroup();

					group.setId(obj.getInt("Id"));
					group.setAid(obj.getInt("AId"));
					group.setKfid(obj.getInt("CustomerServiceUserId"));
					group.setDetail(obj.getString("Details"));
					group.setSort(obj.getInt("Sort"));
					group.setAddtime(obj.getString("AddTime"));
					group.setParantid(0);
					group.setType(1);
					
					groups.add(group);
				}
				return groups;
			} else {
				return groups;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return groups;
	}
	
	/**
	 * Replies from all groups go into one list in input order, each linked to its group through
	 * the group's "Id". For example, group 5 holding replies 11 and 12 yields two items with
	 * parent id 5.
	 */
	public static List<CyyItem> parseChilds(String result){
		result = XML2JSON(result);// 自定义解析
		List<CyyItem> cyyitem = new ArrayList<CyyItem>();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray datas = json.getJSONArray("data");
			if(datas.length()>0){				
				for (int i = 0; i < datas.length(); i++) {
					JSONObject obj = datas.getJSONObject(i);
					int groupId = obj.getInt("Id");
					JSONArray child = obj.getJSONArray("QuickReplys");
					if(child.length()>0){
						for (int j = 0; j < child.length(); j++) {
							JSONObject cyy = child.getJSONObject(j);
							CyyItem item = new CyyItem();
							item.setId(cyy.getInt("Id"));
							item.setAid(cyy.getInt("AId"));
							item.setKfid(cyy.getInt("CustomerServiceUserId"));
							item.setDetail(cyy.getString("Details"));
							item.setParentid(groupId);
							item.setSort(cyy.getInt("Sort"));
							item.setAddtime(cyy.getString("AddTime"));
							// Type 1 is the same type that parseGroups sets on groups.
							item.setType(1);
							cyyitem.add(item);
						}
					}
				}
				return cyyitem;
			}else{
				return cyyitem;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cyyitem;
	}
}

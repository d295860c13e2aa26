/*
 * Converts push message replies into WellatraMessage objects, each carrying Attribute and Button
 * lists of MessageAttribute. list_weimobs, list_members and list_order read the data value as an
 * array with one message per entry. parse_order reads it as a single object and returns one
 * message. Every attribute and button copies its message's OrderId as its id, so OrderId has to be
 * set before the nested arrays are read. The methods differ in how buttons map: list_weimobs and
 * list_members store Color as value and Event as type, while list_order and parse_order store
 * Event as value and Type as type.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.WellatraMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPushMessageJSON extends BaseJSON {

	/**
	 * 微信信息推送
	 */
	public static List<WellatraMessage> list_weimobs(String xml) {
		// The data value must be a JSON array here; getJSONArray throws for an object, so a reply
		// shaped for parse_order yields an empty list.
		String json = BaseJSON.XML2JSON(xml);
		List<WellatraMessage> list = new ArrayList<WellatraMessage>();
		JSONObject object = null;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					// Every top-level key below is required; getString throws on the first one
					// missing, and that ends the whole loop.
					WellatraMessage wellatraMessage = new WellatraMessage();
					wellatraMessage.setOrderid(job.getString("OrderId"));
					wellatraMessage.setAction(job.getString("Action"));
					wellatraMessage.setOpenid(job.getString("OpenId"));
					wellatraMessage.setModule(job.getString("Module"));
					wellatraMessage.setModuletype(job.getString("ModuleType"));
					wellatraMessage.setTitle(job.getString("Title"));
					wellatraMessage.setAddtime(job.getString("AddTime"));
					wellatraMessage.setDescribe(job.getString("Describe"));
					
					// Attribute and Button must both be present as arrays, even if empty; an empty
					// array gives an empty list rather than null.
					JSONArray jsonArray1 = job.getJSONArray("Attribute");
					List<MessageAttribute> list_attribute = new ArrayList<MessageAttribute>();
					if (jsonArray1.length() > 0) {
						for (int j = 0; j < jsonArray1.length(); j++) {
							MessageAttribute messageAttribute = new MessageAttribute();
							JSONObject job1 = jsonArray1.getJSONObject(j);
							// Each attribute is tied to its message only through this copied
							// OrderId, so it relies on setOrderid having been called above.
							messageAttribute.setId(wellatraMessage.getOrderid());
							messageAttribute.setName(job1.getString("AttributeName"));
							messageAttribute.setValue(job1.getString("AttributeValue"));
							messageAttribute.setType(job1.getString("AttributeType"));
							list_attribute.add(messageAttribute);
						}
					}
					wellatraMessage.setAttribute(list_attribute);

					JSONArray jsonArray2 = job.getJSONArray("Button");
					List<MessageAttribute> list_button = new ArrayList<MessageAttribute>();
					if (jsonArray2.length() > 0) {
						for (int j = 0; j < jsonArray2.length(); j++) {
							MessageAttribute messageAttribute = new MessageAttribute();
							JSONObject job1 = jsonArray2.getJSONObject(j);
							messageAttribute.setId(wellatraMessage.getOrderid());
							// For these messages a button's display name goes in name, its Color
							// in value and its Event in type, reusing the same MessageAttribute
							// fields that hold an attribute's name, value and type.
							messageAttribute.setName(job1.getString("Name"));
							messageAttribute.setValue(job1.getString("Color"));
							messageAttribute.setType(job1.getString("Event"));
							list_button.add(messageAttribute);
						}
					}
					wellatraMessage.setButton(list_button);
					// Messages are added only after both nested lists are set, so any failure
					// leaves out the message in progress but keeps the ones already added.
					list.add(wellatraMessage);
				}
			}
		} catch (JSONException e) {
			// The error is printed and the list built so far is returned; an unparseable reply
			// gives an empty list.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 *  会员消息推送
	 */
	public static List<WellatraMessage> list_members(String xml) {
		// Parses the member message reply in the same shape as list_weimobs, with the same
		// required keys and the same Color and Event button mapping.
		String json = BaseJSON.XML2JSON(xml);
		List<WellatraMessage> list = new ArrayList<WellatraMessage>();
		JSONObject object = null;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					WellatraMessage wellatraMessage = new WellatraMessage();
					wellatraMessage.setOrderid(job.getString("OrderId"));
					wellatraMessage.setAction(job.getString("Action"));
					wellatraMessage.setOpenid(job.getString("OpenId"));
					wellatraMessage.setModule(job.getString("Module"));
					wellatraMessage.setModuletype(job.getString("ModuleType"));
					wellatraMessage.setTitle(job.getString("Title"));
					wellatraMessage.setAddtime(job.getString("AddTime"));
					wellatraMessage.setDescribe(job.getString("Describe"));
					
					JSONArray jsonArray1 = job.getJSONArray("Attribute");
					List<MessageAttribute> list_attribute = new ArrayList<MessageAttribute>();
					if (jsonArray1.length() > 0) {
						for (int j = 0; j < jsonArray1.length(); j++) {
							MessageAttribute messageAttribute = new MessageAttribute();
							JSONObject job1 = jsonArray1.getJSONObject(j);
							messageAttribute.setId(wellatraMessage.getOrderid());
							messageAttribute.setName(job1.getString("AttributeName"));
							messageAttribute.setValue(job1.getString("AttributeValue"));
							messageAttribute.setType(job1.getString("AttributeType"));
							list_attribute.add(messageAttribute);
						}
					}
					wellatraMessage.setAttribute(list_attribute);

					JSONArray jsonArray2 = job.getJSONArray("Button");
					List<MessageAttribute> list_button = new ArrayList<MessageAttribute>();
					if (jsonArray2.length() > 0) {
						for (int j = 0; j < jsonArray2.length(); j++) {
							MessageAttribute messageAttribute = new MessageAttribute();
							JSONObject job1 = jsonArray2.getJSONObject(j);
							messageAttribute.setId(wellatraMessage.getOrderid());
							messageAttribute.setName(job1.getString("Name"));
							messageAttribute.setValue(job1.getString("Color"));
							messageAttribute.setType(job1.getString("Event"));
							list_button.add(messageAttribute);
						}
					}
					wellatraMessage.setButton(list_button);
					list.add(wellatraMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 订单消息推送
	 */
	public static List<WellatraMessage> list_order(String xml) {
		// Parses order message replies; the message and attribute keys match list_weimobs, but the
		// buttons are read differently.
		String json = BaseJSON.XML2JSON(xml);
		List<WellatraMessage> list = new ArrayList<WellatraMessage>();
		JSONObject object = null;
		try {
			object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject job = jsonArray.getJSONObject(i);
					WellatraMessage wellatraMessage = new WellatraMessage();
					wellatraMessage.setOrderid(job.getString("OrderId"));
					wellatraMessage.setAction(job.getString("Action"));
					wellatraMessage.setOpenid(job.getString("OpenId"));
					wellatraMessage.setModule(job.getString("Module"));
					wellatraMessage.setModuletype(job.getString("ModuleType"));
					wellatraMessage.setTitle(job.getString("Title"));
					wellatraMessage.setAddtime(job.getString("AddTime"));
					wellatraMessage.setDescribe(job.getString("Describe"));
					
					JSONArray jsonArray1 = job.getJSONArray("Attribute");
					List<MessageAttribute> list_attribute = new ArrayList<MessageAttribute>();
					if (jsonArray1.length() > 0) {
						for (int j = 0; j < jsonArray1.length(); j++) {
							MessageAttribute messageAttribute = new MessageAttribute();
							JSONObject job1 = jsonArray1.getJSONObject(j);
							messageAttribute.setId(wellatraMessage.getOrderid());
							messageAttribute.setName(job1.getString("AttributeName"));
							messageAttribute.setValue(job1.getString("AttributeValue"));
							messageAttribute.setType(job1.getString("AttributeType"));
							list_attribute.add(messageAttribute);
						}
					}
					wellatraMessage.setAttribute(list_attribute);

					JSONArray jsonArray2 = job.getJSONArray("Button");
					List<MessageAttribute> list_button = new ArrayList<MessageAttribute>();
					if (jsonArray2.length() > 0) {
						for (int j = 0; j < jsonArray2.length(); j++) {
							MessageAttribute messageAttribute = new MessageAttribute();
							JSONObject job1 = jsonArray2.getJSONObject(j);
							// Order buttons take value from Event and type from Type, and their
							// Color is not read, so a button without a Type key throws here even
							// though the other lists accept it.
							messageAttribute.setId(wellatraMessage.getOrderid());
							messageAttribute.setName(job1.getString("Name"));
							messageAttribute.setValue(job1.getString("Event"));
							messageAttribute.setType(job1.getString("Type"));
							list_button.add(messageAttribute);
						}
					}
					wellatraMessage.setButton(list_button);
					list.add(wellatraMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 解析订单信息
	 */
	public static WellatraMessage parse_order(String xml) {
		// Reads a single order message whose data value is a JSON object rather than an array; it
		// uses the order button mapping of Event as value and Type as type.
		String json = BaseJSON.XML2JSON(xml);
		// The message exists before parsing starts, so a failure returns this object partly
		// filled, or empty, rather than null.
		WellatraMessage wellatraMessage = new WellatraMessage();

		JSONObject object = null;
		try {
			object = new JSONObject(json);
			JSONObject job = object.getJSONObject("data");
			wellatraMessage.setOrderid(job.getString("OrderId"));
			wellatraMessage.setAction(job.getString("Action"));
			wellatraMessage.setOpenid(job.getString("OpenId"));
			wellatraMessage.setModule(job.getString("Module"));
			wellatraMessage.setModuletype(job.getString("ModuleType"));
			wellatraMessage.setTitle(job.getString("Title"));
			wellatraMessage.setAddtime(job.getString("AddTime"));
			wellatraMessage.setDescribe(job.getString("Describe"));

			JSONArray jsonArray1 = job.getJSONArray("Attribute");
			List<MessageAttribute> list_attribute = new ArrayList<MessageAttribute>();
			if (jsonArray1.length() > 0) {
				for (int j = 0; j < jsonArray1.length(); j++) {
					MessageAttribute messageAttribute = new MessageAttribute();
					JSONObject job1 = jsonArray1.getJSONObject(j);
					messageAttribute.setId(wellatraMessage.getOrderid());
					messageAttribute.setName(job1.getString("AttributeName"));
					messageAttribute.setValue(job1.getString("AttributeValue"));
					messageAttribute.setType(job1.getString("AttributeType"));
					list_attribute.add(messageAttribute);
				}
			}
			// The attribute list is set before the Button array is read, so a missing Button key
			// still returns the attributes.
			wellatraMessage.setAttribute(list_attribute);

			JSONArray jsonArray2 = job.getJSONArray("Button");
			List<MessageAttribute> list_button = new ArrayList<MessageAttribute>();
			if (jsonArray2.length() > 0) {
				for (int j = 0; j < jsonArray2.length(); j++) {
					MessageAttribute messageAttribute = new MessageAttribute();
					JSONObject job1 = jsonArray2.getJSONObject(j);
					messageAttribute.setId(wellatraMessage.getOrderid());
					messageAttribute.setName(job1.getString("Name"));
					messageAttribute.setValue(job1.getString("Event"));
					messageAttribute.setType(job1.getString("Type"));
					list_button.add(messageAttribute);
				}
			}
			wellatraMessage.setButton(list_button);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wellatraMessage;
	}
}

/*
 * Wraps a push message parsed from JSON text. The constructor reads type and an optional other
 * object into OtherVO, and the methods derive a count, prompt text and a notification id from
 * these two values. messageAlert checks the user's switch settings and picks a sound by type. It
 * then calls noficationTip, which shows the prompt under the id from getMessageId only when other
 * was present and its prompt is not empty text.
 */
package com.wellatra.mcs.vo;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.utils.MediaPlayerUtils;
import com.wellatra.mcs.utils.NoficationUtils;
import com.wellatra.mcs.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiMessageVO extends BaseVO {
	public final static String TYPE_AGIN_LOGIN = "againLogin";
	
	/**
	 * Empty string when the message had no type key; null when the text failed to parse.
	 */
	private String type;
	private OtherVO otherVO;

	/**
	 * A "wellatra" message counts as 1. Any other type uses orderNum from "other", or 0 when "other"
	 * is absent.
	 */
	public int getMessageCount() {
		if(StringUtils.isEqual("wellatra", type))
			return 1;
		else {
			return otherVO == null ? 0 : otherVO.orderNum;
		}
	}

	public void setOtherVO(OtherVO otherVO) {
		this.otherVO = otherVO;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Returns the prompt only for type againLogin with a non-empty prompt; every other case
	 * returns an empty string, never null.
	 */
	public String getReLoginTip(){
		if(!StringUtils.isEmptyText(type) && type.equals(TYPE_AGIN_LOGIN) && otherVO != null && !StringUtils.isEmptyText(otherVO.prompt)){
			return otherVO.prompt;
		}else{
			return "";
		}
	}
	
	public String getGeTuiPrompt(){
		if(otherVO != null && !StringUtils.isEmptyText(otherVO.prompt)){
			return otherVO.prompt;
		}else{
			return "";
		}
	}
	
	public void noficationTip(){
		if(!StringUtils.isEmptyText(type) && otherVO != null && !StringUtils.isEmptyText(otherVO.prompt)){
			NoficationUtils.showMessageNotification(otherVO.prompt, otherVO.prompt, getMessageId());
		}
	}
	
	public void messageAlert(){
		
		// Without switch settings, no type gets a sound or notification.
		if(MCSApplication.getInstance().getUserInfo().switchVO==null)
			return;
		if(!StringUtils.isEmptyText(type) && StringUtils.isEqual(type, "wellatra")){//微喵消息 
			if(MCSApplication.getInstance().getUserInfo().switchVO.isOpenWellatraMsg){//开启提醒
				MediaPlayerUtils.getInstance().playMessageSound();
				noficationTip();
			}
		}else {
			if(MCSApplication.getInstance().getUserInfo().switchVO.isOpenOrderStatusChange){//开启订单提醒
				// For example, kldreturnorder skips this branch, plays SOUND_KLD_ORDER below and
				// notifies with id 15.
				if(!StringUtils.isEmptyText(type) && StringUtils.isOneOf(type, "wporder","wpreturnorder","wzx")){//订单状态变更推送
					MediaPlayerUtils.getInstance().playSound(MediaPlayerUtils.SOUND_ORDER);
					noficationTip();
				}else if(!StringUtils.isEmptyText(type) && StringUtils.isOneOf(type, "kld","kldreturnorder")){//口令单状态变更推送
					MediaPlayerUtils.getInstance().playSound(MediaPlayerUtils.SOUND_KLD_ORDER);
					noficationTip();
				}else if(!StringUtils.isEmptyText(type) && StringUtils.isOneOf(type, "appointment","newappointment")){//预约单状态变更推送
					MediaPlayerUtils.getInstance().playSound(MediaPlayerUtils.SOUND_APPOINTMENT);
					noficationTip();
				}
				else if(!StringUtils.isEmptyText(type) ){//其他
					MediaPlayerUtils.getInstance().playSound(MediaPlayerUtils.SOUND_DEFAULT);
					noficationTip();
				}
			}
		}
		
	}

	/**
	 * A JSONException, including one from an other value that is not an object, is printed; the
	 * fields parsed so far are kept, so type may be set while otherVO stays null.
	 */
	public GeTuiMessageVO(String message) {
		try {
			JSONObject dataJs = new JSONObject(message);
			if (dataJs != null) {
				type = dataJs.optString("type");
				if (dataJs.has("other")) {
					JSONObject otherJs = dataJs.getJSONObject("other");
					OtherVO otherVO = new OtherVO(otherJs);
					setOtherVO(otherVO);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps each listed type to a fixed id from 1 to 16; empty or unlisted types, such as
	 * againLogin, all get 0.
	 */
	private int getMessageId(){
		int id = 0;
		if(!StringUtils.isEmptyText(type)){
			if(StringUtils.isEqual(type, "wporder")){
				id = 1;
			}else if(StringUtils.isEqual(type, "wzx")){
				id = 2;
			}else if(StringUtils.isEqual(type, "kld")){
				id = 3;
			}else if(StringUtils.isEqual(type, "wpreturnorder")){
				id = 4;
			}else if(StringUtils.isEqual(type, "wellatra")){//微喵消息
				id = 5;
			}else if(StringUtils.isEqual(type, "appointment")){//预约单
				id = 6;
			}else if(StringUtils.isEqual(type, "takeaway")){//外卖订单
				id = 7;
			}else if(StringUtils.isEqual(type, "medical")){//医疗订单
				id = 8;
			}else if(StringUtils.isEqual(type, "restaurant")){//点菜单
				id = 9;
			}else if(StringUtils.isEqual(type, "hotel")){//酒店订单
				id = 10;
			}else if(StringUtils.isEqual(type, "car")){
				id = 11;
			}else if(StringUtils.isEqual(type, "groupon")){//团购订单
				id = 12;
			}else if(StringUtils.isEqual(type, "member")){//会员通知
				id = 13;
			}else if(StringUtils.isEqual(type, "ztorder")){
				id = 14;
			}else if(StringUtils.isEqual(type, "kldreturnorder")){//口令单退货
				id = 15;
			}else if(StringUtils.isEqual(type, "newappointment")){//新预约单
				id = 16;
			}
		}
		return id;
	}

	public static class OtherVO {
		public int orderNum;
		public String prompt;

		/**
		 * A missing orderNum gives 0 and a missing prompt gives an empty string.
		 */
		public OtherVO(JSONObject otherJs) {
			orderNum = otherJs.optInt("orderNum");
			prompt = otherJs.optString("prompt");
		}
	}
}

/*
 * Holds one contact's values together with the table and column names for the contacts table, and
 * offers static factories that copy fields from message, search and account objects into a fresh
 * instance. Each factory sets only the fields its source supplies, so unset strings stay null and
 * fansType stays 0. DBHelper lays out the contacts table with TABLE_NAME and several of the column
 * constants.
 */
package com.wellatra.mcs.common.db;

import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.ContactsSearcherVO;
import com.wellatra.mcs.vo.InsertVO;
import com.wellatra.mcs.vo.MsgHistoryVO;
import com.wellatra.mcs.vo.UserInfoVO;

import org.json.JSONObject;

public class ContactsVO  extends BaseVO{
	/**
	 * These strings are used directly as SQL identifiers. Renaming one only affects installs that
	 * create the table anew, because CREATE TABLE IF NOT EXISTS keeps an existing table and
	 * onUpgrade never alters the contacts table.
	 */
	public static final String TABLE_NAME = "table_name_contacts";
	public static final String COLUMN_CONTACTS_AVATAR = "column_contacts_avatar";
	public static final String COLUMN_CONTACTS_USERNAME = "column_contacts_username";
	public static final String COLUMN_CONTACTS_INFO_ID = "column_contacts_id";
	public static final String COLUMN_CONTACTS_FRANS_HX_ID = "column_contacts_hx_id";
	public static final String COLUMN_WELLATRA_OPEN_ID = "column_wellatra_open_id";
	public static final String COLUMN_FANS_TYPE = "column_user_type";

	private static final long serialVersionUID = 1L;
	public String avatar;
	public String name;
	public String fransHxId;
	public String userInfoId;
	public String wellatraOpenId;
	
	public int fansType;


	public static ContactsVO buildFromJson(JSONObject jSonObject){
		ContactsVO contactsVO = new ContactsVO();
		return contactsVO;
	}

	/**
	 * Copies only four fields. wellatraOpenId stays null and fansType stays 0.
	 */
	public static ContactsVO buildFromChatMsgVO(ChatMsgVO chatMsgVO){
		ContactsVO contactsVO = new ContactsVO();
		contactsVO.avatar = chatMsgVO.fromAvatar;
		contactsVO.userInfoId = chatMsgVO.userInfoId;
		contactsVO.name = chatMsgVO.fromName;
		contactsVO.fransHxId = chatMsgVO.oppositeHxId;
		return contactsVO;
	}
	
	/**
	 * Copies all six fields. The source's hxId becomes fransHxId.
	 */
	public static ContactsVO buildFromInsertVO(InsertVO insertVO){
		ContactsVO contactsVO = new ContactsVO();
		contactsVO.avatar = insertVO.avatar;
		contactsVO.userInfoId = insertVO.userInfoId;
		contactsVO.name =insertVO.name;
		contactsVO.fransHxId =insertVO.hxId;
		contactsVO.wellatraOpenId = insertVO.wellatraOpenId;
		contactsVO.fansType = insertVO.fansType;
		return contactsVO;
	}
	
	/**
	 * fansType is taken from the source's fromType field.
	 */
	public static ContactsVO buildFromMsgHistoryVO(MsgHistoryVO msgHistoryVO){
		ContactsVO contactsVO = new ContactsVO();
		contactsVO.avatar = msgHistoryVO.avatar;
		contactsVO.userInfoId = msgHistoryVO.userInfoId;
		contactsVO.name = msgHistoryVO.name;
		contactsVO.fransHxId = msgHistoryVO.hxId;
		contactsVO.wellatraOpenId = msgHistoryVO.wellatraOpenId;
		contactsVO.fansType = msgHistoryVO.fromType;
		return contactsVO;
	}

	/**
	 * Uses the same mapping as buildFromMsgHistoryVO, with hxId feeding fransHxId and fromType
	 * feeding fansType.
	 */
	public static ContactsVO buildFromContactsSearcherVO(ContactsSearcherVO msgHistoryVO){
		ContactsVO contactsVO = new ContactsVO();
		contactsVO.avatar = msgHistoryVO.avatar;
		contactsVO.userInfoId = msgHistoryVO.userInfoId;
		contactsVO.name = msgHistoryVO.name;
		contactsVO.fransHxId = msgHistoryVO.hxId;
		contactsVO.wellatraOpenId = msgHistoryVO.wellatraOpenId;
		contactsVO.fansType = msgHistoryVO.fromType;
		return contactsVO;
	}
	
	/**
	 * userInfoId is built as aid, "_" and cusId, so aid 12 and cusId 345 give "12_345", the same
	 * suffix getAccountTableName appends. fransHxId and wellatraOpenId stay null. currentAccoutVO
	 * must be non-null, or this throws NullPointerException.
	 */
	public static ContactsVO buildFromUserInfoVO(UserInfoVO userInfoVO){
		ContactsVO contactsVO = new ContactsVO();
		contactsVO.avatar = userInfoVO.serviceAvatar;
		contactsVO.userInfoId = userInfoVO.currentAccoutVO.aid+"_"+userInfoVO.cusId;
		contactsVO.name = userInfoVO.serviceNickName ;
		return contactsVO;
	}

}

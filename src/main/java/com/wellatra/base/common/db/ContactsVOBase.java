/*
 * A contact record with the contacts table's column names, and a factory that builds one from the
 * user's service profile. DBUtilsBase.toContentValues turns it into a row for the contacts table.
 */
package com.wellatra.base.common.db;

import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.UserInfoVO;

public class ContactsVOBase extends BaseVO {
	  public static final String TABLE_NAME = "table_name_contacts";

	    public static final String COLUMN_CONTACTS_AVATAR = "column_contacts_avatar";
	    public static final String COLUMN_CONTACTS_USERNAME = "column_contacts_username";
	    public static final String COLUMN_CONTACTS_INFO_ID = "column_contacts_id";
	    public static final String COLUMN_CONTACTS_FRANS_HX_ID = "column_contacts_hx_id";
	    public static final String COLUMN_FANS_TYPE = "column_user_type";
	    public static final String COLUMN_WELLATRA_OPEN_ID = "column_wellatra_open_id";
	    private static final long serialVersionUID = 1L;
	    /**
	     * userInfoId is the unique key of the contacts table, so rows with the same value replace
	     * each other on insert.
	     */
	    public String avatar, name, userInfoId, fransHxId, wellatraOpenId;
	    public int fansType;

	    /**
	     * Only avatar, userInfoId and name are copied, so fransHxId and wellatraOpenId stay null and
	     * fansType stays 0. uvo and its currentAccoutVO must be non-null.
	     */
	    public static ContactsVOBase buildFromUserInfoVO(UserInfoVO uvo) {
	        ContactsVOBase cvo = new ContactsVOBase();
	        cvo.avatar = uvo.serviceAvatar;
	        // Same aid_cusId form as the chat table suffix: aid 12 and cusId 34 give "12_34".
	        cvo.userInfoId = uvo.currentAccoutVO.aid + "_" + uvo.cusId;
	        cvo.name = uvo.serviceNickName;
	        return cvo;
	    }
}

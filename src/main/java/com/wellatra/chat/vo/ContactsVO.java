/*
 * Converts several chat records into one contact type. Each buildFrom* factory copies avatar,
 * name, a user id and an IM id from its source into the fields declared here. It then calls
 * bindContactsVOBaseValue so the same values also land in the same-named fields of ContactsVOBase.
 * The factories differ in which source field feeds each value and in whether wellatraOpenId and
 * fansType are set.
 */
package com.wellatra.chat.vo;

import com.wellatra.base.common.db.ContactsVOBase;
import com.wellatra.base.vo.UserInfoVO;

import org.json.JSONObject;

public class ContactsVO extends com.wellatra.base.common.db.ContactsVO {

    public String avatar;
    public String userInfoId;
    public String name;
    public String fransHxId; //环信的ID
    public String wellatraOpenId;
    public int fansType;

    public static ContactsVO buildFromJson(JSONObject json) {
        return new ContactsVO();
    }

    /**
     * wellatraOpenId and fansType are not set here, so the base copies get null and 0.
     */
    public static ContactsVO buildFromChatMsgVO(ChatMsgVO msgVO) {
        ContactsVO contactsVO = new ContactsVO();
        contactsVO.avatar = msgVO.fromAvatar;
        contactsVO.userInfoId = msgVO.userInfoId;
        contactsVO.name = msgVO.fromName;
        contactsVO.fransHxId = msgVO.oppositeHxId;
        bindContactsVOBaseValue(contactsVO);
        return contactsVO;
    }

    public static ContactsVO buildFromInsertVO(InsertVO insertVO) {
        ContactsVO contactsVO = new ContactsVO();
        contactsVO.avatar = insertVO.avatar;
        contactsVO.userInfoId = insertVO.userInfoId;
        contactsVO.name = insertVO.name;
        contactsVO.fransHxId = insertVO.hxId;
        contactsVO.wellatraOpenId = insertVO.wellatraOpenId;
        contactsVO.fansType = insertVO.fansType;
        bindContactsVOBaseValue(contactsVO);
        return contactsVO;
    }

    /**
     * Must run after the fields are assigned, because it copies whatever they hold at that moment,
     * and every factory here calls it last. When the instance is not a ContactsVOBase, nothing is
     * copied. A null argument fails the instanceof test, so it is ignored rather than throwing.
     */
    public static void bindContactsVOBaseValue(ContactsVO contactsVO) {
        if (contactsVO instanceof com.wellatra.base.common.db.ContactsVOBase) {
            ContactsVOBase contactsVOBase = (com.wellatra.base.common.db.ContactsVOBase) contactsVO;
            contactsVOBase.avatar = contactsVO.avatar;
            contactsVOBase.userInfoId = contactsVO.userInfoId;
            contactsVOBase.name = contactsVO.name;
            contactsVOBase.fransHxId = contactsVO.fransHxId;
            contactsVOBase.wellatraOpenId = contactsVO.wellatraOpenId;
            contactsVOBase.fansType = contactsVO.fansType;
        }
    }

    public static ContactsVO buildFromMsgHistoryVO(MsgHistoryVO msgHistoryVO) {
        ContactsVO contactsVO = new ContactsVO();
        contactsVO.avatar = msgHistoryVO.avatar;
        contactsVO.userInfoId = msgHistoryVO.userInfoId;
        contactsVO.name = msgHistoryVO.name;
        contactsVO.fransHxId = msgHistoryVO.hxId;
        contactsVO.wellatraOpenId = msgHistoryVO.wellatraOpenId;
        // The source's fromType becomes fansType unchanged, so 1 still marks a contact whose
        // userInfoId came from openId.
        contactsVO.fansType = msgHistoryVO.fromType;
        bindContactsVOBaseValue(contactsVO);
        return contactsVO;
    }

    public static ContactsVO buildFromContactsSearcherVO(ContactsSearcherVO searcherVO) {
        ContactsVO contactsVO = new ContactsVO();
        contactsVO.avatar = searcherVO.avatar;
        contactsVO.userInfoId = searcherVO.userInfoId;
        contactsVO.name = searcherVO.name;
        contactsVO.fransHxId = searcherVO.hxId;
        contactsVO.wellatraOpenId = searcherVO.wellatraOpenId;
        contactsVO.fansType = searcherVO.fromType;
        bindContactsVOBaseValue(contactsVO);
        return contactsVO;
    }

    public static ContactsVO buildFromUserInfoVO(UserInfoVO infoVO) {
        ContactsVO contactsVO = new ContactsVO();
        contactsVO.avatar = infoVO.serviceAvatar;
        // Joins the account aid and cusId with an underscore, so aid 12 and cusId 34 give "12_34".
        // currentAccoutVO must be non-null, or this line throws NullPointerException. fansHxId and
        // wellatraOpenId stay null, and fansType stays 0.
        contactsVO.userInfoId = infoVO.currentAccoutVO.aid + "_" + infoVO.cusId;
        contactsVO.name = infoVO.serviceNickName;
        bindContactsVOBaseValue(contactsVO);
        return contactsVO;
    }

}

/*
 * Names the contacts table and its columns for callers that use the subclass; every value equals
 * the one in ContactsVOBase, which holds the fields.
 */
package com.wellatra.base.common.db;

public class ContactsVO extends ContactsVOBase {

    /**
     * Unlike the chat tables, this name gets no account suffix, so one contacts table holds the
     * contacts of every account.
     */
    public static final String TABLE_NAME = "table_name_contacts";

    public static final String COLUMN_CONTACTS_AVATAR = "column_contacts_avatar";
    public static final String COLUMN_CONTACTS_USERNAME = "column_contacts_username";
    public static final String COLUMN_CONTACTS_INFO_ID = "column_contacts_id";
    public static final String COLUMN_CONTACTS_FRANS_HX_ID = "column_contacts_hx_id";
    public static final String COLUMN_FANS_TYPE = "column_user_type";
    public static final String COLUMN_WELLATRA_OPEN_ID = "column_wellatra_open_id";
    private static final long serialVersionUID = 1L;


}

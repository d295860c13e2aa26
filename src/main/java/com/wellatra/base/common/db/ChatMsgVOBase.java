/*
 * Holds the chat table's column names and the prefix of its table name. The chat tables are
 * created under DBHelperBase.getUserTableName of this prefix, which appends the account's aid and
 * cusId, giving one chat table per account.
 */
package com.wellatra.base.common.db;

import com.wellatra.base.vo.BaseVO;

public class ChatMsgVOBase extends BaseVO {
    public static final String COLUMN_MSG_ID = "column_msg_from_id";
    public static final String COLUMN_USER_INFO_ID = "column_user_info_id";
    public static final String COLUMN_FANS_ID = "column_fans_id";
    public static final String COLUMN_FANS_TYPE = "column_frans_type";
    public static final String COLUMN_SERVICE_ID = "column_service_id";
    public static final String COLUMN_MSG_STATUS = "column_msg_status";
    public static final String COLUMN_MSG_JSON = "column_msg_json";
    public static final String COLUMN_MSG_CONTENT = "column_msg_content";
    public static final String COLUMN_TIMESTAMP = "column_timestamp";
    public static final String COLUMN_LOCAL_FILE_PATH = "column_local_file_path";
    public static final String COLUMN_MSG_TYPE = "column_msg_type";
    public static final String COLUMN_IS_READ = "column_is_read";
    public static final String COLUMN_IS_SELF_SEND = "column_is_self_send";
    public static final String COLUMN_IS_FANS_SEND = "column_is_fans_send";
    /**
     * Only a prefix: with aid 12 and cusId 34 the table is named table_name_chat_msg12_34, and the
     * upgrade in DBHelper finds every such table by globbing this prefix.
     */
    public static final String TABLE_NAME = "table_name_chat_msg";
    private static final long serialVersionUID = 1L;
}

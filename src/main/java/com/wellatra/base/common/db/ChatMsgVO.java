/*
 * A chat message as the app holds it, plus the column names used to store it in the per-account
 * chat table. The constants repeat those of ChatMsgVOBase with the same values and hide them,
 * while TABLE_NAME comes from the base class.
 */
package com.wellatra.base.common.db;

public class ChatMsgVO extends ChatMsgVOBase {
    /**
     * The message id is stored under a column whose text reads column_msg_from_id, and the UNIQUE
     * constraint in the chat table sits on this column.
     */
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

    public long id;
    public String msgType = "text";/* txt msg;  */
    public int status = 0;
    public String content, jsonString, fromName, fromAvatar, userType, localMsgId, fansId, oppositeHxId, userInfoId;

    /**
     * 是否为粉丝发送的消息，true为粉丝发送，false为客服发送
     */
    public boolean isFransSend;

    public int fansType;
    /**
     * if it is something sent from view；
     */
    public boolean isSelfSend;
    /**
     * Kept as a long here, though the chat table declares the timestamp column as text.
     */
    public long timestamp;
    public boolean isRead;
}

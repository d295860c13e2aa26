/*
 * Carries one chat message between the chats table and its callers, with one field per table
 * column plus fansheadurl, which MsgDB fills from the caller rather than from the table. Fields
 * are plain values with no checks, so ints are 0 and strings null until set. It is Serializable,
 * and every field is a primitive or a String, so the whole message serializes as it stands.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * One chat message (a row of the chats table): io_type 1 received / 2 sent; status 1 sending, 2 sent, 3 failed, 4 received.
 */
public class Chats implements Serializable {
	/**
	 * Fixed so serialized messages still load after compatible changes to the class; changing it
	 * makes earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int io_type;
	private int status;
	/**
	 * Message id carried by the message itself, distinct from the table's autoincrement _id.
	 * MsgDB's updates find a row by this id together with aid and openid.
	 */
	private int id;
	private String msgtype;
	private String content;
	private String news_title;
	private String news_description;
	private String news_image;
	private String format;
	private String stream;
	private String imageUri;
	/**
	 * The agent the conversation belongs to; MsgDB's reads, counts and delete filter on it as cid.
	 */
	private int customerServiceId;
	private String customerServiceName;
	private String customerServiceHeadUrl;
	private int aid;
	private String openid;
	/**
	 * Not a column: MsgDB.query sets it on every row from its headUrl argument, and MsgDB.add does
	 * not store it.
	 */
	private String fansheadurl;
	/**
	 * Besides image addresses, MsgDB.updateSound reuses picUrl and bigPicUrl for a voice message's
	 * length and address. Readers must therefore know which kind of message they hold.
	 */
	private String picUrl;
	private String bigPicUrl;
	/**
	 * Location values kept as text; nothing here parses or checks them.
	 */
	private String loca_x;
	private String loca_y;
	private String scale;
	private String label;
	private int replyuserid;
	private String replyyuername;
	private String event;
	private String eventKey;
	/**
	 * Kept as text; MsgDB orders messages by _id, not by this field.
	 */
	private String addtime;
	/**
	 * MsgDB.getUnReadCount treats only 200 as read. The 0 default, and any other value, leaves a
	 * received message unread.
	 */
	private int readflag;

	public int getIo_type() {
		return io_type;
	}
	public void setIo_type(int io_type) {
		this.io_type = io_type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNews_title() {
		return news_title;
	}
	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}
	public String getNews_description() {
		return news_description;
	}
	public void setNews_description(String news_description) {
		this.news_description = news_description;
	}
	public String getNews_image() {
		return news_image;
	}
	public void setNews_image(String news_image) {
		this.news_image = news_image;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getStream() {
		return stream;
	}
	public void setStream(String stream) {
		this.stream = stream;
	}
	public String getImageUri() {
		return imageUri;
	}
	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
	public int getCustomerServiceId() {
		return customerServiceId;
	}
	public void setCustomerServiceId(int customerServiceId) {
		this.customerServiceId = customerServiceId;
	}
	public String getCustomerServiceName() {
		return customerServiceName;
	}
	public void setCustomerServiceName(String customerServiceName) {
		this.customerServiceName = customerServiceName;
	}
	public String getCustomerServiceHeadUrl() {
		return customerServiceHeadUrl;
	}
	public void setCustomerServiceHeadUrl(String customerServiceHeadUrl) {
		this.customerServiceHeadUrl = customerServiceHeadUrl;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getFansheadurl() {
		return fansheadurl;
	}
	public void setFansheadurl(String fansheadurl) {
		this.fansheadurl = fansheadurl;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getBigPicUrl() {
		return bigPicUrl;
	}
	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}
	public String getLoca_x() {
		return loca_x;
	}
	public void setLoca_x(String loca_x) {
		this.loca_x = loca_x;
	}
	public String getLoca_y() {
		return loca_y;
	}
	public void setLoca_y(String loca_y) {
		this.loca_y = loca_y;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getReplyuserid() {
		return replyuserid;
	}
	public void setReplyuserid(int replyuserid) {
		this.replyuserid = replyuserid;
	}
	public String getReplyyuername() {
		return replyyuername;
	}
	public void setReplyyuername(String replyyuername) {
		this.replyyuername = replyyuername;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getEventKey() {
		return eventKey;
	}
	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getReadflag() {
		return readflag;
	}
	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}
}

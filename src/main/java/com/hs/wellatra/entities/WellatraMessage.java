/*
 * Bean for one pushed message. It holds text header fields, two lists of MessageAttribute
 * (attributes and buttons), a long timestamp and an int read flag, all set and read through plain
 * accessors.
 */
package com.hs.wellatra.entities;

import java.util.List;

/**
 * A pushed platform, order or member message with its attributes and buttons.
 */
public class WellatraMessage {
	private String orderid;
	private String action;
	private String openid;
	private String module;
	private String moduletype;
	private String title;
	private String addtime;
	private String describe;
	/**
	 * Both lists are null until set. The setters keep the caller's list itself, so later changes
	 * to that list show through here.
	 */
	private List<MessageAttribute> attribute;
	private List<MessageAttribute> button;
	/**
	 * Stored as a long, separate from the text addtime; it is 0 until set.
	 */
	private long timestamp;
	/**
	 * Plain int flag with no range check here; it is 0 until setReadflag runs.
	 */
	private int readflag;

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getModuletype() {
		return moduletype;
	}
	public void setModuletype(String moduletype) {
		this.moduletype = moduletype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public List<MessageAttribute> getAttribute() {
		return attribute;
	}
	public void setAttribute(List<MessageAttribute> attribute) {
		this.attribute = attribute;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it changes this message.
	 */
	public List<MessageAttribute> getButton() {
		return button;
	}
	public void setButton(List<MessageAttribute> button) {
		this.button = button;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public int getReadflag() {
		return readflag;
	}
	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}
}

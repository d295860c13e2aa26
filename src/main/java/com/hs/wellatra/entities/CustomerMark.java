/*
 * Holds one customer's follow-up mark: who it concerns (aid, openId, nickName, wellatraId,
 * headUrl), the flag, a note, when it was added and whether it is done. Unlike Chats and
 * LockCustomer, it is not Serializable.
 */
package com.hs.wellatra.entities;

/**
 * A customer's follow-up flag (1-5), its note and whether it is done.
 */
public class CustomerMark {
	private int id;
	private int aid;
	private String openId;
	private String nickName;
	private String wellatraId;
	/**
	 * Accepts any int; nothing here enforces the 1-5 range.
	 */
	private int flag;
	private String mark;
	/**
	 * Kept as text and never parsed here.
	 */
	private String addtime;
	/**
	 * Starts false until set; changing it leaves flag and mark as they are.
	 */
	private boolean complete;
	private String headUrl;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getWellatraId() {
		return wellatraId;
	}
	public void setWellatraId(String wellatraId) {
		this.wellatraId = wellatraId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public boolean isComplete() {
		return complete;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}

/*
 * Holds one chat-history search hit for display: head image, title, message text and time as
 * strings, the page and position that locate it, and an iotype value.
 */
package com.hs.wellatra.entities;

/**
 * A chat-history search hit: where it is (page, position) and what it shows.
 */
public class HistoryResultItem {
	private String headimg;
	private String message;
	private String title;
	private String time;
	/**
	 * page and position default to 0 until set; nothing here checks them against the real size of
	 * the history.
	 */
	private int page;
	private int position;
	private int iotype;

	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getIotype() {
		return iotype;
	}
	public void setIotype(int iotype) {
		this.iotype = iotype;
	}
}

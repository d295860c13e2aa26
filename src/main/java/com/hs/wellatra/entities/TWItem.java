/*
 * Serializable bean for one image-text article. It holds text fields and one flag, and does no
 * checking or parsing itself.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * An image-text article of the account.
 */
public class TWItem implements Serializable {
	/**
	 * The serial version stays fixed, so instances written and read back with the same field
	 * layout match.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String keyword;
	private String title;
	private String picurl;
	private String url;
	private String ctime;
	/**
	 * Starts false like any boolean field, and only setSelected changes it.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

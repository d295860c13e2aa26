/*
 * Bean for one customer tag. The ints default to 0 and the strings to null until their setters
 * run, and nothing here validates them.
 */
package com.hs.wellatra.entities;

/**
 * A customer tag of the account.
 */
public class Tag {
	private int tagid;
	private int aid;
	private String tagname;
	private String addtime;
	/**
	 * Starts false, and only setSelected changes it; nothing else in the class reads it.
	 */
	private boolean selected;

	public int getTagid() {
		return tagid;
	}
	public void setTagid(int tagid) {
		this.tagid = tagid;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public String getTagname() {
		return tagname;
	}
	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * Holds one transfer target: its id, user and display names, head image address, and a selected
 * flag.
 */
package com.hs.wellatra.entities;

/**
 * An agent a customer can be transferred to.
 */
public class ChangeItem {
	private int id;
	private String username;
	private String nickname;
	private String headurl;
	/**
	 * Choice state only; it starts false, and nothing here keeps more than one item from being
	 * selected.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * Serializable bean for an agent's profile: identifiers, contact text, two counters and two type
 * codes. Each has a plain getter and setter with no validation.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * An agent's profile.
 */
public class UserProfile implements Serializable {
	/**
	 * Serialization compares this value when reading an instance back, so it stays 1 while the
	 * field layout is kept.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int bid;
	private int aid;
	/**
	 * The text fields are null until set, so code that reads headurl, nickname or the contact
	 * fields must allow for null.
	 */
	private String headurl;
	private String nickname;
	private String username;
	private String tel;
	private String mail;
	private String qq;
	/**
	 * The counters default to 0, and nothing here keeps them non-negative or in step with each
	 * other.
	 */
	private int accesscount;
	private int accessranking;
	/**
	 * The type codes are plain ints with no range check here; both start at 0.
	 */
	private int onlinetype;
	private int accounttype;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public int getAccesscount() {
		return accesscount;
	}
	public void setAccesscount(int accesscount) {
		this.accesscount = accesscount;
	}
	public int getAccessranking() {
		return accessranking;
	}
	public void setAccessranking(int accessranking) {
		this.accessranking = accessranking;
	}
	public int getOnlinetype() {
		return onlinetype;
	}
	public void setOnlinetype(int onlinetype) {
		this.onlinetype = onlinetype;
	}
	public int getAccounttype() {
		return accounttype;
	}
	public void setAccounttype(int accounttype) {
		this.accounttype = accounttype;
	}
}

package com.hs.wellatra.entities;

/**
 * A customer (openid) an agent (cid) of account aid was connected with, and when (ConnectedableDB).
 */
public class ConnectedRecord {
	private int aid;
	private int cid;
	private String openid;
	private String time;

	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}

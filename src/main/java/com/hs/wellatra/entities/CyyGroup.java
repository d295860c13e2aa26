/*
 * Holds one quick-reply group: its ids (id, aid, kfid, parantid), text, sort key, type and add
 * time, plus the transient expanding flag.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * A quick-reply group.
 */
public class CyyGroup implements Serializable {
	/**
	 * Fixed so serialized groups still load after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int aid;
	private int kfid;
	private String detail;
	/**
	 * Sort key only; nothing here orders groups by it.
	 */
	private int sort;
	private String addtime;
	private int parantid;
	private int type;
	/** Whether the group is open in the quick-reply list (not stored). */
	private transient boolean expanding;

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
	public int getKfid() {
		return kfid;
	}
	public void setKfid(int kfid) {
		this.kfid = kfid;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getParantid() {
		return parantid;
	}
	public void setParantid(int parantid) {
		this.parantid = parantid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * A deserialized group has this false, because serialization skips transient fields.
	 */
	public boolean isExpanding() {
		return expanding;
	}
	public void setExpanding(boolean expanding) {
		this.expanding = expanding;
	}
}

/*
 * Holds one quick reply: its ids (id, aid, kfid, parentid), text, sort key, type and add time, all
 * plain values with no checks.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * A quick reply.
 */
public class CyyItem implements Serializable {
	/**
	 * Fixed so serialized items still load after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int aid;
	private int kfid;
	private String detail;
	/**
	 * Spelled parentid here but parantid in CyyGroup, so code that maps fields by name must use
	 * each spelling.
	 */
	private int parentid;
	/**
	 * Sort key only; nothing here orders items by it.
	 */
	private int sort;
	private String addtime;
	private int type;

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
	public int getParentid() {
		return parentid;
	}
	public void setParentid(int parentid) {
		this.parentid = parentid;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}

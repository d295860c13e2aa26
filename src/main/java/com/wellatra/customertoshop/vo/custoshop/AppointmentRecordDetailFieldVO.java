/*
 * Holds one title/value pair for display; the constructor's key becomes the title, and both
 * getters pass their value through StringUtils.nullToEmpty.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

public class AppointmentRecordDetailFieldVO implements Serializable{
	private String title;
	private String value;

	public AppointmentRecordDetailFieldVO(String key, String value) {
		this.title = key;
		this.value = value;
	}

	public String getTitle() {
		return StringUtils.nullToEmpty(title).toString();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return StringUtils.nullToEmpty(value).toString();
	}

	public void setValue(String value) {
		this.value = value;
	}

}

/*
 * Holds an appointment member's phone and name, each read through StringUtils.nullToEmpty;
 * AppointmentRecordDetailVO reads both through its getMemberPhone and getMemberName.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

public class AppointmentRecordDetailMemberVO implements Serializable {
	private String phone;

	public String getPhone() {
		return StringUtils.nullToEmpty(phone).toString();
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return StringUtils.nullToEmpty(name).toString();
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;
}

/*
 * Holds one verification's time, store name and password, set once in the constructor, with
 * getters that reformat or normalise the stored values on every read.
 */
package com.wellatra.base.vo.custoshop;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

public class VerificationInfoVO implements Serializable {

	private String verifyTime;
	private String storeName;
	private String password;

	public VerificationInfoVO(String verifyTime, String storeName, String password) {
		this.verifyTime = verifyTime;
		this.storeName = storeName;
		this.password = password;
	}

	public String getVerifyTime() {
		// The raw time is stored unchanged and passed through DateUtils.splitDateAndTime each time
		// it is read.
		return DateUtils.splitDateAndTime(verifyTime);
	}

	public String getStoreName() {
		return StringUtils.nullToEmpty(storeName).toString();
	}

	public String getPassword() {
		return StringUtils.nullToEmpty(password).toString();
	}
}

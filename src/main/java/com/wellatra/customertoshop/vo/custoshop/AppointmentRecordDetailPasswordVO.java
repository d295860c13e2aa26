/*
 * Holds one booking code entry with its booking time, verification time and state, and offers
 * display forms of the time and of the code.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

public class AppointmentRecordDetailPasswordVO implements Serializable {
	private String bookPassWord;
	private String bookTime;
	/**
	 * Boxed so that an absent verification time can be null, in which case getVerificationTime
	 * returns an empty string.
	 */
	private Long verificationTime;
	private String passWordStateDesc;
	private int passWordState;

	public String getBookPassWord() {
		return bookPassWord;
	}

	public void setBookPassWord(String bookPassWord) {
		this.bookPassWord = bookPassWord;
	}

	public String getBookTime() {
		return StringUtils.nullToEmpty(bookTime).toString();
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getVerificationTime() {
		if (verificationTime == null)
			return "";
		// The timestamp is handed to DateUtils in its decimal string form.
		return DateUtils.timestampToDateTime(verificationTime.toString());
	}

	public void setVerificationTime(Long verificationTime) {
		this.verificationTime = verificationTime;
	}

	public String getPassWordStateDesc() {
		return passWordStateDesc;
	}

	public void setPassWordStateDesc(String passWordStateDesc) {
		this.passWordStateDesc = passWordStateDesc;
	}

	public int getPassWordState() {
		return passWordState;
	}

	public void setPassWordState(int passWordState) {
		this.passWordState = passWordState;
	}

	/**
	 * An empty code gives an empty string. Otherwise maskText receives the range 0 to length minus
	 * 4, so a ten-character code passes 0 to 6 and its last four characters fall outside that
	 * range.
	 */
	public String getHideBookPassWord(){
		return StringUtils.isEmpty(bookPassWord) ? "" : StringUtils.maskText(bookPassWord, 0, bookPassWord.length()-4);
	}
}

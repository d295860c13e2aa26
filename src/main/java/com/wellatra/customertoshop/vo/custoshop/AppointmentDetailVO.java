/*
 * Carries one appointment's booking, payment and verification data, plus a list of title/value
 * field rows for display. The integer verifyStatus feeds two derived views: isCanVerification
 * decides whether verification is offered, and getVerificationTextViewShowDes picks the label
 * text. Most string getters pass values through StringUtils.nullToEmpty, while memberCardNo,
 * verifyStoreId, payStatusMsg and verifyStatusMsg are returned as stored.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 组装咧表和预约人信息
 *
 **/
public class AppointmentDetailVO implements Serializable{
	/**已失效*/
	private static final int VERIFICATION_STATUS_EXPIRED = 4;
	/**已确认*/
	private static final int VERIFICATION_STATUS_CONFIRMED = 3;
	/***已完成/已使用*/
	private static final int VERIFICATION_STATUS_COMPLETE = 2;
	/***已取消*/
	private static final int VERIFICATION_STATUS_CANCEL = 1;
	/***待使用*/
	private static final int VERIFICATION_STATUS_USE = 0;

	private String bookName;
	private String verifyCode;
	private String memberCardNo;

	public String getMemberCardNo() {
		return memberCardNo;
	}

	public void setMemberCardNo(String memberCardNo) {
		this.memberCardNo = memberCardNo;
	}

	private int payStatus;
	private String bookTime;
	private String verifyStoreId;
	private String verifyStoreName;
	private String verifyTime;

	public String getVerifyTime() {
		return StringUtils.nullToEmpty(verifyTime).toString();
	}

	public void setVerifyTime(String verifyTime) {
		this.verifyTime = verifyTime;
	}

	private String payStatusMsg;

	public String getPayStatusMsg() {
		return payStatusMsg;
	}

	public void setPayStatusMsg(String payStatusMsg) {
		this.payStatusMsg = payStatusMsg;
	}

	/**
	 * Expired (4) counts as verifiable together with pending use (0); confirmed (3), completed (2)
	 * and cancelled (1) do not.
	 */
	public boolean isCanVerification() {
		return (this.verifyStatus == VERIFICATION_STATUS_USE || this.verifyStatus == VERIFICATION_STATUS_EXPIRED);
	}

	/**
	 * The label follows the same grouping as isCanVerification: 0 or 4 give "核销", 2 gives "已核销", 1
	 * or 3 give "不可核销", and any other value gives an empty string. For example, status 4 shows
	 * "核销" even though the entry is expired.
	 */
	public String getVerificationTextViewShowDes() {
		String des = "";
		if (this.verifyStatus == VERIFICATION_STATUS_USE || this.verifyStatus == VERIFICATION_STATUS_EXPIRED) {
			des = "核销";
		}else if (this.verifyStatus == VERIFICATION_STATUS_COMPLETE){
			des = "已核销";
		}else if (this.verifyStatus == VERIFICATION_STATUS_CONFIRMED || this.verifyStatus == VERIFICATION_STATUS_CANCEL){
			des = "不可核销";
		}
		return des;
	}

	/**
	 * Only a setter exists; left unset the value is 0, so a fresh object counts as verifiable.
	 */
	private int verifyStatus;

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	private List<AppointmentRecordDetailFieldVO> appointmentRecordDetailFieldVOList;

	/**
	 * Returns this same list object, so changes made through it affect this VO.
	 */
	public List<AppointmentRecordDetailFieldVO> getAppointmentRecordDetailFieldVOList() {
		return appointmentRecordDetailFieldVOList;
	}

	public void setAppointmentRecordDetailFieldVOList(List<AppointmentRecordDetailFieldVO> appointmentRecordDetailFieldVOList) {
		this.appointmentRecordDetailFieldVOList = appointmentRecordDetailFieldVOList;
	}

	public String getBookName() {
		return StringUtils.nullToEmpty(bookName).toString();
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getVerifyCode() {
		return StringUtils.nullToEmpty(verifyCode).toString();
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public String getBookTime() {
		return StringUtils.nullToEmpty(bookTime).toString();
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getVerifyStoreId() {
		return verifyStoreId;
	}

	public void setVerifyStoreId(String verifyStoreId) {
		this.verifyStoreId = verifyStoreId;
	}

	public String getVerifyStoreName() {
		return StringUtils.nullToEmpty(verifyStoreName).toString();
	}

	public void setVerifyStoreName(String verifyStoreName) {
		this.verifyStoreName = verifyStoreName;
	}

	public String getVerifyStatusMsg() {
		return verifyStatusMsg;
	}

	public void setVerifyStatusMsg(String verifyStatusMsg) {
		this.verifyStatusMsg = verifyStatusMsg;
	}

	private String verifyStatusMsg;
}

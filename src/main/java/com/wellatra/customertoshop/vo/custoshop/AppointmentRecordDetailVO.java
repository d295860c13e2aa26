/*
 * Aggregates an appointment record's order, payment amounts, member info, option rows and per-use
 * code entries for a detail view. The real, coupon and total amounts are returned through
 * BigDecimalUtils.normalizeMoney. The points, balance, cash coupon and discount amounts are
 * returned as stored and may be null. Member phone and name are read through the nested
 * AppointmentRecordDetailMemberVO, with an empty-string fallback when it is absent, and most plain
 * string getters pass values through StringUtils.nullToEmpty.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AppointmentRecordDetailVO implements Serializable {

	/**
	 * Boxed, so it is null when no order id was set.
	 */
	private Long orderId;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public AppointmentRecordDetailMemberVO getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(AppointmentRecordDetailMemberVO memberInfo) {
		this.memberInfo = memberInfo;
	}

	private AppointmentRecordDetailMemberVO memberInfo;
	private String transactionId;

	public String getTransactionId() {
		return StringUtils.nullToEmpty(transactionId).toString();
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public BigDecimal getRealAmount() {
		return BigDecimalUtils.normalizeMoney(realAmount);
	}

	public void setRealAmount(BigDecimal realAmount) {
		this.realAmount = realAmount;
	}

	public BigDecimal getCouponAmount() {
		return BigDecimalUtils.normalizeMoney(couponAmount);
	}

	public void setCouponAmount(BigDecimal couponAmount) {
		this.couponAmount = couponAmount;
	}

	private BigDecimal realAmount;
	private BigDecimal couponAmount;

	public BigDecimal getTotalAmount() {
		return BigDecimalUtils.normalizeMoney(totalAmount);
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	private BigDecimal totalAmount;

	/**
	 * Lazily creates and stores an empty list, so items added to the returned list stay on this
	 * object.
	 */
	public List<AppointmentRecordDetailFieldVO> getOptionItems() {
		if (optionItems == null) {
			optionItems = new ArrayList<>();
		}
		return optionItems;
	}

	public void setOptionItems(List<AppointmentRecordDetailFieldVO> optionItems) {
		this.optionItems = optionItems;
	}

	private List<AppointmentRecordDetailFieldVO> optionItems;

	private String bookSubTime;

	public String getBookSubTime() {
		return StringUtils.nullToEmpty(bookSubTime).toString();
	}

	public void setBookSubTime(String bookSubTime) {
		this.bookSubTime = bookSubTime;
	}

	/*** 可核销次数*/
	private int enableNum;

	/**
	 * 可核销次数
	 */
	public int getEnableNum() {
		return this.enableNum;
	}

	public void setEnableNum(int num) {
		this.enableNum = num;
	}

	/**
	 * Unlike getOptionItems, a null field yields a new empty list on each call without storing it,
	 * so additions to that list are not kept; set a list first to keep changes.
	 */
	public List<AppointmentRecordDetailPasswordVO> getTimes() {
		return times == null ? new ArrayList<AppointmentRecordDetailPasswordVO>() : times;
	}

	public void setTimes(List<AppointmentRecordDetailPasswordVO> times) {
		this.times = times;
	}

	private List<AppointmentRecordDetailPasswordVO> times;

	public String getBookOrderNo() {
		return StringUtils.nullToEmpty(bookOrderNo).toString();
	}

	public void setBookOrderNo(String bookOrderNo) {
		this.bookOrderNo = bookOrderNo;
	}

	public String getBookName() {
		return StringUtils.nullToEmpty(bookName).toString();
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	private String bookOrderNo;
	private String bookName;

	/**
	 * Null-safe on memberInfo; when memberInfo is present, the member object's own getter supplies
	 * the value.
	 */
	public String getMemberPhone() {
		return memberInfo == null ? "" : memberInfo.getPhone();
	}

	public String getMemberName() {
		return memberInfo == null ? "" : memberInfo.getName();
	}

	/**
	 * Not normalised, unlike getRealAmount, getCouponAmount and getTotalAmount.
	 */
	public BigDecimal getPointsAmount() {
		return pointsAmount;
	}

	public void setPointsAmount(BigDecimal pointsAmount) {
		this.pointsAmount = pointsAmount;
	}

	public BigDecimal getBlanceAmount() {
		return blanceAmount;
	}

	public void setBlanceAmount(BigDecimal blanceAmount) {
		this.blanceAmount = blanceAmount;
	}

	public BigDecimal getCashCouponAmount() {
		return cashCouponAmount;
	}

	public void setCashCouponAmount(BigDecimal cashCouponAmount) {
		this.cashCouponAmount = cashCouponAmount;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	private BigDecimal pointsAmount;
	private BigDecimal blanceAmount;
	private BigDecimal cashCouponAmount;
	private BigDecimal discountAmount;
	private String payment;
	private String  tradeNo;

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	/**
	 * Returned as stored, like payment, whereas getTransactionId goes through nullToEmpty.
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

}

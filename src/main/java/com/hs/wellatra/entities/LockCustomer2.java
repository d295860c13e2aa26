/*
 * Holds the same data fields as LockCustomer, so a customer can be serialized without a SlideView.
 * It lacks timestamp and isalways as well as the view, so values copied between the two classes
 * lose those two. Fields are plain values with no checks and the usual defaults: 0, false and
 * null.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * LockCustomer without its view, to hand a customer to another screen.
 */
public class LockCustomer2 implements Serializable {
	/**
	 * Fixed so serialized copies still load after compatible changes to the class. The stream also
	 * names the class, so it cannot be read back as a LockCustomer, even though both use 1L.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int aid;
	private String openid;
	private String nickname;
	private String sex;
	private String city;
	private String country;
	private String province;
	private String language;
	private String headimageurl;
	private String subscribetime;
	/**
	 * A snapshot of the last message text at copy time; it does not follow later messages.
	 */
	private String lastmsg;
	/**
	 * islock, usreply, isdel and iscomplete default to false; their getters keep the field names
	 * after "is", as in isIslock.
	 */
	private boolean islock;
	/**
	 * The time fields here are text and never parsed, so comparing them compares strings.
	 */
	private String locktime;
	private boolean usreply;
	private String replytime;
	private boolean isdel;
	private String fristaddtime;
	private String lastaddtime;
	/**
	 * The one time-like field held as an int rather than as text.
	 */
	private int msgtime;
	private String weimobid;
	private String markname;
	private String mark;
	private int channel;
	private String address;
	private String addtime;
	private String vip;
	/**
	 * The count as of copy time; nothing here updates it.
	 */
	private int newmsgsize;
	/**
	 * Any int is accepted; nothing here limits it to a range.
	 */
	private int flag;
	/**
	 * Set separately from flag, so either can be set while the other is still null or 0.
	 */
	private String flagmark;
	private boolean iscomplete;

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
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getHeadimageurl() {
		return headimageurl;
	}
	public void setHeadimageurl(String headimageurl) {
		this.headimageurl = headimageurl;
	}
	public String getSubscribetime() {
		return subscribetime;
	}
	public void setSubscribetime(String subscribetime) {
		this.subscribetime = subscribetime;
	}
	public String getLastmsg() {
		return lastmsg;
	}
	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}
	public boolean isIslock() {
		return islock;
	}
	public void setIslock(boolean islock) {
		this.islock = islock;
	}
	public String getLocktime() {
		return locktime;
	}
	public void setLocktime(String locktime) {
		this.locktime = locktime;
	}
	public boolean isUsreply() {
		return usreply;
	}
	public void setUsreply(boolean usreply) {
		this.usreply = usreply;
	}
	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
	public boolean isIsdel() {
		return isdel;
	}
	public void setIsdel(boolean isdel) {
		this.isdel = isdel;
	}
	public String getFristaddtime() {
		return fristaddtime;
	}
	public void setFristaddtime(String fristaddtime) {
		this.fristaddtime = fristaddtime;
	}
	public String getLastaddtime() {
		return lastaddtime;
	}
	public void setLastaddtime(String lastaddtime) {
		this.lastaddtime = lastaddtime;
	}
	public int getMsgtime() {
		return msgtime;
	}
	public void setMsgtime(int msgtime) {
		this.msgtime = msgtime;
	}
	public String getWeimobid() {
		return weimobid;
	}
	public void setWeimobid(String weimobid) {
		this.weimobid = weimobid;
	}
	public String getMarkname() {
		return markname;
	}
	public void setMarkname(String markname) {
		this.markname = markname;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public int getNewmsgsize() {
		return newmsgsize;
	}
	public void setNewmsgsize(int newmsgsize) {
		this.newmsgsize = newmsgsize;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getFlagmark() {
		return flagmark;
	}
	public void setFlagmark(String flagmark) {
		this.flagmark = flagmark;
	}
	public boolean isIscomplete() {
		return iscomplete;
	}
	public void setIscomplete(boolean iscomplete) {
		this.iscomplete = iscomplete;
	}
}

/*
 * Serializable value object for one entry of a grouped list, holding sixteen fields, among them
 * the type and the account id. Each field has a plain getter and setter with no checks. equals and
 * hashCode use every field, so two entries match only when all sixteen agree, and toString prints
 * them all.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

public class GroupItem implements Serializable {
	/**
	 * These are the three values expected in type; setType accepts any int, so nothing here keeps
	 * type within 1 to 3.
	 */
	public static final int WAIT = 1;
    public static final int TRANSFER = 2;
    public static final int BROWSE = 3;
    
    /**
     * Java serialization compares this number when reading a stream back, so changing it makes
     * GroupItem data serialized before the change fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3385651608218333282L;
	private int type;// 微客对话的个类型 1:当前待接入队列；2:正被其他微服务人员接入的微客；3:流览微客
	private int aid;// 当期账号的id
	private String openid;// 微客的id
	private String nickname;// 微客的昵称
	private int sourceCId;// 来源渠道id
	private String sourceCName;// 来源渠道名称
	private String headUrl;// 微客分类图标
	private String wellatraId;
	private String mark;// 微客备注
	private String addTime;// 微客的进入时间
	private String vip;
	private String lastmsg;
	private String markname;
	private String source;
	private String lastAddTime;
	private String msgTimes;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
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
	public int getSourceCId() {
		return sourceCId;
	}
	public void setSourceCId(int sourceCId) {
		this.sourceCId = sourceCId;
	}
	public String getSourceCName() {
		return sourceCName;
	}
	public void setSourceCName(String sourceCName) {
		this.sourceCName = sourceCName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getWellatraId() {
		return wellatraId;
	}
	public void setWellatraId(String wellatraId) {
		this.wellatraId = wellatraId;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getLastmsg() {
		return lastmsg;
	}
	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}
	public String getMarkname() {
		return markname;
	}
	public void setMarkname(String markname) {
		this.markname = markname;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getLastAddTime() {
		return lastAddTime;
	}
	public void setLastAddTime(String lastAddTime) {
		this.lastAddTime = lastAddTime;
	}
	public String getMsgTimes() {
		return msgTimes;
	}
	public void setMsgTimes(String msgTimes) {
		this.msgTimes = msgTimes;
	}
	/**
	 * Folds all sixteen fields in the same order that equals checks them, multiplying by 31 at
	 * each step and letting int overflow wrap; a null string adds 0. Because every field feeds the
	 * hash and every field has a setter, changing one while the item sits in a HashSet or serves
	 * as a HashMap key leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((addTime == null) ? 0 : addTime.hashCode());
		result = prime * result + aid;
		result = prime * result + ((headUrl == null) ? 0 : headUrl.hashCode());
		result = prime * result + ((lastAddTime == null) ? 0 : lastAddTime.hashCode());
		result = prime * result + ((lastmsg == null) ? 0 : lastmsg.hashCode());
		result = prime * result + ((mark == null) ? 0 : mark.hashCode());
		result = prime * result + ((markname == null) ? 0 : markname.hashCode());
		result = prime * result + ((msgTimes == null) ? 0 : msgTimes.hashCode());
		result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((openid == null) ? 0 : openid.hashCode());
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		result = prime * result + sourceCId;
		result = prime * result + ((sourceCName == null) ? 0 : sourceCName.hashCode());
		result = prime * result + type;
		result = prime * result + ((vip == null) ? 0 : vip.hashCode());
		result = prime * result + ((wellatraId == null) ? 0 : wellatraId.hashCode());
		return result;
	}
	/**
	 * Using getClass rather than instanceof means a subclass instance never equals a GroupItem.
	 * Strings compare by value, with null equal only to null. Changeable fields such as lastmsg,
	 * lastAddTime and msgTimes count too, so the same entry after a new message no longer equals
	 * its earlier copy.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupItem other = (GroupItem) obj;
		if (addTime == null) {
			if (other.addTime != null)
				return false;
		} else if (!addTime.equals(other.addTime))
			return false;
		// Int fields compare directly with !=, while each string field uses the null check
		// followed by equals.
		if (aid != other.aid)
			return false;
		if (headUrl == null) {
			if (other.headUrl != null)
				return false;
		} else if (!headUrl.equals(other.headUrl))
			return false;
		if (lastAddTime == null) {
			if (other.lastAddTime != null)
				return false;
		} else if (!lastAddTime.equals(other.lastAddTime))
			return false;
		if (lastmsg == null) {
			if (other.lastmsg != null)
				return false;
		} else if (!lastmsg.equals(other.lastmsg))
			return false;
		if (mark == null) {
			if (other.mark != null)
				return false;
		} else if (!mark.equals(other.mark))
			return false;
		if (markname == null) {
			if (other.markname != null)
				return false;
		} else if (!markname.equals(other.markname))
			return false;
		if (msgTimes == null) {
			if (other.msgTimes != null)
				return false;
		} else if (!msgTimes.equals(other.msgTimes))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (openid == null) {
			if (other.openid != null)
				return false;
		} else if (!openid.equals(other.openid))
			return false;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		if (sourceCId != other.sourceCId)
			return false;
		if (sourceCName == null) {
			if (other.sourceCName != null)
				return false;
		} else if (!sourceCName.equals(other.sourceCName))
			return false;
		if (type != other.type)
			return false;
		if (vip == null) {
			if (other.vip != null)
				return false;
		} else if (!vip.equals(other.vip))
			return false;
		if (wellatraId == null) {
			if (other.wellatraId != null)
				return false;
		} else if (!wellatraId.equals(other.wellatraId))
			return false;
		return true;
	}
	/**
	 * Lists every field by name, and null strings print as "null".
	 */
	@Override
	public String toString() {
		return "GroupItem [type=" + type + ", aid=" + aid + ", openid="
				+ openid + ", nickname=" + nickname + ", sourceCId="
				+ sourceCId + ", sourceCName=" + sourceCName + ", headUrl="
				+ headUrl + ", wellatraId=" + wellatraId + ", mark=" + mark
				+ ", addTime=" + addTime + ", vip=" + vip + ", lastmsg="
				+ lastmsg + ", markname=" + markname + ", source=" + source + ", lastAddTime=" + lastAddTime + ", msgTimes=" + msgTimes + "]";
	}
    
	
}

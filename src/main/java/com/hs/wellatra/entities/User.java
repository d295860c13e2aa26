/*
 * Holds one account's sign-in state as a serializable value object: login fields, server
 * endpoints, merchant and session profile, auto-reply options, and many per-account message and
 * display settings. Every field is reached through a plain getter and setter pair that stores the
 * argument as given, with no range or null checks. equals and hashCode walk the same set of
 * fields, so objects equal under equals always produce the same hash. toString prints most fields
 * for logging, and none of the methods has side effects.
 */
package com.hs.wellatra.entities;

import java.io.Serializable;

/**
 * Serializable works here without extra code because each field is an int, boolean or String.
 * Java's default serialization can write the whole object to a stream and read it back.
 */
public class User implements Serializable {
	/**
	 * Java checks this value on deserialization. A stream written under a different value fails
	 * with InvalidClassException, so change it only when older stored objects should no longer
	 * load.
	 */
	private static final long serialVersionUID = 5673435454205939920L;
	private int bid;
	private String loginname;
	/**
	 * loginpwd and loginname take no part in equals, hashCode or toString. Two Users that differ
	 * only in these fields compare equal, and neither field shows up in printed output.
	 */
	private String loginpwd;
	private int logintype;
	private int memGrade;//0普通 1白金 2黄金 3钻石 4至尊
	/**
	 * The two endpoint pairs keep their ports as String, not int. Any text, including null or an
	 * empty string, is stored unchanged by the setters.
	 */
	private String slbSocketIp;//socket服务ip
	private String slbPort;
	private String socketIp;
	private String port;
	private int aid;//商家id
	private String name;//商家名称
	private int id;//会话id
    private String nickNme;//会话名称
    private String userName;//会话用户名
    private String tel;//会话电话
    private String headUrl;//会话头像
    /**
     * The explicit 0 matches the int default, so a new User reports code 0 until setRole is
     * called. Because role is part of equals, changing it also changes equality.
     */
    private int role=0;//会话用户权限 0未知 1站长 2管理员 3操作员
   
    
    private int autoGetTimes;//最多取几次排队
    private int autoReplyId;//自动回复id
    /**
     * This boolean flag and the accessReply text below share the setter name setAccessReply. Java
     * picks the overload from the argument type.
     */
    private boolean isAccessReply;
    private String accessReply;
    private int autoCloseMin;
    private String autoCloseReply;
    private String lastLoginTime;
    private String email;
    private String qq;
    private String appVersion;
    /**
     * Because of the is-prefix, the accessors are isSelected() and setSelected(), not
     * getIsSelected().
     */
    private boolean isSelected;//是否切换登录不影响路径
    
    
    private int set_msg_push;//是否允许信息推送
    private int set_msg_zd;//是否允许震动
    private int set_msg_sy_1;//是否允许声音1
    private int set_msg_sy_2;//声音2
    private int set_msg_sy_3;//声音3
    private int set_msg_sy_4;//声音4
    
    private int set_msg_sy_type;//声音种类
    private int set_msg_detail;//信息明细
    
    private int set_nightmode;//夜间模式
    private String set_leave_autotext;//离开自动文本
    private int set_use_pcset;//使用pc 设置如果是0 使用app端
    private int set_sync_pc;
    private int set_assit_wm;
    private int set_assit_order;
    private int set_assit_vip;
    
    
    
    /**
     * These three *_news settings, unlike set_assit_wm, set_assit_order and set_assit_vip above,
     * are left out of equals, hashCode and toString. Changing one of them does not change equality
     * or the printed form.
     */
    private int set_assit_wm_news;
    private int set_assit_order_news;
    private int set_assit_vip_news;
    
    
    
    
    public String getLoginname() {
		return loginname;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public String getLoginpwd() {
		return loginpwd;
	}
	public void setLoginpwd(String loginpwd) {
		this.loginpwd = loginpwd;
	}
	public int getSet_assit_wm_news() {
		return set_assit_wm_news;
	}
	public void setSet_assit_wm_news(int set_assit_wm_news) {
		this.set_assit_wm_news = set_assit_wm_news;
	}
	public int getSet_assit_order_news() {
		return set_assit_order_news;
	}
	public void setSet_assit_order_news(int set_assit_order_news) {
		this.set_assit_order_news = set_assit_order_news;
	}
	public int getSet_assit_vip_news() {
		return set_assit_vip_news;
	}
	public void setSet_assit_vip_news(int set_assit_vip_news) {
		this.set_assit_vip_news = set_assit_vip_news;
	}
	public int getLogintype() {
		return logintype;
	}
	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getMemGrade() {
		return memGrade;
	}
	public void setMemGrade(int memGrade) {
		this.memGrade = memGrade;
	}
	public String getSlbSocketIp() {
		return slbSocketIp;
	}
	public void setSlbSocketIp(String slbSocketIp) {
		this.slbSocketIp = slbSocketIp;
	}
	public String getSlbPort() {
		return slbPort;
	}
	public void setSlbPort(String slbPort) {
		this.slbPort = slbPort;
	}
	public String getSocketIp() {
		return socketIp;
	}
	public void setSocketIp(String socketIp) {
		this.socketIp = socketIp;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public int getAid() {
		return aid;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNickNme() {
		return nickNme;
	}
	public void setNickNme(String nickNme) {
		this.nickNme = nickNme;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
    public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
    public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	
	public int getAutoGetTimes() {
		return autoGetTimes;
	}
	public void setAutoGetTimes(int autoGetTimes) {
		this.autoGetTimes = autoGetTimes;
	}
	public int getAutoReplyId() {
		return autoReplyId;
	}
	public void setAutoReplyId(int autoReplyId) {
		this.autoReplyId = autoReplyId;
	}
	/**
	 * Returns the boolean flag. getAccessReply() below returns the String field, so the two
	 * getters share a base name but return different data.
	 */
	public boolean isAccessReply() {
		return isAccessReply;
	}
	/**
	 * Overloaded with setAccessReply(String). A call with true or false sets the flag. A call with
	 * a null literal resolves to the String version, because a primitive boolean cannot take null.
	 */
	public void setAccessReply(boolean isAccessReply) {
		this.isAccessReply = isAccessReply;
	}
	public String getAccessReply() {
		return accessReply;
	}
	/**
	 * Stores the reply text. Passing null is allowed, and equals and hashCode treat null as
	 * matching only another null.
	 */
	public void setAccessReply(String accessReply) {
		this.accessReply = accessReply;
	}
	public int getAutoCloseMin() {
		return autoCloseMin;
	}
	public void setAutoCloseMin(int autoCloseMin) {
		this.autoCloseMin = autoCloseMin;
	}
	public String getAutoCloseReply() {
		return autoCloseReply;
	}
	public void setAutoCloseReply(String autoCloseReply) {
		this.autoCloseReply = autoCloseReply;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	/**
	 * Plain read of the isSelected flag; it is part of equals and hashCode.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getSet_msg_push() {
		return set_msg_push;
	}
	public void setSet_msg_push(int set_msg_push) {
		this.set_msg_push = set_msg_push;
	}
	public int getSet_msg_zd() {
		return set_msg_zd;
	}
	public void setSet_msg_zd(int set_msg_zd) {
		this.set_msg_zd = set_msg_zd;
	}
	public int getSet_msg_sy_1() {
		return set_msg_sy_1;
	}
	public void setSet_msg_sy_1(int set_msg_sy_1) {
		this.set_msg_sy_1 = set_msg_sy_1;
	}
	public int getSet_msg_sy_2() {
		return set_msg_sy_2;
	}
	public void setSet_msg_sy_2(int set_msg_sy_2) {
		this.set_msg_sy_2 = set_msg_sy_2;
	}
	public int getSet_msg_sy_3() {
		return set_msg_sy_3;
	}
	public void setSet_msg_sy_3(int set_msg_sy_3) {
		this.set_msg_sy_3 = set_msg_sy_3;
	}
	public int getSet_msg_sy_4() {
		return set_msg_sy_4;
	}
	public void setSet_msg_sy_4(int set_msg_sy_4) {
		this.set_msg_sy_4 = set_msg_sy_4;
	}
	public int getSet_msg_sy_type() {
		return set_msg_sy_type;
	}
	public void setSet_msg_sy_type(int set_msg_sy_type) {
		this.set_msg_sy_type = set_msg_sy_type;
	}
	
	public int getSet_msg_detail() {
		return set_msg_detail;
	}
	public void setSet_msg_detail(int set_msg_detail) {
		this.set_msg_detail = set_msg_detail;
	}
	public int getSet_nightmode() {
		return set_nightmode;
	}
	public void setSet_nightmode(int set_nightmode) {
		this.set_nightmode = set_nightmode;
	}
	public String getSet_leave_autotext() {
		return set_leave_autotext;
	}
	public void setSet_leave_autotext(String set_leave_autotext) {
		this.set_leave_autotext = set_leave_autotext;
	}
	public int getSet_use_pcset() {
		return set_use_pcset;
	}
	public void setSet_use_pcset(int set_use_pcset) {
		this.set_use_pcset = set_use_pcset;
	}
	public int getSet_sync_pc() {
		return set_sync_pc;
	}
	public void setSet_sync_pc(int set_sync_pc) {
		this.set_sync_pc = set_sync_pc;
	}
	public int getSet_assit_wm() {
		return set_assit_wm;
	}
	public void setSet_assit_wm(int set_assit_wm) {
		this.set_assit_wm = set_assit_wm;
	}
	public int getSet_assit_order() {
		return set_assit_order;
	}
	public void setSet_assit_order(int set_assit_order) {
		this.set_assit_order = set_assit_order;
	}
	public int getSet_assit_vip() {
		return set_assit_vip;
	}
	public void setSet_assit_vip(int set_assit_vip) {
		this.set_assit_vip = set_assit_vip;
	}
	
	/**
	 * back_1, back_2, onlinetype, uuid and devicetoken are declared further down, after these
	 * accessors. Java allows fields to be declared after the methods that use them.
	 */
	public String getBack_1() {
		return back_1;
	}
	public void setBack_1(String back_1) {
		this.back_1 = back_1;
	}
	public String getBack_2() {
		return back_2;
	}
	public void setBack_2(String back_2) {
		this.back_2 = back_2;
	}
	
	public int getOnlinetype() {
		return onlinetype;
	}
	public void setOnlinetype(int onlinetype) {
		this.onlinetype = onlinetype;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getDevicetoken() {
		return devicetoken;
	}
	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}
	/**
	 * These fields sit after the methods, but declaration order has no effect. All five are
	 * included in equals, hashCode and toString like the fields above.
	 */
	private String back_1;
    private String back_2;
    private int onlinetype;//0默认 1在线 2离线 3隐身 4忙碌 5离开
    private String uuid;//uuid备份用
    private String devicetoken;//响应人备份使用
	
	
    
	/**
	 * Built from nearly every field, so a User kept in a HashSet or used as a HashMap key must not
	 * be changed while it is stored there. Changing, for example, bid or nickNme changes the hash
	 * and leaves the entry in the wrong bucket, where lookups no longer find it.
	 */
	@Override
	public int hashCode() {
		// The standard multiply-and-add scheme: each step computes 31 * result + fieldHash.
		// Because of this, the order of the steps matters to the final number.
		final int prime = 31;
		int result = 1;
		// Worked start: result is 1. A null accessReply gives 31 * 1 + 0 = 31. If aid is 5, the
		// next step gives 31 * 31 + 5 = 966, and so on down the list.
		result = prime * result
				+ ((accessReply == null) ? 0 : accessReply.hashCode());
		result = prime * result + aid;
		result = prime * result
				+ ((appVersion == null) ? 0 : appVersion.hashCode());
		result = prime * result + autoCloseMin;
		result = prime * result
				+ ((autoCloseReply == null) ? 0 : autoCloseReply.hashCode());
		result = prime * result + autoGetTimes;
		result = prime * result + autoReplyId;
		result = prime * result + ((back_1 == null) ? 0 : back_1.hashCode());
		result = prime * result + ((back_2 == null) ? 0 : back_2.hashCode());
		result = prime * result + bid;
		result = prime * result
				+ ((devicetoken == null) ? 0 : devicetoken.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((headUrl == null) ? 0 : headUrl.hashCode());
		result = prime * result + id;
		// 1231 for true and 1237 for false are the values java.lang.Boolean.hashCode uses.
		result = prime * result + (isAccessReply ? 1231 : 1237);
		// The test is negated but the mapping is the same as the line above: false gives 1237 and
		// true gives 1231.
		result = prime * result + (!isSelected ? 1237 : 1231);
		result = prime * result
				+ ((lastLoginTime == null) ? 0 : lastLoginTime.hashCode());
		result = prime * result + logintype;
		result = prime * result + memGrade;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((nickNme == null) ? 0 : nickNme.hashCode());
		result = prime * result + onlinetype;
		result = prime * result + ((port == null) ? 0 : port.hashCode());
		result = prime * result + ((qq == null) ? 0 : qq.hashCode());
		result = prime * result + role;
		result = prime * result + set_assit_order;
		result = prime * result + set_assit_vip;
		result = prime * result + set_assit_wm;
		result = prime
				* result
				+ ((set_leave_autotext == null) ? 0 : set_leave_autotext
						.hashCode());
		result = prime * result + set_msg_detail;
		result = prime * result + set_msg_push;
		result = prime * result + set_msg_sy_1;
		result = prime * result + set_msg_sy_2;
		result = prime * result + set_msg_sy_3;
		result = prime * result + set_msg_sy_4;
		result = prime * result + set_msg_sy_type;
		result = prime * result + set_msg_zd;
		result = prime * result + set_nightmode;
		result = prime * result + set_sync_pc;
		result = prime * result + set_use_pcset;
		result = prime * result
				+ ((slbPort == null) ? 0 : slbPort.hashCode());
		result = prime * result
				+ ((slbSocketIp == null) ? 0 : slbSocketIp.hashCode());
		result = prime * result
				+ ((socketIp == null) ? 0 : socketIp.hashCode());
		result = prime * result + ((tel == null) ? 0 : tel.hashCode());
		result = prime * result
				+ ((userName == null) ? 0 : userName.hashCode());
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		// int arithmetic wraps silently on overflow, so after this many fields the result is often
		// negative. That is valid for a hash code.
		return result;
	}
	/**
	 * Compares field by field and returns false at the first difference. It checks the same fields
	 * hashCode uses, which keeps the rule that equal objects have equal hashes.
	 */
	@Override
	public boolean equals(Object obj) {
		// Same reference: equal without checking any fields.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass() rather than instanceof, so a subclass instance never equals a plain User,
		// even with identical fields. This also keeps the relation symmetric.
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail, because the class check above has already matched.
		User other = (User) obj;
		// Null-safe pattern used for each String: null equals only null, and otherwise
		// String.equals compares the content. Two different String objects with the same text
		// count as equal.
		if (accessReply == null) {
			if (other.accessReply != null)
				return false;
		} else if (!accessReply.equals(other.accessReply))
			return false;
		// Primitive fields are compared with != directly, with no boxing.
		if (aid != other.aid)
			return false;
		if (appVersion == null) {
			if (other.appVersion != null)
				return false;
		} else if (!appVersion.equals(other.appVersion))
			return false;
		if (autoCloseMin != other.autoCloseMin)
			return false;
		if (autoCloseReply == null) {
			if (other.autoCloseReply != null)
				return false;
		} else if (!autoCloseReply.equals(other.autoCloseReply))
			return false;
		if (autoGetTimes != other.autoGetTimes)
			return false;
		if (autoReplyId != other.autoReplyId)
			return false;
		if (back_1 == null) {
			if (other.back_1 != null)
				return false;
		} else if (!back_1.equals(other.back_1))
			return false;
		if (back_2 == null) {
			if (other.back_2 != null)
				return false;
		} else if (!back_2.equals(other.back_2))
			return false;
		if (bid != other.bid)
			return false;
		if (devicetoken == null) {
			if (other.devicetoken != null)
				return false;
		} else if (!devicetoken.equals(other.devicetoken))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (headUrl == null) {
			if (other.headUrl != null)
				return false;
		} else if (!headUrl.equals(other.headUrl))
			return false;
		if (id != other.id)
			return false;
		// Both boolean flags are compared directly. A different isAccessReply or isSelected alone
		// makes the objects unequal.
		if (isAccessReply != other.isAccessReply)
			return false;
		if (isSelected != other.isSelected)
			return false;
		if (lastLoginTime == null) {
			if (other.lastLoginTime != null)
				return false;
		} else if (!lastLoginTime.equals(other.lastLoginTime))
			return false;
		if (logintype != other.logintype)
			return false;
		if (memGrade != other.memGrade)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (nickNme == null) {
			if (other.nickNme != null)
				return false;
		} else if (!nickNme.equals(other.nickNme))
			return false;
		if (onlinetype != other.onlinetype)
			return false;
		if (port == null) {
			if (other.port != null)
				return false;
		} else if (!port.equals(other.port))
			return false;
		if (qq == null) {
			if (other.qq != null)
				return false;
		} else if (!qq.equals(other.qq))
			return false;
		if (role != other.role)
			return false;
		if (set_assit_order != other.set_assit_order)
			return false;
		if (set_assit_vip != other.set_assit_vip)
			return false;
		if (set_assit_wm != other.set_assit_wm)
			return false;
		if (set_leave_autotext == null) {
			if (other.set_leave_autotext != null)
				return false;
		} else if (!set_leave_autotext.equals(other.set_leave_autotext))
			return false;
		if (set_msg_detail != other.set_msg_detail)
			return false;
		if (set_msg_push != other.set_msg_push)
			return false;
		if (set_msg_sy_1 != other.set_msg_sy_1)
			return false;
		if (set_msg_sy_2 != other.set_msg_sy_2)
			return false;
		if (set_msg_sy_3 != other.set_msg_sy_3)
			return false;
		if (set_msg_sy_4 != other.set_msg_sy_4)
			return false;
		if (set_msg_sy_type != other.set_msg_sy_type)
			return false;
		if (set_msg_zd != other.set_msg_zd)
			return false;
		if (set_nightmode != other.set_nightmode)
			return false;
		if (set_sync_pc != other.set_sync_pc)
			return false;
		if (set_use_pcset != other.set_use_pcset)
			return false;
		if (slbPort == null) {
			if (other.slbPort != null)
				return false;
		} else if (!slbPort.equals(other.slbPort))
			return false;
		if (slbSocketIp == null) {
			if (other.slbSocketIp != null)
				return false;
		} else if (!slbSocketIp.equals(other.slbSocketIp))
			return false;
		if (socketIp == null) {
			if (other.socketIp != null)
				return false;
		} else if (!socketIp.equals(other.socketIp))
			return false;
		if (tel == null) {
			if (other.tel != null)
				return false;
		} else if (!tel.equals(other.tel))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		// Reached only when every compared field matched.
		return true;
	}
	/**
	 * Lists fields in a different order from their declarations, starting with logintype. Null
	 * Strings print as the text null. loginname, loginpwd and the three *_news settings are not
	 * printed.
	 */
	@Override
	public String toString() {
		return "User [logintype=" + logintype + ", bid=" + bid + ", memGrade="
				+ memGrade + ", slbSocketIp=" + slbSocketIp + ", slbPort="
				+ slbPort + ", socketIp=" + socketIp + ", port=" + port
				+ ", aid=" + aid + ", name=" + name + ", id=" + id
				+ ", nickNme=" + nickNme + ", userName=" + userName + ", tel="
				+ tel + ", headUrl=" + headUrl + ", role=" + role
				+ ", autoGetTimes=" + autoGetTimes + ", autoReplyId="
				+ autoReplyId + ", isAccessReply=" + isAccessReply
				+ ", accessReply=" + accessReply + ", autoCloseMin="
				+ autoCloseMin + ", autoCloseReply=" + autoCloseReply
				+ ", lastLoginTime=" + lastLoginTime + ", email=" + email
				+ ", qq=" + qq + ", appVersion=" + appVersion + ", isSelected="
				+ isSelected + ", set_msg_push=" + set_msg_push
				+ ", set_msg_zd=" + set_msg_zd + ", set_msg_sy_1="
				+ set_msg_sy_1 + ", set_msg_sy_2=" + set_msg_sy_2
				+ ", set_msg_sy_3=" + set_msg_sy_3 + ", set_msg_sy_4="
				+ set_msg_sy_4 + ", set_msg_sy_type=" + set_msg_sy_type
				+ ", set_msg_detail=" + set_msg_detail + ", set_nightmode="
				+ set_nightmode + ", set_leave_autotext=" + set_leave_autotext
				+ ", set_use_pcset=" + set_use_pcset + ", set_sync_pc="
				+ set_sync_pc + ", set_assit_wm=" + set_assit_wm
				+ ", set_assit_order=" + set_assit_order + ", set_assit_vip="
				+ set_assit_vip + ", back_1=" + back_1 + ", back_2=" + back_2
				+ ", onlinetype=" + onlinetype + ", uuid=" + uuid
				+ ", devicetoken=" + devicetoken + "]";
	}
    
   
}

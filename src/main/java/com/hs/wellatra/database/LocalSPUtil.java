/*
 * Reads and writes single user and connection settings in a named SharedPreferences file, with one
 * key for each setter and getter pair. The editor is created once in the constructor and reused.
 * Each setter stages one value and commits it at once, so no change waits on a later call. When a
 * key was never written, or after clean(), getters fall back to -1 for ints, null for strings and
 * false for the boolean.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSPUtil {
	
	private SharedPreferences sharedPreferences = null;
	/**
	 * Shared by every setter and by clean(). Each of them commits immediately, so nothing is left
	 * staged between calls.
	 */
	private SharedPreferences.Editor editor = null;
	
	public LocalSPUtil(Context context, String sp_name) {
		this.sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		this.editor = sharedPreferences.edit();
	}
	
	/**
	 * Removes every key in this preferences file, including any this class never wrote.
	 */
	public void clean() {
		editor.clear();
		editor.commit();
	}
	
	public void setLoginType(int i) {
		editor.putInt("loginType", i);
		editor.commit();
	}
	
	/**
	 * Because the default is -1, a stored -1 cannot be told apart from a key that was never set.
	 * The same holds for every int getter here.
	 */
	public int getLoginType() {
		return sharedPreferences.getInt("loginType", -1);
	}
	
	/**
	 * Writes the key "bid", which getBID reads back. Keys are case-sensitive, so "AId" in setAid
	 * and "Id" in setId are separate entries.
	 */
	public void setBId(int i) {
		editor.putInt("bid", i);
		editor.commit();
	}
	
	public int getBID() {
		return sharedPreferences.getInt("bid", -1);
	}
	
	public void setMemGrade(int i) {
		editor.putInt("memGrade", i);
		editor.commit();
	}
	
	public int getMemGrade() {
		return sharedPreferences.getInt("memGrade", -1);
	}
	
	/**
	 * The SLB pair and the SocketIp/Port pair use separate keys, so setting one pair leaves the
	 * other unchanged.
	 */
	public void setSLBSocketIp(String ip) {
		editor.putString("SLBSocketIp", ip);
		editor.commit();
	}
	
	public String getSLBSocketIp() {
		return sharedPreferences.getString("SLBSocketIp", null);
	}
	
	/**
	 * Ports are kept as strings, so callers parse them; getSLBPort and getPort return null until
	 * set.
	 */
	public void setSLBPort(String port) {
		editor.putString("SLBPort", port);
		editor.commit();
	}
	
	public String getSLBPort() {
		return sharedPreferences.getString("SLBPort", null);
	}
	
	public void setSocketIp(String ip) {
		editor.putString("SocketIp", ip);
		editor.commit();
	}
	
	public String getSocketIp() {
		return sharedPreferences.getString("SocketIp", null);
	}
	
	public void setPort(String port) {
		editor.putString("Port", port);
		editor.commit();
	}
	
	public String getPort() {
		return sharedPreferences.getString("Port", null);
	}
	
	public void setAid(int i) {
		editor.putInt("AId", i);
		editor.commit();
	}
	
	public int getAid() {
		return sharedPreferences.getInt("AId", -1);
	}
	
	public void setName(String Name) {
		editor.putString("Name", Name);
		editor.commit();
	}
	
	public String getName() {
		return sharedPreferences.getString("Name", null);
	}
	
	public void setId(int id) {
		editor.putInt("Id", id);
		editor.commit();
	}
	
	public int getId() {
		return sharedPreferences.getInt("Id", -1);
	}
	
	public void setNickName(String NickName) {
		editor.putString("NickName", NickName);
		editor.commit();
	}
	
	public String getNickName() {
		return sharedPreferences.getString("NickName", null);
	}
	
	public void setUserName(String UserName) {
		editor.putString("UserName", UserName);
		editor.commit();
	}
	
	public String getUserName() {
		return sharedPreferences.getString("UserName", null);
	}
	
	public void setTel(String Tel) {
		editor.putString("Tel", Tel);
		editor.commit();
	}
	
	public String getTel() {
		return sharedPreferences.getString("Tel", null);
	}
	
	public void setHeadUrl(String HeadUrl) {
		editor.putString("HeadUrl", HeadUrl);
		editor.commit();
	}
	
	public String getHeadUrl() {
		return sharedPreferences.getString("HeadUrl", null);
	}
	
	public void setRole(int role) {
		editor.putInt("Role", role);
		editor.commit();
	}
	
	public int getRole() {
		return sharedPreferences.getInt("Role", -1);
	}
	
	public void setAutoGetTimes(int times) {
		editor.putInt("AutoGetTimes", times);
		editor.commit();
	}
	
	public int getAutoGetTimes() {
		return sharedPreferences.getInt("AutoGetTimes", -1);
	}
	
	public void setAutoReplyId(int id) {
		editor.putInt("AutoReplyId", id);
		editor.commit();
	}
	
	public int getAutoReplyId() {
		return sharedPreferences.getInt("AutoReplyId", -1);
	}
	
	/**
	 * This is the only boolean kept here, and its default is false rather than -1.
	 */
	public void setIsAccessReply(boolean val) {
		editor.putBoolean("IsAccessReply", val);
		editor.commit();
	}
	
	public boolean getIsAccessReply() {
		return sharedPreferences.getBoolean("IsAccessReply", false);
	}
	
	public void setAccessReply(String value) {
		editor.putString("AccessReply", value);
		editor.commit();
	}
	
	public String getAccessReply() {
		return sharedPreferences.getString("AccessReply", null);
	}
	
	/**
	 * Minutes are stored as an int and default to -1 when unset. The matching AutoCloseReply text
	 * is kept under its own string key.
	 */
	public void setAutoCloseMin(int val) {
		editor.putInt("AutoCloseMin", val);
		editor.commit();
	}
	
	public int getAutoCloseMin() {
		return sharedPreferences.getInt("AutoCloseMin", -1);
	}
	
	public void setAutoCloseReply(String val) {
		editor.putString("AutoCloseReply", val);
		editor.commit();
	}
	
	public String getAutoCloseReply() {
		return sharedPreferences.getString("AutoCloseReply", null);
	}
	
	public void setLastLoginTime(String val) {
		editor.putString("LastLoginTime", val);
		editor.commit();
	}
	
	public String getLastLoginTime() {
		return sharedPreferences.getString("LastLoginTime", null);
	}
	
	public void setEmail(String val) {
		editor.putString("Email", val);
		editor.commit();
	}
	
	public String getEmail() {
		return sharedPreferences.getString("Email", null);
	}
	
	public void setQQ(String val) {
		editor.putString("QQ", val);
		editor.commit();
	}
	
	public String getQQ() {
		return sharedPreferences.getString("QQ", null);
	}

}

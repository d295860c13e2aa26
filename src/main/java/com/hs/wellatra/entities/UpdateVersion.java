/*
 * Bean for the Android version record, filled by setters and read by getters with no logic of its
 * own. The two codes are ints and the name is text.
 */
package com.hs.wellatra.entities;

/**
 * The Android version record: latest version, the minimum that may still run, and where to download.
 */
public class UpdateVersion {
	private int id;
	/**
	 * Integer code of the latest version; it is 0 until set.
	 */
	private int versionCode;
	private String versionName;
	/**
	 * Integer code of the oldest version still allowed to run. It is 0 until set, and nothing here
	 * checks it against versionCode.
	 */
	private int minversionCode;
	private String message;
	private String downloadUrl;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public int getMinversionCode() {
		return minversionCode;
	}
	public void setMinversionCode(int minversionCode) {
		this.minversionCode = minversionCode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}

package com.hs.wellatra.entities;

/**
 * The iOS version record (GetIosVersionJSON): latest version, its message, where to download, and
 * the oldest version still compatible.
 */
public class UpdateInfo {
	private String version;
	private String message;
	private String downloadurl;
	private String compatibleversion;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public String getCompatibleversion() {
		return compatibleversion;
	}
	public void setCompatibleversion(String compatibleversion) {
		this.compatibleversion = compatibleversion;
	}
}
